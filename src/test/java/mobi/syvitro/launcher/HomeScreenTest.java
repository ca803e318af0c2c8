/*
 * Runs the splash screen and the home screen's player under Robolectric, with three songs added
 * through Host before each test. Each click is followed by a 200 ms idle so that posted updates
 * reach the views. The song name and times are read from MainActivity's static views. The player
 * tests start the home screen through Host.startHome. The permission test builds it directly, so
 * the permission is not held. First lasts 3:05, that is 185 seconds, and Third lasts 3:07, and the
 * waits below depend on these lengths.
 */
package mobi.syvitro.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;

import mobi.syvitro.launcher.service.MusicService;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private MainActivity home;

    @Before
    public void setUp() {
        Host.addSongs("First", "Second", "Third");
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        // Lets updates posted after the click run before the test reads the views.
        Host.idle(Duration.ofMillis(200));
    }

    private String song() {
        return MainActivity.txt_songname.getText().toString();
    }

    @Test
    public void splashHandsOverToTheHomeScreenThreeSecondsAfterTheAdFails() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing has been started at 2.5 seconds; by 3.5 seconds the home screen has been
        // launched and the splash is finishing.
        Host.idle(Duration.ofMillis(2500));
        assertNull(Host.nextStarted());

        Host.idle(Duration.ofSeconds(1));
        Intent next = Host.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnTheSplashLeavesItAndNothingOpensTheHomeScreenLater() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Even after 16 seconds nothing is started, so leaving the splash also drops its delayed
        // hand-over.
        Host.idle(Duration.ofSeconds(16));
        assertNull(Host.nextStarted());
    }

    @Test
    public void homeScreenShowsTheFirstSongReadyToPlay() {
        home = Host.startHome(null);
        assertEquals("First", song());
        // Prepared but not playing: 0 ms elapsed shows as 0:00, and First's 185000 ms shows as
        // 3:05.
        assertEquals("0:00", MainActivity.txt_starttime.getText().toString());
        assertEquals("3:05", MainActivity.txt_endtime.getText().toString());
        assertFalse(MusicService.isPng());
    }

    @Test
    public void withoutThePermissionTheHomeScreenAsksForItAndItsControlsDoNothingUntilItIsGranted() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        home = controller.get();
        // The request names the permission that matches the Android version.
        assertEquals(MainActivity.READ_MUSIC, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("", song());
        // With no songs, neither Play nor the seek bar has a listener, so the label stays Play and
        // no time appears.
        click(R.id.bt_play);
        Host.tap(MainActivity.seekbar_time);
        assertEquals("Play", ((TextView) home.findViewById(R.id.bt_play)).getText().toString());
        assertEquals("", MainActivity.txt_starttime.getText().toString());
        assertFalse(home.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.READ_MUSIC);
        // Called directly with a granted result, as the system would call it; recreate then reads
        // the songs.
        home.onRequestPermissionsResult(1, new String[]{MainActivity.READ_MUSIC}, new int[]{PackageManager.PERMISSION_GRANTED});
        Host.idle(Duration.ofMillis(200));
        assertEquals("First", song());
    }

    @Test
    public void nextAndPreviousPlayAndWrapRound() {
        home = Host.startHome(null);
        // Previous from the first song wraps round to the last, Third, and starts it playing.
        click(R.id.bt_prev);
        assertEquals("Third", song());
        assertEquals("3:07", MainActivity.txt_endtime.getText().toString());
        assertTrue(MusicService.isPng());
        // Next from the last song wraps round to First.
        click(R.id.bt_next);
        assertEquals("First", song());
        click(R.id.bt_next);
        assertEquals("Second", song());
    }

    @Test
    public void playbackGoesOnAfterAnActivityUnbindsFromTheService() {
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Keeps the shadow of the player the service creates, so its behaviour can be changed
        // below.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = shadow);
        home = Host.startHome(null);
        // From here the player throws when it is used after its release, as a device's does.
        player[0].setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Binding and then unbinding must leave the started service's player usable.
        Host.service.bind().unbind();
        Host.idle(Duration.ofMillis(200));
        // Under EMULATE a released player would throw here, so this step shows the player is still
        // alive.
        click(R.id.bt_next);
        assertEquals("Second", song());
        assertTrue(MusicService.isPng());
    }

    @Test
    public void playThenPause() {
        home = Host.startHome(null);
        TextView play = home.findViewById(R.id.bt_play);
        click(R.id.bt_play);
        assertTrue(MusicService.isPng());
        assertEquals("Pause", play.getText().toString());
        click(R.id.bt_play);
        assertFalse(MusicService.isPng());
        assertEquals("Play", play.getText().toString());
    }

    @Test
    public void progressAndTimesFollowPlayback() {
        home = Host.startHome(null);
        click(R.id.bt_play);
        // 37 seconds of First's 185: 37 × 100 / 185 = 20, so the bar stands at 20 of 100.
        Host.idle(Duration.ofSeconds(37));
        assertEquals("0:37", MainActivity.txt_starttime.getText().toString());
        assertEquals(20, MainActivity.seekbar_time.getProgress());
    }

    @Test
    public void draggingTheSeekBarSeeksThePlayer() {
        home = Host.startHome(null);
        click(R.id.bt_play);
        Host.tap(MainActivity.seekbar_time);
        // 1:32 is 92500 ms, which is 185000 × 50 / 100 for a bar progress of 50.
        assertEquals("1:32", MainActivity.txt_starttime.getText().toString());
    }

    @Test
    public void atASongsEndRepeatPlaysItAgainShufflePicksFromTheListOtherwiseTheNextPlays() {
        home = Host.startHome(null);
        click(R.id.bt_play);
        // 186 seconds runs past First's 185-second end, so the next song, Second, is playing.
        Host.idle(Duration.ofSeconds(186));
        assertEquals("Second", song());
        assertTrue(MusicService.isPng());

        // With repeat on, after another 187 seconds the song is still Second.
        click(R.id.bt_repeat);
        Host.idle(Duration.ofSeconds(187));
        assertEquals("Second", song());
        assertTrue(home.getSharedPreferences("MusicLauncher", 0).getBoolean("is_repeat", false));

        click(R.id.bt_repeat);
        // Shuffle with repeat off may pick any of the three songs, even the same one, so the test
        // only checks that the song is in the list.
        click(R.id.bt_shuffle);
        Host.idle(Duration.ofSeconds(187));
        assertTrue(Arrays.asList("First", "Second", "Third").contains(song()));
        assertTrue(MusicService.isPng());
    }
}
