/*
 * Immutable once built: every value comes in through the constructor, and the private fields have
 * getters only. The id and the duration are kept as strings. The album art stays a Uri, which
 * MainActivity turns into a string for the image loader.
 */
package mobi.syvitro.launcher.util;

import android.net.Uri;

/**
 * One song of the device's music, as read from MediaStore, with its album art uri.
 */
public class ItemSongDetail {

    private String id;
    private String artist;
    private String title;
    private String data;
    private String display_name;
    private String duration;
    private Uri albumArt;

    public ItemSongDetail(String id, String artist, String title, String data, String display_name, String duration, Uri albumArt) {
        this.id = id;
        this.artist = artist;
        this.title = title;
        this.data = data;
        this.display_name = display_name;
        this.duration = duration;
        this.albumArt = albumArt;
    }

    public String getId() {
        return id;
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getDuration() {
        return duration;
    }

    public Uri getAlbumArt() {
        return albumArt;
    }
}
