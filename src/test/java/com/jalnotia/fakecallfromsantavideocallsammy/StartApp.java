/*
 * Starts the app from santaSplashScreen under Robolectric and waits until the splash starts
 * another activity. It then builds that activity from the captured intent and prints its class
 * name and the text of every Button in its view tree.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host's part: launches santaSplashScreen, lets the splash finish, then starts the activity it
 * opened and prints its name and the labels of its buttons. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        santaSplashScreen splash = Robolectric.setupActivity(santaSplashScreen.class);
        Intent next = null;
        // Polls at most 100 times and stops as soon as an intent is captured, so the wait is
        // capped at about 10 seconds of real time.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            // The sleep gives real time for work to progress, and idle() runs whatever the main
            // looper has queued and due.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Turns the started component's class name into a Class; asSubclass throws
        // ClassCastException if the class is not an Activity.
        Class<? extends Activity> shown = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Builds the activity with the captured intent, so any extras the splash put on it reach
        // the new activity; setup() drives it through create, start and resume.
        Activity activity = Robolectric.buildActivity(shown, next).setup().get();
        System.out.println("Shown: " + shown.getSimpleName());
        printButtons(activity.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth-first in child order, printing each Button's text; other leaf views are
     * skipped.
     */
    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("Button: " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printButtons(group.getChildAt(i));
            }
        }
    }
}
