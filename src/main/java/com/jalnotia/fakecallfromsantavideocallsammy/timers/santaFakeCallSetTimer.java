package com.jalnotia.fakecallfromsantavideocallsammy.timers;

import com.jalnotia.fakecallfromsantavideocallsammy.activities.santaFakeCallactive2;

/**
 * The voice call's timer: the same screen as the video call's, opening the voice call screen.
 */
public class santaFakeCallSetTimer extends santaFakeCallVideosetTimer {
    @Override
    protected Class<?> callScreen() {
        return santaFakeCallactive2.class;
    }
}
