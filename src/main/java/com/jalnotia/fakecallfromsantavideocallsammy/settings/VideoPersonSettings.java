/*
 * Shows the stored video-call persons in a one-column list, lets the user clear them, and opens
 * the video timer screen on Done. onCreate starts an interstitial load. Then initialize reads the
 * "VideoPerson" list from DataProccessor and builds mVideoAdapter, and listeners wires the back,
 * Clear all and Done buttons. Only after that is the adapter wrapped in GoogleNativeAdAdapter and
 * set on the recycler. The interstitialAd field is shared: loadAds' callback fills or clears it,
 * and Done reads it to choose between showing the ad first and navigating at once.
 */
package com.jalnotia.fakecallfromsantavideocallsammy.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jalnotia.fakecallfromsantavideocallsammy.R;
import com.jalnotia.fakecallfromsantavideocallsammy.santaMainActivity;
import com.jalnotia.fakecallfromsantavideocallsammy.adapter.GoogleNativeAdAdapter;
import com.jalnotia.fakecallfromsantavideocallsammy.adapter.VideoAdapter;
import com.jalnotia.fakecallfromsantavideocallsammy.model.VideoPersonModel;
import com.jalnotia.fakecallfromsantavideocallsammy.timers.santaFakeCallVideosetTimer;
import com.jalnotia.fakecallfromsantavideocallsammy.utilities.CircleImageView;
import com.jalnotia.fakecallfromsantavideocallsammy.utilities.DataProccessor;

import java.util.ArrayList;

public class VideoPersonSettings extends AppCompatActivity {
    /**
     * Replaced in initialize by the stored list; Clear all empties this list in place before
     * notifying mVideoAdapter, which was built from it.
     */
    ArrayList<VideoPersonModel> persons = new ArrayList<>();
    ImageView backbutton, backbuttondialog;
    Button clearall;
    Button Done;
    private RecyclerView mRecyclerView;
    EditText personname, personnumber;
    CircleImageView imgperson;
    Button recordaudio, selectaudio;
    /**
     * Null until a load succeeds, and set back to null when a load fails or once the ad is shown,
     * so an ad that has been shown is not reused.
     */
    InterstitialAd interstitialAd;
    SharedPreferences settingsd;
    private int PROFILE_IMAGE_REQ_CODE = 101;
    private int BACK_IMAGE_REQ_CODE = 102;
    final String PREFS_NAME = "MyPrefsFile";
    VideoAdapter mVideoAdapter;
    TextView audiopath;
    String imgfilePath;
    String audioPath;

    RelativeLayout btnPersonalized;

    Uri videouri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.santa_settings);
        // Called before initialize since it touches no views and only starts an asynchronous load;
        // a Done press before the ad arrives finds interstitialAd null and navigates without an
        // ad.
        loadAds();
        initialize();
        listeners();
        RelativeLayout adView2 = findViewById(R.id.adView2);
        // Wraps mVideoAdapter, so this must follow initialize(), which creates it. The recycler
        // gets the wrapper, not mVideoAdapter itself.
        GoogleNativeAdAdapter mGoogleNativeAdAdapter =
                GoogleNativeAdAdapter.Builder.with(this,
                                getString(R.string.VoicePersonSettingsnativeid),
                                mVideoAdapter)
                        .adItemInterval(3)
                        .build();
        mRecyclerView.setAdapter(mGoogleNativeAdAdapter);
    }

    void initialize() {
        backbutton = findViewById(R.id.backbutton);
        clearall = findViewById(R.id.clearall);
        Done = findViewById(R.id.Done);
        mRecyclerView = findViewById(R.id.classification_select);
        // The list loaded here under "VideoPerson" is what Clear all later empties and saves back
        // under the same key.
        persons = DataProccessor.getInstance(this).getarraylistVideo(this, "VideoPerson");
        settingsd = getSharedPreferences("prefs", MODE_PRIVATE);
        mVideoAdapter = new VideoAdapter(this, persons);
        // A span count of 1 makes the grid lay items out in a single column.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    void listeners() {
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a new santaMainActivity on top; this activity is not finished here, so it
                // stays on the back stack.
                startActivity(new Intent(VideoPersonSettings.this, santaMainActivity.class));
            }
        });

        clearall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(VideoPersonSettings.this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setTitle("Delete All Custom entry")
                        .setMessage("Are you sure you want to delete this all entry?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The in-memory list is emptied first so the setarraylistVideo
                                // call below, run after Clearall, stores an empty "VideoPerson"
                                // list.
                                persons.clear();
                                DataProccessor.getInstance(VideoPersonSettings.this).Clearall(VideoPersonSettings.this, "VideoPerson");
                                DataProccessor.getInstance(VideoPersonSettings.this).setarraylistVideo(VideoPersonSettings.this, "VideoPerson", persons);
                                // The saved "SelectedVideo" list is replaced with an empty one in
                                // the same step, so both stored keys end up empty.
                                DataProccessor.getInstance(VideoPersonSettings.this).setarraylistVideo(VideoPersonSettings.this, "SelectedVideo", new ArrayList<>());
                                mVideoAdapter.notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        });

        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interstitialAd != null) {
                    Log.i("Ads", "Showing");
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.i("Ads", "The ad was dismissed.");
                            // With an ad, navigation waits until the ad is dismissed, or fails to
                            // show, not until it is shown.
                            startActivity(new Intent(VideoPersonSettings.this, santaFakeCallVideosetTimer.class));
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.i("Ads", "The ad failed to show.");
                            // Opening the timer here too keeps Done from doing nothing when a
                            // loaded ad cannot be shown.
                            startActivity(new Intent(VideoPersonSettings.this, santaFakeCallVideosetTimer.class));
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            // Make sure to set your reference to null so you don't
                            // show it a second time.
                            interstitialAd = null;
                            Log.i("Ads", "The ad was shown.");
                        }
                    });
                    // show() returns at once and the callbacks above run later, so loadAds below
                    // starts while the ad may still be on screen.
                    interstitialAd.show(VideoPersonSettings.this);
                } else {
                    // Reached when no ad has loaded yet, the last load failed, or the last ad was
                    // already shown, so the timer screen opens immediately.
                    startActivity(new Intent(VideoPersonSettings.this, santaFakeCallVideosetTimer.class));
                }
                // Requests the next interstitial on every press, whatever the branch; a successful
                // load replaces whatever interstitialAd holds.
                loadAds();
            }
        });


    }


    @Override
    public void onBackPressed() {

        // When Chartboost.onBackPressed() returns true the press stops here; otherwise a new
        // santaMainActivity starts and super.onBackPressed() is not called, so this activity is
        // not finished.
        if (Chartboost.onBackPressed())
            return;
        else {
            startActivity(new Intent(this, santaMainActivity.class));
        }
    }

    /**
     * Starts one interstitial load with the unit id from string resources; nothing is returned,
     * and the result reaches Done only through the interstitialAd field.
     */
    private void loadAds() {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(VideoPersonSettings.this, getString(R.string.VoicePersonSettingsadmob_inter), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd mInterstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        interstitialAd = mInterstitialAd;
                        Log.i("Ads", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.i("Ads error", loadAdError.getMessage());
                        // Clearing the field on failure makes the next Done press navigate
                        // straight to the timer screen.
                        interstitialAd = null;
                    }
                });

    }
}
