/*
 * Fakes the device media store for Robolectric tests. install registers a provider whose rows live
 * in an in-memory SQLite table under MediaStore.AUTHORITY, and it remembers the folder where image
 * files go. add writes a real JPEG into that folder and inserts its row through the app's content
 * resolver, so the row passes through this provider's insert. query, update and delete share one
 * where helper, which narrows them to a single row when the URI ends in an id. install must run
 * before add or uninstall, since both read the static fields it sets.
 */
package com.sylavel.mobile.create;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

/** The device's media store as a small SQLite table under the "media" authority. */
public class DeviceImages extends ContentProvider {

    /**
     * Static so the provider instance's insert can name files for rows that arrive without DATA;
     * it is null until install runs.
     */
    private static File dir;
    /**
     * The instance Robolectric created; uninstall reaches its database through this field.
     */
    private static DeviceImages installed;
    private SQLiteDatabase db;

    /** Registers the media store for this test; new rows get their files in dir. */
    public static void install(File folder) {
        dir = folder;
        installed = Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
    }

    public static void uninstall() {
        installed.db.close();
    }

    /** Writes a real 1600x1200 JPEG (padded to at least minBytes) and adds its row, as the gallery would. */
    public static Uri add(String name, long takenAt, long minBytes) throws Exception {
        File file = new File(dir, name);
        writeJpeg(file);
        // Only grows the file: a JPEG of 40,000 bytes with minBytes 5,000,000 ends at 5,000,000
        // bytes, while one already past minBytes keeps its length.
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(Math.max(raf.length(), minBytes));
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Read after the padding, so the row reports the padded length rather than the encoded
        // JPEG's.
        values.put(MediaStore.Images.Media.SIZE, file.length());
        values.put(MediaStore.Images.Media.DATE_TAKEN, takenAt);
        // Returns the table URI with the new row's id appended, as built by this provider's
        // insert.
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public static void writeJpeg(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        // One solid colour fills every pixel before the bitmap is encoded at quality 90.
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        // Column names are the values of the MediaStore column constants used by add and insert,
        // so rows written through those constants land in these columns.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, mime_type TEXT,"
                + " _size INTEGER, datetaken INTEGER)");
        return true;
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 4) {
            return selection;
        }
        String byId = "_id=" + ContentUris.parseId(uri);
        return selection == null ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("images", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    /** Like the platform's, a row inserted without a file (the camera's) gets one named by its title. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Values must then carry TITLE, because the file name inside dir is taken from it.
        if (!values.containsKey(MediaStore.Images.Media.DATA)) {
            values.put(MediaStore.Images.Media.DATA, new File(dir, values.getAsString(MediaStore.Images.Media.TITLE)).getPath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        }
        // SQLiteDatabase.insert returns -1 on failure, so the returned URI would then end in -1.
        return ContentUris.withAppendedId(uri, db.insert("images", null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("images", values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("images", where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as a JPEG, whatever row it names.
        return "image/jpeg";
    }
}
