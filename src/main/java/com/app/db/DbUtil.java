/*
 * Writes each sticker of a view as one Sticker row under a file name, with its drawable's entry
 * name, rotation, scale and position.
 */
package com.app.db;

import android.content.ContentValues;

import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

public class DbUtil {

    /**
     * stores one Sticker row per sticker of the view, with its drawable's name and present place
     */
    public static void saveStickerState(String fileName, StickerView stickerView, String type, int random) {
        for (Sticker sticker : stickerView.getStickers()) {
            ContentValues values = new ContentValues();
            values.put("FileName", fileName);
            values.put("Type", type);
            // The cast requires every sticker to be a DrawableSticker. The entry name, not the id,
            // is stored, so a reader can recover the id by name, as BaseActivity.getResourceId
            // does.
            values.put("ImageName", stickerView.getResources().getResourceEntryName(((DrawableSticker) sticker).resId));
            values.put("Rotation", sticker.rotation);
            values.put("Scale", sticker.scale);
            values.put("X", sticker.x);
            values.put("Y", sticker.y);
            values.put("Random", random);
            DbHelper.insert("Sticker", values);
        }
    }
}
