package mobi.syvitro.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import devicemedia.MediaStoreProvider;
import mobi.syvitro.launcher.service.MusicService;

/**
 * The host's part for the example and the tests: the device's media library and decoder, and
 * Android creating the service that the home screen starts.
 */
public class Host {

    /** The music service that the home screen started last. */
    public static ServiceController<MusicService> service;

    /** Song i lasts 3:05 plus i seconds. */
    public static final int DURATION = 185000;

    /**
     * Puts songs with these titles into the media library; display name "title.mp3", artist
     * "Artist i", album i + 1.
     */
    public static void addSongs(String... titles) {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the media provider under the "media" authority, so the inserts below reach it.
        // It has to run before the first insert.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        for (int i = 0; i < titles.length; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.TITLE, titles[i]);
            values.put(MediaStore.Audio.Media.ARTIST, "Artist " + i);
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, titles[i] + ".mp3");
            values.put(MediaStore.Audio.Media.DATA, app.getFilesDir() + "/" + titles[i] + ".mp3");
            // Song i lasts DURATION + i s; for example, i = 2 gives 187000 ms, which is 3:07.
            values.put(MediaStore.Audio.Media.DURATION, DURATION + i * 1000);
            // Album ids start at 1, so song i belongs to album i + 1.
            values.put(MediaStore.Audio.Media.ALBUM_ID, i + 1);
            Uri uri = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            // Gives Robolectric's player the same length for this song's uri, so a player set to
            // the song can prepare and report it. The 0 is the preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(DURATION + i * 1000, 0));
        }
    }

    /**
     * Opens the home screen with this intent, the user having allowed it to read music, and
     * creates the music service it starts.
     */
    public static MainActivity startHome(Intent intent) {
        // Granted before the screen is built, so the home screen can read music from its first
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.READ_MUSIC);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Builds the service from the intent the home screen started during setup. Each call
        // replaces the static field.
        service = Robolectric.buildService(MusicService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        // Runs the work the screen and service posted during the next 200 ms.
        idle(Duration.ofMillis(200));
        return home;
    }

    /** Opens a screen with this intent and lets it settle. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(Duration.ofMillis(200));
        return activity;
    }

    /**
     * Holds back the background work of the screens opened from now on; running the result lets
     * it finish and the screens settle.
     */
    public static Runnable holdBackgroundWork() {
        List<Runnable> held = new ArrayList<>();
        // From here on, AsyncTasks only queue into held and do not run; this stays in effect for
        // every screen opened later.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return () -> {
            // Runs the held work in the order it was started, then lets its results reach the
            // screens.
            held.forEach(Runnable::run);
            idle(Duration.ofMillis(200));
        };
    }

    /** The activity the app started last. */
    public static Intent nextStarted() {
        // Each call takes the next started intent off Robolectric's queue, so a second call gives
        // the one after it, or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Installs an app with a launcher activity, this label and a plain icon. */
    public static void installApp(String packageName, String label) {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.publicSourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(packageManager).installPackage(packageInfo);
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(packageManager).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(packageManager).addIntentFilterForActivity(component, filter);
        // The icon colour comes from the label, so equal labels give equal icons and different
        // labels usually differ.
        shadowOf(packageManager).setApplicationIcon(packageName, new ColorDrawable(label.hashCode()));
    }

    /** The row of a list that shows this text, after the list is laid out. */
    public static View row(ViewGroup list, String text) {
        // Searches only the list's direct children, so only rows already laid out can be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        // Throws instead of returning null, so a missing row fails the test here.
        throw new AssertionError("no row shows " + text);
    }

    /** A tap: finger down and up at the middle of the view, given to its parent. */
    public static void tap(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        // getLeft and getTop are in the parent's space, so the touch goes to the parent, which
        // hit-tests it. A view at left 0 and 360 wide gives x = 180.
        float x = view.getLeft() + view.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, which counts as a tap rather than a long press.
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(Duration.ofMillis(200));
    }

    /**
     * The device's equalizer: Robolectric's, reporting a band level range, band frequencies and
     * band levels before any is set, as a device does, where Robolectric's has none.
     */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // Reads through a duplicate so the caller's buffer keeps its position. Parameters are
            // packed in native order.
            ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
            ByteBuffer value = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder());
            // Int 0 is the parameter id and int 4 its band; absolute gets do not move the
            // position.
            switch (key.getInt(0)) {
                case 1: // PARAM_LEVEL_RANGE, in millibels
                    // A range of -1500 to 1500 mB, which is -15 to +15 dB.
                    return Optional.of(value.putShort((short) -1500).putShort((short) 1500).flip());
                case 2: // PARAM_BAND_LEVEL of a band not set yet, in millibels
                    return Optional.of(value.putShort((short) 0).flip());
                case 4: // PARAM_BAND_FREQ_RANGE of a band, in milliHertz
                    int band = key.getInt(4);
                    // Each band is four times the last. Band 0 spans 30000 to 120000 mHz and band
                    // 1 spans 120000 to 480000 mHz (120–480 Hz). Both ends stay within int for
                    // bands 0 to 7.
                    return Optional.of(value.putInt(30000 << (2 * band)).putInt(30000 << (2 * band + 2)).flip());
                default:
                    return super.getDefaultParameter(parameter);
            }
        }
    }

    /**
     * Runs main-looper tasks that fall due within this time and advances the clock by it.
     */
    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
