// Plain stand-in for Play Core's ReviewInfo (the store's review service is not rebuilt).
package com.google.android.play.core.review;

public class ReviewInfo {
}
