// Stand-in for Play Core's com.google.android.play.core.review.ReviewInfo: the store's permission
// to show one review flow. There is no store here, so none is ever handed out.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
