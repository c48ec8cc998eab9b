/* Stand-in for the Chartboost ads SDK (not served here): no ad is ever on screen. */
package com.chartboost.sdk;

public final class Chartboost {

    private Chartboost() {
    }

    /** Returns whether an ad on screen consumed the back press; there never is one. */
    public static boolean onBackPressed() {
        return false;
    }
}
