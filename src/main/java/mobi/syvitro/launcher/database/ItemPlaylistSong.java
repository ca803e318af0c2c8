/*
 * Mutable holder with package-private fields, filled either by the full constructor or by the
 * empty constructor followed by the setters.
 */
package mobi.syvitro.launcher.database;

/**
 * Plain holder for one row of the playlist song table: the song's media id and details, and the
 * id of the playlist it belongs to.
 */
public class ItemPlaylistSong {

	String id;
	String artist;
	String title;
	String data;
	String display_name;
	/**
	 * Kept as text, as in ItemSongDetail, not as a number of milliseconds.
	 */
	String duration;
	/**
	 * A string here, whereas ItemSongDetail keeps its album art as a Uri.
	 */
	String albumArt;
	/**
	 * Links the row to its playlist.
	 */
	int playlistId;

	/**
	 * Leaves every string null and playlistId at 0 until the setters run.
	 */
	public ItemPlaylistSong(){

	}

	public ItemPlaylistSong(String id, String artist, String title, String data, String display_name, String duration, String albumArt, int playlistId) {
		this.id = id;
		this.artist = artist;
		this.title = title;
		this.data = data;
		this.display_name = display_name;
		this.duration = duration;
		this.albumArt = albumArt;
		this.playlistId = playlistId;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getArtist() {
		return this.artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getData() {
		return this.data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getDisplay_name() {
		return this.display_name;
	}

	public void setDisplay_name(String display_name) {
		this.display_name = display_name;
	}

	public String getDuration() {
		return this.duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getAlbumArt() {
		return this.albumArt;
	}

	public void setAlbumArt(String albumArt) {
		this.albumArt = albumArt;
	}

	public int getPlaylistId() {
		return this.playlistId;
	}

	public void setPlaylistId(int playlistId) {
		this.playlistId = playlistId;
	}

}
