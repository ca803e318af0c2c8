/*
 * Exercises the playlist database on its own: adding, listing, counting and deleting playlists and
 * their song rows, and finding a playlist's id by name. Each test adds playlists, reads their ids
 * back from getPlaylist in insertion order, and writes songs under those ids.
 */
package mobi.syvitro.launcher.database;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHandlerTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own handler.
     */
    private final DBHandler dbHandler = new DBHandler(RuntimeEnvironment.getApplication());

    /**
     * Builds a song row whose text fields are all derived from the id, so a row read back can be
     * checked field by field.
     */
    private static ItemPlaylistSong song(String id, int playlistId) {
        return new ItemPlaylistSong(id, "Artist " + id, "Title " + id, "/music/" + id + ".mp3",
                id + ".mp3", "185000", "content://media/external/audio/albumart/" + id, playlistId);
    }

    @Test
    public void playlistsAreAddedListedCountedAndDeletedWithTheirSongs() {
        dbHandler.addPlaylist(new ItemPlaylist("Rock"));
        dbHandler.addPlaylist(new ItemPlaylist("Jazz"));
        List<ItemPlaylist> playlists = dbHandler.getPlaylist();
        assertEquals(Arrays.asList("Rock", "Jazz"), dbHandler.getPlaylistName());
        // The ids are read back rather than assumed, since the database assigns them.
        int rock = playlists.get(0).getId();
        int jazz = playlists.get(1).getId();
        assertEquals("Rock", playlists.get(0).getPlaylistName());

        dbHandler.addPlaylistSong(song("1", rock));
        dbHandler.addPlaylistSong(song("2", rock));
        dbHandler.addPlaylistSong(song("3", jazz));
        assertEquals(2, dbHandler.getPlaylistSongCount(rock));
        ItemPlaylistSong first = dbHandler.getPlaylistSong(rock).get(0);
        assertEquals(Arrays.asList("1", "Artist 1", "Title 1", "/music/1.mp3", "1.mp3", "185000",
                        "content://media/external/audio/albumart/1"),
                Arrays.asList(first.getId(), first.getArtist(), first.getTitle(), first.getData(),
                        first.getDisplay_name(), first.getDuration(), first.getAlbumArt()));
        assertEquals(rock, first.getPlaylistId());

        // Deleting a playlist and deleting its songs are separate calls, and the test makes both.
        dbHandler.deletePlaylist(rock);
        dbHandler.deleteSongByPlaylistID(rock);
        assertEquals(Arrays.asList("Jazz"), dbHandler.getPlaylistName());
        assertEquals(0, dbHandler.getPlaylistSong(rock).size());
        // Jazz's song survives Rock's deletion.
        assertEquals(1, dbHandler.getPlaylistSongCount(jazz));
    }

    @Test
    public void playlistIdLookupMatchesTheWholeNameAndGivesZeroForNone() {
        dbHandler.addPlaylist(new ItemPlaylist("Rock"));
        dbHandler.addPlaylist(new ItemPlaylist("Rock Classics"));
        List<ItemPlaylist> playlists = dbHandler.getPlaylist();

        assertEquals(playlists.get(0).getId(), dbHandler.getPlaylistId("Rock"));
        assertEquals(playlists.get(1).getId(), dbHandler.getPlaylistId("Rock Classics"));
        // A name that is only part of a stored name finds nothing and gives 0.
        assertEquals(0, dbHandler.getPlaylistId("Classics"));
    }

    @Test
    public void removingASongFromAPlaylistLeavesItInTheOthers() {
        dbHandler.addPlaylist(new ItemPlaylist("Rock"));
        dbHandler.addPlaylist(new ItemPlaylist("Jazz"));
        List<ItemPlaylist> playlists = dbHandler.getPlaylist();
        dbHandler.addPlaylistSong(song("7", playlists.get(0).getId()));
        // The same song id in two playlists makes two rows.
        dbHandler.addPlaylistSong(song("7", playlists.get(1).getId()));
        dbHandler.addPlaylistSong(song("8", playlists.get(1).getId()));

        // Removal takes both the song id and the playlist id, so only Rock's row goes.
        dbHandler.deletePlaylistSong("7", playlists.get(0).getId());
        assertEquals(0, dbHandler.getPlaylistSongCount(playlists.get(0).getId()));
        assertEquals(2, dbHandler.getPlaylistSongCount(playlists.get(1).getId()));
    }
}
