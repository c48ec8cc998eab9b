/*
 * Opens the local SQLite database "SANTA" and defines three tables: one holding a version number,
 * one holding words keyed by id, and one holding media entries with title, phone, type, picture,
 * background and file columns. Callers store a version with addVersion and read it back with
 * getVersion, add media rows from voice or video person models, add words, and can empty all three
 * tables with deleteAll. Each public method opens its own connection and closes it before
 * returning. So calls need no shared setup, except that getVersion needs a row stored first.
 * Raising DATABASE_VERSION wipes all stored data through onUpgrade.
 */
package com.jalnotia.fakecallfromsantavideocallsammy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnotia.fakecallfromsantavideocallsammy.model.VideoPersonModel;
import com.jalnotia.fakecallfromsantavideocallsammy.model.VoicePersonModel;

public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Changing this number makes SQLiteOpenHelper call onUpgrade on an existing database, which
     * drops and recreates every table.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "SANTA";

    // Tables Name
    private static final String TABLE_VERSION = "tbl_version"; //version base table name
    private static final String TABLE_BAD_WORDS = "tbl_bad_words"; //badwords base table name
    private static final String TABLE_MEDIA = "tbl_media"; // media base table

    // Table Columns Names
    private static final String KEY_ID = "id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_PHONE_NAME = "phone_name";
    private static final String KEY_TYPE = "type";
    private static final String KEY_PLACEHOLDER = "placeholder";
    private static final String KEY_BACKGROUND = "background";
    private static final String KEY_FILENAME = "filename";
    private static final String KEY_EXTENSION = "extension";

    private static final String KEY_VERSION = "version";
    private static final String KEY_WORD = "word";


    public DatabaseHandler(Context context) {
        super(context,DATABASE_NAME, null, DATABASE_VERSION);
    }
    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every id column is an INTEGER PRIMARY KEY, so inserting an id that already exists
        // violates the key and the row is not added.
        String CREATE_TABLE_VERSION = "CREATE TABLE " + TABLE_VERSION + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_VERSION + " INTEGER" + ")";
        String CREATE_TABLE_BADWORDS = "CREATE TABLE " + TABLE_BAD_WORDS + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_WORD + " TEXT" + ")";
        String CREATE_TABLE_MEDIA = "CREATE TABLE " + TABLE_MEDIA + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TITLE + " TEXT,"
                + KEY_PHONE_NAME + " TEXT," + KEY_TYPE + " TEXT,"
                + KEY_PLACEHOLDER + " TEXT," + KEY_BACKGROUND + " TEXT,"
                + KEY_FILENAME + " TEXT," + KEY_EXTENSION + " TEXT" + ")";
        db.execSQL(CREATE_TABLE_VERSION);
        db.execSQL(CREATE_TABLE_BADWORDS);
        db.execSQL(CREATE_TABLE_MEDIA);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BAD_WORDS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VERSION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEDIA);
        // Create tables again
        onCreate(db);

    }


    /**
     *          Getting and Setting Version
     */

    public void addVersion(int version) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The id is fixed at 1, so only the first call stores a row. Later calls clash with that
        // key and insert returns -1, which is not checked, leaving the old version in place.
        values.put(KEY_ID, 1); // ID
        values.put(KEY_VERSION, version); // Version
        db.insert(TABLE_VERSION, null, values);
        db.close(); // Closing database connection
    }


    public int getVersion(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        // Selects id and version in that order, so column index 1 below is the version.
        Cursor cursor = db.query(TABLE_VERSION, new String[]{KEY_ID,
                        KEY_VERSION}, KEY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        // The id must exist. With no matching row, moveToFirst leaves the cursor before the first
        // row and getInt throws.
        int version = cursor.getInt(1);

        cursor.close();
        db.close(); // Closing database connection
        return version;
    }

    /**
     *          adding  values into media table
     */


    public void addAddMedia(VoicePersonModel person) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The model's phone number goes into the phone_name column, its photo into placeholder and
        // its audio into filename. The extension column is not set here and stays null.
        values.put(KEY_ID, person.getId());
        values.put(KEY_TITLE, person.getName());
        values.put(KEY_PHONE_NAME, person.getPhonenumber());
        values.put(KEY_TYPE, person.getType());

        values.put(KEY_PLACEHOLDER, person.getPhoto());
        values.put(KEY_BACKGROUND, person.getBackground());

        values.put(KEY_FILENAME, person.getAudio());
        db.insert(TABLE_MEDIA, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Uses the same column mapping as the voice overload, so both kinds of person share one table
     * and cannot reuse each other's ids.
     */
    public void addAddMedia(VideoPersonModel person) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ID, person.getId());
        values.put(KEY_TITLE, person.getName());
        values.put(KEY_PHONE_NAME, person.getPhonenumber());
        values.put(KEY_TYPE, person.getType());

        values.put(KEY_PLACEHOLDER, person.getPhoto());
        values.put(KEY_BACKGROUND, person.getBackground());

        values.put(KEY_FILENAME, person.getAudio());
        db.insert(TABLE_MEDIA, null, values);
        db.close(); // Closing database connection
    }
    /**
     *          adding  values into badwords table
     */

    public void addBadWords(int id, String word) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The caller chooses the id, so reusing one makes the insert fail rather than replace the
        // word.
        values.put(KEY_ID, id); // ID
        values.put(KEY_WORD, word); //Badwords
        db.insert(TABLE_BAD_WORDS, null, values);
        db.close(); // Closing database connection
    }

    /**
     *          Delete all versions, media entries and badwords
     */

    public void deleteAll() {

        SQLiteDatabase db = this.getWritableDatabase();
        // Removes rows only. The tables stay, so inserts work again without recreating them.
        db.delete(TABLE_MEDIA, null, null);
        db.delete(TABLE_BAD_WORDS, null, null);
        db.delete(TABLE_VERSION, null, null);
        db.close(); // Closing database connection

    }
}
