/*
 * Checks the settings screens through their views: the intent each settings row starts, the colour
 * wheel and the colour it saves, the equalizer sliders, bass boost, flat reset and on/off switch,
 * and the privacy policy page. Most tests open a screen with Host.open, click a view, then read
 * the intent Host.nextStarted pops, the saved preferences, or what the equalizer reports.
 * Host.DeviceEqualizer supplies the equalizer's level range, band frequencies and starting levels.
 * Two tests name a ten-band equalizer or one that cannot be built.
 */
package mobi.syvitro.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Optional;

import mobi.syvitro.launcher.database.DBHandler;
import mobi.syvitro.launcher.database.ItemPlaylist;

/**
 * Gives the tests the equalizer shadow from Host, so a millibel level range and band frequencies
 * exist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.DeviceEqualizer.class)
public class SettingsTest {

    /**
     * The app's saved settings, read back to see which colour the colour screen stored.
     */
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        // Opens the preferences file the app writes, by name and with mode 0, so the tests can
        // read its "selected_color" key.
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("MusicLauncher", 0);
    }

    /**
     * Clicks the view, then pops the next activity the app started. Each call consumes one started
     * intent, so the calls must follow the clicks in order.
     */
    private static Intent clickAndGetStarted(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return Host.nextStarted();
    }

    /**
     * The class name of the started screen, which tells which activity an explicit intent targets.
     * The intent must carry a component.
     */
    private static String screenOf(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Sends a down and an up at the same point, 50 ms apart, straight to the view rather than to
     * its parent as Host.tap does. x and y are therefore in the view's own coordinates.
     */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void eachSettingsRowStartsItsTarget() {
        SettingActivity screen = Host.open(SettingActivity.class, null);
        // The system settings row starts an intent by action only, so the test compares its action
        // instead of a class.
        assertEquals(Settings.ACTION_SETTINGS, clickAndGetStarted(screen, R.id.bt_system_setting).getAction());
        assertEquals(ColorSelectionctivity.class.getName(), screenOf(clickAndGetStarted(screen, R.id.bt_color_setting)));
        assertEquals(EquializerActivity.class.getName(), screenOf(clickAndGetStarted(screen, R.id.bt_equilizer)));
        assertEquals(PrivacyPolicyActivity.class.getName(), screenOf(clickAndGetStarted(screen, R.id.bt_privacy)));
        Intent rate = clickAndGetStarted(screen, R.id.bt_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate row opens the store page for this package.
        assertEquals(Uri.parse("market://details?id=mobi.syvitro.launcher"), rate.getData());

        // Registers a settings activity that resolves the home settings action, so the home row
        // has a target to start. The next test leaves it out.
        ResolveInfo homeSettings = new ResolveInfo();
        homeSettings.activityInfo = shadowOf(screen.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.android.settings", "com.android.settings.HomeSettings"));
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_HOME_SETTINGS), homeSettings);
        assertEquals(Settings.ACTION_HOME_SETTINGS, clickAndGetStarted(screen, R.id.bt_home).getAction());

        // Back finishes the screen instead of starting anything.
        screen.findViewById(R.id.bt_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutAHomeSettingsScreenTheHomeRowOpensTheCurrentHomeAppsDetails() {
        // Nothing resolves the home settings action here, so the row falls back to the details
        // page of this package.
        Intent details = clickAndGetStarted(Host.open(SettingActivity.class, null), R.id.bt_home);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals(Uri.fromParts("package", "mobi.syvitro.launcher", null), details.getData());
    }

    @Test
    public void whenNoSettingsScreenOpensTheHomeRowOpensTheHomeChooserAndTheHomeScreenStaysEnabled() {
        // Makes any start of an activity that nothing resolves fail. Both the home settings intent
        // and the details intent then fail, and the row must fall back to an intent with the home
        // category.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        SettingActivity screen = Host.open(SettingActivity.class, null);
        assertTrue(clickAndGetStarted(screen, R.id.bt_home).hasCategory(Intent.CATEGORY_HOME));
        // Falling back must not leave the home screen component disabled.
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                screen.getPackageManager().getComponentEnabledSetting(new ComponentName(screen, MainActivity.class)));
    }

    @Test
    public void touchingTheWheelPicksTheColourThereDoneSavesItAndTintsPlaylistsAndEqualizer() {
        ColorSelectionctivity screen = Host.open(ColorSelectionctivity.class, null);
        View wheel = screen.findViewById(R.id.color_picker_view);
        // Touches the wheel's rim directly right of its centre. For a 300 by 400 wheel that is x =
        // 150 + 150 = 300 and y = 200. The test expects that point to give pure red, "#ffff0000".
        touch(wheel, wheel.getWidth() / 2f + Math.min(wheel.getWidth(), wheel.getHeight()) / 2f, wheel.getHeight() / 2f);
        // Done stores the picked colour as an ARGB hex string and closes the screen.
        screen.findViewById(R.id.ic_done).performClick();
        assertEquals("#ffff0000", preferences.getString("selected_color", ""));
        assertTrue(screen.isFinishing());

        // The tint the other screens should show: the saved red in multiply mode over their
        // backgrounds.
        PorterDuffColorFilter red = new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);
        // A playlist is needed so the playlists pager has a page to tint.
        new DBHandler(RuntimeEnvironment.getApplication()).addPlaylist(new ItemPlaylist("Rock"));
        // Host.row finds the page by its text. findViewsWithText ignores case, so "ROCK" also
        // matches the name "Rock".
        View page = Host.row((ViewGroup) Host.open(PlayListActivity.class, null).findViewById(R.id.viewpager), "ROCK");
        assertEquals(red, page.findViewById(R.id.lay_item).getBackground().getColorFilter());
        // The equalizer's flat button picks up the same tint.
        assertEquals(red, Host.open(EquializerActivity.class, null).findViewById(R.id.bt_flat).getBackground().getColorFilter());
    }

    @Test
    public void theColourScreenOpensOnTheSavedColourAndBackSavesNothing() {
        // With nothing saved yet, done stores the colour the screen opened on, "#ffe536c6".
        ColorSelectionctivity screen = Host.open(ColorSelectionctivity.class, null);
        screen.findViewById(R.id.ic_done).performClick();
        assertEquals("#ffe536c6", preferences.getString("selected_color", ""));

        screen = Host.open(ColorSelectionctivity.class, null);
        View wheel = screen.findViewById(R.id.color_picker_view);
        // Touching the wheel centre changes the pick on screen only, so back must leave the stored
        // colour as it was.
        touch(wheel, wheel.getWidth() / 2f, wheel.getHeight() / 2f);
        screen.findViewById(R.id.ic_back).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("#ffe536c6", preferences.getString("selected_color", ""));
    }

    @Test
    public void equalizerSlidersSetTheirBandsBassBoostsFlatResetsAndTheSwitchToggles() {
        EquializerActivity screen = Host.open(EquializerActivity.class, null);
        // DeviceEqualizer passes the band count through to Robolectric's shadow, so the test reads
        // the count instead of assuming one.
        int bands = screen.eq.getNumberOfBands();
        // slider_label_2 shows band 1. DeviceEqualizer gives band 1 the range 30000 << 2 to 30000
        // << 4 milliHertz, that is 120000 to 480000, which is shown as 120Hz and 480Hz.
        assertEquals("120Hz-\n480Hz", ((TextView) screen.findViewById(R.id.slider_label_2)).getText().toString());
        // There are more slider rows than bands: the rows up to the band count are shown and the
        // next one is gone.
        assertEquals(View.VISIBLE, screen.slider_linear[bands - 1].getVisibility());
        assertEquals(View.GONE, screen.slider_linear[bands].getVisibility());
        // Progress 50 is the middle of the seek bar, a band level of 0 millibels.
        assertEquals(50, screen.sliders[1].getProgress());

        // Progress 75 gives 750 millibels. DeviceEqualizer's range is -1500 to 1500, so each of
        // the 100 steps is 30 millibels, and (75 - 50) * 30 = 750.
        screen.sliders[1].setProgress(75);
        assertEquals(750, screen.eq.getBandLevel((short) 1));
        // The seek bar sets the bass boost strength directly, and a nonzero strength turns bass
        // boost on.
        screen.bass_boost.setProgress(600);
        assertEquals(600, screen.bb.getRoundedStrength());
        assertTrue(screen.bb.getEnabled());

        // Flat puts band 1 back to 0 millibels, returns its slider to the middle and turns bass
        // boost off.
        screen.findViewById(R.id.bt_flat).performClick();
        assertEquals(0, screen.eq.getBandLevel((short) 1));
        assertEquals(50, screen.sliders[1].getProgress());
        assertFalse(screen.bb.getEnabled());

        ImageView enabled = screen.findViewById(R.id.enabled);
        // Each tap flips the equalizer on or off and swaps the switch image, so two taps bring it
        // back to on.
        enabled.performClick();
        assertFalse(screen.eq.getEnabled());
        assertEquals(R.drawable.switch_off, shadowOf(enabled.getDrawable()).getCreatedFromResId());
        enabled.performClick();
        assertTrue(screen.eq.getEnabled());
        assertEquals(R.drawable.switch_on, shadowOf(enabled.getDrawable()).getCreatedFromResId());
    }

    /** A device's equalizer with ten bands. */
    @Implements(Equalizer.class)
    public static class TenBandEqualizer extends Host.DeviceEqualizer {
        /**
         * Answers only the band count, key 0, with 10 as a native-order short. Every other key
         * falls through to DeviceEqualizer.
         */
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            if (parameter.duplicate().order(ByteOrder.nativeOrder()).getInt(0) == 0) { // PARAM_NUM_BANDS
                return Optional.of(ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort((short) 10).flip());
            }
            return super.getDefaultParameter(parameter);
        }
    }

    /** A device whose effect engine cannot give an equalizer. */
    @Implements(Equalizer.class)
    public static class NoEqualizer {
        /**
         * Shadows the constructor, so building an Equalizer throws, as on a device that has none.
         */
        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            throw new UnsupportedOperationException("no equalizer");
        }
    }

    @Test
    @Config(shadows = TenBandEqualizer.class)
    public void withMoreBandsThanSlidersTheEqualizerShowsEightAndFlatWorks() {
        EquializerActivity screen = Host.open(EquializerActivity.class, null);
        // With 10 bands the eighth row, slider_linear[7], is shown. The test name expects the
        // screen to stop at eight sliders.
        assertEquals(View.VISIBLE, screen.slider_linear[7].getVisibility());
        screen.sliders[1].setProgress(75);
        // Flat must still reset the bands when they outnumber the sliders.
        screen.findViewById(R.id.bt_flat).performClick();
        assertEquals(50, screen.sliders[1].getProgress());
        assertEquals(0, screen.eq.getBandLevel((short) 1));
    }

    @Test
    @Config(shadows = NoEqualizer.class)
    public void withoutAnEqualizerTheEqualizerScreenCloses() {
        // The failed construction leaves the screen finishing rather than crashing the test.
        assertTrue(Host.open(EquializerActivity.class, null).isFinishing());
    }

    @Test
    public void privacyPolicyShowsThePolicyAndBackLeaves() {
        PrivacyPolicyActivity screen = Host.open(PrivacyPolicyActivity.class, null);
        ArrayList<View> shown = new ArrayList<>();
        // Searches the whole window for views showing the policy string. Exactly one match means
        // the text is shown once.
        screen.getWindow().getDecorView().findViewsWithText(shown, screen.getString(R.string.privacy_policy_text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        screen.findViewById(R.id.bt_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
