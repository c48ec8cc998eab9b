/*
 * Shows a settings screen with a vertical list of seven Santa pictures, a back button, a Done
 * button and an adaptive banner. An interstitial ad is requested in onCreate and again in every
 * onResume, and each load callback either stores the ad in mInterstitialAd or clears it. Done
 * either opens the timer screen at once or shows the stored ad first and leaves the navigation to
 * the full-screen callbacks. Back presses are offered to Chartboost before the default handling.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.jalnotia.fakecallfromsantavideocallsammy.timers.santaFakeCallVideosetTimer;

import java.util.Arrays;
import java.util.List;

public class santaSettings extends AppCompatActivity {

    ImageView backbuttondialog;
    Button Done;
    private RecyclerView mRecyclerView;
    /**
     * Null before any load succeeds, after a failed load, and after the ad is shown or fails to
     * show; Done tests it to choose between showing the ad and navigating directly.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_settings);

        backbuttondialog=findViewById(R.id.backbutton);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The load runs asynchronously, so Done may be tapped before this callback arrives and
        // then navigates without an ad. On the first start this request and the one in onResume
        // both run, and the callback that arrives last sets the field.
        InterstitialAd.load(this,getString(R.string.santaMainActivityadmob_inter), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i("onAdLoaded", "onAdLoaded");
            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("onAdLoaded", loadAdError.toString());
                // Clearing here makes Done navigate directly instead of showing an ad kept from an
                // earlier load.
                mInterstitialAd = null;
            }
        });

        backbuttondialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Done=findViewById(R.id.Done);
        RelativeLayout ad_layout = findViewById(R.id.adView2);

        // The helper adds an AdView into ad_layout and makes the layout visible only once the
        // banner has loaded.
        santagooglebanner.getInstance().google_banner(ad_layout, santaSettings.this,getString(R.string.santaSettingsadmob_banner));

        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a loaded ad, navigation happens here. With one, it waits for the
                // dismissal or failed-show callback set up in setAdCallbacks.
                if (mInterstitialAd != null) {

                    // The callback must be attached before show so that dismissal or a failed show
                    // still reaches the navigation below.
                    setAdCallbacks();
                    mInterstitialAd.show(santaSettings.this);

                } else {
                    startActivity(new Intent(santaSettings.this, santaFakeCallVideosetTimer.class));

                }
            }
        });

        mRecyclerView = findViewById(R.id.classification_select);
        // Each entry holds only a drawable id, and the adapter receives a fixed-size list of
        // seven.
        List<Person> classification = Arrays.asList(
                new Person(R.drawable.santa01),
                new Person(R.drawable.santa02),
                new Person(R.drawable.santa03),
                new Person(R.drawable.santa04),
                new Person(R.drawable.santa05),
                new Person(R.drawable.santa06),
                new Person(R.drawable.santa07)
        );
        mRecyclerView.setAdapter(new PersonAdapter(this, classification));
        // LinearLayoutManager lays the items out vertically by default.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    /**
     * Precondition: mInterstitialAd is non-null, which the Done handler checks before calling
     * this.
     */
    private void setAdCallbacks() {

        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Called when a click is recorded for an ad.
                Log.d("TAG", "Ad was clicked.");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                Log.d("TAG", "Ad dismissed fullscreen content.");
                // This activity is not finished, so pressing back on the timer screen returns
                // here, and onResume then requests a new ad.
                startActivity(new Intent(santaSettings.this, santaFakeCallVideosetTimer.class));

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.e("TAG", "Ad failed to show fullscreen content.");
                // The reference is cleared and the timer screen opens as if the ad was dismissed.
                mInterstitialAd = null;
                startActivity(new Intent(santaSettings.this, santaFakeCallVideosetTimer.class));
            }

            @Override
            public void onAdImpression() {
                // Called when an impression is recorded for an ad.
                Log.d("TAG", "Ad recorded an impression.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown. An ad shows only once, so the reference is dropped.
                Log.d("TAG", "Ad showed fullscreen content.");
                // Clearing after the show means the next Done tap navigates directly unless a
                // newer load has completed.
                mInterstitialAd = null;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When Chartboost reports that it handled the press, the activity stays open; otherwise
        // the default back behaviour finishes it.
        if (Chartboost.onBackPressed())
            return;
        else
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume", "onResume");

        // The shown ad was dropped, so a fresh request is made each time the screen comes back
        // into view.
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,getString(R.string.santaMainActivityadmob_inter), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                Log.i("onAdLoaded", "onAdLoaded");
            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("onAdLoaded", loadAdError.toString());
                mInterstitialAd = null;
            }
        });

    }
}
