/*
 * When start is pressed, the checked radio choice becomes a delay in milliseconds, a toast shows
 * it in seconds, and a handler on the main looper opens callScreen() after that delay and then
 * finishes this screen. A subclass that overrides only callScreen() reuses the layout and delays
 * for another call screen, as the voice call timer does.
 */
package com.jalnotia.fakecallfromsantavideocallsammy.timers;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnotia.fakecallfromsantavideocallsammy.R;
import com.jalnotia.fakecallfromsantavideocallsammy.santaVideo_Call;

/**
 * The user chooses when the video call comes; after that delay santaVideo_Call opens.
 */
public class santaFakeCallVideosetTimer extends AppCompatActivity {
    RadioGroup timergroup;
    Button starttimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_timer);
        timergroup = findViewById(R.id.timergroup);
        starttimer = findViewById(R.id.starttimer);

        starttimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long delay = getDelay(timergroup.getCheckedRadioButtonId());
                // Integer division gives whole seconds: 30000 ms shows 30 s, and with nothing
                // checked it shows 0 s.
                Toast.makeText(santaFakeCallVideosetTimer.this, "The call comes in " + delay / 1000 + " s", Toast.LENGTH_SHORT).show();
                // Each press posts its own runnable, so pressing start twice opens the call screen
                // twice; a delay of 0 still runs on a later pass of the main loop rather than at
                // once.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(santaFakeCallVideosetTimer.this, callScreen()));
                        // Finishing here removes the timer screen, so it does not stay behind the
                        // call screen.
                        finish();
                    }
                }, delay);
            }
        });
    }

    /**
     * The delay in milliseconds of the checked choice; nothing checked means now.
     */
    long getDelay(int checkedId) {
        if (checkedId == R.id.timer10s) {
            return 10000;
        } else if (checkedId == R.id.timer30s) {
            return 30000;
        } else if (checkedId == R.id.timer1min) {
            return 60000;
        }
        // RadioGroup reports -1 when nothing is checked; that matches no id above and ends here.
        return 0;
    }

    /**
     * The screen that opens when the time is up.
     */
    protected Class<?> callScreen() {
        return santaVideo_Call.class;
    }
}
