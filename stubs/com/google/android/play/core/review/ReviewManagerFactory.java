// Stand-in for Play Core's com.google.android.play.core.review.ReviewManagerFactory. There is no
// Play Store here, so every request fails with that reason; listeners run on the main looper, as
// Play Core delivers them.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/**
 * Unlike Play Core, which asks the Play Store, every task this manager returns fails with the same
 * IllegalStateException, so no ReviewInfo is handed out and no review flow is ever shown.
 */
public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return new FailedTask<>();
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return new FailedTask<>();
            }
        };
    }

    private static final class FailedTask<ResultT> extends Task<ResultT> {
        private final Exception exception = new IllegalStateException("Play Store not found");

        @Override
        public Task<ResultT> addOnCompleteListener(OnCompleteListener<ResultT> listener) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
            return this;
        }

        @Override
        public boolean isSuccessful() {
            return false;
        }

        @Override
        public ResultT getResult() {
            throw new IllegalStateException("Task failed", exception);
        }

        @Override
        public Exception getException() {
            return exception;
        }
    }
}
