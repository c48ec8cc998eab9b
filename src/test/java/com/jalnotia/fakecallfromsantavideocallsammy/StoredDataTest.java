/*
 * Checks the app's stores through their public calls and reads each value back. It covers the
 * caller-list and key/value stores of both DataProccessor classes, the int preference in
 * santaPref, the three SQLite tables behind DatabaseHandler, and the paths the file provider maps.
 * JUnit makes a new instance for each test method, so the voice and video fixtures start fresh in
 * each test; tests set their ids where a stored id is checked. Each store key starts with the
 * class name and is used in only one place, so no assertion reads a value that another step wrote.
 */
package com.jalnotia.fakecallfromsantavideocallsammy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.jalnotia.fakecallfromsantavideocallsammy.database.DatabaseHandler;
import com.jalnotia.fakecallfromsantavideocallsammy.model.VideoPersonModel;
import com.jalnotia.fakecallfromsantavideocallsammy.model.VoicePersonModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** Stored data and the file provider, through their public calls. */
@RunWith(RobolectricTestRunner.class)
public class StoredDataTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The constructor arguments here are name, phone number, photo, background, audio and type, as
     * the stored table rows below show; voice is an "Asset" caller with bare file names and video
     * is a "FILE" caller with absolute paths.
     */
    private final VoicePersonModel voice = new VoicePersonModel("Santa", "0123", "santa.png", "bg.jpg", "voice.mp3", "Asset");
    private final VideoPersonModel video = new VideoPersonModel("Elf", "0456", "/sd/elf.jpg", "/sd/bg.jpg", "/sd/elf.mp4", "FILE");

    /**
     * Joins all seven public fields with "|" so that one assertEquals covers every field and shows
     * which one differs; voice with id 3 gives "3|Santa|0123|santa.png|bg.jpg|voice.mp3|Asset".
     */
    private static String fields(VoicePersonModel p) {
        return p.id + "|" + p.name + "|" + p.phonenumber + "|" + p.photo + "|" + p.Background + "|" + p.audio + "|" + p.type;
    }

    /**
     * A second overload, because the video model is a separate class with the same fields.
     */
    private static String fields(VideoPersonModel p) {
        return p.id + "|" + p.name + "|" + p.phonenumber + "|" + p.photo + "|" + p.Background + "|" + p.audio + "|" + p.type;
    }

    @Test
    public void bothDataProccessorsStoreCallerListsUnderAKey() {
        // Sets a non-default id so the round trip proves that id is stored too, not only the
        // constructor fields.
        voice.id = 3;
        DataProccessor root = DataProccessor.getInstance(context);
        root.setarraylist(context, "StoredDataTest.rootVoice", new ArrayList<>(Arrays.asList(voice)));
        root.setarraylistVideo(context, "StoredDataTest.rootVideo", new ArrayList<>(Arrays.asList(video)));
        assertEquals(1, root.getarraylist(context, "StoredDataTest.rootVoice").size());
        // Compares a list read back from the store with the original field by field, so the check
        // rests on values and not on object identity.
        assertEquals(fields(voice), fields(root.getarraylist(context, "StoredDataTest.rootVoice").get(0)));
        assertEquals(fields(video), fields(root.getarraylistVideo(context, "StoredDataTest.rootVideo").get(0)));

        // Fully qualified because the DataProccessor already in scope is the one in this test's
        // own package.
        com.jalnotia.fakecallfromsantavideocallsammy.utilities.DataProccessor util =
                com.jalnotia.fakecallfromsantavideocallsammy.utilities.DataProccessor.getInstance(context);
        util.setarraylist(context, "StoredDataTest.utilVoice", new ArrayList<>(Arrays.asList(voice)));
        util.setarraylistVideo(context, "StoredDataTest.utilVideo", new ArrayList<>(Arrays.asList(video)));
        assertEquals(1, util.getarraylistVideo(context, "StoredDataTest.utilVideo").size());
        assertEquals(fields(voice), fields(util.getarraylist(context, "StoredDataTest.utilVoice").get(0)));
        assertEquals(fields(video), fields(util.getarraylistVideo(context, "StoredDataTest.utilVideo").get(0)));
    }

    @Test
    public void bothDataProccessorsClearKeysAndGiveTheirDefaults() {
        DataProccessor root = DataProccessor.getInstance(context);
        // A key that was never written reads back as null, not as an empty list.
        assertNull(root.getarraylist(context, "StoredDataTest.rootMissing"));
        root.setarraylist(context, "StoredDataTest.rootCleared", new ArrayList<>(Arrays.asList(voice)));
        // After Clearall the key reads as null, the same as a key that was never set.
        root.Clearall(context, "StoredDataTest.rootCleared");
        assertNull(root.getarraylist(context, "StoredDataTest.rootCleared"));
        // Defaults for absent keys: getStr gives "en", getbool gives true and getAdsbool gives
        // false.
        assertEquals("en", root.getStr("StoredDataTest.rootMissing"));
        assertTrue(root.getbool("StoredDataTest.rootMissing"));
        assertFalse(root.getAdsbool("StoredDataTest.rootMissing"));
        root.setStr("StoredDataTest.rootStr", "fr");
        root.setbool("StoredDataTest.rootBool", false);
        assertEquals("fr", root.getStr("StoredDataTest.rootStr"));
        assertFalse(root.getbool("StoredDataTest.rootBool"));

        com.jalnotia.fakecallfromsantavideocallsammy.utilities.DataProccessor util =
                com.jalnotia.fakecallfromsantavideocallsammy.utilities.DataProccessor.getInstance(context);
        assertNull(util.getarraylistVideo(context, "StoredDataTest.utilMissing"));
        util.setarraylistVideo(context, "StoredDataTest.utilCleared", new ArrayList<>(Arrays.asList(video)));
        util.Clearall(context, "StoredDataTest.utilCleared");
        assertNull(util.getarraylistVideo(context, "StoredDataTest.utilCleared"));
        assertEquals("en", util.getStr("StoredDataTest.utilMissing"));
        assertTrue(util.getbool("StoredDataTest.utilMissing"));
        assertFalse(util.getAdsbool("StoredDataTest.utilMissing"));
        util.setStr("StoredDataTest.utilStr", "de");
        util.setbool("StoredDataTest.utilBool", true);
        assertEquals("de", util.getStr("StoredDataTest.utilStr"));
        // In the utilities store, the value written with setbool is expected to come back through
        // getAdsbool.
        assertTrue(util.getAdsbool("StoredDataTest.utilBool"));
    }

    @Test
    public void santaPrefStoresAnIntAndDefaultsToSanta01() {
        // setPreference reports success as true; a key that was never set falls back to
        // R.raw.santa01.
        assertTrue(santaPref.setPreference(context, "santastar", R.raw.santa03));
        assertEquals(R.raw.santa03, santaPref.getPreference(context, "santastar"));
        assertEquals(R.raw.santa01, santaPref.getPreference(context, "StoredDataTest.missing"));
    }

    @Test
    public void databaseHandlerStoresVersionMediaAndBadWords() {
        DatabaseHandler db = new DatabaseHandler(context);
        db.addVersion(3);
        // getVersion(1) reads the first stored version row.
        assertEquals(3, db.getVersion(1));
        voice.id = 1;
        video.id = 2;
        // addAddMedia takes both model types; the expected rows show the mapping name→title,
        // phonenumber→phone_name, photo→placeholder, Background→background and audio→filename.
        db.addAddMedia(voice);
        db.addAddMedia(video);
        db.addBadWords(1, "grinch");
        // The row ids are the ids set on the models just above (1 and 2), in id order.
        assertEquals(Arrays.asList("1|Santa|0123|Asset|santa.png|bg.jpg|voice.mp3", "2|Elf|0456|FILE|/sd/elf.jpg|/sd/bg.jpg|/sd/elf.mp4"),
                rows(db, "SELECT id, title, phone_name, type, placeholder, background, filename FROM tbl_media ORDER BY id"));
        assertEquals(Arrays.asList("1|grinch"), rows(db, "SELECT id, word FROM tbl_bad_words"));
        db.close();
    }

    @Test
    public void secondVersionKeepsTheFirstAndDeleteAllLeavesTablesEmptyAndUsable() {
        DatabaseHandler db = new DatabaseHandler(context);
        db.addVersion(3);
        db.addVersion(4);
        // A second addVersion leaves the first version row unchanged, so getVersion(1) still gives
        // 3.
        assertEquals(3, db.getVersion(1));
        db.addAddMedia(voice);
        db.addBadWords(1, "grinch");

        // deleteAll empties all three tables; the inserts that follow show the tables stay usable,
        // and the new version 5 is again read by getVersion(1).
        db.deleteAll();
        assertEquals(0, rows(db, "SELECT id FROM tbl_version").size());
        assertEquals(0, rows(db, "SELECT id FROM tbl_media").size());
        assertEquals(0, rows(db, "SELECT id FROM tbl_bad_words").size());

        db.addVersion(5);
        db.addBadWords(1, "coal");
        assertEquals(5, db.getVersion(1));
        assertEquals(Arrays.asList("1|coal"), rows(db, "SELECT id, word FROM tbl_bad_words"));
        db.close();
    }

    @Test
    public void fileProviderGivesContentUrisForFilesUnderItsPaths() {
        String authority = "com.jalnotia.fakecallfromsantavideocallsammy.provider";
        // Checks that the authority resolves to ThunderFileprovider, so the provider is registered
        // for it.
        assertEquals(ThunderFileprovider.class.getName(), context.getPackageManager().resolveContentProvider(authority, 0).name);
        File picture = new File(Environment.getExternalStorageDirectory(), "Fake Call from Santa/1.jpg");
        File own = new File(context.getFilesDir(), "caller.jpg");
        Uri external = FileProvider.getUriForFile(context, authority, picture);
        Uri internal = FileProvider.getUriForFile(context, authority, own);
        // External storage maps under "external_files" and the app's files directory under
        // "internal_files"; the spaces in the folder name are percent-encoded as %20.
        assertEquals("content://" + authority + "/external_files/Fake%20Call%20from%20Santa/1.jpg", external.toString());
        assertEquals("content://" + authority + "/internal_files/caller.jpg", internal.toString());
    }

    /**
     * Runs raw SQL on the readable database and flattens each row into its column values joined by
     * "|". getString turns numbers into text, so id 1 becomes "1", and a null column appends
     * "null". The cursor is closed here, but closing the database is left to the caller.
     */
    private static ArrayList<String> rows(DatabaseHandler db, String sql) {
        ArrayList<String> rows = new ArrayList<>();
        SQLiteDatabase read = db.getReadableDatabase();
        try (Cursor c = read.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.append(i == 0 ? "" : "|").append(c.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }
}
