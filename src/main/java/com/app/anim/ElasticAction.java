/*
 * Plays a press-and-spring effect on a view: it shrinks to 85% of the given scale, then springs
 * back onto that scale with an overshoot.
 */
package com.app.anim;

import android.view.View;
import android.view.animation.OvershootInterpolator;

public class ElasticAction {

    /**
     * presses the view in and springs it back to scaleX, scaleY
     */
    public static void doAction(View view, int duration, float scaleX, float scaleY) {
        if (view == null) {
            return;
        }
        // Each phase gets half the duration, halved as an int, so 301 gives 150 ms twice; scale 1
        // dips to 0.85.
        view.animate().scaleX(scaleX * 0.85f).scaleY(scaleY * 0.85f).setDuration(duration / 2).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(duration / 2).setInterpolator(new OvershootInterpolator());
            }
        });
    }
}
