/*
 * Lists the stored voice-call persons, lets the user clear them, and on Done fills the call
 * screen's static data before opening the voice timer screen. onCreate starts an interstitial
 * load. Then initialize reads the "VoicePerson" list, builds mVoiceAdapter and sets it on the
 * recycler wrapped in GoogleNativeAdAdapter, and listeners wires the back, Clear all and Done
 * buttons. getDataWithImage picks a stored person list for santaFakeCallactive2 and starts loading
 * that screen's two bitmaps. The interstitialAd field is shared between loadAds' callback, which
 * fills or clears it, and Done, which reads it to decide when the timer screen opens.
 */
package com.jalnotia.fakecallfromsantavideocallsammy.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jalnotia.fakecallfromsantavideocallsammy.R;
import com.jalnotia.fakecallfromsantavideocallsammy.activities.santaFakeCallactive2;
import com.jalnotia.fakecallfromsantavideocallsammy.santaMainActivity;
import com.jalnotia.fakecallfromsantavideocallsammy.adapter.GoogleNativeAdAdapter;
import com.jalnotia.fakecallfromsantavideocallsammy.adapter.VoiceAdapter;
import com.jalnotia.fakecallfromsantavideocallsammy.model.VoicePersonModel;
import com.jalnotia.fakecallfromsantavideocallsammy.timers.santaFakeCallSetTimer;
import com.jalnotia.fakecallfromsantavideocallsammy.utilities.CircleImageView;
import com.jalnotia.fakecallfromsantavideocallsammy.utilities.DataProccessor;

import java.util.ArrayList;

public class VoicePersonSettings extends AppCompatActivity {
    /**
     * Replaced in initialize by the stored "VoicePerson" list; Clear all empties it in place
     * before notifying mVoiceAdapter, which was built from it.
     */
    ArrayList<VoicePersonModel> persons = new ArrayList<>();
    ImageView backbutton;

    ImageView backbuttondialog;
    Button clearall;
    Button Done;
    private RecyclerView mRecyclerView;
    EditText personname, personnumber;
    CircleImageView imgperson;
    Button recordaudio, selectaudio;
    /**
     * Null until a load succeeds, and reset to null when a load fails or once the ad is shown, so
     * an ad that has been shown is not reused.
     */
    InterstitialAd interstitialAd;
    private int PROFILE_IMAGE_REQ_CODE = 101;
    private int BACK_IMAGE_REQ_CODE = 102;
    VoiceAdapter mVoiceAdapter;
    TextView audiopath;
    String imgfilePath;
    String audioPath;
    String backfilePath;
    ImageView imgbackground;
    ImageView default1, deafult2;

    @Override
    public void onBackPressed() {
        // When Chartboost.onBackPressed() returns true the press stops here and nothing else runs.
        if (Chartboost.onBackPressed())
            return;
        else {
            startActivity(new Intent(this, santaMainActivity.class));
        }
        // Reached only after santaMainActivity was started; the default back handling then runs as
        // well, which normally finishes this activity.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.santa_settings);
        // Only starts an asynchronous load, so it can run before initialize; a Done press before
        // the ad arrives finds interstitialAd null and goes straight on.
        loadAds();
        initialize();
        listeners();
    }

    void initialize() {
        backbutton = findViewById(R.id.backbutton);
        clearall = findViewById(R.id.clearall);
        Done = findViewById(R.id.Done);
        mRecyclerView = findViewById(R.id.classification_select);
        // The list loaded here is what Clear all empties; getDataWithImage reads other keys,
        // "SelectedVoice" or "DefaultVoicePerson", not this one.
        persons = DataProccessor.getInstance(this).getarraylist(this, "VoicePerson");
        mVoiceAdapter = new VoiceAdapter(this, persons);
        // A span count of 1 gives a single-column list.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        // Built after mVoiceAdapter exists, since it wraps it; the recycler receives this wrapper
        // with an ad item interval of 3, not mVoiceAdapter itself.
        GoogleNativeAdAdapter mGoogleNativeAdAdapter =
                GoogleNativeAdAdapter.Builder.with(this,
                                getString(R.string.VideoPersonSettingsnativeid),
                                mVoiceAdapter)
                        .adItemInterval(3)
                        .build();
        mRecyclerView.setAdapter(mGoogleNativeAdAdapter);

    }

    void listeners() {
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a new santaMainActivity on top without finishing this one, unlike the back
                // key's fallback path.
                startActivity(new Intent(VoicePersonSettings.this, santaMainActivity.class));
            }
        });
        clearall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(VoicePersonSettings.this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setTitle("Delete All Custom entry")
                        .setMessage("Are you sure you want to delete this all entry?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Emptying the in-memory list first means the save below, run
                                // after Clearall, writes an empty "VoicePerson" list.
                                persons.clear();
                                DataProccessor.getInstance(VoicePersonSettings.this).Clearall(VoicePersonSettings.this, "VoicePerson");
                                DataProccessor.getInstance(VoicePersonSettings.this).setarraylist(VoicePersonSettings.this, "VoicePerson", persons);
                                DataProccessor.getInstance(VoicePersonSettings.this).setarraylist(VoicePersonSettings.this, "SelectedVoice", new ArrayList<>());
                                mVoiceAdapter.notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        });
        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch decides only when the timer screen opens; the data handed to it is
                // the same either way.
                if (interstitialAd != null) {
                    Log.i("Ads", "Showing");
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            Log.i("Ads", "The ad was dismissed.");
                            // Every Done path runs getDataWithImage() before starting the timer, so
                            // the static person list is set first. The bitmaps may still be
                            // loading.
                            getDataWithImage();
                            startActivity(new Intent(VoicePersonSettings.this, santaFakeCallSetTimer.class));
                        }
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when fullscreen content failed to show.
                            Log.i("Ads", "The ad failed to show.");
                            // Same steps as on dismissal, so Done still proceeds when a loaded ad
                            // cannot be shown.
                            getDataWithImage();
                            startActivity(new Intent(VoicePersonSettings.this, santaFakeCallSetTimer.class));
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
                    interstitialAd.show(VoicePersonSettings.this);
                }
                else {
                    // Reached when no ad has loaded yet, the last load failed, or the last ad was
                    // already shown.
                    Log.i("Ads","Not Showing");
                    getDataWithImage();
                    startActivity(new Intent(VoicePersonSettings.this, santaFakeCallSetTimer.class));
                }
                // Requests the next interstitial on every press; a successful load replaces
                // whatever interstitialAd holds.
                loadAds();
            }
        });

    }


    /**
     * Fills santaFakeCallactive2's static fields for the call screen. Only the presence of the
     * "DEFULT" extra matters, not its value: with it, or when "SelectedVoice" is empty after Clear
     * all, the "DefaultVoicePerson" list is used, otherwise "SelectedVoice".
     */
    void getDataWithImage(){
        if (getIntent().hasExtra("DEFULT") || DataProccessor.getInstance(this).getarraylist(this, "SelectedVoice").isEmpty()) {
            santaFakeCallactive2.voicePersonModels = DataProccessor.getInstance(this).getarraylist(this, "DefaultVoicePerson");
        } else {
            santaFakeCallactive2.voicePersonModels = DataProccessor.getInstance(this).getarraylist(this, "SelectedVoice");
        }
        // Glide loads run asynchronously and are bound to the application, so they go on after
        // this activity stops. bitmapBackground and bitmapPerson are set only when each load
        // completes, which may be after this method returns and after the next activity starts.
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(santaFakeCallactive2.voicePersonModels.get(0).Background)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap resource, Transition<? super Bitmap> transition) {
                        Log.i("downloaded", "Image background");
                        // Overwrites the bitmap from any earlier Done; until this callback runs,
                        // the static field still holds its previous value.
                        santaFakeCallactive2.bitmapBackground = resource;
                    }
                });

        Glide.with(getApplicationContext())
                .asBitmap()
                .load(santaFakeCallactive2.voicePersonModels.get(0).photo)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull final Bitmap resource, Transition<? super Bitmap> transition) {
                        Log.i("downloaded", "Image persons");
                        santaFakeCallactive2.bitmapPerson = resource;
                    }
                });

    }


    /**
     * Starts one interstitial load with the unit id from string resources; the result reaches Done
     * only through the interstitialAd field, set in the callbacks below.
     */
    private void loadAds() {

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(VoicePersonSettings.this, getString(R.string.VoicePersonSettingsadmob_inter), adRequest,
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
                        // Clearing on failure sends the next Done press straight to
                        // getDataWithImage and the timer screen.
                        interstitialAd = null;
                    }
                });

    }
}
