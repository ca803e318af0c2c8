/*
 * Checks, under Robolectric, the app list screen, its search filter, and the slot picker working
 * with the home screen's slots. Each test starts with three more apps installed through Host, and
 * reads the same "MusicLauncher" preferences the home screen uses. The expected lists also hold
 * "Music Launcher", the entry for this app itself. AsyncTask work runs on the calling thread, so a
 * screen's app list is ready once it is open, except where a test holds the scan back.
 */
package mobi.syvitro.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.support.v7.widget.RecyclerView;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {

    private SharedPreferences preferences;

    @Before
    public void setUp() {
        // Runnable::run makes each AsyncTask execute inline on the calling thread, not on a
        // background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Host.installApp("org.example.maps", "Maps");
        Host.installApp("org.example.camera", "Camera");
        Host.installApp("org.example.zoo", "zoo");
        // Mode 0 is MODE_PRIVATE, the same file MainActivity opens.
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("MusicLauncher", 0);
    }

    /**
     * Reads only the rows that are laid out as children, in screen order.
     */
    private static List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_appname)).getText().toString());
        }
        return labels;
    }

    /**
     * The resource id the image's drawable was made from, so radio and add icons can be compared
     * by id.
     */
    private static int drawnFrom(View image) {
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void allAppsAreListedByLabelAndATapLaunchesTheApp() {
        AppListActivity screen = Host.open(AppListActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.app_recycler_view);
        // Sorted by label, with this app's own entry placed among the installed ones.
        assertEquals(List.of("Camera", "Maps", "Music Launcher", "zoo"), labels(list));

        Host.tap(Host.row(list, "Maps"));
        assertEquals("org.example.maps", Host.nextStarted().getComponent().getPackageName());
        // Back closes the list screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void searchKeepsTheAppsWhoseLabelContainsTheTextIgnoringCase() {
        // The scan does not run until scan.run() below.
        Runnable scan = Host.holdBackgroundWork();
        AppListActivity screen = Host.open(AppListActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.app_recycler_view);
        EditText search = screen.findViewById(R.id.edit_search);
        // Typing while the apps are still being read filters nothing.
        search.setText("xyz");
        scan.run();

        search.setText("A");
        // Gives any delayed filtering time to finish before the rows are read.
        Host.idle(Duration.ofMillis(200));
        // Matching ignores case: "A" hits the a in Camera, Maps and Launcher, while zoo has no a
        // and drops out.
        assertEquals(List.of("Camera", "Maps", "Music Launcher"), labels(list));
        // Positions follow the filtered list.
        Host.tap(Host.row(list, "Maps"));
        assertEquals("org.example.maps", Host.nextStarted().getComponent().getPackageName());

        search.setText("xyz");
        Host.idle(Duration.ofMillis(200));
        // No label contains xyz, so the adapter holds no items at all instead of falling back to
        // the full list.
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptySlotOpensThePickerWhoseChoiceTheSlotThenShowsAndLaunches() throws Exception {
        // No slot has been saved yet, so app_2 shows the add icon.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView slot = home.get().findViewById(R.id.app_2);
        assertEquals(R.drawable.ic_add_app, drawnFrom(slot));

        slot.performClick();
        Intent pick = Host.nextStarted();
        assertEquals("app_2", pick.getStringExtra("app_position"));
        AppSelectionActivity picker = Host.open(AppSelectionActivity.class, pick);
        RecyclerView list = picker.findViewById(R.id.app_recycler_view);
        // In the picker, Host.row is given the package name rather than the label.
        Host.row(list, "org.example.camera").findViewById(R.id.ic_radio).performClick();
        picker.findViewById(R.id.ic_done).performClick();
        // Done saves the chosen package under the slot key from the intent and closes the picker.
        assertEquals("org.example.camera", preferences.getString("app_2", ""));
        assertTrue(picker.isFinishing());

        // Pausing and resuming runs onResume, which redraws the slot icons from the preferences.
        home.pause().resume();
        assertSame(picker.getPackageManager().getApplicationIcon("org.example.camera"), slot.getDrawable());
        slot.performClick();
        assertEquals("org.example.camera", Host.nextStarted().getComponent().getPackageName());
        // A long press opens the picker for the same slot, even when the slot already holds an
        // app.
        slot.performLongClick();
        assertEquals("app_2", Host.nextStarted().getStringExtra("app_position"));
    }

    @Test
    public void thePickerShowsTheSlotsAppAsChosenAndBackSavesNothing() {
        // Saved before the picker opens, so Maps starts out marked as chosen.
        preferences.edit().putString("app_1", "org.example.maps").commit();
        AppSelectionActivity picker = Host.open(AppSelectionActivity.class,
                new Intent().putExtra("app_position", "app_1"));
        RecyclerView list = picker.findViewById(R.id.app_recycler_view);
        assertEquals(R.drawable.ic_radio_on, drawnFrom(Host.row(list, "org.example.maps").findViewById(R.id.ic_radio)));
        ImageView camera = Host.row(list, "org.example.camera").findViewById(R.id.ic_radio);
        assertEquals(R.drawable.ic_radio_off, drawnFrom(camera));

        // Marking Camera moves the mark, so at most one row is shown as chosen.
        camera.performClick();
        assertEquals(R.drawable.ic_radio_on, drawnFrom(camera));
        assertEquals(R.drawable.ic_radio_off, drawnFrom(Host.row(list, "org.example.maps").findViewById(R.id.ic_radio)));
        picker.findViewById(R.id.ic_back).performClick();
        assertTrue(picker.isFinishing());
        // Back leaves the earlier saved choice in place.
        assertEquals("org.example.maps", preferences.getString("app_1", ""));
    }
}
