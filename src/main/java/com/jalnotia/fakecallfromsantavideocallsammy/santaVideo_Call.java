/*
 * Simulates an incoming video call: picks a person list from DataProccessor, shows the first name,
 * starts a looping ringtone and a front-camera preview, and closes itself after 10 seconds unless
 * answered. Accepting stops the ringtone, timer and cameras, switches to the in-call layout and
 * starts santaFinal_video. The camera fields, the previewing flags and the static counter aux are
 * shared by showcam1, stopcam, stopcam1 and the mute-video button, where the parity of aux decides
 * whether a preview is hidden or reopened. onDestroy removes pending work and releases the players
 * and cameras.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import com.jalnotia.fakecallfromsantavideocallsammy.model.VideoPersonModel;

import java.io.IOException;
import java.util.ArrayList;

public class santaVideo_Call extends AppCompatActivity implements SurfaceHolder.Callback {

    Button accepte, refcall, mutevideocall;
    TextView nameofperson;
    public Chronometer chronometer;
    public CountDownTimer yourCountDownTimer;
    Camera camera, camera1;
    LinearLayout Laccept, Limag, camliner, abovelayout, Lcancel, vidvid, camvv;
    SurfaceHolder surfaceHolder, surfaceHolder1;
    SurfaceView surfaceView, surfaceView1;
    /**
     * Replaced by the ringtone player 200 ms after onCreate; until then it holds a player that was
     * never given a source.
     */
    MediaPlayer mMediaPlayer = new MediaPlayer();
    MediaPlayer mMediaPlayer2 = new MediaPlayer();
    /**
     * The open paths in showcam1 and the mute-video handler run only while this is false; stopcam
     * and stopcam1 set it false after releasing a camera, and the open paths set it true again.
     */
    boolean previewing = true;
    boolean previewing1 = true;
    InterstitialAd mInterstitialAd;
    Handler handler;
    /**
     * Static, so the toggle parity lives as long as the process, not just this activity instance.
     * Even means the next toggle hides and releases, odd means it shows and reopens.
     */
    private static int aux = 0;
    private static int aux2 = 0;

    ArrayList<VideoPersonModel> persons = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.santa_video__call);

        // The DEFULT extra, or an empty "SelectedVideo" after Clear all, selects the
        // "DefaultVideoPerson" list instead. The same extra is passed on when the call is answered.
        if (getIntent().hasExtra("DEFULT") || DataProccessor.getInstance(santaVideo_Call.this).getarraylistVideo(santaVideo_Call.this, "SelectedVideo").isEmpty()) {
            persons = DataProccessor.getInstance(santaVideo_Call.this).getarraylistVideo(santaVideo_Call.this, "DefaultVideoPerson");
        } else {
            persons = DataProccessor.getInstance(santaVideo_Call.this).getarraylistVideo(santaVideo_Call.this, "SelectedVideo");
        }

        mutevideocall = findViewById(R.id.mutevideocall);

        nameofperson = findViewById(R.id.nameofperson);
        // The first launch stores the default person, so the list is not empty here.
        nameofperson.setText(persons.get(0).name);

        VideoView videoView = findViewById(R.id.videoview);
        Button mutevideomic = findViewById(R.id.mutemicvideo);
        Button endcallvideo = findViewById(R.id.endcallvideo);

        accepte = findViewById(R.id.acceptcell);

        refcall = findViewById(R.id.refcall);
        Limag = findViewById(R.id.imagecall);
        Laccept = findViewById(R.id.rependliner);
        abovelayout = findViewById(R.id.abovelayout);
        camliner = findViewById(R.id.camlineri);
        Lcancel = findViewById(R.id.canselliner);
        vidvid = findViewById(R.id.vidvid);
        camvv = findViewById(R.id.camevv);

        surfaceView = findViewById(R.id.cameravideo);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        videoView.setVisibility(View.GONE);

        surfaceView1 = findViewById(R.id.cameravideo1);
        surfaceHolder1 = surfaceView1.getHolder();
        surfaceHolder1.addCallback(this);
        surfaceHolder1.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        // Every front-facing camera is tried, so camera1 ends as the last one that opened; a
        // RuntimeException, such as a camera already in use, leaves it as it was.
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    camera1 = Camera.open(i);
                } catch (RuntimeException e) {
                }
            }
        }
        if (camera1 != null) {
            try {
                camera1.setPreviewDisplay(surfaceHolder1);
                camera1.startPreview();
                // A 90° rotation makes the preview upright on a portrait screen.
                camera1.setDisplayOrientation(90);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        handler = new Handler(Looper.getMainLooper());
        // The delay lets the ringing screen appear before the ringtone starts. The runnable is
        // removed in onDestroy if it has not run yet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMediaPlayer = MediaPlayer.create(santaVideo_Call.this, R.raw.ring);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mMediaPlayer.setLooping(true);
                mMediaPlayer.start();
                // Two calls toggle aux twice. From 0, the first call releases camera1 and hides
                // its view (aux 1). If camera1 had opened, previewing is now false, so the second
                // call reopens the front camera and shows it again (aux 2).
                showcam1();
                showcam1();
            }
        }, 200);

        // The call rings for 10000 ms; ticks are ignored and onFinish ends an unanswered call.
        yourCountDownTimer = new CountDownTimer(10000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                mMediaPlayer.stop();
                finish();
            }
        }.start();

        accepte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stopcam1 releases both camera and camera1, freeing the camera hardware before
                // the next screen opens.
                stopcam1();
                vidvid.setVisibility(View.GONE);

                videoView.setVisibility(View.VISIBLE);

                surfaceView1.setVisibility(View.GONE);
                mMediaPlayer.stop();
                yourCountDownTimer.cancel();
                camliner.setVisibility(View.VISIBLE);
                Lcancel.setVisibility(View.VISIBLE);
                Laccept.setVisibility(View.GONE);
                Limag.setVisibility(View.GONE);
                abovelayout.setVisibility(View.GONE);

                // The extra is passed on only when this activity received it, so the next screen
                // can make the same default-or-selected choice.
                if (getIntent().hasExtra("DEFULT")) {
                    Intent i = new Intent(santaVideo_Call.this, santaFinal_video.class);
                    i.putExtra("DEFULT", "YES");
                    startActivity(i);
                } else {
                    Intent i = new Intent(santaVideo_Call.this, santaFinal_video.class);
                    startActivity(i);
                }

            }
        });

        // Declining stops the ringtone and closes the screen without opening the video.
        refcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mMediaPlayer.stop();
                mMediaPlayer2.stop();
                finish();
            }
        });

        endcallvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.stopPlayback();
                videoView.pause();
                finish();
            }
        });

        mutevideocall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Even aux hides the self-view and releases camera. Odd aux shows it again,
                // reopening a front camera only if previewing is false, and swaps the button icon
                // to match.
                if ((aux % 2) == 0) {
                    stopcam();
                    surfaceView.setVisibility(View.INVISIBLE);
                    aux++;
                    mutevideocall.setBackground(getResources().getDrawable(R.drawable.vcallh));
                } else {
                    aux++;
                    surfaceView.setVisibility(View.VISIBLE);
                    if (!previewing) {
                        Camera.CameraInfo info = new Camera.CameraInfo();
                        int numCameras = Camera.getNumberOfCameras();
                        for (int i = 0; i < numCameras; i++) {
                            Camera.getCameraInfo(i, info);
                            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                                try {
                                    camera = Camera.open(i);
                                } catch (RuntimeException e) {
                                }
                            }
                        }

                        if (camera != null) {
                            try {
                                camera.setPreviewDisplay(surfaceHolder);
                                camera.startPreview();
                                previewing = true;
                                camera.setDisplayOrientation(90);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    mutevideocall.setBackground(getResources().getDrawable(R.drawable.vcall));
                }
            }
        });

        mutevideomic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parity of aux2 only chooses which microphone icon is shown.
                if ((aux2 % 2) == 0) {
                    aux2++;
                    mutevideomic.setBackground(getResources().getDrawable(R.drawable.mich_02));
                } else {
                    aux2++;
                    mutevideomic.setBackground(getResources().getDrawable(R.drawable.mic_02));

                }
            }
        });

    }

    /**
     * Toggles the camera1 preview with the same aux parity rule as the mute-video button, so calls
     * here and taps on that button shift each other's next action.
     */
    private void showcam1() {
        if ((aux % 2) == 0) {
            stopcam1();
            surfaceView1.setVisibility(View.INVISIBLE);
            aux++;
        } else {
            aux++;
            surfaceView1.setVisibility(View.VISIBLE);
            if (!previewing) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                int numCameras = Camera.getNumberOfCameras();
                for (int i = 0; i < numCameras; i++) {
                    Camera.getCameraInfo(i, info);
                    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        try {
                            camera1 = Camera.open(i);
                        } catch (RuntimeException e) {
                        }
                    }
                }
                if (camera1 != null) {
                    try {
                        camera1.setPreviewDisplay(surfaceHolder1);
                        camera1.startPreview();
                        previewing = true;
                        camera1.setDisplayOrientation(90);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The preview is attached directly in onCreate and in the toggles, so these surface callbacks
     * have nothing to do.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    /**
     * Camera.open() without an index opens the first back-facing camera and returns null when
     * there is none, which the null check covers.
     */
    private void starcam() {
        if (!previewing) {
            camera = Camera.open();
            if (camera != null) {
                try {
                    camera.setPreviewDisplay(surfaceHolder);
                    camera.startPreview();
                    previewing = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void stopcam() {
        if (camera != null) {
            if (previewing) {
                camera.stopPreview();
                camera.release();
                camera = null;
                previewing = false;
            }
        }
    }

    /**
     * Releases camera1 first and clears previewing rather than previewing1, which is the flag
     * showcam1 tests before reopening. It then releases camera if it still holds a preview.
     */
    private void stopcam1() {
        if (camera1 != null) {
            if (previewing1) {
                camera1.stopPreview();
                camera1.release();
                camera1 = null;
                previewing = false;
            }
        }
        if (camera != null) {
            if (previewing) {
                camera.stopPreview();
                camera.release();
                camera = null;
                previewing = false;
            }
        }
    }

    /**
     * Releases the cameras so other apps can open them. stopcam does nothing if stopcam1 already
     * released camera. The ringtone start still pending, the 10 s timer and both players end here
     * too.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending runnable and message, including the delayed ringtone
        // start.
        handler.removeCallbacksAndMessages(null);
        yourCountDownTimer.cancel();
        mMediaPlayer.release();
        mMediaPlayer2.release();
        stopcam1();
        stopcam();
    }

    @Override
    public void onBackPressed() {
        if (Chartboost.onBackPressed())
            return;
        else
            super.onBackPressed();
    }
}
