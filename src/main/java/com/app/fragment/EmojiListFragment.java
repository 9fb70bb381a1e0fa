/*
 * Shows one part kind as a grid of its drawables and hands the picked one to the host activity.
 * newInstance puts the kind and the item count into the arguments. onCreateView reads them back
 * and builds an auto-fit grid of 64 dp cells whose nth cell shows the drawable named prefix plus
 * n+1. A click either sets the base or adds a sticker to that kind's view. Cells other than base
 * ones are drawn over the activity's selected base, and refereshList makes the grid rebind its
 * cells.
 */
package com.app.fragment;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.app.collection.EmojiType;
import com.ixlefen.maker.android.EmojiCreationActivity;
import com.xiaopo.flying.sticker.DrawableSticker;

public class EmojiListFragment extends Fragment {
    /**
     * Assigned in onCreateView, so calling refereshList before the view exists throws
     * NullPointerException.
     */
    private BaseAdapter adapter;

    public static EmojiListFragment newInstance(EmojiType emojiType, int count) {
        EmojiListFragment fragment = new EmojiListFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", emojiType);
        args.putInt("count", count);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EmojiType emojiType = (EmojiType) requireArguments().getSerializable("type");
        int count = requireArguments().getInt("count");
        // The host must be an EmojiCreationActivity, or this cast throws.
        EmojiCreationActivity activity = (EmojiCreationActivity) requireActivity();
        // 64 dp in pixels: at density 2 each cell is 128 px square.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        GridView gridView = new GridView(activity);
        gridView.setNumColumns(GridView.AUTO_FIT);
        gridView.setColumnWidth(size);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public Integer getItem(int position) {
                // Position 4 of EYES gives ojos_5. getResourceId returns 0 for a name with no
                // drawable.
                return activity.getResourceId(emojiType.toString() + (position + 1));
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused, so their size and image are set again on every bind.
                ImageView imageView = convertView == null ? new ImageView(activity) : (ImageView) convertView;
                imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
                // SELECTED_BASE is read at bind time, so a rebind picks up a newly chosen base.
                Drawable part = ContextCompat.getDrawable(activity, getItem(position));
                // every part but a base is shown over the selected base
                imageView.setImageDrawable(emojiType == EmojiType.BASE ? part : new LayerDrawable(new Drawable[]{
                        ContextCompat.getDrawable(activity, EmojiCreationActivity.SELECTED_BASE), part}));
                return imageView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns an Integer, unboxed here to a resource id.
                int resId = (int) adapter.getItem(position);
                if (emojiType == EmojiType.BASE) {
                    activity.addBase(resId);
                } else {
                    activity.getStickerView(emojiType).addSticker(new DrawableSticker(activity.getApplicationContext(), resId));
                }
            }
        });
        return gridView;
    }

    public void refereshList() {
        adapter.notifyDataSetChanged();
    }
}
