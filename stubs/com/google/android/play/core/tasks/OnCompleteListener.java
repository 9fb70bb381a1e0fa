// Plain stand-in for Play Core's OnCompleteListener (the store's review service is not rebuilt).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
