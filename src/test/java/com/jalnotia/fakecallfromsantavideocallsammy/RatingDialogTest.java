/*
 * Robolectric tests that open the home screen's dialogs, tap smiley views by their visible words
 * or press dialog buttons, then check the intents started, the toasts and the stored flags. The
 * rate button shows CustomDialogClass2; back shows CustomDialogClass while firstRun is unset, and
 * plain AlertDialogs for share and exit once it is set. The review manager's store flag is
 * switched off after each test, so a test that turns it on does not affect the next one.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.play.core.review.ReviewManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rate button's dialog and the back button's rating, share and exit dialogs. */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noStore() {
        ReviewManager.setStoreAvailable(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private santaMainActivity home() {
        santaMainActivity home = Robolectric.buildActivity(santaMainActivity.class).setup().get();
        idle();
        return home;
    }

    /**
     * Each call taps the rate button again and takes the newest dialog from ShadowDialog, so the
     * later steps work on a freshly opened dialog.
     */
    private static Dialog openRateDialog(santaMainActivity home) {
        home.findViewById(R.id.rateappmain).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialogClass2);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Taps the smiley showing this word. */
    private static void tapSmiley(Dialog dialog, String word) {
        // The smileys are the text children of ratingView; matching by word keeps the test
        // independent of child order, and a missing word fails with that word in the message.
        ViewGroup rating = dialog.findViewById(R.id.ratingView);
        for (int i = 0; i < rating.getChildCount(); i++) {
            if (((TextView) rating.getChildAt(i)).getText().toString().equals(word)) {
                rating.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no smiley " + word);
    }

    private static Button button(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    // A low smiley sends feedback by e-mail
    @Test
    public void rateDialogLowSmileyMailsTheComment() {
        santaMainActivity home = home();
        Dialog dialog = openRateDialog(home);
        // Terrible shows the comment box prefilled with response1 and relabels the left button
        // FEEDBACK.
        tapSmiley(dialog, "Terrible");
        EditText comment = dialog.findViewById(R.id.commentEditText);
        assertEquals(View.VISIBLE, comment.getVisibility());
        assertEquals(app.getString(R.string.response1), comment.getText().toString());
        assertEquals("FEEDBACK", button(dialog, R.id.btn_no).getText().toString());
        comment.setText("Santa never called");
        button(dialog, R.id.btn_no).performClick();
        idle();

        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        Uri uri = mail.getData();
        assertEquals("mailto", uri.getScheme());
        // The mailto address is decoded before matching because its query parts are encoded; the
        // subject is the app name, two spaces and Feedback, and the body holds the device info and
        // the comment.
        String mailto = Uri.decode(uri.toString());
        assertTrue(mailto, mailto.startsWith("mailto:" + app.getString(R.string.email) + "?"));
        assertTrue(mailto, mailto.contains("subject=" + app.getString(R.string.app_name) + "  Feedback"));
        assertTrue(mailto, mailto.contains("Device Info:"));
        assertTrue(mailto, mailto.contains("Santa never called"));
        assertFalse(dialog.isShowing());
        // Sending feedback also stores firstRun as true in prefs, the flag that decides what back
        // shows later.
        assertTrue(app.getSharedPreferences("prefs", 0).getBoolean("firstRun", false));
    }

    // An emptied comment is not sent; Good asks for a store rating; the other button goes home
    @Test
    public void rateDialogEmptyCommentGoodSmileyAndExit() {
        santaMainActivity home = home();
        Dialog dialog = openRateDialog(home);
        tapSmiley(dialog, "Bad");
        ((EditText) dialog.findViewById(R.id.commentEditText)).setText("");
        button(dialog, R.id.btn_no).performClick();
        idle();
        assertEquals("Please Write Something...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        dialog = openRateDialog(home);
        tapSmiley(dialog, "Good");
        // Good hides the comment box and labels the button Submit; pressing it opens the store
        // page through a market address with this package name and closes the dialog.
        assertEquals("Submit", button(dialog, R.id.btn_no).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.commentEditText).getVisibility());
        button(dialog, R.id.btn_no).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(dialog.isShowing());

        dialog = openRateDialog(home);
        // btn_yes leaves for the device's home screen with an ACTION_MAIN intent in CATEGORY_HOME.
        button(dialog, R.id.btn_yes).performClick();
        Intent homeScreen = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, homeScreen.getAction());
        assertTrue(homeScreen.hasCategory(Intent.CATEGORY_HOME));
    }

    // Back first shows the rating dialog, whose Great starts the in-app review
    @Test
    public void backShowsRatingDialogWhoseGreatStartsTheReview() {
        // With the store available, Great closes the dialog, shows the success toast and stores
        // firstRun.
        ReviewManager.setStoreAvailable(true);
        santaMainActivity home = home();
        home.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialogClass);
        assertTrue(dialog.isShowing());
        tapSmiley(dialog, "Great");
        assertFalse(dialog.isShowing());
        assertEquals("Review SuccessFull", ShadowToast.getTextOfLatestToast());
        assertTrue(app.getSharedPreferences("prefs", 0).getBoolean("firstRun", false));
    }

    // Once rated, back asks twice to share, then offers exit
    @Test
    public void backAfterRatingPromptsShareTwiceThenExit() {
        // firstRun is preset to true, so back skips the rating dialog.
        app.getSharedPreferences("prefs", 0).edit().putBoolean("firstRun", true).commit();
        santaMainActivity home = home();
        // On presses 1 and 2, back shows the share dialog first and raises checkInt in ShareApp to
        // the press number; its negative button leads to the exit dialog, whose negative button
        // keeps the app open.
        for (int press = 1; press <= 2; press++) {
            home.onBackPressed();
            idle();
            AlertDialog share = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Sharing is caring", shadowOf(share).getTitle().toString());
            assertEquals(press, app.getSharedPreferences("ShareApp", 0).getInt("checkInt", 0));
            share.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertFalse(share.isShowing());
            AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Are you sure you want to exit the app?", shadowOf(exit).getTitle().toString());
            exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
        }

        // On the third press, no share dialog appears and back goes straight to the exit dialog;
        // nothing starts until its positive button sends the user to the device's home screen.
        home.onBackPressed();
        idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit the app?", shadowOf(exit).getTitle().toString());
        assertNull(shadowOf(home).getNextStartedActivity());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent homeScreen = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, homeScreen.getAction());
        assertTrue(homeScreen.hasCategory(Intent.CATEGORY_HOME));
    }
}
