/*
 * Serves as the home screen. On the first launch it seeds stored caller lists; after that it wires
 * five buttons to chat, voice-call setup, video-call setup, sharing and rating, and handles back
 * presses with dialogs. Caller data flows one way, from string resources into DataProccessor under
 * fixed keys such as "VoicePerson" and "SelectedVoice". A flag in "MyPrefsFile" guards that
 * seeding. An interstitial ad is loaded into mInterstitialAd in onCreate and again in every
 * onResume. The chat and voice-call buttons show it depending on counters on santaFakeCall that
 * flip between 0 and 1. Back presses go through a custom dialog, up to two share prompts counted
 * in "ShareApp", then an exit dialog.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;

import com.jalnotia.fakecallfromsantavideocallsammy.model.VideoPersonModel;
import com.jalnotia.fakecallfromsantavideocallsammy.model.VoicePersonModel;
import com.jalnotia.fakecallfromsantavideocallsammy.settings.VoicePersonSettings;

import java.util.ArrayList;

public class santaMainActivity extends AppCompatActivity {
    /**
     * Holds the most recently loaded interstitial. It is null while none has loaded and after a
     * load or show failure, and both onCreate and onResume overwrite it.
     */
    InterstitialAd mInterstitialAd;
    /**
     * In this class this preferences file holds only the "my_first_time" flag, which decides
     * whether caller data is seeded.
     */
    final String PREFS_NAME = "MyPrefsFile";
    /**
     * These four lists are scratch space filled only during first-start seeding, so they stay
     * empty on later launches.
     */
    ArrayList<VoicePersonModel> persons = new ArrayList<>();
    ArrayList<VoicePersonModel> deafultpersons = new ArrayList<>();
    ArrayList<VideoPersonModel> videopersons = new ArrayList<>();
    ArrayList<VideoPersonModel> deafultvideopersons = new ArrayList<>();
    Button startchat;
    Button ccall;
    Button shareapp;
    Button rateapp;
    Button callvideo;
    private RelativeLayout mAdView;
    /**
     * A separate "prefs" file that onBackPressed reads for the "firstRun" flag; this class never
     * writes to it.
     */
    SharedPreferences settingsd;

    @Override
    public void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.santa_main);
        settingsd = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Defaults to true, so a fresh install with no key yet takes the seeding branch once.
        boolean firstStart = settings.getBoolean("my_first_time", true);

        if (firstStart) {

            // Seven voice callers are built from numbered string resources, each with the literal
            // "Asset" as its last constructor argument.
            persons.add(new VoicePersonModel(getString(R.string.name1), getString(R.string.phonenumber1),getString(R.string.profile1),getString(R.string.photo1),getString(R.string.voice1),"Asset"));
            persons.add(new VoicePersonModel(getString(R.string.name2), getString(R.string.phonenumber2),getString(R.string.profile2),getString(R.string.photo2),getString(R.string.voice2),"Asset"));
            persons.add(new VoicePersonModel(getString(R.string.name3), getString(R.string.phonenumber3),getString(R.string.profile3),getString(R.string.photo3),getString(R.string.voice3),"Asset"));
            persons.add(new VoicePersonModel(getString(R.string.name4), getString(R.string.phonenumber4),getString(R.string.profile4),getString(R.string.photo4),getString(R.string.voice4),"Asset"));
            persons.add(new VoicePersonModel(getString(R.string.name5), getString(R.string.phonenumber5),getString(R.string.profile5),getString(R.string.photo5),getString(R.string.voice5),"Asset"));
            persons.add(new VoicePersonModel(getString(R.string.name6), getString(R.string.phonenumber6),getString(R.string.profile6),getString(R.string.photo6),getString(R.string.voice6),"Asset"));
            persons.add(new VoicePersonModel(getString(R.string.name7), getString(R.string.phonenumber7),getString(R.string.profile7),getString(R.string.photo7),getString(R.string.voice7),"Asset"));
            // The list is saved before the first-start flag is cleared below. If the app is
            // interrupted before then, seeding simply runs again on the next launch.
            DataProccessor.getInstance(this).setarraylist(this, "VoicePerson", persons);
            // The default voice list holds exactly one entry, the first of the seven callers.
            deafultpersons.add(persons.get(0));
            DataProccessor.getInstance(this).setarraylist(this, "DefaultVoicePerson", deafultpersons);


            // Video callers reuse names and photos 1 to 7. They take their own number strings
            // (vphonenumber), profile strings (profile10 to profile16) and a video resource
            // instead of a voice one.
            videopersons.add(new VideoPersonModel(getString(R.string.name1),getString(R.string.vphonenumber1),getString(R.string.profile10),getString(R.string.photo1),getString(R.string.video1),"Asset"));
            videopersons.add(new VideoPersonModel(getString(R.string.name2), getString(R.string.vphonenumber2),getString(R.string.profile11),getString(R.string.photo2),getString(R.string.video2),"Asset"));
            videopersons.add(new VideoPersonModel(getString(R.string.name3), getString(R.string.vphonenumber3),getString(R.string.profile12),getString(R.string.photo3),getString(R.string.video3),"Asset"));
            videopersons.add(new VideoPersonModel(getString(R.string.name4), getString(R.string.vphonenumber4),getString(R.string.profile13),getString(R.string.photo4),getString(R.string.video4),"Asset"));
            videopersons.add(new VideoPersonModel(getString(R.string.name5), getString(R.string.vphonenumber5),getString(R.string.profile14),getString(R.string.photo5),getString(R.string.video5),"Asset"));
            videopersons.add(new VideoPersonModel(getString(R.string.name6), getString(R.string.vphonenumber6),getString(R.string.profile15),getString(R.string.photo6),getString(R.string.video6),"Asset"));
            videopersons.add(new VideoPersonModel(getString(R.string.name7), getString(R.string.vphonenumber7),getString(R.string.profile16),getString(R.string.photo7),getString(R.string.video7),"Asset"));
            DataProccessor.getInstance(this).setarraylistVideo(this, "VideoPerson", videopersons);
            // The default video list likewise holds only the first video caller.
            deafultvideopersons.add(videopersons.get(0));
            DataProccessor.getInstance(this).setarraylistVideo(this, "DefaultVideoPerson", deafultvideopersons);

            // commit() writes synchronously, so the flag is stored before onCreate goes on, and
            // every later launch skips this branch.
            settings.edit().putBoolean("my_first_time", false).commit();

            // Each selected list starts with one freshly built entry equal to the first caller of
            // its kind, separate from the objects put in the default lists.
            ArrayList<VoicePersonModel> selectedperson = new ArrayList<>();
            ArrayList<VideoPersonModel> selectedvideoperson = new ArrayList<>();

            selectedperson.add(new VoicePersonModel(getString(R.string.name1), getString(R.string.phonenumber1),getString(R.string.profile1),getString(R.string.photo1),getString(R.string.voice1),"Asset"));

            // This entry takes the vphonenumber1 and profile10 strings of the first video caller.
            selectedvideoperson.add(new VideoPersonModel(getString(R.string.name1), getString(R.string.vphonenumber1),getString(R.string.profile10),getString(R.string.photo1),getString(R.string.video1),"Asset"));

            // Stored under their own keys, apart from the full and default lists.
            DataProccessor.getInstance(this).setarraylist(this, "SelectedVoice", selectedperson);
            DataProccessor.getInstance(this).setarraylistVideo(this, "SelectedVideo", selectedvideoperson);

        }
        /*loading an interstitial ad*/
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load is asynchronous and its callback runs later. A tap right after launch can still
        // find mInterstitialAd null and take the no-ad path.
        InterstitialAd.load(this,getString(R.string.santaMainActivityadmob_inter), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i("onAdLoaded", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("onAdLoaded123", loadAdError.toString());
                // Clearing the field makes the button handlers open their screens directly.
                mInterstitialAd = null;
            }
        });

        mAdView = findViewById(R.id.ad_banner_main);
        // Passes the banner container and the banner ad unit id to the banner helper singleton.
        santagooglebanner.getInstance().google_banner(mAdView, this,getString(R.string.santaMainActivityadmob_banner));



        ccall = findViewById(R.id.startcallmain);
        startchat = findViewById(R.id.startchat);
        callvideo = findViewById(R.id.callvideo);
        shareapp = findViewById(R.id.shareappmain);
        rateapp = findViewById(R.id.rateappmain);

        // Chat button. With an ad loaded and intercount at 1, it shows the ad and opens the chat
        // only after dismissal; otherwise it opens the chat at once. Example: intercount 0, tap
        // opens chat and sets 1; next tap with an ad loaded shows the ad, and dismissal resets to
        // 0 and opens chat.
        startchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mInterstitialAd != null && santaFakeCall.intercount == 1) {
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.
                            Log.d("TAG", "Ad was clicked.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            Log.d("TAG", "Ad dismissed fullscreen content.");
                            // Resetting to 0 sends the next tap straight to the chat without an
                            // ad.
                            santaFakeCall.intercount = 0;
                            Intent i = new Intent(santaMainActivity.this, santaFakeChatActivity.class);
                            startActivity(i);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            Log.e("TAG", "Ad failed to show fullscreen content.");
                            // When the ad cannot show, this tap opens nothing. Clearing the field
                            // makes the next tap take the direct path.
                            mInterstitialAd = null;
                        }

                        @Override
                        public void onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            Log.d("TAG", "Ad recorded an impression.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Log.d("TAG", "Ad showed fullscreen content.");
                        }
                    });
                   // The callback is attached before show(), so dismissal and failure reach the
                   // handlers above.
                   mInterstitialAd.show(santaMainActivity.this);

                } else {
                    // Here the counter only rises from 0 to 1. If it is already 1 and no ad is
                    // loaded, it stays 1 and the chat still opens.
                    if (santaFakeCall.intercount == 0){santaFakeCall.intercount = 1;}
                    Intent i = new Intent(santaMainActivity.this, santaFakeChatActivity.class);
                    startActivity(i);
                }

            }
        });

        // Video button. It shows no ad; it asks for camera, storage and audio permissions and
        // opens VideoPersonSettings from onGranted, while denial does nothing.
        callvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String[] permissions = new String[]{
                        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO};
                Permissions.Options options = new Permissions.Options()
                        .setRationaleDialogTitle("Info")
                        .setSettingsDialogTitle("Warning");
                Permissions.check(santaMainActivity.this/*context*/, permissions, "Please provide Storage permission so that you can ..."/*rationale*/, options, new PermissionHandler() {
                    @Override
                    public void onGranted() {
                        startActivity(new Intent(santaMainActivity.this, VideoPersonSettings.class));
                    }

                    @Override
                    public void onDenied(Context context, ArrayList<String> deniedPermissions) {

                    }
                });
            }
        });


        // Voice-call button. It alternates with an ad like the chat button, but uses
        // phoneintercount, and both paths end in a permission check that opens
        // VoicePersonSettings.
        ccall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mInterstitialAd != null && santaFakeCall.phoneintercount == 1) {
                    mInterstitialAd.show(santaMainActivity.this);
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                        @Override
                        public void onAdClicked() {
                            // Called when a click is recorded for an ad.
                            Log.d("TAG", "Ad was clicked.");
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            Log.d("TAG", "Ad dismissed fullscreen content.");
                            // Reset so the next tap skips the ad.
                            santaFakeCall.phoneintercount = 0;

                            // After the ad only storage permission is requested, whereas the
                            // direct path below asks for camera, storage and audio.
                            String[] permissions = new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            Permissions.Options options = new Permissions.Options()
                                    .setRationaleDialogTitle("Info")
                                    .setSettingsDialogTitle("Warning");
                            Permissions.check(santaMainActivity.this/*context*/, permissions, "Please provide Storage permission so that you can ..."/*rationale*/, options, new PermissionHandler() {
                                @Override
                                public void onGranted() {
                                    startActivity(new Intent(santaMainActivity.this, VoicePersonSettings.class));
                                }

                                @Override
                                public void onDenied(Context context, ArrayList<String> deniedPermissions) {

                                }
                            });
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // Called when ad fails to show.
                            Log.e("TAG", "Ad failed to show fullscreen content.");
                            // On show failure no screen opens, and clearing the field sends the
                            // next tap down the direct path.
                            mInterstitialAd = null;
                        }

                        @Override
                        public void onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            Log.d("TAG", "Ad recorded an impression.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Log.d("TAG", "Ad showed fullscreen content.");
                        }
                    });

                } else {
                    // Raising the counter from 0 to 1 lets the following tap show an ad if one has
                    // loaded.
                    if (santaFakeCall.phoneintercount == 0){santaFakeCall.phoneintercount = 1;}

                        String[] permissions = new String[]{
                                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO};
                        Permissions.Options options = new Permissions.Options()
                                .setRationaleDialogTitle("Info")
                                .setSettingsDialogTitle("Warning");
                        Permissions.check(santaMainActivity.this/*context*/, permissions, "Please provide Storage permission so that you can ..."/*rationale*/, options, new PermissionHandler() {
                            @Override
                            public void onGranted() {
                                startActivity(new Intent(santaMainActivity.this, VoicePersonSettings.class));
                            }

                            @Override
                            public void onDenied(Context context, ArrayList<String> deniedPermissions) {

                            }
                        });
                }

            }
        });



        // Share button. It sends a plain-text message with the app name and a store page address
        // built from the package name, through a system chooser.
        shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add data to the intent, the receiving app will read this data.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Enjoy with " + getString(R.string.app_name) + "\n https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sendIntent, "choose one"));

            }
        });

        rateapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The transparent window background leaves only the dialog's own layout visible.
                CustomDialogClass2 cdc=new CustomDialogClass2(santaMainActivity.this);
                cdc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cdc.show();
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Until "firstRun" in "prefs" is true, every back press shows CustomDialogClass instead of
        // the share and exit flow.
        if (!settingsd.getBoolean("firstRun", false)) {
            CustomDialogClass cdc = new CustomDialogClass(this);
            cdc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            cdc.show();
        } else if (getShareCount() >= 2) {
            // Once two share prompts have been counted, back goes straight to the exit dialog.
            ExitFromapp();
        } else {
            // The prompt is counted before it is shown. Example: count 0 is stored as 1 and the
            // prompt shows; count 1 becomes 2 and the prompt shows; at 2 the exit dialog appears
            // from then on.
            SharedPreferences prefs = getSharedPreferences("ShareApp", MODE_PRIVATE);
            int checkCount = prefs.getInt("checkInt", 0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("checkInt", checkCount + 1);
            // apply() updates the in-memory preferences at once, so getShareCount on the next back
            // press already sees the new value.
            editor.apply();
            ShareApplication();
        }
    }

    /**
     * A non-cancelable prompt. "Share" opens the same chooser as the share button, and "Later"
     * chains into the exit dialog.
     */
    private void ShareApplication() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        alertDialogBuilder.setTitle("Sharing is caring");
        getLayoutInflater();
        alertDialogBuilder.setMessage("If you enjoyed this App then please share with your friends :)")
                .setCancelable(false).setPositiveButton("Share", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Add data to the intent, the receiving app will read this data.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Enjoy with " + getString(R.string.app_name) + "\n https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sendIntent, "choose one"));
            }
        }).setNegativeButton("Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The exit dialog is shown before this one is cancelled, so the user moves
                // straight from one to the other.
                ExitFromapp();
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Intent intent;
        // Only request code 201 with RESULT_OK leads anywhere, opening VoicePersonSettings. Other
        // results go no further than the superclass call.
        if (requestCode == 201) {
            if (resultCode == Activity.RESULT_OK) {
                intent = new Intent(santaMainActivity.this, VoicePersonSettings.class);
                startActivity(intent);
            }
        }
    }

    /**
     * The back key cannot dismiss this confirmation. "Exit" launches the home screen without
     * finishing this activity, and "STAY" only closes the dialog.
     */
    private void ExitFromapp() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        alertDialogBuilder.setTitle("Are you sure you want to exit the app?");
        alertDialogBuilder.setMessage("We hope you enjoyed the app!")
                .setCancelable(false).setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // Starting the home category moves the app to the background rather than ending
                // it.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
            }
        }).setNegativeButton("STAY", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();//Creating dialog box
        alertDialog.show();  //Showing the dialog box
    }

    /**
     * The number of share prompts already counted, which is 0 when nothing has been stored yet.
     */
    public int getShareCount() {
        // Reads the same "ShareApp"/"checkInt" entry that onBackPressed increments.
        SharedPreferences prefs = getSharedPreferences("ShareApp", MODE_PRIVATE);
        return prefs.getInt("checkInt", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume", "onResume");
        // Reloads the interstitial on every resume, including straight after onCreate and on
        // return from other screens, so a used ad is replaced. Whichever load finishes last sets
        // the field.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getString(R.string.santaMainActivityadmob_inter), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.i("onAdLoaded", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("onAdLoaded123", loadAdError.toString());
                mInterstitialAd = null;
            }
        });
    }

}
