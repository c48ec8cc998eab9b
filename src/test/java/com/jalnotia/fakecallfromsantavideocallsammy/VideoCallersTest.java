/*
 * Tests the callers screens through their views: the root VideoPersonSettings list with its
 * selection, the custom caller dialog, the record dialog and clear all; the Santa picker; the
 * other VideoPersonSettings in the settings package; and the ad banners. Most tests open the
 * screens after santaMainActivity has set up, because home seeds the stored lists. Lists are
 * measured and laid out by hand so every row has a view holder, and the results are read back
 * through DataProccessor under "VideoPerson", "SelectedVideo" and "DefaultVideoPerson". Both
 * DataProccessor singletons are cleared after each test so the stored state starts again.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.jalnotia.fakecallfromsantavideocallsammy.model.VideoPersonModel;
import com.jalnotia.fakecallfromsantavideocallsammy.timers.santaFakeCallVideosetTimer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

/** The video callers lists, the custom caller, the Santa picker and the banners. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetSingletons() throws Exception {
        // Both DataProccessor classes keep a static yourPreference; nulling it makes the next
        // getInstance build a fresh one.
        for (Class<?> c : new Class<?>[] {DataProccessor.class,
                com.jalnotia.fakecallfromsantavideocallsammy.utilities.DataProccessor.class}) {
            Field f = c.getDeclaredField("yourPreference");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Home seeds the lists on first launch; its video call button opens the callers list. */
    private VideoPersonSettings openCallers() {
        santaMainActivity home = Robolectric.buildActivity(santaMainActivity.class).setup().get();
        // The permissions are granted before the click, since the test expects the click to start
        // VideoPersonSettings directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        home.findViewById(R.id.callvideo).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        // Built from the captured intent, so the list screen gets whatever the home screen put on
        // it.
        return Robolectric.buildActivity(VideoPersonSettings.class, open).setup().get();
    }

    private ArrayList<VideoPersonModel> stored(String key) {
        return DataProccessor.getInstance(app).getarraylistVideo(app, key);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first so queued adapter updates are applied, then measures and lays out at exactly
     * 1080×8000. That is tall enough for every row in these lists (up to 8) to get a view holder,
     * and getChildCount then equals the row count.
     */
    private static RecyclerView laidOut(Activity activity) {
        idle();
        RecyclerView list = activity.findViewById(R.id.classification_select);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so laidOut
        // must come first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.nameofperson)).getText().toString();
    }

    /**
     * True only for a BitmapDrawable that actually holds a bitmap; other drawable types count as
     * no picture.
     */
    private static boolean hasPicture(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    /**
     * Each row's radio must be checked exactly when its index equals checked; the message names
     * the failing row.
     */
    private static void assertOnlyChecked(RecyclerView list, int rows, int checked) {
        for (int i = 0; i < rows; i++) {
            assertEquals("row " + i, i == checked, ((RadioButton) row(list, i).findViewById(R.id.radio)).isChecked());
        }
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next started
     * activity in order.
     */
    private String startedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private AlertDialog openCustomDialog(VideoPersonSettings screen) {
        screen.findViewById(R.id.custom).performClick();
        idle();
        // The custom caller dialog is an androidx AlertDialog, the latest one shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Picks a picture through the image picker's request 101. */
    private void pickPicture(VideoPersonSettings screen, AlertDialog dialog, File picture) {
        dialog.findViewById(R.id.imgperson).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The picture picker must use request code 101; the result hands back a file URI.
        assertEquals(101, pick.requestCode);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private File copiedBackground(String name) {
        // The folder in external storage is named after the app_name string; the custom dialog is
        // expected to copy the bundled background images there.
        return new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/" + name);
    }

    @Test
    public void callersListShowsStoredCallers_tapSelectsOne_backGoesHome_doneOpensTimer() {
        VideoPersonSettings screen = openCallers();
        RecyclerView list = laidOut(screen);
        ArrayList<VideoPersonModel> callers = stored("VideoPerson");

        // Seven default callers, each with its stored name and a bitmap picture.
        assertEquals(7, list.getChildCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(callers.get(i).name, name(row(list, i)));
            assertTrue("picture of row " + i, hasPicture(row(list, i).findViewById(R.id.imageperson)));
        }

        row(list, 2).performClick();
        // Laid out again after the click so the radio states reflect the new selection.
        list = laidOut(screen);
        assertOnlyChecked(list, 7, 2);
        // The selection is stored as a one-element list; row 2 is the caller named name3.
        assertEquals(app.getString(R.string.name3), stored("SelectedVideo").get(0).name);

        screen.onBackPressed();
        assertEquals(santaMainActivity.class.getName(), startedClass(screen));
        screen.findViewById(R.id.Done).performClick();
        assertEquals(santaFakeCallVideosetTimer.class.getName(), startedClass(screen));
    }

    @Test
    public void customCallerWithNamePictureAndGalleryVideo_isAppendedStoredAndListed() throws Exception {
        VideoPersonSettings screen = openCallers();
        AlertDialog dialog = openCustomDialog(screen);

        // Opening the dialog copies assets background/1.jpg and 2.jpg to that folder byte for
        // byte.
        for (String name : new String[] {"1.jpg", "2.jpg"}) {
            try (InputStream asset = app.getAssets().open("background/" + name)) {
                assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copiedBackground(name).toPath()));
            }
        }

        ((EditText) dialog.findViewById(R.id.personname)).setText("Rudolph");
        // Uses a copied background as the picture, so the picked file exists on disk.
        File picture = copiedBackground("1.jpg");
        pickPicture(screen, dialog, picture);
        assertTrue(hasPicture(dialog.findViewById(R.id.imgperson)));

        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DISPLAY_NAME, "rudolph.mp4");
        // Inserts a video into MediaStore to get a content URI, then reads the DATA path the store
        // reports for it so the dialog's shown path can be compared.
        Uri video = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        String videoPath;
        try (Cursor c = app.getContentResolver().query(video, new String[] {MediaStore.Video.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            videoPath = c.getString(0);
        }
        dialog.findViewById(R.id.selectaudio).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The video picker uses request code 1.
        assertEquals(1, pick.requestCode);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(video));
        // The dialog shows the file path, while the stored caller keeps the URI string.
        assertEquals(videoPath, ((TextView) dialog.findViewById(R.id.audiopath)).getText().toString());

        dialog.findViewById(R.id.donetask).performClick();
        idle();
        assertFalse(dialog.isShowing());
        ArrayList<VideoPersonModel> callers = stored("VideoPerson");
        // The custom caller is appended after the seven defaults at index 7, with type "FILE" and
        // the picture's path as its photo.
        assertEquals(8, callers.size());
        VideoPersonModel added = callers.get(7);
        assertEquals("Rudolph", added.name);
        assertEquals("FILE", added.type);
        assertEquals(picture.getPath(), added.photo);
        assertEquals(video.toString(), added.audio);

        RecyclerView list = laidOut(screen);
        assertEquals(8, list.getChildCount());
        assertEquals("Rudolph", name(row(list, 7)));
        assertTrue(hasPicture(row(list, 7).findViewById(R.id.imageperson)));
    }

    /** A gallery whose videos have no stored file path. */
    public static class NoPathGallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI and the selection and returns one row holding null. MatrixCursor.addRow
         * needs as many values as columns, so this works only for a one-column projection such as
         * the DATA lookup.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {null});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        /**
         * insert, delete and update change nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickedVideoWithoutStoredPath_isSavedByItsAddress() {
        VideoPersonSettings screen = openCallers();
        AlertDialog dialog = openCustomDialog(screen);
        ((EditText) dialog.findViewById(R.id.personname)).setText("Rudolph");
        pickPicture(screen, dialog, copiedBackground("1.jpg"));
        Robolectric.setupContentProvider(NoPathGallery.class, "gallery");
        Uri video = Uri.parse("content://gallery/video/1");

        dialog.findViewById(R.id.selectaudio).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(video));
        // With no stored path the dialog shows an empty path, and the saved caller falls back to
        // the URI string.
        assertEquals("", ((TextView) dialog.findViewById(R.id.audiopath)).getText().toString());
        dialog.findViewById(R.id.donetask).performClick();
        idle();
        assertEquals(video.toString(), stored("VideoPerson").get(7).audio);
    }

    @Test
    public void customCallerDone_checksNameThenPictureThenVideo_savesNothingUntilAllThree() {
        VideoPersonSettings screen = openCallers();
        AlertDialog dialog = openCustomDialog(screen);
        View done = dialog.findViewById(R.id.donetask);

        // Done checks the name first, then the picture, then the video, showing one toast per
        // missing part.
        done.performClick();
        assertEquals("Please enter caller name", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.personname)).setText("Rudolph");
        done.performClick();
        assertEquals("Please Select calling person image", ShadowToast.getTextOfLatestToast());
        pickPicture(screen, dialog, copiedBackground("2.jpg"));
        done.performClick();
        assertEquals("Please select record a Video", ShadowToast.getTextOfLatestToast());
        // While anything is missing, nothing is stored and the dialog stays open.
        assertEquals(7, stored("VideoPerson").size());
        assertTrue(dialog.isShowing());

        // A clip recorded with RecordDialog completes the caller.
        dialog.findViewById(R.id.recordaudio).performClick();
        idle();
        // The record dialog is a platform android.app.AlertDialog, not the androidx one, and its
        // view is a single Button.
        android.app.AlertDialog record = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((Button) shadowOf(record).getView()).performClick();
        record.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        String clip = ((TextView) dialog.findViewById(R.id.audiopath)).getText().toString();
        // The recorded clip's path ends in ".m4a", and it becomes the caller's audio.
        assertTrue(clip, clip.endsWith(".m4a"));

        done.performClick();
        idle();
        ArrayList<VideoPersonModel> callers = stored("VideoPerson");
        assertEquals(8, callers.size());
        assertEquals("Rudolph", callers.get(7).name);
        assertEquals(clip, callers.get(7).audio);
    }

    @Test
    public void clearAll_onlyWhenConfirmed_restoresTheSevenDefaultsAndResetsSelection() {
        Robolectric.buildActivity(santaMainActivity.class).setup();
        ArrayList<VideoPersonModel> callers = stored("VideoPerson");
        // Appends an eighth caller with a null background and makes it the selection, so a reset
        // is visible in both lists.
        callers.add(new VideoPersonModel("Rudolph", "XXXXXXXXXX", "/x.jpg", null, "/x.mp4", "FILE"));
        DataProccessor.getInstance(app).setarraylistVideo(app, "VideoPerson", callers);
        DataProccessor.getInstance(app).setarraylistVideo(app, "SelectedVideo", new ArrayList<>(callers.subList(7, 8)));
        // Built without an intent; the list reads the eight stored callers.
        VideoPersonSettings screen = Robolectric.buildActivity(VideoPersonSettings.class).setup().get();
        assertEquals(8, laidOut(screen).getChildCount());

        screen.findViewById(R.id.clearall).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(8, stored("VideoPerson").size());
        assertEquals("Rudolph", stored("SelectedVideo").get(0).name);

        screen.findViewById(R.id.clearall).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        callers = stored("VideoPerson");
        assertEquals(7, callers.size());
        // Each default is built from string resources by index; for i = 0 they are videoname1,
        // profile10 and video1, and for i = 6 they are videoname7, profile16 and video7, all with
        // type "Asset".
        for (int i = 0; i < 7; i++) {
            assertEquals(string("videoname" + (i + 1)), callers.get(i).name);
            assertEquals(string("profile" + (i + 10)), callers.get(i).photo);
            assertEquals(string("video" + (i + 1)), callers.get(i).audio);
            assertEquals("Asset", callers.get(i).type);
        }
        // The selection resets to one caller, named name1.
        assertEquals(1, stored("SelectedVideo").size());
        assertEquals(app.getString(R.string.name1), stored("SelectedVideo").get(0).name);
        RecyclerView list = laidOut(screen);
        assertEquals(7, list.getChildCount());
        assertEquals(app.getString(R.string.videoname1), name(row(list, 0)));
    }

    private String string(String name) {
        // Looks up a string resource by name; getIdentifier gives 0 for an unknown name, and
        // getString(0) then throws Resources.NotFoundException.
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    @Test
    public void santaPicker_showsSevenSantas_tapStoresRawId_doneOpensTimer() {
        santaSettings screen = Robolectric.buildActivity(santaSettings.class).setup().get();
        RecyclerView list = laidOut(screen);
        // Row i is expected to show santa0(i+1).
        int[] pictures = {R.drawable.santa01, R.drawable.santa02, R.drawable.santa03, R.drawable.santa04,
                R.drawable.santa05, R.drawable.santa06, R.drawable.santa07};
        assertEquals(7, list.getChildCount());
        for (int i = 0; i < 7; i++) {
            ImageView picture = row(list, i).findViewById(R.id.imageperson);
            assertEquals(pictures[i], shadowOf(picture.getDrawable()).getCreatedFromResId());
        }

        // Tapping row 4 stores R.raw.santa05, the raw id with the same index, under "santastar".
        row(list, 4).performClick();
        list = laidOut(screen);
        assertOnlyChecked(list, 7, 4);
        assertEquals(R.raw.santa05, santaPref.getPreference(app, "santastar"));

        screen.findViewById(R.id.Done).performClick();
        assertEquals(santaFakeCallVideosetTimer.class.getName(), startedClass(screen));
    }

    @Test
    public void otherCallersScreen_listsSelectsClearsAllAndDoneOpensTimer() {
        // Home is set up first so the lists are seeded before the settings-package screen reads
        // them.
        Robolectric.buildActivity(santaMainActivity.class).setup();
        com.jalnotia.fakecallfromsantavideocallsammy.settings.VideoPersonSettings screen = Robolectric.buildActivity(
                com.jalnotia.fakecallfromsantavideocallsammy.settings.VideoPersonSettings.class).setup().get();
        RecyclerView list = laidOut(screen);
        assertEquals(7, list.getChildCount());
        assertEquals(app.getString(R.string.name2), name(row(list, 1)));

        row(list, 1).performClick();
        assertOnlyChecked(laidOut(screen), 7, 1);
        assertEquals(app.getString(R.string.name2), stored("SelectedVideo").get(0).name);

        // Unlike the root screen, clear all here leaves both "VideoPerson" and "SelectedVideo"
        // empty, and the list shows no rows.
        screen.findViewById(R.id.clearall).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(stored("VideoPerson").isEmpty());
        assertTrue(stored("SelectedVideo").isEmpty());
        assertEquals(0, laidOut(screen).getChildCount());

        screen.findViewById(R.id.Done).performClick();
        assertEquals(santaFakeCallVideosetTimer.class.getName(), startedClass(screen));
        // With nothing selected, the call and the answered call take the default caller.
        String byDefault = stored("DefaultVideoPerson").get(0).name;
        // Both screens are built without an intent.
        for (Activity call : new Activity[] {Robolectric.buildActivity(santaVideo_Call.class).setup().get(),
                Robolectric.buildActivity(santaFinal_video.class).setup().get()}) {
            assertEquals(byDefault, ((TextView) call.findViewById(R.id.nameofperson)).getText().toString());
        }
    }

    @Test
    public void bannersAddAnAdViewToTheirContainer_whichStaysHiddenWithoutAnAd() {
        Activity home = Robolectric.buildActivity(santaMainActivity.class).setup().get();
        Activity picker = Robolectric.buildActivity(santaSettings.class).setup().get();
        // Idles so the banner setup queued on the looper runs.
        idle();
        for (RelativeLayout container : new RelativeLayout[] {
                home.findViewById(R.id.ad_banner_main), picker.findViewById(R.id.adView2)}) {
            // Each container holds exactly one AdView and stays GONE while no ad is loaded.
            assertEquals(1, container.getChildCount());
            assertTrue(container.getChildAt(0) instanceof AdView);
            assertEquals(View.GONE, container.getVisibility());
        }
    }
}
