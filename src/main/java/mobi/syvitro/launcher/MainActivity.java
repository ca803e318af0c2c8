/*
 * Runs the home screen: a music player, four app shortcut slots and buttons that open the other
 * screens. On create it reads the device's songs only if the read permission is already held.
 * Otherwise it asks for the permission, and once it is granted it recreates itself so the read
 * happens. The player buttons call MusicService's static methods and set the Play button's label
 * themselves. The slot packages and the repeat and shuffle flags live in the "MusicLauncher"
 * preferences: the picker writes the slot keys app_1 to app_4, and onResume redraws the icons from
 * them.
 */
package mobi.syvitro.launcher;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import mobi.syvitro.launcher.service.MusicService;
import mobi.syvitro.launcher.util.ItemSongDetail;

/**
 * The home screen: the music player, four app shortcuts and the ways into the other screens.
 * MusicService writes the song name, times, seek bar and album art through the static views.
 */
public class MainActivity extends Activity {

    /**
     * Each onCreate replaces these with the new instance's views, so the most recently created
     * screen is the one that gets updated.
     */
    public static SeekBar seekbar_time;
    public static TextView txt_songname, txt_starttime, txt_endtime;
    public static ImageView album_image;
    public static ImageLoader imageLoader;

    TextView bt_play, bt_repeat, bt_shuffle;
    /**
     * Index i is the view for the key "app_" + (i + 1), so index 0 is app_1.
     */
    ImageView[] app_slots = new ImageView[4];
    SharedPreferences sharedpreferences;
    /**
     * Filled by AllSongActivity.getSongs only when the permission is already held; otherwise it
     * stays empty for this instance.
     */
    List<ItemSongDetail> songs = new ArrayList<ItemSongDetail>();
    /**
     * From Android 13 (TIRAMISU), audio files need READ_MEDIA_AUDIO; earlier versions use
     * READ_EXTERNAL_STORAGE. The tests refer to this field too.
     */
    static final String READ_MUSIC = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Holds the four slot packages and the repeat and shuffle flags; the tests open the same
        // file by this name.
        sharedpreferences = getSharedPreferences("MusicLauncher", Context.MODE_PRIVATE);
        imageLoader = ImageLoader.getInstance();
        // Must run before the displayImage call for the first song's art below.
        imageLoader.init(new ImageLoaderConfiguration.Builder(this).build());

        seekbar_time = (SeekBar) findViewById(R.id.seekbar_time);
        txt_songname = (TextView) findViewById(R.id.txt_songname);
        txt_starttime = (TextView) findViewById(R.id.txt_starttime);
        txt_endtime = (TextView) findViewById(R.id.txt_endtime);
        album_image = (ImageView) findViewById(R.id.album_image);
        bt_play = (TextView) findViewById(R.id.bt_play);
        bt_repeat = (TextView) findViewById(R.id.bt_repeat);
        bt_shuffle = (TextView) findViewById(R.id.bt_shuffle);

        // Moving to another song leaves the player running, so the button is switched to Pause
        // without asking the service.
        findViewById(R.id.bt_prev).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MusicService.playPrev();
                bt_play.setText(R.string.pause);
            }
        });
        findViewById(R.id.bt_next).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MusicService.playNext();
                bt_play.setText(R.string.pause);
            }
        });
        // The service prepares song 0 as it starts, so the list and the views are set first; with no
        // songs the service is not started, and Play and the seek bar are left without listeners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(READ_MUSIC) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1; the result handler does not check the code. Below M the permission
            // is granted at install, so the songs are read at once.
            requestPermissions(new String[]{READ_MUSIC}, 1);
        } else {
            AllSongActivity.getSongs(this, songs);
        }
        if (songs.size() > 0) {
            txt_songname.setText(songs.get(0).getTitle());
            txt_songname.setSelected(true);
            // The art Uri is passed as a string. resetViewBeforeLoading clears the view so a
            // previous cover is not shown while the new one loads.
            imageLoader.displayImage(songs.get(0).getAlbumArt().toString(), album_image, new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true).build());
            MusicService.setList(songs);
            startService(new Intent(this, MusicService.class));

            bt_play.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Chooses by the service's real state, not by the button's text, so a stale
                    // label cannot cause a second pause or play.
                    if (MusicService.isPng()) {
                        MusicService.pausePlayer();
                        bt_play.setText(R.string.play);
                    } else {
                        MusicService.go();
                        bt_play.setText(R.string.pause);
                    }
                }
            });
            // Progress changes are ignored here; only the start and end of a drag are passed on to
            // the service.
            seekbar_time.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                    MusicService.startTrackTouch();
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                    MusicService.stopTrackTouch();
                }
            });
        }
        bt_repeat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggle("is_repeat", bt_repeat);
            }
        });
        bt_shuffle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toggle("is_shuffle", bt_shuffle);
            }
        });
        // A key that was never saved reads as off, so both buttons start dimmed on a fresh
        // install.
        showToggle(bt_repeat, sharedpreferences.getBoolean("is_repeat", false));
        showToggle(bt_shuffle, sharedpreferences.getBoolean("is_shuffle", false));

        int[] slotIds = {R.id.app_1, R.id.app_2, R.id.app_3, R.id.app_4};
        for (int i = 0; i < slotIds.length; i++) {
            // Each listener captures its own final copy of the slot key.
            final String app_position = "app_" + (i + 1);
            app_slots[i] = (ImageView) findViewById(slotIds[i]);
            app_slots[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A slot with no saved package looks up "", and an uninstalled package has no
                    // launch intent; either way the null result opens the picker for this slot.
                    Intent intent = getPackageManager().getLaunchIntentForPackage(sharedpreferences.getString(app_position, ""));
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        selectApp(app_position);
                    }
                }
            });
            // Returning true consumes the long press, so no click follows it.
            app_slots[i].setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    selectApp(app_position);
                    return true;
                }
            });
        }

        openOnClick(R.id.bt_apps, AppListActivity.class);
        openOnClick(R.id.bt_playlist, PlayListActivity.class);
        openOnClick(R.id.bt_songs, AllSongActivity.class);
        openOnClick(R.id.bt_setting, SettingActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A slot's app may have been chosen in AppSelectionActivity meanwhile.
        for (int i = 0; i < app_slots.length; i++) {
            try {
                // getApplicationIcon throws NameNotFoundException for an empty or unknown package,
                // and the slot then shows the add icon.
                app_slots[i].setImageDrawable(getPackageManager().getApplicationIcon(sharedpreferences.getString("app_" + (i + 1), "")));
            } catch (PackageManager.NameNotFoundException e) {
                app_slots[i].setImageResource(R.drawable.ic_add_app);
            }
        }
    }

    /**
     * A denial, or an empty result from a cancelled request, leaves the screen as it is, with no
     * songs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Allowed: the screen starts again, now with the songs.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }

    private void toggle(String key, TextView button) {
        // A missing key reads as false, so the first tap turns the flag on; commit writes the
        // change synchronously before the button is redrawn.
        boolean on = !sharedpreferences.getBoolean(key, false);
        sharedpreferences.edit().putBoolean(key, on).commit();
        showToggle(button, on);
    }

    private void showToggle(TextView button, boolean on) {
        // On is drawn fully opaque and off at 40% opacity.
        button.setAlpha(on ? 1f : 0.4f);
    }

    private void selectApp(String app_position) {
        Intent i = new Intent(MainActivity.this, AppSelectionActivity.class);
        // Tells the picker which preference key to save the chosen package under.
        i.putExtra("app_position", app_position);
        startActivity(i);
    }

    private void openOnClick(int id, final Class<? extends Activity> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
