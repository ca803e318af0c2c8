package mobi.syvitro.launcher.util;

import android.net.Uri;

/**
 * A song in the playlist's song picker, with whether it is already in the playlist.
 */
public class ItemSongDetail2 extends ItemSongDetail {

    private boolean isSelected;

    public ItemSongDetail2(String id, String artist, String title, String data, String display_name, String duration, Uri albumArt, boolean isSelected) {
        super(id, artist, title, data, display_name, duration, albumArt);
        this.isSelected = isSelected;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    /**
     * The only field that can change after construction.
     */
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
