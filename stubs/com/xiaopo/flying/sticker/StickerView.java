// Stand-in for the sticker library's StickerView (not served): draws its stickers in order; one finger drags
// the touched sticker and two fingers scale and rotate it, unless the view is locked.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The focused sticker gets only a gray outline in this stub, while the library's StickerView also
 * draws its icons, by default delete, zoom and flip, at the focused sticker's corners and acts on
 * touches to them.
 */
public class StickerView extends View {
    public interface OnStickerTouchListener {
        void onTouchSticker();
    }

    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint focusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnStickerTouchListener onStickerTouchListener;
    private Sticker focusedSticker;
    private boolean locked;
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        focusPaint.setStyle(Paint.Style.STROKE);
        focusPaint.setColor(Color.GRAY);
    }

    public void setOnStickerTouchListener(OnStickerTouchListener onStickerTouchListener) {
        this.onStickerTouchListener = onStickerTouchListener;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public List<Sticker> getStickers() {
        return stickers;
    }

    /** Adds the sticker centred and fitted in the view (once the view has a size). */
    public void addSticker(Sticker sticker) {
        sticker.placed = false;
        stickers.add(sticker);
        placeStickers();
    }

    /** Adds the sticker at the rotation, scale and position that it carries. */
    public void redrawSticker(Sticker sticker) {
        sticker.placed = true;
        stickers.add(sticker);
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        focusedSticker = null;
        invalidate();
    }

    public void removeStickerFocus() {
        focusedSticker = null;
        invalidate();
    }

    private void placeStickers() {
        for (Sticker sticker : stickers) {
            if (!sticker.placed && getWidth() > 0 && getHeight() > 0) {
                sticker.rotation = 0;
                sticker.scale = Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight());
                sticker.x = getWidth() / 2f;
                sticker.y = getHeight() / 2f;
                sticker.placed = true;
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        placeStickers();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : stickers) {
            canvas.save();
            canvas.concat(sticker.getMatrix());
            sticker.drawContent(canvas);
            if (sticker == focusedSticker) {
                focusPaint.setStrokeWidth(2 / sticker.scale);
                canvas.drawRect(0, 0, sticker.getWidth(), sticker.getHeight(), focusPaint);
            }
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                focusedSticker = null;
                for (int i = stickers.size() - 1; i >= 0 && focusedSticker == null; i--) {
                    if (stickers.get(i).contains(event.getX(), event.getY())) {
                        focusedSticker = stickers.get(i);
                    }
                }
                invalidate();
                if (focusedSticker == null) {
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(event);
                lastAngle = angle(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int kept = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(kept);
                lastY = event.getY(kept);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float distance = distance(event);
                    float angle = angle(event);
                    focusedSticker.scale *= distance / lastDistance;
                    focusedSticker.rotation += angle - lastAngle;
                    lastDistance = distance;
                    lastAngle = angle;
                } else {
                    focusedSticker.x += event.getX() - lastX;
                    focusedSticker.y += event.getY() - lastY;
                }
                invalidate();
                break;
            default:
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        if (onStickerTouchListener != null) {
            onStickerTouchListener.onTouchSticker();
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
