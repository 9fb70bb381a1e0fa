/*
 * Serves a fixed list of part-picker fragments to a pager: page n is the nth fragment in the list,
 * and the page count is the list's size.
 */
package com.app.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.fragment.EmojiListFragment;

import java.util.List;

public class EmojiPagerAdapter extends FragmentPagerAdapter {
    private final List<EmojiListFragment> fragmentList;

    public EmojiPagerAdapter(FragmentManager fragmentManager, List<EmojiListFragment> fragmentList) {
        super(fragmentManager);
        this.fragmentList = fragmentList;
    }

    @Override
    public EmojiListFragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
