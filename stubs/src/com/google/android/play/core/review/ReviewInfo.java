/* Stand-in for the Play in-app review library (not served here): a granted review request. */
package com.google.android.play.core.review;

public final class ReviewInfo {

    ReviewInfo() {
    }
}
