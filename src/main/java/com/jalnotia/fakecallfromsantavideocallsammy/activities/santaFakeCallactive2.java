/*
 * Shows an incoming call for the first entry of the static caller list, with a looping ring until
 * a button is pressed. Answering replaces the ring with the caller's audio, starts the call clock
 * and leaves only the end button. Declining or ending stops playback and the clock and closes the
 * screen, while onDestroy frees whichever player is current. The static fields are read once in
 * onCreate, so they must be filled before the screen is created.
 */
package com.jalnotia.fakecallfromsantavideocallsammy.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.fakecallfromsantavideocallsammy.R;
import com.jalnotia.fakecallfromsantavideocallsammy.model.VoicePersonModel;
import com.jalnotia.fakecallfromsantavideocallsammy.utilities.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Incoming voice call. settings.VoicePersonSettings sets the caller and its pictures in the static
 * fields before the timer opens this screen; answering plays the caller's voice.
 */
public class santaFakeCallactive2 extends AppCompatActivity {
    public static ArrayList<VoicePersonModel> voicePersonModels;
    public static Bitmap bitmapBackground;
    public static Bitmap bitmapPerson;

    ImageView imgbackground;
    CircleImageView imgperson;
    TextView nameofperson, numberofperson;
    Chronometer calltime;
    Button answercall, declinecall, endcall;
    MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.santa_call_active);
        imgbackground = findViewById(R.id.imgbackground);
        imgperson = findViewById(R.id.imgperson);
        nameofperson = findViewById(R.id.nameofperson);
        numberofperson = findViewById(R.id.numberofperson);
        calltime = findViewById(R.id.calltime);
        answercall = findViewById(R.id.answercall);
        declinecall = findViewById(R.id.declinecall);
        endcall = findViewById(R.id.endcall);

        // Only the first caller is shown, so voicePersonModels must hold at least one entry when
        // the screen is created.
        VoicePersonModel person = voicePersonModels.get(0);
        nameofperson.setText(person.name);
        numberofperson.setText(person.phonenumber);
        imgbackground.setImageBitmap(bitmapBackground);
        // While Glide has not delivered the picture, an "Asset" caller's picture is read as the
        // lists read it.
        if (bitmapPerson == null && "Asset".equals(person.type)) {
            // The asset path is person/ plus the stored name, so a photo of x.png opens
            // person/x.png; if the file cannot be opened, the stack trace is printed and the
            // picture stays empty.
            try (InputStream in = getAssets().open("person/" + person.photo)) {
                imgperson.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Reached both when a picture was delivered and when a caller that is not "Asset" has
            // none yet; a null bitmap leaves the view empty.
            imgperson.setImageBitmap(bitmapPerson);
        }

        // The ring repeats until one of the buttons stops it.
        mMediaPlayer = MediaPlayer.create(this, R.raw.ring);
        mMediaPlayer.setLooping(true);
        mMediaPlayer.start();

        answercall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ring player is released before being replaced, so the field always holds the
                // single live player that onDestroy later releases.
                mMediaPlayer.stop();
                mMediaPlayer.release();
                // person is the caller captured in onCreate, and its audio string is parsed as a
                // URI for the new player.
                mMediaPlayer = MediaPlayer.create(santaFakeCallactive2.this, Uri.parse(person.audio));
                mMediaPlayer.start();
                // Setting the base to the current elapsed time makes the clock read 00:00 at the
                // moment of answering.
                calltime.setBase(SystemClock.elapsedRealtime());
                calltime.start();
                answercall.setVisibility(View.GONE);
                declinecall.setVisibility(View.GONE);
                endcall.setVisibility(View.VISIBLE);
            }
        });

        View.OnClickListener hangUp = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same listener serves decline, while the ring plays, and end, while the
                // caller's audio plays; only stop is called here, and release happens in onDestroy
                // after finish.
                mMediaPlayer.stop();
                calltime.stop();
                finish();
            }
        };
        declinecall.setOnClickListener(hangUp);
        endcall.setOnClickListener(hangUp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after either hang-up path or when the system destroys the screen, freeing the ring
        // player or the caller's player, whichever the field holds.
        mMediaPlayer.release();
    }
}
