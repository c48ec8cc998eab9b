/*
 * Robolectric tests drive the caller list, the timer screen and the call screen by clicking their
 * views, then check the intents started, the lists stored through DataProccessor, the static
 * fields of santaFakeCallactive2 and the state of each shadowed MediaPlayer. setUp and tearDown
 * reset the statics that these screens share, because statics outlive a test and one test's values
 * would leak into the next. The helpers open the caller list from the home screen, lay out its
 * RecyclerView so rows can be indexed, and read the stored lists back. The call-screen tests build
 * the home screen first so that the stored lists exist before they are read.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.jalnotia.fakecallfromsantavideocallsammy.activities.santaFakeCallactive2;
import com.jalnotia.fakecallfromsantavideocallsammy.model.VoicePersonModel;
import com.jalnotia.fakecallfromsantavideocallsammy.settings.VoicePersonSettings;
import com.jalnotia.fakecallfromsantavideocallsammy.timers.santaFakeCallSetTimer;
import com.jalnotia.fakecallfromsantavideocallsammy.utilities.DataProccessor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {
    /**
     * Every MediaPlayer the app creates is added here in creation order, so in the call tests
     * index 0 is the ring player and index 1 is the player started on answer.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // Reset here and again in tearDown so that no test starts with a count left behind by
        // another.
        santaFakeCall.phoneintercount = 0;
        // The create listener is what fills players; it stays registered for the whole test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // ShadowMediaPlayer only accepts a data source that has registered media info, so the ring
        // resource gets a 3000 ms duration with no preparation delay before any screen plays it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.ring), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() {
        santaFakeCall.phoneintercount = 0;
        // Done writes these statics and the call tests set them directly, so they are nulled to
        // keep each test independent.
        santaFakeCallactive2.voicePersonModels = null;
        santaFakeCallactive2.bitmapBackground = null;
        santaFakeCallactive2.bitmapPerson = null;
        // Resets Glide's singleton so that loads and caches from one test don't reach the next.
        Glide.tearDown();
    }

    /** Home (first launch seeds the lists), call button, then the callers' screen, built with extra. */
    private VoicePersonSettings openCallers(String extra) {
        santaMainActivity home = Robolectric.buildActivity(santaMainActivity.class).setup().get();
        home.findViewById(R.id.startcallmain).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Confirms the home screen's call button targets the caller list before that same intent
        // is reused to build it.
        assertEquals(VoicePersonSettings.class.getName(), intent.getComponent().getClassName());
        // The extra is added to the intent home started, so the screen sees home's extras plus
        // this one, with the value "YES".
        if (extra != null) intent.putExtra(extra, "YES");
        return Robolectric.buildActivity(VoicePersonSettings.class, intent).setup().get();
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.classification_select);
        // Without an explicit measure and layout the RecyclerView has no bound rows; a 480 by 4000
        // pixel area is tall enough for all seven rows, so getChildAt(i) is row i.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * Lays out the list again before the click, then idles the main looper so that work posted by
     * the click, such as adapter refreshes and storing the choice, has run before the test checks.
     */
    private static void tapRow(Activity activity, int row) {
        list(activity).getChildAt(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String stored(String key) {
        ArrayList<VoicePersonModel> l =
                DataProccessor.getInstance(RuntimeEnvironment.getApplication()).getarraylist(RuntimeEnvironment.getApplication(), key);
        // Gives "" for an empty list, otherwise the size and the first name, e.g. "1:" + name(3)
        // after row 2 is tapped.
        return l.isEmpty() ? "" : l.size() + ":" + l.get(0).name;
    }

    private static String name(int n) {
        // n is 1-based and maps to name1 through name4; any n outside 1 to 4 throws an index
        // error.
        return RuntimeEnvironment.getApplication().getResources().getString(
                new int[]{R.string.name1, R.string.name2, R.string.name3, R.string.name4}[n - 1]);
    }

    @Test
    public void callersListSelectsOneAndDoneOpensTimer() {
        VoicePersonSettings settings = openCallers(null);
        RecyclerView list = list(settings);
        // The seeded list has seven callers, and each row must show a picture.
        assertEquals(7, list.getChildCount());
        for (int i = 0; i < 7; i++) {
            assertNotNull(((ImageView) list.getChildAt(i).findViewById(R.id.imageperson)).getDrawable());
        }
        assertEquals(name(3), ((TextView) list.getChildAt(2).findViewById(R.id.nameofperson)).getText().toString());

        // Tapping row index 2 must leave only that row's radio checked and store exactly that
        // caller as the selection.
        tapRow(settings, 2);
        // Fetched again so that the checks read the rows as rebound after the tap.
        list = list(settings);
        for (int i = 0; i < 7; i++) {
            assertEquals(i == 2, ((RadioButton) list.getChildAt(i).findViewById(R.id.radio)).isChecked());
        }
        assertEquals("1:" + name(3), stored("SelectedVoice"));

        // Done copies the choice into the call screen's static list and starts the timer screen.
        settings.findViewById(R.id.Done).performClick();
        assertEquals(name(3), santaFakeCallactive2.voicePersonModels.get(0).name);
        assertEquals(santaFakeCallSetTimer.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test // Back, by the screen's button or the system's
    public void backGoesHome() {
        VoicePersonSettings settings = openCallers(null);
        settings.findViewById(R.id.backbutton).performClick();
        // getNextStartedActivity removes the intent it returns, so each of the two checks reads
        // its own launch.
        assertEquals(santaMainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.onBackPressed();
        assertEquals(santaMainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test // The DEFULT extra picks DefaultVoicePerson, otherwise SelectedVoice
    public void doneTakesDefaultCallerOnlyWithDefultExtra() {
        // With DEFULT present, Done ignores the tap on row 3 and gives name(1).
        VoicePersonSettings withExtra = openCallers("DEFULT");
        tapRow(withExtra, 3);
        withExtra.findViewById(R.id.Done).performClick();
        assertEquals(name(1), santaFakeCallactive2.voicePersonModels.get(0).name);

        // Built without any extras, this screen reads SelectedVoice, which still holds name(4)
        // from the tap on row 3 (index 3 maps to name4).
        VoicePersonSettings without = Robolectric.buildActivity(VoicePersonSettings.class).setup().get();
        without.findViewById(R.id.Done).performClick();
        assertEquals(name(4), santaFakeCallactive2.voicePersonModels.get(0).name);
    }

    @Test // Done's Glide load puts the caller's background into the call screen's field
    public void doneLoadsBackgroundBitmap() throws InterruptedException {
        VoicePersonSettings settings = openCallers(null);
        settings.findViewById(R.id.Done).performClick();
        // The first caller's background is this asset path, which Done hands to Glide.
        assertEquals("file:///android_asset/background/1.jpg", santaFakeCallactive2.voicePersonModels.get(0).Background);
        // Glide decodes off the main thread and delivers on it, so the loop alternates idling the
        // main looper with 10 ms sleeps, for at most 1000 rounds (about 10 s), until the field is
        // set.
        for (int i = 0; i < 1000 && santaFakeCallactive2.bitmapBackground == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Bitmap background = santaFakeCallactive2.bitmapBackground;
        assertNotNull(background);
        assertEquals(90, background.getWidth());
        assertEquals(160, background.getHeight());
    }

    @Test // Clear all asks first; confirmed, it empties the callers and the selection
    public void clearAllConfirmedEmptiesCallers() {
        VoicePersonSettings settings = openCallers(null);
        settings.findViewById(R.id.clearall).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, list(settings).getChildCount());
        assertEquals("1:" + name(1), stored("SelectedVoice"));

        settings.findViewById(R.id.clearall).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list(settings).getChildCount());
        assertEquals("", stored("VoicePerson"));
        assertEquals("", stored("SelectedVoice"));

        // With nothing selected, Done calls with the default caller.
        settings.findViewById(R.id.Done).performClick();
        // Even with the lists cleared, Done still falls back to name(1).
        assertEquals(name(1), santaFakeCallactive2.voicePersonModels.get(0).name);
        assertEquals(santaFakeCallSetTimer.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test // A loaded ad that fails to show still lets Done open the timer
    public void doneOpensTimerWhenLoadedAdFailsToShow() {
        VoicePersonSettings settings = openCallers(null);
        // The stub InterstitialAd.load only ever reports a failed load, so a non-null ad can only
        // be put into the private field by reflection; this one keeps the callback the screen sets
        // and reports a show failure through it as soon as show is called.
        ReflectionHelpers.setField(settings, "interstitialAd", new InterstitialAd() {
            FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "not shown"));
            }
        });
        settings.findViewById(R.id.Done).performClick();
        assertEquals(name(1), santaFakeCallactive2.voicePersonModels.get(0).name);
        assertEquals(santaFakeCallSetTimer.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timerOpensCallAfterChosenDelay() {
        santaFakeCallSetTimer timer = Robolectric.buildActivity(santaFakeCallSetTimer.class).setup().get();
        // Picks the 10 second delay before starting the timer.
        timer.findViewById(R.id.timer10s).performClick();
        timer.findViewById(R.id.starttimer).performClick();
        // At 9999 ms nothing must have started; one more millisecond reaches 10000 ms and the call
        // screen must open.
        ShadowLooper.idleMainLooper(9999, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(timer).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(santaFakeCallactive2.class.getName(), shadowOf(timer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void callShowsCallerRingsAnswersAndEnds() {
        // Built only so that the stored caller lists exist before they are read below.
        Robolectric.buildActivity(santaMainActivity.class).setup();
        santaFakeCallactive2.voicePersonModels = DataProccessor.getInstance(RuntimeEnvironment.getApplication())
                .getarraylist(RuntimeEnvironment.getApplication(), "SelectedVoice");
        // A 9 by 16 bitmap that assertSame later expects to find, as the same object, in the
        // background view.
        santaFakeCallactive2.bitmapBackground = Bitmap.createBitmap(9, 16, Bitmap.Config.ARGB_8888);
        String voice = santaFakeCallactive2.voicePersonModels.get(0).audio;
        // The caller's audio URI needs registered media info, here 5000 ms, or the answer player
        // could not take it as its data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(voice)),
                new ShadowMediaPlayer.MediaInfo(5000, 0));

        santaFakeCallactive2 call = Robolectric.buildActivity(santaFakeCallactive2.class).setup().get();
        assertEquals(name(1), ((TextView) call.findViewById(R.id.nameofperson)).getText().toString());
        assertEquals(call.getString(R.string.phonenumber1), ((TextView) call.findViewById(R.id.numberofperson)).getText().toString());
        assertSame(santaFakeCallactive2.bitmapBackground,
                ((BitmapDrawable) ((ImageView) call.findViewById(R.id.imgbackground)).getDrawable()).getBitmap());
        assertEquals(96, ((BitmapDrawable) ((ImageView) call.findViewById(R.id.imgperson)).getDrawable()).getBitmap().getWidth());
        ShadowMediaPlayer ring = shadowOf(players.get(0));
        // The ring must be playing and looping as soon as the screen is set up.
        assertEquals(ShadowMediaPlayer.State.STARTED, ring.getState());
        assertTrue(players.get(0).isLooping());

        // Moving the clock 2 s forward makes the chronometer check meaningful: a base set when the
        // screen was created would be 2 s off, beyond the 100 ms tolerance.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        call.findViewById(R.id.answercall).performClick();
        // Answering must release the ring player, leaving it in END, and start a second player on
        // the caller's voice.
        assertEquals(ShadowMediaPlayer.State.END, ring.getState());
        ShadowMediaPlayer answer = shadowOf(players.get(1));
        assertEquals(ShadowMediaPlayer.State.STARTED, answer.getState());
        assertEquals(DataSource.toDataSource(call, Uri.parse(voice)), answer.getDataSource());
        Chronometer calltime = call.findViewById(R.id.calltime);
        assertEquals(SystemClock.elapsedRealtime(), calltime.getBase(), 100); // started at the answer, 2 s in
        assertTrue(ReflectionHelpers.<Boolean>getField(calltime, "mStarted")); // ticks need a visible window
        assertEquals(View.VISIBLE, call.findViewById(R.id.endcall).getVisibility());

        call.findViewById(R.id.endcall).performClick();
        // Ending the call stops the voice player and closes the screen.
        assertEquals(ShadowMediaPlayer.State.STOPPED, answer.getState());
        assertTrue(call.isFinishing());
    }

    @Test // Declining stops the ring and closes the screen
    public void declineStopsRingAndCloses() {
        Robolectric.buildActivity(santaMainActivity.class).setup();
        // Here the call screen gets DefaultVoicePerson, not a selection.
        santaFakeCallactive2.voicePersonModels = DataProccessor.getInstance(RuntimeEnvironment.getApplication())
                .getarraylist(RuntimeEnvironment.getApplication(), "DefaultVoicePerson");
        santaFakeCallactive2 call = Robolectric.buildActivity(santaFakeCallactive2.class).setup().get();
        call.findViewById(R.id.declinecall).performClick();
        // Declining leaves the ring player stopped but not released, and finishes the screen.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(players.get(0)).getState());
        assertTrue(call.isFinishing());
    }
}
