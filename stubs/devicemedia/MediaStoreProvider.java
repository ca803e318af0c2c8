// Stand-in for the device's media library (MediaStore's audio table, authority "media"), which
// Robolectric does not have: audio rows kept in SQLite, answering the query's projection and
// selection. The host registers it under "media" and inserts the songs.
package devicemedia;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Every URI reaches the one audio table, since each method ignores its uri argument, whereas the
 * device's media provider routes by URI to audio, images, video and others.
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE_AUDIO = "audio";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE_AUDIO + "(" + MediaStore.Audio.Media._ID + " INTEGER PRIMARY KEY,"
                + MediaStore.Audio.Media.ALBUM_ID + " INTEGER," + MediaStore.Audio.Media.ARTIST + " TEXT,"
                + MediaStore.Audio.Media.TITLE + " TEXT," + MediaStore.Audio.Media.DATA + " TEXT,"
                + MediaStore.Audio.Media.DISPLAY_NAME + " TEXT," + MediaStore.Audio.Media.DURATION + " INTEGER,"
                + MediaStore.Audio.Media.IS_MUSIC + " INTEGER DEFAULT 1)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(TABLE_AUDIO, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(TABLE_AUDIO, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(TABLE_AUDIO, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(TABLE_AUDIO, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // This stub reports no MIME type, whereas the media provider answers with a type for its
        // audio URIs.
        return null;
    }
}
