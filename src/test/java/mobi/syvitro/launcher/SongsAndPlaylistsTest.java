/*
 * Drives the song and playlist screens against three songs put in the media library and playlists
 * written straight into the app's database. Each test opens a screen and works its rows, menus and
 * dialogs. It then checks the adapter's row count, the database through DBHandler, or the intent
 * Host.nextStarted pops. Background work runs at once on the calling thread unless a test holds it
 * back. The main looper idles after actions so that posted work finishes before the checks.
 */
package mobi.syvitro.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

import mobi.syvitro.launcher.database.DBHandler;
import mobi.syvitro.launcher.database.ItemPlaylist;
import mobi.syvitro.launcher.database.ItemPlaylistSong;

@RunWith(RobolectricTestRunner.class)
public class SongsAndPlaylistsTest {

    /**
     * Writes playlists and reads them back. A new handler is made in setUp before each test.
     */
    private DBHandler dbHandler;

    @Before
    public void setUp() {
        // Runs AsyncTask background work at once on the calling thread, so each screen's song scan
        // is done when Host.open returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The library gives the songs their media ids in this order, and addSong relies on that
        // order.
        Host.addSongs("First", "Second", "Third");
        dbHandler = new DBHandler(RuntimeEnvironment.getApplication());
    }

    /**
     * The title of media id n sits at index n - 1, so ids 1, 2 and 3 name First, Second and Third.
     */
    private static final String[] TITLES = {"First", "Second", "Third"};

    /** Adds a playlist holding the device's songs with these media ids. */
    private int addPlaylist(String name, int... songIds) {
        // Adding a playlist does not return its id, so the id is looked up by name. getPlaylistId
        // matches the whole name, so "Rock" and "Rock Classics" do not clash.
        dbHandler.addPlaylist(new ItemPlaylist(name));
        int id = dbHandler.getPlaylistId(name);
        for (int songId : songIds) {
            addSong(id, songId);
        }
        return id;
    }

    /**
     * Stores the song under the path /music/<title>.mp3 rather than the library's file path, with
     * a fixed duration and album art.
     */
    private void addSong(int playlistId, int songId) {
        String title = TITLES[songId - 1];
        dbHandler.addPlaylistSong(new ItemPlaylistSong(String.valueOf(songId), "Artist", title, "/music/" + title + ".mp3",
                title + ".mp3", "185000", "content://media/external/audio/albumart/1", playlistId));
    }

    /**
     * Clicks a dialog button, then runs the main looper for 200 ms so the dialog's work and the
     * list refresh finish.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Host.idle(Duration.ofMillis(200));
    }

    /**
     * The playlist id extra that the playlist screens read.
     */
    private static Intent withPlaylist(int id) {
        return new Intent().putExtra("PLAYLISTID", id);
    }

    /** Opens a row's "more" menu and picks the entry with this id. */
    private static void menu(View row, int entry) {
        // The menu shows as a popup window, so its entries are found through the last popup the
        // application shadow recorded.
        row.findViewById(R.id.bt_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        Host.idle(Duration.ofMillis(200));
    }

    private static void assertSharesAudio(String path) {
        Intent send = Host.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.parse("file://" + path), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static void search(Activity screen, String text) {
        // The search button reveals the field. Text is typed into it, then the looper runs so the
        // filter takes effect.
        screen.findViewById(R.id.bt_search).performClick();
        ((EditText) screen.findViewById(R.id.edit_search)).setText(text);
        Host.idle(Duration.ofMillis(200));
    }

    private static int rows(Activity screen) {
        // Counts adapter items rather than laid-out children, so rows that are off screen still
        // count.
        return ((RecyclerView) screen.findViewById(R.id.rv_songlist)).getAdapter().getItemCount();
    }

    private static View row(Activity screen, String text) {
        // Finds a laid-out row by its text. findViewsWithText matches part of the text and ignores
        // case.
        return Host.row((ViewGroup) screen.findViewById(R.id.rv_songlist), text);
    }

    @Test
    public void allSongsListsTheMusicAndSearchKeepsMatchingDisplayNames() {
        AllSongActivity screen = Host.open(AllSongActivity.class, null);
        assertEquals(3, rows(screen));
        // "SEC" matches only Second.mp3, so the search ignores case.
        search(screen, "SEC");
        assertEquals(1, rows(screen));
        row(screen, "Second.mp3");
        // A search with no match empties the list.
        search(screen, "zzz");
        assertEquals(0, rows(screen));

        // The first back closes the search and shows the title again. Only the second back leaves
        // the screen.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_title).getVisibility());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSongsMenuAddsItToAChosenPlaylistSharesItOrDeletesItsFile() throws Exception {
        int rock = addPlaylist("Rock");
        // A second name that begins with "Rock" checks that the dialog and the id lookup tell the
        // two apart.
        addPlaylist("Rock Classics");
        // Host.addSongs records each song's path as filesDir/<title>.mp3, so this is the file the
        // share and delete entries act on.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Second.mp3");
        assertTrue(file.createNewFile());
        AllSongActivity screen = Host.open(AllSongActivity.class, null);

        menu(row(screen, "Second.mp3"), R.id.txt_playlist);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the chooser is the first playlist, Rock.
        shadowOf(dialog).clickOnItem(0);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        List<ItemPlaylistSong> songs = dbHandler.getPlaylistSong(rock);
        // The saved song keeps the library's media id 2 and its display name.
        assertEquals("2", songs.get(0).getId());
        assertEquals("Second.mp3", songs.get(0).getDisplay_name());

        menu(row(screen, "Second.mp3"), R.id.txt_share);
        // The shared path is the library's path for the song.
        assertSharesAudio(file.getPath());

        // Delete removes both the row and the file on disk.
        menu(row(screen, "Second.mp3"), R.id.txt_delete);
        assertEquals(2, rows(screen));
        assertFalse(file.exists());
    }

    @Test
    public void aSearchTypedBeforeTheSongScanEndsWaitsAndSearchWorksOnceItEnds() {
        for (Class<? extends Activity> screen : List.of(AllSongActivity.class, AddSongActivity.class)) {
            // Holds this screen's song scan, replacing the immediate executor set in setUp, so the
            // search is typed while the list is still empty.
            Runnable scan = Host.holdBackgroundWork();
            Activity activity = Host.open(screen, withPlaylist(0));
            search(activity, "zzz");
            // Runs the held scan and idles. A search made after that must filter the loaded songs.
            scan.run();
            search(activity, "SEC");
            assertEquals(1, rows(activity));
        }
    }

    @Test
    public void playlistsAreAddedWithANameOpenedByATapAndDeletedWithTheirSongs() {
        // Rock starts with songs 1 and 2.
        int rock = addPlaylist("Rock", 1, 2);
        PlayListActivity screen = Host.open(PlayListActivity.class, null);
        ViewGroup pager = screen.findViewById(R.id.viewpager);
        // Playlists show as pages in a pager. Each page holds the name, a song count and buttons.
        View page = Host.row(pager, "ROCK");
        assertEquals("2 Songs", ((TextView) page.findViewById(R.id.txtTotal)).getText().toString());

        // Host.tap sends the touch to the pager, the page's parent, at the page's middle.
        Host.tap(page);
        Intent songs = Host.nextStarted();
        assertEquals(DisplayPlaylistSongActivity.class.getName(), songs.getComponent().getClassName());
        assertEquals(rock, songs.getIntExtra("PLAYLISTID", 0));

        screen.findViewById(R.id.bt_add).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(android.R.id.input)).setText("Road trip");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Names come back in the order the playlists were added.
        assertEquals(List.of("Rock", "Road trip"), dbHandler.getPlaylistName());
        assertEquals("0 Songs", ((TextView) Host.row(pager, "ROAD TRIP").findViewById(R.id.txtTotal)).getText().toString());

        Host.row(pager, "ROCK").findViewById(R.id.bt_delete).performClick();
        // Deleting asks for confirmation. Once it is given, the playlist and its song rows are
        // both gone.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("Road trip"), dbHandler.getPlaylistName());
        assertEquals(0, dbHandler.getPlaylistSongCount(rock));
    }

    @Test
    public void anEmptyPlaylistNameIsRefusedWithAToast() {
        PlayListActivity screen = Host.open(PlayListActivity.class, null);
        screen.findViewById(R.id.bt_add).performClick();
        // Presses OK with the name field left empty.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please enter value...", ShadowToast.getTextOfLatestToast());
        assertEquals(0, dbHandler.getPlaylist().size());
    }

    @Test
    public void aPlaylistsSongsAreListedRemovedSharedAndRefreshedOnReturn() {
        // Song 2 is in both playlists, so removing it from Rock must leave Jazz's copy.
        int rock = addPlaylist("Rock", 1, 2);
        int jazz = addPlaylist("Jazz", 2);
        // Built through a controller rather than Host.open, so the test can pause and resume the
        // screen later.
        ActivityController<DisplayPlaylistSongActivity> controller =
                Robolectric.buildActivity(DisplayPlaylistSongActivity.class, withPlaylist(rock)).setup();
        Host.idle(Duration.ofMillis(200));
        DisplayPlaylistSongActivity screen = controller.get();
        assertEquals(2, rows(screen));

        menu(row(screen, "Second.mp3"), R.id.txt_share);
        // Playlist songs are shared by their stored path, /music/Second.mp3, not the library's
        // path.
        assertSharesAudio("/music/Second.mp3");
        menu(row(screen, "Second.mp3"), R.id.txt_removesong);
        assertEquals(1, rows(screen));
        assertEquals(1, dbHandler.getPlaylistSongCount(rock));
        assertEquals(1, dbHandler.getPlaylistSongCount(jazz));

        screen.findViewById(R.id.bt_add).performClick();
        Intent add = Host.nextStarted();
        assertEquals(AddSongActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(rock, add.getIntExtra("PLAYLISTID", 0));
        // Writes song 3 to Rock directly, as the picker would. Pausing and resuming must reload
        // the list from the database.
        addSong(rock, 3);
        controller.pause().resume();
        assertEquals(2, rows(screen));
    }

    @Test
    public void theSongPickerChecksThePlaylistsSongsAndATapAddsOrRemovesOne() {
        // Song 2 is in both playlists, so the test can check that a tap in Rock leaves Jazz alone.
        int rock = addPlaylist("Rock", 2);
        int jazz = addPlaylist("Jazz", 2);
        AddSongActivity screen = Host.open(AddSongActivity.class, withPlaylist(rock));
        // The checkbox shows membership: it is hidden for songs outside the playlist and visible
        // for songs in it.
        assertEquals(View.INVISIBLE, row(screen, "First.mp3").findViewById(R.id.checkBox).getVisibility());
        assertEquals(View.VISIBLE, row(screen, "Second.mp3").findViewById(R.id.checkBox).getVisibility());

        // A tap on an unchecked row adds the song, and a tap on a checked row removes it.
        row(screen, "First.mp3").findViewById(R.id.lay_row).performClick();
        assertEquals(View.VISIBLE, row(screen, "First.mp3").findViewById(R.id.checkBox).getVisibility());
        row(screen, "Second.mp3").findViewById(R.id.lay_row).performClick();
        assertEquals(View.INVISIBLE, row(screen, "Second.mp3").findViewById(R.id.checkBox).getVisibility());
        List<ItemPlaylistSong> songs = dbHandler.getPlaylistSong(rock);
        assertEquals(1, songs.size());
        // Only First, id "1", remains in Rock.
        assertEquals("1", songs.get(0).getId());
        assertEquals(1, dbHandler.getPlaylistSongCount(jazz));

        // "thi" matches only Third.mp3.
        search(screen, "thi");
        assertEquals(1, rows(screen));
    }

    @Test
    public void theSongPickerChecksASongWhoseDisplayNameIsInThePlaylist() {
        int rock = addPlaylist("Rock");
        // A song with another id and path, whose display name differs from Third.mp3 only in case.
        dbHandler.addPlaylistSong(new ItemPlaylistSong("99", "Artist", "Copy", "/other/Third.mp3", "third.MP3",
                "185000", "content://media/external/audio/albumart/1", rock));
        AddSongActivity screen = Host.open(AddSongActivity.class, withPlaylist(rock));
        // The song is checked by display name, ignoring case, not by id or path.
        assertEquals(View.VISIBLE, row(screen, "Third.mp3").findViewById(R.id.checkBox).getVisibility());
        assertEquals(View.INVISIBLE, row(screen, "First.mp3").findViewById(R.id.checkBox).getVisibility());
    }
}
