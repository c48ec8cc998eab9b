/*
 * Lists the video callers stored under the "VideoPerson" key, lets the user add a custom caller or
 * reset the list, and moves on to the timer screen, showing an interstitial ad first when one is
 * loaded. onCreate wires the buttons, reads the list through DataProccessor and shows it through
 * VideoAdapter wrapped in GoogleNativeAdAdapter. The custom dialog fills the shared fields
 * imgfilePath and audioPath. The image picker and the video chooser return through
 * onActivityResult, and a recording returns through the record dialog's callback. The interstitial
 * field is refilled by loads in onCreate and onResume, and cleared once an ad shows or fails to
 * show.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.content.CursorLoader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chartboost.sdk.Chartboost;
import com.deskode.recorddialog.RecordDialog;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePicker;
import com.jalnotia.fakecallfromsantavideocallsammy.adapter.GoogleNativeAdAdapter;
import com.jalnotia.fakecallfromsantavideocallsammy.model.VideoPersonModel;
import com.jalnotia.fakecallfromsantavideocallsammy.timers.santaFakeCallVideosetTimer;
import com.jalnotia.fakecallfromsantavideocallsammy.utilities.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class VideoPersonSettings extends AppCompatActivity {

    /**
     * Caller list behind the screen; onCreate replaces it with the stored list before the adapter
     * is created, and after that the reset and save handlers change it only by clear and add on
     * this same object.
     */
    ArrayList<VideoPersonModel> persons=new ArrayList<>();
    private RecyclerView mRecyclerView;
    VideoAdapter mVideoAdapter;


    ImageView backbutton,backbuttondialog;

    CircleImageView imgperson;
    Button selectaudio,recordaudio;
    EditText personname,personnumber;
    TextView audiopath;
    /**
     * Request code for the image picker, which lets onActivityResult tell a picked photo apart
     * from a chosen video, which uses request code 1.
     */
    private int PROFILE_IMAGE_REQ_CODE=101;
    private int BACK_IMAGE_REQ_CODE=102;
    /**
     * Path of the picked caller photo, set in onActivityResult and checked by the dialog's done
     * button before saving.
     */
    String imgfilePath;
    /**
     * Content URI of the last chosen video; its string form is what ends up in audioPath.
     */
    Uri videouri;
    /**
     * Media for the custom caller: either a recorded audio path from the record dialog or a chosen
     * video's URI string, whichever came last, so the done button accepts either one.
     */
    String audioPath;
    Button clearall;
    Button Done,custom;
    /**
     * Loaded interstitial, or null when none is ready; the Done button checks it to choose between
     * showing the ad and opening the timer screen directly.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Decodes an image from the app's assets; returns null when the asset cannot be opened or
     * decoded, and the finally block closes the stream in every case.
     */
    public Bitmap getBitmapFromAsset(String strName)
    {
        AssetManager assetManager = getAssets();

        InputStream istr = null;
        Bitmap bitmap=null;
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
        } finally {
            if (null != istr) {
                try {
                    istr.close();
                } catch (IOException e) {
                }
            }
        }

        return bitmap;
    }
    /**
     * Makes sure that assets/background/<name> has a copy in a folder named after the app on
     * external storage, creating the folder first. An existing file is left alone, so each image
     * is copied once. For "1.jpg" the target is <external storage>/<app name>/1.jpg.
     */
    public void TransferImage(String name){
        File file;
        file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name)+"/");
        if (!file.exists()) {
            file.mkdirs();
        }

        file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name)+"/"+name);
        if (!file.exists()) {
            copyFile(VideoPersonSettings.this,Environment.getExternalStorageDirectory() + "/" +getString(R.string.app_name)+"/",name);
        }
    }
    /**
     * Any exception is swallowed; a partial file is deleted, so the next dialog copies it again.
     */
    private void copyFile(Context context, String targetLocation, String name) {
        AssetManager assetManager = context.getAssets();

        // try-with-resources closes both streams before the catch block runs, so the output file
        // is already closed when a failed copy deletes it.
        try (InputStream in = assetManager.open("background/"+name);
             OutputStream out = new FileOutputStream(targetLocation+name)) {

            // Copies in 1 KB chunks; read returns -1 at the end of the asset, and a short read
            // writes only the bytes it actually got.
            byte[] buffer = new byte[1024];
            int read = in.read(buffer);
            while (read != -1) {
                out.write(buffer, 0, read);
                read = in.read(buffer);
            }
        } catch (Exception e) {
            e.getMessage();
            new File(targetLocation+name).delete();
        }
    }
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.santa_settings);

        // First interstitial request. The callback stores the ad or nulls the field on failure,
        // and onResume, which follows onCreate, sends another request.
        AdRequest adRequest1 = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.VideoPersonSettingsadmob_inter), adRequest1, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;


                Log.i("onAdLoaded", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                Log.d("onAdLoaded", loadAdError.toString());
                mInterstitialAd = null;
            }
        });

        backbutton=findViewById(R.id.backbutton);
        // The back arrow starts the main screen as a new activity rather than finishing this one,
        // the same as onBackPressed.
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VideoPersonSettings.this, santaMainActivity.class));
            }
        });



        clearall=findViewById(R.id.clearall);
        Done=findViewById(R.id.Done);
        custom=findViewById(R.id.custom);

//set all Custom voice
        clearall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks before wiping anything; only the positive button resets the data, and the
                // negative button just closes the dialog.
                new AlertDialog.Builder(VideoPersonSettings.this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setTitle("Delete All Custom entry")
                        .setMessage("Are you sure you want to delete this all entry?")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Continue with delete operation


                                persons.clear();
                                // Clears the stored list, then rebuilds it from the seven built-in
                                // callers, all of type "Asset", so every custom "FILE" entry is
                                // dropped.
                                DataProccessor.getInstance(VideoPersonSettings.this).Clearall(VideoPersonSettings.this,"VideoPerson");
                                persons.add(new VideoPersonModel(getString(R.string.videoname1),getString(R.string.vphonenumber1), getString(R.string.profile10), getString(R.string.photo1),getString(R.string.video1), "Asset"));
                                persons.add(new VideoPersonModel(getString(R.string.videoname2),getString(R.string.vphonenumber2), getString(R.string.profile11), getString(R.string.photo2),getString(R.string.video2), "Asset"));
                                persons.add(new VideoPersonModel(getString(R.string.videoname3),getString(R.string.vphonenumber3), getString(R.string.profile12), getString(R.string.photo3),getString(R.string.video3), "Asset"));
                                persons.add(new VideoPersonModel(getString(R.string.videoname4),getString(R.string.vphonenumber4), getString(R.string.profile13), getString(R.string.photo4),getString(R.string.video4), "Asset"));
                                persons.add(new VideoPersonModel(getString(R.string.videoname5),getString(R.string.vphonenumber5), getString(R.string.profile14), getString(R.string.photo5),getString(R.string.video5), "Asset"));
                                persons.add(new VideoPersonModel(getString(R.string.videoname6),getString(R.string.vphonenumber6), getString(R.string.profile15), getString(R.string.photo6),getString(R.string.video6), "Asset"));
                                persons.add(new VideoPersonModel(getString(R.string.videoname7),getString(R.string.vphonenumber7), getString(R.string.profile16), getString(R.string.photo7),getString(R.string.video7), "Asset"));
                                // Hands the rebuilt seven-entry list back to DataProccessor under
                                // "VideoPerson".
                                DataProccessor.getInstance(VideoPersonSettings.this).setarraylistVideo(VideoPersonSettings.this,"VideoPerson",persons);
                                ArrayList<VideoPersonModel> mselectedPerson=new ArrayList<>();
                                // The "SelectedVideo" entry is overwritten with one default caller
                                // built from the name1 and profile1 strings, so any earlier
                                // choice, including a deleted custom caller, no longer stays
                                // selected.
                                mselectedPerson.add(new VideoPersonModel(getString(R.string.name1),getString(R.string.phonenumber1), getString(R.string.profile1), getString(R.string.photo1),getString(R.string.video1), "Asset"));
                                DataProccessor.getInstance(VideoPersonSettings.this).setarraylistVideo(VideoPersonSettings.this,"SelectedVideo",mselectedPerson);
                                // Redraws the list after persons was cleared and refilled in
                                // place.
                                mVideoAdapter.notifyDataSetChanged();

                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        });

        custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Measures the visible part of the window so the dialog can be sized to cover it.
                Rect visibleScreenSize = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleScreenSize);
                final AlertDialog.Builder builder = new AlertDialog.Builder(VideoPersonSettings.this,R.style.CustomAlertDialog);
                ViewGroup viewGroup = findViewById(android.R.id.content);

                //then we will inflate the custom alert dialog xml that we created
                View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.video_custom_settings, viewGroup, false);

                // The minimum size equals the visible frame times 1.0. For example, a 1080x2200
                // frame gives a 1080x2200 minimum, so the dialog fills the visible screen.
                dialogView.setMinimumWidth((int)(visibleScreenSize.width() * 1.0f));
                dialogView.setMinimumHeight((int)(visibleScreenSize.height() * 1.0f));
                builder.setView(dialogView);

                // These fields point at the views of the newest dialog. onActivityResult and the
                // record callback write into them, so they must be assigned before any picker or
                // recorder is launched.
                backbuttondialog=dialogView.findViewById(R.id.backbutton);
                imgperson=dialogView.findViewById(R.id.imgperson);
                personname=dialogView.findViewById(R.id.personname);
                personnumber=dialogView.findViewById(R.id.personnumber);
                selectaudio=dialogView.findViewById(R.id.selectaudio);
                recordaudio=dialogView.findViewById(R.id.recordaudio);
                audiopath=dialogView.findViewById(R.id.audiopath);

                // Copies the two background images from assets if they are missing. This runs each
                // time the dialog opens, but files already on storage are skipped.
                TransferImage("1.jpg");
                // Each dialog starts with no picture and no video picked.
                imgfilePath = null;
                audioPath = null;
                TransferImage("2.jpg");
                recordaudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The record dialog passes the saved file path to its callback. The
                        // callback parameter shadows the field, so the field is assigned through
                        // VideoPersonSettings.this.
                        RecordDialog recordDialog = RecordDialog.newInstance("Record Audio"); //You can set any title that you want
                        recordDialog.setMessage("Press once to record");
                        recordDialog.show(getFragmentManager(), "TAG");
                        recordDialog.setPositiveButton("Save", new RecordDialog.ClickListener() {
                            //return the path of the audio you recorded
                            @Override
                            public void OnClickListener(String audioPath) {
                                VideoPersonSettings.this.audioPath=audioPath;
                                audiopath.setText(audioPath.toString());
                                Toast.makeText(VideoPersonSettings.this, "Save audio: " + audioPath, Toast.LENGTH_LONG).show();

                            }
                        });


                    }
                });
                selectaudio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picks a video from the media store through a chooser; the result comes
                        // back in onActivityResult with request code 1.
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media. EXTERNAL_CONTENT_URI);
                        startActivityForResult(Intent.createChooser(intent, "Select Video"), 1);


                    }
                });
                imgperson.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Single-image picker limited to one image, returning under
                        // PROFILE_IMAGE_REQ_CODE, so onActivityResult can read the first image as
                        // the choice.
                        ImagePicker.with(VideoPersonSettings.this)
                                .setFolderMode(true)
                                .setFolderTitle("Album")
                                .setRootDirectoryName(getString(R.string.app_name))
                                .setDirectoryName("do not delete")

                                .setMultipleMode(false)
                                .setShowNumberIndicator(true)
                                .setMaxSize(1)

                                .setRequestCode(PROFILE_IMAGE_REQ_CODE) //Set request code

                                .start(); // start image picker activity with request code

                    }
                });
                // The dialog is created before the back and done listeners are attached, so they
                // can dismiss this exact instance.
                AlertDialog alertDialog = builder.create();

                backbuttondialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                Button doneTask = dialogView.findViewById(R.id.donetask);
                doneTask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Checks run in order name, image, video, and the first missing one stops
                        // the save. imgfilePath and audioPath are reset when the dialog opens.
                        if (personname.getText().toString().isEmpty()){
                            Toast.makeText(VideoPersonSettings.this, "Please enter caller name",  Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (imgfilePath== null){
                            Toast.makeText(VideoPersonSettings.this, "Please Select calling person image", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (audioPath==null){
                            Toast.makeText(VideoPersonSettings.this, "Please select record a Video",  Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Custom entries are typed "FILE" and carry the photo path and the media
                        // string; the number is the fixed "XXXXXXXXXX" and the fourth field is
                        // null. The whole list, with the new entry appended, is then handed to
                        // DataProccessor under "VideoPerson".
                        persons.add(new VideoPersonModel(personname.getText().toString(),"XXXXXXXXXX", imgfilePath, null,audioPath, "FILE"));
                        DataProccessor.getInstance(VideoPersonSettings.this).setarraylistVideo(VideoPersonSettings.this,"VideoPerson",persons);
                        mVideoAdapter.notifyDataSetChanged();
                        alertDialog.dismiss();
                    }
                });

                alertDialog.show();

            }
        });
        RelativeLayout adContainer=findViewById(R.id.adView2);


        Done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ad's dismiss callback opens the timer screen, so setAdCallbacks must attach
                // the callback before show() is called.
                if (mInterstitialAd != null) {
                    setAdCallbacks();
                    mInterstitialAd.show(VideoPersonSettings.this);
                } else {

                    startActivity(new Intent(VideoPersonSettings.this,santaFakeCallVideosetTimer.class));
                }

            }
        });

        // RecyclerView that shows the callers in a one-column grid.
        mRecyclerView = findViewById(R.id.classification_select);

        // Reads the stored list before the adapter is built, so the first draw already shows the
        // saved entries.
        persons=DataProccessor.getInstance(this).getarraylistVideo(this,"VideoPerson");

        mVideoAdapter=new VideoAdapter(this,persons);
        GridLayoutManager mLayoutManager1 = new GridLayoutManager(VideoPersonSettings.this, 1);

        mRecyclerView.setLayoutManager(mLayoutManager1);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());


        // Define your ad unit id and adapter.
        GoogleNativeAdAdapter adapter = GoogleNativeAdAdapter.Builder.with(this,getString(R.string.VoicePersonSettingsnativeid), mVideoAdapter)
                .adItemInterval(3)
                .build();

        mRecyclerView.setAdapter(adapter);


    }

    @Override
    public void onBackPressed() {
        // When the ad library reports that it handled back, nothing else happens. Otherwise the
        // main screen is started, and because super is never called, back does not finish this
        // activity.
        if (Chartboost.onBackPressed())
            return;
        else{
            startActivity(new Intent(VideoPersonSettings.this, santaMainActivity.class));
        }
    }

    /**
     * Decodes the file at path as ARGB_8888; returns null, after printing the stack trace, when
     * the file is missing or cannot be read.
     */
    public Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        try {
            File f = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            FileInputStream in = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
    /**
     * Attaches the full-screen callbacks to the current ad; the Done button calls this just before
     * show().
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

                // After an ad, dismissing it is the normal route to the timer screen.
                startActivity(new Intent(VideoPersonSettings.this,santaFakeCallVideosetTimer.class));
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.e("TAG", "Ad failed to show fullscreen content.");
                // Clearing the reference makes the next Done press go straight to the timer screen
                // until a new ad loads; this press opens it now.
                mInterstitialAd = null;
                startActivity(new Intent(VideoPersonSettings.this,santaFakeCallVideosetTimer.class));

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
                mInterstitialAd = null;

            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Photo result: only a successful picker result is used. Since the picker allows one
        // image, index 0 is the choice, and its file is decoded for the round preview.
        if(requestCode == PROFILE_IMAGE_REQ_CODE && resultCode == RESULT_OK){

            ArrayList<Image> image_uris = ImagePicker.getImages(data);
            imgfilePath=image_uris.get(0).getPath();
            imgperson.setImageBitmap(getBitmap(imgfilePath));
        }
        // Video result: a cancelled pick or a missing intent is ignored, which leaves audioPath
        // and the label as they were.
        if (requestCode == 1){
            if (data != null) {
                if (resultCode == RESULT_OK){
                    // The text view shows the media file path (blank when the store has none), but
                    // audioPath is then replaced with the URI string, which is what gets saved.
                    videouri = data.getData();
                    audioPath = getAudioPath(videouri);
                    audiopath.setText(audioPath);
                    audioPath=   videouri.toString();
                }
            }
        }



    }
    /**
     * Queries the media store's DATA column for the URI and returns the first row's value.
     * loadInBackground is called directly, so the query runs on the calling thread.
     */
    private String getAudioPath(Uri uri) {
        String[] data = {MediaStore.Video.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), uri, data, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume", "onResume");
        // Each resume requests a fresh interstitial, so after an ad was shown and cleared, coming
        // back to this screen makes one available again. Whichever load finishes last sets the
        // field.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.VideoPersonSettingsadmob_inter), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;

                Log.i("onAdLoaded", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                Log.d("onAdLoaded", loadAdError.toString());
                mInterstitialAd = null;
            }
        });
    }



}
