package mobi.syvitro.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import devicemedia.MediaStoreProvider;
import mobi.syvitro.launcher.service.MusicService;

/**
 * The host's part for the example and the tests: the device's media library and decoder, and
 * Android creating the service that the home screen starts.
 */
public class Host {

    /** Song i lasts 3:05 plus i seconds. */
    public static final int DURATION = 185000;

    /**
     * Puts songs with these titles into the media library; display name "title.mp3", artist
     * "Artist i", album i + 1.
     */
    public static void addSongs(String... titles) {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (int i = 0; i < titles.length; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.TITLE, titles[i]);
            values.put(MediaStore.Audio.Media.ARTIST, "Artist " + i);
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, titles[i] + ".mp3");
            values.put(MediaStore.Audio.Media.DATA, app.getFilesDir() + "/" + titles[i] + ".mp3");
            values.put(MediaStore.Audio.Media.DURATION, DURATION + i * 1000);
            values.put(MediaStore.Audio.Media.ALBUM_ID, i + 1);
            Uri uri = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(DURATION + i * 1000, 0));
        }
    }

    /** Opens the home screen with this intent and creates the music service it starts. */
    public static MainActivity startHome(Intent intent) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Robolectric.buildService(MusicService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        idle(Duration.ofMillis(200));
        return home;
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
