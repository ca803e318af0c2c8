/*
 * Lists the device's music tracks so they can be added to a playlist, marking each track whose
 * display name is already in that playlist. onCreate reads the playlist's songs from the database
 * first, then starts a background scan that fills allSongList. The scan compares every track
 * against that playlist data. The adapter exists only once the scan's onPostExecute runs, so
 * search filtering does nothing before then. Typing filters allSongList by display name into the
 * static filteredSonglList, which is handed to the adapter. Leaving shows an interstitial ad when
 * one is loaded and finishes the screen when it closes, or finishes at once otherwise.
 */
package mobi.syvitro.launcher;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import mobi.syvitro.launcher.adapter.PintoStartAdapter;
import mobi.syvitro.launcher.database.DBHandler;
import mobi.syvitro.launcher.database.ItemPlaylistSong;
import mobi.syvitro.launcher.util.ItemSongDetail2;

public class AddSongActivity extends Activity {

    DBHandler dbHandler;
    PintoStartAdapter pintoStartAdapter;
    ImageView bt_back, bt_search;
    TextView txt_title;
    EditText edit_search;
    RecyclerView rView;
    /**
     * Playlist id from the PLAYLISTID extra, or 0 when the extra is absent; used both for the
     * database read and by the adapter.
     */
    int playlistId;
    /**
     * Songs already in the playlist; the scan reads this list to set each track's flag, so it must
     * be loaded before the scan starts.
     */
    List<ItemPlaylistSong> playlistSongs = new ArrayList<>();
    AdView admob_banner_view_bottom;
    InterstitialAd admob_interstitial;
    AdRequest banner_adRequest, interstial_adRequest;
    List<ItemSongDetail2> allSongList = new ArrayList<ItemSongDetail2>();
    /**
     * Static list of what the adapter currently shows: after the scan it is the same object as
     * allSongList, and after each keystroke it is a new filtered list.
     */
    public static List<ItemSongDetail2> filteredSonglList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_add_song);

            LoadAd();

            playlistId = getIntent().getIntExtra("PLAYLISTID", 0);

            dbHandler = new DBHandler(this);

            // Must run before GetSongs().execute() below, or the background scan would compare
            // tracks against an empty list and mark none of them.
            playlistSongs = dbHandler.getPlaylistSong(playlistId);

            rView = (RecyclerView) findViewById(R.id.rv_songlist);

            rView.setHasFixedSize(true);

            rView.setLayoutManager(new LinearLayoutManager(this));

            // The scan runs off the main thread; until onPostExecute builds the adapter,
            // pintoStartAdapter is null and typing in the search box filters nothing.
            new GetSongs().execute();

            bt_back = (ImageView) findViewById(R.id.bt_back);
            bt_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The on-screen back button always takes the ad-then-finish path, even while
                    // the search box is open; only the system back key closes the search box
                    // first.
                    BackPressAd();
                }
            });

            bt_search = (ImageView) findViewById(R.id.bt_search);
            bt_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Swaps the title for the search box; onBackPressed swaps them back.
                    txt_title.setVisibility(View.GONE);
                    edit_search.setVisibility(View.VISIBLE);
                }
            });

            // Looked up after the search click listener is registered; that works because the
            // listener only reads txt_title when clicked, after onCreate has returned.
            txt_title = findViewById(R.id.txt_title);
            edit_search = (EditText) findViewById(R.id.edit_search);
            edit_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (pintoStartAdapter == null) return;
                    // Always filters the full allSongList rather than the previous result, so
                    // deleting characters widens the match again.
                    filteredSonglList = filter(allSongList, charSequence.toString());
                    pintoStartAdapter.setFilter(filteredSonglList);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Case-insensitive substring match on display name, keeping the input order and returning a
     * new list. An empty query matches every track; for example, "LOVE" matches "lovely.mp3" but
     * not "Lov.mp3".
     */
    private List<ItemSongDetail2> filter(List<ItemSongDetail2> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();

        final List<ItemSongDetail2> filteredModelList = new ArrayList<>();
        for (ItemSongDetail2 model : models) {
            final String text = model.getDisplay_name().toLowerCase();
            if (text.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Hides the list, runs the media scan on a worker thread, then builds the adapter and shows
     * the list back on the main thread.
     */
    class GetSongs extends AsyncTask<Void, Integer, Void> {

        public GetSongs() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            rView.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... par) {
            GetSongs();
            return null;
        }

        @Override
        protected void onPostExecute(Void par) {

            try {
                // Assigns the same list object rather than a copy, so until the first search,
                // filteredSonglList and allSongList are one list.
                filteredSonglList = allSongList;
                pintoStartAdapter = new PintoStartAdapter(AddSongActivity.this, allSongList, playlistId);
                rView.setAdapter(pintoStartAdapter);
                rView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("Recycle")
    void GetSongs() {
        try {
            // Keeps only rows whose IS_MUSIC value is non-zero.
            String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
            // The getString indexes below depend on this order: 0 is the id, 2 the artist, 3 the
            // title, 4 the data path, 5 the display name and 6 the duration. The album id at 1 is
            // read by column name.
            String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION};
            Cursor cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);

            // If the query returns null, this throws and the catch below ends the scan with an
            // empty list and logs the failure.
            while (cursor.moveToNext()) {
                long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                // Only builds a URI from the album id; it does not check that artwork exists.
                Uri albumArt = getAlbumart(getApplicationContext(), albumId);

                ItemSongDetail2 songObject = new ItemSongDetail2(
                        cursor.getString(0),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        albumArt, false);

                // Case-insensitive comparison of display names, stopping at the first match. For
                // example, "Song.MP3" matches a playlist entry "song.mp3", while an empty playlist
                // leaves status false.
                boolean status = false;
                for (ItemPlaylistSong itemPlaylistSong : playlistSongs) {
                    if (cursor.getString(5).equalsIgnoreCase(itemPlaylistSong.getDisplay_name())) {
                        status = true;
                        break;
                    } else {
                        status = false;
                    }
                }
                if(status){
                    // The track is already in the playlist, so the item is rebuilt with the flag
                    // set to true.
                    songObject = new ItemSongDetail2(
                        cursor.getString(0),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getString(5),
                        cursor.getString(6),
                        albumArt, true);
                }
                allSongList.add(songObject);
            }
        } catch (Exception e) {
            Log.e("AddSongActivity", "Song scan failed", e);
        }
    }

    public Uri getAlbumart(Context context, Long album_id) {
        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);

        return uri;
    }

    /**
     * Loads the bottom banner and starts loading an interstitial. The interstitial's close
     * callback finishes the screen, so showing it is the last step before leaving.
     */
    private void LoadAd() {
        admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view_bottom.loadAd(banner_adRequest);

        admob_interstitial = new InterstitialAd(this);
        admob_interstitial.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));
        interstial_adRequest = new AdRequest.Builder().build();
        admob_interstitial.loadAd(interstial_adRequest);
        admob_interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("Ad mob", "Ad loading...");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("Ad mob", "Ad Failed to Load...");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                // Closing the ad ends this screen rather than returning to it.
                BackScreen();
            }
        });
    }

    protected void BackPressAd() {
        // If the interstitial has not finished loading yet, the screen closes without an ad.
        if (admob_interstitial.isLoaded()) {
            admob_interstitial.show();
            overridePendingTransition(0, 0);
        } else {
            BackScreen();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only hides the search box; its text is not cleared, so the list
        // stays filtered.
        if (edit_search.getVisibility() == View.VISIBLE) {
            edit_search.setVisibility(View.GONE);
            txt_title.setVisibility(View.VISIBLE);
        } else {
            BackPressAd();
        }
    }

    public void BackScreen() {
        finish();
        overridePendingTransition(0, 0);
    }
}
