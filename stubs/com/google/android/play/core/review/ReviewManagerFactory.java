// Plain stand-in for Play Core's ReviewManagerFactory (the store's review service is not rebuilt).
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
