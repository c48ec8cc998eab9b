/*
 * Stand-in for the ads SDK (not served here): a banner view. The ad service is not rebuilt, so
 * every load ends in onAdFailedToLoad with a "no fill" error and the view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {

    /** The error code for a request that was answered without an ad. */
    private static final int NO_FILL = 3;

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The answer is posted to the main looper, so a listener set right after this call still
     * hears it.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(NO_FILL, "No fill for ad unit " + adUnitId));
                }
            }
        });
    }
}
