// Stand-in for the sticker library's Sticker (com.xiaopo.flying.sticker is not served): a drawing placed
// in its StickerView by rotation (degrees), scale and the x, y of its centre.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {
    public float rotation;
    public float scale = 1;
    public float x;
    public float y;
    boolean placed;

    public abstract int getWidth();

    public abstract int getHeight();

    protected abstract void drawContent(Canvas canvas);

    /**
     * Built from the fields on each call; the library's Sticker stores its matrix.
     */
    Matrix getMatrix() {
        Matrix matrix = new Matrix();
        matrix.setTranslate(-getWidth() / 2f, -getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(x, y);
        return matrix;
    }

    boolean contains(float pointX, float pointY) {
        Matrix inverse = new Matrix();
        getMatrix().invert(inverse);
        float[] point = {pointX, pointY};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }
}
