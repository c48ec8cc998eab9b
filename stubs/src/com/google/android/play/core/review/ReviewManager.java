/*
 * Stand-in for the Play in-app review library (not served here). There is no store here, so a
 * review request is unsuccessful unless a test has called setStoreAvailable(true).
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {

    private static boolean storeAvailable;

    ReviewManager() {
    }

    /** For tests only: whether later review requests succeed. */
    public static void setStoreAvailable(boolean available) {
        storeAvailable = available;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        if (storeAvailable) {
            return new Task<ReviewInfo>(true, new ReviewInfo());
        }
        return new Task<ReviewInfo>(false, null);
    }

    /** Succeeds for a ReviewInfo from a successful request. */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return new Task<Void>(reviewInfo != null, null);
    }
}
