package mobi.syvitro.launcher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper owning two tables: playlists, and song rows that point back to a playlist through
 * the pid column.
 */
public class DBHandler extends SQLiteOpenHelper{
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "DB_MusicLauncher";

	// Table Playlist
	private static final String TABLE_PLAYLIST = "tblPlaylist";

	// Table Playlist Songs
	private static final String TABLE_PLAYLIST_SONG = "tblPlaylistSong";

	// Table Playlist Column names
	private static final String KEY_ID = "id";
	private static final String KEY_NAME = "name";

	// Table Playlist Song Column names
	private static final String KEY_SID = "id";
	private static final String KEY_SONG_ID = "song_id";
	private static final String KEY_ARTIST = "artist";
	private static final String KEY_TITLE = "title";
	private static final String KEY_DATA = "data";
	private static final String KEY_DISPLAYNAME = "displaynm";
	private static final String KEY_DURATION = "duration";
	private static final String KEY_ALBUMART = "albumart";
	private static final String KEY_PID = "pid";

	public DBHandler(Context context) {
		// Changing DATABASE_VERSION triggers onUpgrade, which drops both tables, so every saved
		// playlist and song is lost.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {		
		String CREATE_PLAYLIST_TABLE = "CREATE TABLE " + TABLE_PLAYLIST + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT"
				+ ")";
		db.execSQL(CREATE_PLAYLIST_TABLE);

		// Reads elsewhere use column positions (1 to 8 for song_id to pid), so this column order
		// must stay in step with getPlaylistSong.
		String CREATE_SONG_TABLE = "CREATE TABLE " + TABLE_PLAYLIST_SONG + "("
				+ KEY_SID + " INTEGER PRIMARY KEY," + KEY_SONG_ID + " TEXT," + KEY_ARTIST + " TEXT," + KEY_TITLE + " TEXT,"
				+ KEY_DATA + " TEXT," + KEY_DISPLAYNAME + " TEXT," + KEY_DURATION + " TEXT," + KEY_ALBUMART + " TEXT," + KEY_PID + " INTEGER"
				+ ")";
		db.execSQL(CREATE_SONG_TABLE);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYLIST);
		// Dropping and recreating discards all rows; no data is carried across versions.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYLIST_SONG);
		// Create tables again
		onCreate(db);		
	}
	
	public void addPlaylist(ItemPlaylist itemPlaylist) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_NAME, itemPlaylist.getPlaylistName());

		// Insert Row
		db.insert(TABLE_PLAYLIST, null, values);

		// Close database connection
		db.close(); 
	}

	// Getting All Playlist
	public List<ItemPlaylist> getPlaylist() {
		List<ItemPlaylist> valueList = new ArrayList<ItemPlaylist>();

		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_PLAYLIST;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// Looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				ItemPlaylist itemPlaylist = new ItemPlaylist();

				// Column 0 is id and column 1 is name, matching the CREATE order; reordering the
				// columns breaks these reads.
				itemPlaylist.setId(Integer.parseInt(cursor.getString(0)));
				itemPlaylist.setPlaylistName(cursor.getString(1));
				// Adding playlist to list
				valueList.add(itemPlaylist);
			} while (cursor.moveToNext());
		}
		cursor.close();
		// An empty table gives an empty list, never null.
		return valueList;
	}

	// Deleting single playlist
	public void deletePlaylist(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Only removes the playlist row; its songs stay until deleteSongByPlaylistID is called
		// with the same id.
		db.delete(TABLE_PLAYLIST, KEY_ID + " = ?",
				new String[] { String.valueOf(id) });
	}

	// Getting Playlist Name
	public List<String> getPlaylistName() {
		List<String> valueList = new ArrayList<String>();

		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_PLAYLIST;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// Looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				// Names come back in table order, so index i here matches index i of getPlaylist
				// for the same table contents.
				valueList.add(cursor.getString(1));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return valueList;
	}

	// Get Playlist Id
	public int getPlaylistId(String playlistname) {
		// Returns 0 when nothing matches, so callers cannot tell "not found" from an id of 0.
		int id = 0;

		// Select playlists with exactly the given name
		String selectQuery = "SELECT  * FROM " + TABLE_PLAYLIST + " WHERE " + KEY_NAME + " = ?";

		SQLiteDatabase db = this.getWritableDatabase();
		// With several playlists of the same name the id of the last row scanned is returned.
		Cursor cursor = db.rawQuery(selectQuery, new String[] { playlistname });

		// Looping through all rows, the last match wins
		if (cursor.moveToFirst()) {
			do {
				id = Integer.parseInt(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return id;
	}

	// Adding New Playlist Song
	public void addPlaylistSong(ItemPlaylistSong itemPlaylistSong) {
		try{
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			// song_id holds the media item's id as text; deletePlaylistSong removes rows by this
			// value and pid, not by the row's own id.
			values.put(KEY_SONG_ID, itemPlaylistSong.getId());
			values.put(KEY_ARTIST, itemPlaylistSong.getArtist());
			values.put(KEY_TITLE, itemPlaylistSong.getTitle());
			values.put(KEY_DATA, itemPlaylistSong.getData());
			values.put(KEY_DISPLAYNAME, itemPlaylistSong.getDisplay_name());
			values.put(KEY_DURATION, itemPlaylistSong.getDuration());
			values.put(KEY_ALBUMART, itemPlaylistSong.getAlbumArt());
			values.put(KEY_PID, itemPlaylistSong.getPlaylistId());

			// Inserting Row
			db.insert(TABLE_PLAYLIST_SONG, null, values);

			// Close database connection
			db.close(); 
		}catch(Exception ex){
			// Failures are swallowed, so a failed insert leaves no row and gives the caller no
			// sign.
			ex.toString();
		}
	}

	// Getting Playlist Songs
	public List<ItemPlaylistSong> getPlaylistSong(int pid) {
		List<ItemPlaylistSong> songList = null;
		try{
			songList = new ArrayList<ItemPlaylistSong>();

			// Select All Query
			String selectQuery = "SELECT  * FROM " + TABLE_PLAYLIST_SONG + " WHERE pid=" + pid;

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, null);

			// Looping through all rows and adding to list
			if (cursor.moveToFirst()) {
				do {
					ItemPlaylistSong itemPlaylistSong = new ItemPlaylistSong();
					itemPlaylistSong.setId(cursor.getString(1));
					itemPlaylistSong.setArtist(cursor.getString(2));
					itemPlaylistSong.setTitle(cursor.getString(3));
					itemPlaylistSong.setData(cursor.getString(4));
					itemPlaylistSong.setDisplay_name(cursor.getString(5));
					itemPlaylistSong.setDuration(cursor.getString(6));
					itemPlaylistSong.setAlbumArt(cursor.getString(7));
					// pid is read back as a string and parsed; a row with a null pid would throw
					// and make the whole result null.
					itemPlaylistSong.setPlaylistId(Integer.parseInt(cursor.getString(8)));

					// Adding song to list
					songList.add(itemPlaylistSong);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}catch(Exception ex){
			ex.toString();
			// Callers get null on any error but an empty list when the playlist simply has no
			// songs.
			songList = null;
		}

		// return song list
		return songList;
	}

	// Getting Playlist Song count
	public int getPlaylistSongCount(int pid) {
		int count = 0;
		try{
			String countQuery = "SELECT  count(*) FROM " + TABLE_PLAYLIST_SONG + " WHERE pid=" + pid;
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(countQuery, null);
			// count(*) always yields one row, so moveToFirst succeeds even for an empty playlist.
			cursor.moveToFirst();
			count = cursor.getInt(0);
			cursor.close();
		}catch(Exception ex){
			ex.toString();
			count = 0;
		}

		// return total playlist songs
		return count;
	}

	// Deleting single song
	public void deletePlaylistSong(String id, int pid) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes the song's rows from playlist pid only.
		db.delete(TABLE_PLAYLIST_SONG, KEY_SONG_ID + " = ? AND " + KEY_PID + " = ?",
				new String[] { String.valueOf(id), String.valueOf(pid) });
	}
	// Delete Song By Playlist ID
    public void deleteSongByPlaylistID(int id) {
    	SQLiteDatabase db = this.getWritableDatabase();
        // Pairs with deletePlaylist to remove a playlist's songs, since nothing cascades.
        db.delete(TABLE_PLAYLIST_SONG, KEY_PID + " = ?",
                new String[] { String.valueOf(id) });
    }
}
