/*
 * Shows a splash screen whose progress bar and percentage label count from 0 to 100 and then opens
 * the main activity. It first writes checkInt = 0 to the "ShareApp" preferences. A background
 * thread sleeps between steps and posts each value through a Handler to the thread that created
 * it.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class santaSplashScreen extends AppCompatActivity {

    private static final int PROGRESS_MAX = 100;
    /**
     * Milliseconds per step; the loop runs 101 times (0 to 100 inclusive), so the splash lasts
     * about 101 × 50 = 5050 ms.
     */
    private static final int PROGRESS_DELAY = 50;
    private ProgressBar progressBar;
    private TextView textView;
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        SharedPreferences sp;
        SharedPreferences.Editor edit;
        sp = getSharedPreferences("ShareApp", MODE_PRIVATE);
        edit = sp.edit();
        edit.putInt("checkInt", 0);
        // apply commits to memory at once and writes to disk in the background.
        edit.apply();

        progressBar = findViewById(R.id.progressBar);
        textView = findViewById(R.id.textView);
        textView.setText("");
        // A Handler built without arguments uses the looper of the creating thread, here the main
        // thread, so posted runnables can update the views.
        handler = new Handler();

        runProgress();
    }
    private void runProgress() {
        progressBar.setMax(PROGRESS_MAX);
        new Thread(new Runnable() {
            public void run() {
                for (int progress = 0; progress <= PROGRESS_MAX; progress++) {
                    try {
                        Thread.sleep(PROGRESS_DELAY);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A final copy is needed because the anonymous Runnable cannot capture the
                    // changing loop variable.
                    final int i = progress;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(i);
                            textView.setText("" + i + "%");
                        }
                    });
                }
                // go to the main screen once the progress is complete, unless the splash was left
                if (isFinishing()) return;
                Intent i = new Intent(santaSplashScreen.this, santaMainActivity.class);
                startActivity(i);
                // finish removes the splash from the back stack, so back from the main screen does
                // not return here.
                finish();
            }
        }).start();
    }
}
