/*
 * Robolectric tests that drive the splash and home screens with clicks, permission results and
 * activity results. They check which screen or chooser each action starts and what the first
 * launch stores through DataProccessor. Each home screen is built and set up, and then the main
 * looper is idled so that posted work has run before any checks. The static ad counters are reset
 * before and after each test because every test in the process shares them.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnotia.fakecallfromsantavideocallsammy.model.VideoPersonModel;
import com.jalnotia.fakecallfromsantavideocallsammy.model.VoicePersonModel;
import com.jalnotia.fakecallfromsantavideocallsammy.settings.VoicePersonSettings;
import com.nabinbhandari.android.permissions.PermissionsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The splash, the first-launch lists and the home screen's chat, call, video call and share buttons. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Used both to report every permission as denied in the permission screen's result and to
     * grant them all on the shadow application.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetCounters() {
        santaFakeCall.intercount = 0;
        santaFakeCall.phoneintercount = 0;
    }

    @After
    public void restoreCounters() {
        resetCounters();
    }

    /**
     * Runs the tasks that Robolectric's main looper holds, such as handler posts, which would
     * otherwise not run.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private santaMainActivity home() {
        santaMainActivity home = Robolectric.buildActivity(santaMainActivity.class).setup().get();
        idle();
        return home;
    }

    @Test
    public void splashCountsToHundredThenOpensHome() throws Exception {
        // checkInt is set to 2 first, so the next assertion shows that creating the splash resets
        // it to 0.
        app.getSharedPreferences("ShareApp", 0).edit().putInt("checkInt", 2).commit();
        long start = System.currentTimeMillis();
        santaSplashScreen splash = Robolectric.setupActivity(santaSplashScreen.class);
        assertEquals(0, app.getSharedPreferences("ShareApp", 0).getInt("checkInt", -1));

        ProgressBar bar = splash.findViewById(R.id.progressBar);
        TextView label = splash.findViewById(R.id.textView);
        boolean sawMidway = false;
        Intent next = null;
        // Polls in real time, up to 400 rounds of 50 ms (about 20 seconds), because the splash
        // advances from a worker thread that idling the looper does not drive.
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(50);
            idle();
            // Records whether any poll saw progress strictly between 0 and 100, so a bar that
            // jumps from 0 to 100 fails the test.
            sawMidway |= bar.getProgress() > 0 && bar.getProgress() < 100;
            next = shadowOf(splash).getNextStartedActivity();
        }
        long elapsed = System.currentTimeMillis() - start;
        // The worker thread finishes the splash just after starting home.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            Thread.sleep(10);
        }
        idle();

        assertNotNull("the splash opened nothing", next);
        assertTrue("the bar jumped straight to the end", sawMidway);
        // At least 5000 ms must pass between creating the splash and home being started.
        assertTrue("the splash took " + elapsed + " ms", elapsed >= 5000);
        assertEquals(100, bar.getMax());
        assertEquals(100, bar.getProgress());
        assertEquals("100%", label.getText().toString());
        assertEquals(santaMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The started intent is also built, checking that the home screen opens without finishing
        // itself.
        assertFalse(Robolectric.buildActivity(santaMainActivity.class, next).setup().get().isFinishing());
    }

    @Test
    public void firstLaunchStoresTheCallerListsOnce() {
        // The first home launch stores seven voice and seven video callers, one-entry default and
        // selected lists, and a cleared my_first_time flag.
        home();
        DataProccessor data = DataProccessor.getInstance(app);
        ArrayList<VoicePersonModel> voice = data.getarraylist(app, "VoicePerson");
        ArrayList<VideoPersonModel> video = data.getarraylistVideo(app, "VideoPerson");
        assertEquals(7, voice.size());
        assertEquals(7, video.size());
        // Index 6 is the seventh caller, so the resources name7, voice7, vphonenumber7 and video7
        // match the list order.
        assertEquals(app.getString(R.string.name7), voice.get(6).name);
        assertEquals(app.getString(R.string.voice7), voice.get(6).audio);
        assertEquals(app.getString(R.string.vphonenumber7), video.get(6).phonenumber);
        assertEquals(app.getString(R.string.video7), video.get(6).audio);
        assertEquals(app.getString(R.string.name1), data.getarraylist(app, "DefaultVoicePerson").get(0).name);
        assertEquals(1, data.getarraylist(app, "DefaultVoicePerson").size());
        assertEquals(app.getString(R.string.vphonenumber1),
                data.getarraylistVideo(app, "DefaultVideoPerson").get(0).phonenumber);
        assertEquals(1, data.getarraylistVideo(app, "DefaultVideoPerson").size());
        assertEquals(app.getString(R.string.voice1), data.getarraylist(app, "SelectedVoice").get(0).audio);
        assertEquals(1, data.getarraylist(app, "SelectedVoice").size());
        assertEquals(app.getString(R.string.video1), data.getarraylistVideo(app, "SelectedVideo").get(0).audio);
        assertEquals(1, data.getarraylistVideo(app, "SelectedVideo").size());
        assertFalse(app.getSharedPreferences("MyPrefsFile", 0).getBoolean("my_first_time", true));

        // The user trims the list; a later launch must leave it as it is.
        ArrayList<VoicePersonModel> trimmed = new ArrayList<>(voice.subList(0, 2));
        // After the second launch, VoicePerson still has two entries and SelectedVideo is still
        // absent, showing that the lists are written only on the first launch.
        data.setarraylist(app, "VoicePerson", trimmed);
        data.Clearall(app, "SelectedVideo");
        home();
        assertEquals(2, data.getarraylist(app, "VoicePerson").size());
        // After Clearall, the key is absent, so getarraylistVideo returns null instead of an empty
        // list.
        assertNull(data.getarraylistVideo(app, "SelectedVideo"));
    }

    @Test
    public void chatButtonOpensChatOnEveryTapWithoutAnAd() {
        santaMainActivity home = home();
        // After each of two taps, the chat is opened and intercount reads 1.
        for (int tap = 1; tap <= 2; tap++) {
            home.findViewById(R.id.startchat).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertNotNull("tap " + tap + " opened nothing", next);
            assertEquals(santaFakeChatActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(1, santaFakeCall.intercount);
            assertFalse(Robolectric.buildActivity(santaFakeChatActivity.class, next).setup().get().isFinishing());
        }
    }

    @Test
    public void videoCallButtonOpensVideoCallersOnlyWithPermissions() {
        santaMainActivity home = home();
        home.findViewById(R.id.callvideo).performClick();
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        PermissionsActivity asking = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        // Every permission is reported as denied, with request code 1.
        int[] denied = new int[PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        asking.onRequestPermissionsResult(1, PERMISSIONS, denied);
        idle();
        // After the refusal, the permission screen finishes, and any further intents carry no
        // component, so no app screen is opened.
        assertTrue(asking.isFinishing());
        // The queue also holds the system permission request, which is not a screen of the app.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }

        // With all three permissions granted beforehand, the same button skips the permission
        // screen and opens VideoPersonSettings directly.
        shadowOf(app).grantPermissions(PERMISSIONS);
        home.findViewById(R.id.callvideo).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoPersonSettings.class.getName(), next.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(VideoPersonSettings.class, next).setup().get().isFinishing());
    }

    @Test
    public void callButtonAndResult201OpenVoiceCallers() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        santaMainActivity home = home();
        home.findViewById(R.id.startcallmain).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(VoicePersonSettings.class.getName(), next.getComponent().getClassName());
        assertFalse(Robolectric.buildActivity(VoicePersonSettings.class, next).setup().get().isFinishing());

        // Only result code 201 with RESULT_OK reopens the voice caller list: a cancelled 201 and
        // an OK 200 start nothing.
        home.onActivityResult(201, Activity.RESULT_CANCELED, null);
        home.onActivityResult(200, Activity.RESULT_OK, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onActivityResult(201, Activity.RESULT_OK, null);
        assertEquals(VoicePersonSettings.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareButtonOffersTheStoreLink() {
        santaMainActivity home = home();
        home.findViewById(R.id.shareappmain).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The share button wraps a plain-text ACTION_SEND intent in a chooser; the text holds the
        // app name and the Play Store address built from the package name.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains(app.getString(R.string.app_name)));
        assertTrue(text, text.contains("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
    }
}
