/*
 * Drives the video call flow under Robolectric on a paused main looper, so every delay in the app
 * passes in fake time through idleFor. The flow goes from the timer screen to the ringing
 * santaVideo_Call, then either a decline, a 10-second timeout, or an accept that leads to
 * santaFinal_video playing the caller's video. Each test instance builds santaMainActivity first,
 * and the callers come from the lists it stores; selectThirdCaller then writes the "SelectedVideo"
 * choice that the call screens read. The static aux and aux2 of santaVideo_Call and the
 * DataProccessor singleton outlive a single test, so they are reset around each one.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.jalnotia.fakecallfromsantavideocallsammy.model.VideoPersonModel;
import com.jalnotia.fakecallfromsantavideocallsammy.timers.santaFakeCallVideosetTimer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/** The video call timer, the incoming video call and the answered call. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

    /**
     * The source the ring player is expected to use: the raw ring resource addressed as an
     * android.resource URI.
     */
    private static final DataSource RING =
            DataSource.toDataSource("android.resource://com.jalnotia.fakecallfromsantavideocallsammy/" + R.raw.ring);
    /**
     * Built in a field initializer, so each test method starts with a home activity already set
     * up.
     */
    private final Activity home = Robolectric.buildActivity(santaMainActivity.class).setup().get();

    @Before
    public void setUp() throws Exception {
        setStatic(santaVideo_Call.class, "aux", 0);
        setStatic(santaVideo_Call.class, "aux2", 0);
        // ShadowMediaPlayer plays only sources it has info for; this registers the ring with a
        // 3000 ms duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(RING, new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() throws Exception {
        setStatic(santaVideo_Call.class, "aux", 0);
        setStatic(santaVideo_Call.class, "aux2", 0);
        // Clearing the singleton makes the next getInstance build a fresh one for the next test.
        setStatic(DataProccessor.class, "yourPreference", null);
    }

    /**
     * Writes a static field by reflection; setAccessible allows private fields, and the null
     * target works only because the field is static.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Moves the looper's fake clock forward by ms and runs each task that comes due, so a 10 s
     * delay takes no real time.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Selects the third stored caller, as a tap in the callers list does. */
    private VideoPersonModel selectThirdCaller() {
        // Index 2 needs at least three stored callers in "VideoPerson".
        VideoPersonModel third = DataProccessor.getInstance(home).getarraylistVideo(home, "VideoPerson").get(2);
        ArrayList<VideoPersonModel> selected = new ArrayList<>();
        selected.add(third);
        DataProccessor.getInstance(home).setarraylistVideo(home, "SelectedVideo", selected);
        return third;
    }

    private static String shownName(Activity a) {
        return ((TextView) a.findViewById(R.id.nameofperson)).getText().toString();
    }

    /**
     * The 200 ms lets work posted just after start run, such as starting the ring, before the
     * tests inspect the call.
     */
    private santaVideo_Call ringing(Intent intent) {
        santaVideo_Call call = Robolectric.buildActivity(santaVideo_Call.class, intent).setup().get();
        idleFor(200);
        return call;
    }

    /**
     * Returns the intent that the accept button started, or null if none was started.
     */
    private static Intent accept(santaVideo_Call call) {
        call.findViewById(R.id.acceptcell).performClick();
        return shadowOf(call).getNextStartedActivity();
    }

    private static ShadowVideoView video(Activity a) {
        return Shadow.extract((VideoView) a.findViewById(R.id.finalvideo));
    }

    @Test
    public void timerOpensTheIncomingCallAfterTheChosenDelay() {
        santaFakeCallVideosetTimer timer = Robolectric.buildActivity(santaFakeCallVideosetTimer.class).setup().get();
        // Chooses the 10-second delay before starting the timer.
        timer.findViewById(R.id.timer10s).performClick();
        timer.findViewById(R.id.starttimer).performClick();

        // After 9999 ms nothing has started; one more millisecond makes exactly 10000 ms, when the
        // call screen must start and the timer screen finish itself.
        idleFor(9_999);
        assertNull(shadowOf(timer).getNextStartedActivity());
        idleFor(1);
        assertEquals(santaVideo_Call.class.getName(), shadowOf(timer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(timer.isFinishing());
    }

    @Test
    public void incomingCallShowsCallerRingsWithFrontPreview_acceptOpensAnsweredCall() {
        // A back camera at id 0 and a front camera at id 1: getLastOpenedCameraId being 1 shows
        // the call picks the front-facing camera rather than the first one.
        Camera.CameraInfo back = new Camera.CameraInfo();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        VideoPersonModel caller = selectThirdCaller();

        santaVideo_Call call = ringing(new Intent(home, santaVideo_Call.class));
        assertEquals(caller.name, shownName(call));
        assertEquals(RING, shadowOf(call.mMediaPlayer).getDataSource());
        assertTrue(call.mMediaPlayer.isPlaying());
        assertTrue(call.mMediaPlayer.isLooping());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(call.camera1).isPreviewing());

        Intent answered = accept(call);
        assertEquals(santaFinal_video.class.getName(), answered.getComponent().getClassName());
        // The call was started without "DEFULT", so the answered-call intent must not carry it.
        assertFalse(answered.hasExtra("DEFULT"));
        // Accepting stops the ring.
        assertFalse(call.mMediaPlayer.isPlaying());
    }

    @Test
    public void declineEndsTheCall() {
        santaVideo_Call call = ringing(new Intent(home, santaVideo_Call.class));
        call.findViewById(R.id.refcall).performClick();
        assertTrue(call.isFinishing());
        assertFalse(call.mMediaPlayer.isPlaying());
    }

    @Test
    public void muteButtonsSwapTheirIcons() {
        santaVideo_Call call = ringing(new Intent(home, santaVideo_Call.class));
        accept(call);
        // After accept, the call controls in canselliner become visible in the same activity.
        assertEquals(View.VISIBLE, call.findViewById(R.id.canselliner).getVisibility());
        // Each row holds a button id, the icon expected after the first click and the icon
        // expected after the second, so two clicks prove the toggle and its return.
        int[][] buttonsAndIcons = {{R.id.mutevideocall, R.drawable.vcallh, R.drawable.vcall},
                {R.id.mutemicvideo, R.drawable.mich_02, R.drawable.mic_02}};
        for (int[] b : buttonsAndIcons) {
            View button = call.findViewById(b[0]);
            button.performClick();
            assertEquals(b[1], shadowOf(button.getBackground()).getCreatedFromResId());
            button.performClick();
            assertEquals(b[2], shadowOf(button.getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void leavingTheCallReleasesTheRing_andClosingItAtOnceStartsNone() {
        ActivityController<santaVideo_Call> left = Robolectric.buildActivity(santaVideo_Call.class, new Intent(home, santaVideo_Call.class)).setup();
        idleFor(200);
        MediaPlayer ring = left.get().mMediaPlayer;
        // Back press and then a full teardown must leave the ring player released, in state END.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ring).getState());
        // Runs out any delayed work left from the first call, such as its 10 s auto end, before
        // the second one is built.
        idleFor(10_000);

        ActivityController<santaVideo_Call> closed = Robolectric.buildActivity(santaVideo_Call.class, new Intent(home, santaVideo_Call.class)).setup();
        MediaPlayer notRinging = closed.get().mMediaPlayer;
        // This call is destroyed before the looper runs; 200 ms later mMediaPlayer still holds the
        // same object, so no ring player was put in its place after the activity was gone.
        closed.pause().stop().destroy();
        idleFor(200);
        assertSame(notRinging, closed.get().mMediaPlayer);
    }

    @Test
    public void unansweredCallEndsByItselfAfter10s_answeredOneDoesNot() {
        santaVideo_Call call = ringing(new Intent(home, santaVideo_Call.class));
        // 200 ms in ringing plus 9600 ms is 9.8 s: still ringing. At 10.1 s it has finished and
        // stopped the ring, so the auto end falls between the two.
        idleFor(9_600);
        assertFalse(call.isFinishing());
        assertTrue(call.mMediaPlayer.isPlaying());
        idleFor(300);
        assertTrue(call.isFinishing());
        assertFalse(call.mMediaPlayer.isPlaying());

        santaVideo_Call answered = ringing(new Intent(home, santaVideo_Call.class));
        accept(answered);
        // An answered call stays open well past 10 s, so accepting cancels the timeout.
        idleFor(15_000);
        assertFalse(answered.isFinishing());
    }

    @Test
    public void answeredCallPlaysCallersVideo_closesOnEndButtonOrWhenVideoEnds() {
        VideoPersonModel caller = selectThirdCaller();
        Intent answered = accept(ringing(new Intent(home, santaVideo_Call.class)));

        santaFinal_video screen = Robolectric.buildActivity(santaFinal_video.class, answered).setup().get();
        assertEquals(caller.name, shownName(screen));
        // The answered screen plays the URI held in the caller's audio field.
        assertEquals(caller.audio, video(screen).getVideoURIString());
        assertEquals(ShadowVideoView.START, video(screen).getCurrentVideoState());
        screen.findViewById(R.id.endcall).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(ShadowVideoView.STOP, video(screen).getCurrentVideoState());

        // Reuses the same intent for a fresh screen and fires its completion listener directly; a
        // null player is enough, and the screen must finish.
        santaFinal_video ended = Robolectric.buildActivity(santaFinal_video.class, answered).setup().get();
        video(ended).getOnCompletionListener().onCompletion(null);
        assertTrue(ended.isFinishing());
    }

    @Test
    public void defultExtraChoosesTheDefaultCallerForTheCallAndTheAnsweredCall() {
        selectThirdCaller();
        // The third caller is selected first, so a default caller that still shows proves the
        // extra wins over the selection.
        VideoPersonModel byDefault = DataProccessor.getInstance(home).getarraylistVideo(home, "DefaultVideoPerson").get(0);

        santaVideo_Call call = ringing(new Intent(home, santaVideo_Call.class).putExtra("DEFULT", "YES"));
        assertEquals(byDefault.name, shownName(call));
        Intent answered = accept(call);
        // The extra is passed on to the answered call, which then uses the default caller as well.
        assertTrue(answered.hasExtra("DEFULT"));

        santaFinal_video screen = Robolectric.buildActivity(santaFinal_video.class, answered).setup().get();
        assertEquals(byDefault.name, shownName(screen));
        assertEquals(byDefault.audio, video(screen).getVideoURIString());
    }
}
