// Stand-in for MaterialIntroView (co.mobiwise.materialintro is not served): a one-time hint that dims the
// activity, draws a circle or rectangle around the target (centred on it, as tight as its smaller side for a
// circle) and the info text; a tap removes it and, with performClick, clicks the target. Each usage id is
// shown once, remembered in SharedPreferences.
package co.mobiwise.materialintro.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.shape.ShapeType;

public class MaterialIntroView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private String infoText;
    private ShapeType shape;
    private boolean performClick;
    private boolean fadeAnimation;

    private MaterialIntroView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setTextSize(18 * context.getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xB0000000);
        int[] own = new int[2];
        int[] location = new int[2];
        getLocationInWindow(own);
        target.getLocationInWindow(location);
        RectF rect = new RectF(location[0] - own[0], location[1] - own[1],
                location[0] - own[0] + target.getWidth(), location[1] - own[1] + target.getHeight());
        paint.setStyle(Paint.Style.STROKE);
        if (shape == ShapeType.CIRCLE) {
            canvas.drawCircle(rect.centerX(), rect.centerY(), Math.min(rect.width(), rect.height()) / 2, paint);
        } else {
            canvas.drawRect(rect, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        float textY = rect.bottom + 2 * paint.getTextSize();
        canvas.drawText(infoText, getWidth() / 2f, textY < getHeight() ? textY : rect.top - paint.getTextSize(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            ((ViewGroup) getParent()).removeView(this);
            if (performClick) {
                target.performClick();
            }
        }
        return true;
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialIntroView view;
        private String usageId;
        private int delayMillis;

        public Builder(Activity activity) {
            this.activity = activity;
            view = new MaterialIntroView(activity);
        }

        /** The stand-in draws no icon. */
        public Builder enableIcon(boolean enableIcon) {
            return this;
        }

        /** CENTER, the one gravity there is, is how the focus is drawn. */
        public Builder setFocusGravity(FocusGravity focusGravity) {
            return this;
        }

        /** MINIMUM, the one focus there is, is how the focus is drawn. */
        public Builder setFocusType(Focus focusType) {
            return this;
        }

        public Builder setDelayMillis(int delayMillis) {
            this.delayMillis = delayMillis;
            return this;
        }

        public Builder enableFadeAnimation(boolean fadeAnimation) {
            view.fadeAnimation = fadeAnimation;
            return this;
        }

        public Builder performClick(boolean performClick) {
            view.performClick = performClick;
            return this;
        }

        public Builder setInfoText(String infoText) {
            view.infoText = infoText;
            return this;
        }

        public Builder setShape(ShapeType shape) {
            view.shape = shape;
            return this;
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setUsageId(String usageId) {
            this.usageId = usageId;
            return this;
        }

        public MaterialIntroView show() {
            SharedPreferences preferences = activity.getSharedPreferences("material_intro", Context.MODE_PRIVATE);
            if (!preferences.getBoolean(usageId, false)) {
                preferences.edit().putBoolean(usageId, true).apply();
                ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
                decorView.postDelayed(() -> {
                    decorView.addView(view);
                    if (view.fadeAnimation) {
                        view.setAlpha(0);
                        view.animate().alpha(1);
                    }
                }, delayMillis);
            }
            return view;
        }
    }
}
