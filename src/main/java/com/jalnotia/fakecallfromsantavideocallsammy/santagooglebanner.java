/*
 * Builds adaptive anchored banners as a lazily created single instance. For each call it sizes an
 * AdView to the screen width in dp, starts the load, adds the view to the given RelativeLayout,
 * and makes that layout visible once the ad loads.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class santagooglebanner {


    public static santagooglebanner instance;

    /**
     * The instance is created only once, inside a class lock, when the unlocked check finds it
     * null.
     */
    public static santagooglebanner getInstance() {

        if (instance == null){
            synchronized (santagooglebanner.class){
                if (instance == null)
                    instance = new santagooglebanner();
            }
        }
        return instance;
    }

    private santagooglebanner() {}

    private AdSize getAdSize(Activity activity) {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, for example 1080 px at density 3.0 gives an ad width of 360 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public void google_banner(RelativeLayout ad_layout, Activity activity, String google_banner_id){
        AdView adView=new AdView(activity);
        AdSize adSize = getAdSize(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(google_banner_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The view is added before the load finishes, and the container keeps its own visibility
        // until onAdLoaded sets it to VISIBLE.
        ad_layout.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ad_layout.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            public void onAdFailedToLoad(int i) {
            }
        });
    }
}
