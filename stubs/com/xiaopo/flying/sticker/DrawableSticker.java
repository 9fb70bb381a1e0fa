// Stand-in for the sticker library's DrawableSticker (not served): draws one drawable resource.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Built from a resource id in this stub, while the library's DrawableSticker is built from a
 * Drawable.
 */
public class DrawableSticker extends Sticker {
    public final int resId;
    private final Drawable drawable;

    public DrawableSticker(Context context, int resId) {
        this.resId = resId;
        drawable = ContextCompat.getDrawable(context, resId);
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    public DrawableSticker(Context context, int resId, float rotation, float scale, float x, float y) {
        this(context, resId);
        this.rotation = rotation;
        this.scale = scale;
        this.x = x;
        this.y = y;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawable.draw(canvas);
    }
}
