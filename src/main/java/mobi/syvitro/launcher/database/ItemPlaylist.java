/*
 * Holds one playlist row, its database id and name; the no-argument constructor leaves id at 0 and
 * the name null until the setters fill them in.
 */
package mobi.syvitro.launcher.database;

public class ItemPlaylist {

	int id;
	String playlistName;

	public ItemPlaylist(){

	}

	public ItemPlaylist(String playlistName) {
		this.playlistName = playlistName;
	}

	public ItemPlaylist(int id, String playlistName) {
		this.id = id;
		this.playlistName = playlistName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return this.id;
	}

	public String getPlaylistName() {
		return this.playlistName;
	}

	public void setPlaylistName(String playlistName) {
		this.playlistName = playlistName;
	}

}
