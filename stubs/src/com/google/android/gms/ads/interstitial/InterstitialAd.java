/*
 * Stand-in for the ads SDK (not served here): a full-screen ad. The ad service is not rebuilt,
 * so load() always answers onAdFailedToLoad with a "no fill" error and no instance is ever made.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    /** The error code for a request that was answered without an ad. */
    private static final int NO_FILL = 3;

    /** The answer is posted to the main looper, as a network answer would arrive later. */
    public static void load(Context context, final String adUnitId, AdRequest request,
            final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new LoadAdError(NO_FILL, "No fill for ad unit " + adUnitId));
            }
        });
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
