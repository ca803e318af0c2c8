/*
 * Shows every music track on the device in a searchable list, full-screen. A background task fills
 * songs through the static getSongs, showing a spinner meanwhile, and then onPostExecute builds
 * the adapter over that list. Typing filters songs by display name into the static
 * filteredSonglList. getSongs and getAlbumart are static and take their context as an argument, so
 * they work for any Activity. Back closes the search box first, then leaves through an
 * interstitial ad when one is loaded.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import mobi.syvitro.launcher.adapter.SongListAdapter;
import mobi.syvitro.launcher.util.ItemSongDetail;

public class AllSongActivity extends Activity {

    ImageView bt_back, bt_search;
    TextView txt_title;
    EditText edit_search;
    AVLoadingIndicatorView avLoadingIndicatorView;
    RecyclerView recyclerView;
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static Activity mActivity;
    private List<ItemSongDetail> songs = new ArrayList<ItemSongDetail>();
    /**
     * After the scan it is the same object as songs; each search replaces it with a new filtered
     * list.
     */
    public static List<ItemSongDetail> filteredSonglList;
    SongListAdapter songListAdapter;

    AdView admob_banner_view_bottom;
    InterstitialAd admob_interstitial;
    AdRequest banner_adRequest, interstial_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // These window calls come before setContentView, where Android requires window
            // features to be requested.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_all_song);

            LoadAd();

            mActivity = AllSongActivity.this;
            avLoadingIndicatorView = findViewById(R.id.avLoadingIndicatorView);
            recyclerView = (RecyclerView) findViewById(R.id.rv_songlist);
            recyclerView.hasFixedSize();
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // The task starts before the search listener is attached; the adapter null check in
            // that listener covers typing during the scan.
            new GetSongTask().execute();

            bt_back = (ImageView) findViewById(R.id.bt_back);
            bt_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BackPressAd();
                }
            });

            bt_search = (ImageView) findViewById(R.id.bt_search);
            bt_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txt_title.setVisibility(View.GONE);
                    edit_search.setVisibility(View.VISIBLE);
                }
            });

            txt_title = findViewById(R.id.txt_title);
            edit_search = (EditText) findViewById(R.id.edit_search);
            edit_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Until the background task completes there is no adapter and nothing to filter.
                    if (songListAdapter == null) return;
                    // Filters the full songs list each time, so shortening the query brings tracks
                    // back.
                    filteredSonglList = filter(songs, charSequence.toString());
                    songListAdapter.setFilter(filteredSonglList);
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
     * Case-insensitive substring match on display name, preserving order. An empty query returns
     * every song; for example, "beat" matches "Heartbeat.mp3".
     */
    private List<ItemSongDetail> filter(List<ItemSongDetail> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();

        final List<ItemSongDetail> filteredModelList = new ArrayList<>();
        for (ItemSongDetail model : models) {
            final String text = model.getDisplay_name().toLowerCase();
            if (text.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    class GetSongTask extends AsyncTask<Void, Integer, Void> {

        public GetSongTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Fills the songs field in place; doInBackground must only append, because the adapter
            // is built from this same list afterwards.
            getSongs(AllSongActivity.this, songs);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            try {
                // The adapter receives the same list object as songs, not a copy.
                filteredSonglList = songs;
                songListAdapter = new SongListAdapter(AllSongActivity.this, filteredSonglList);
                recyclerView.setAdapter(songListAdapter);
                recyclerView.setVisibility(View.VISIBLE);
                // The spinner is hidden only if the adapter setup above succeeds; if it throws,
                // the spinner stays visible and the list stays hidden.
                avLoadingIndicatorView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressLint("Recycle")
    public static void getSongs(Activity activity, List<ItemSongDetail> songs) {
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        // The getString indexes below rely on this order: 0 is the id, 2 the artist, 3 the title,
        // 4 the data path, 5 the display name and 6 the duration. The album id at 1 is read by
        // name.
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION};
        // Unlike the playlist screen, this scan has no try/catch, so a null cursor or failure here
        // throws to the caller: the background task here, or the home screen's onCreate.
        Cursor cursor = activity.managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);

        while (cursor.moveToNext()) {
            long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
            // Builds a URI only; tracks without artwork still get one.
            Uri albumArt = getAlbumart(activity, albumId);

            ItemSongDetail songObject = new ItemSongDetail(
                    cursor.getString(0),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    albumArt);

            songs.add(songObject);
        }
    }

    public static Uri getAlbumart(Context context, Long album_id) {
        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);

        return uri;
    }


    /**
     * The banner loads at once. The interstitial loads in the background, and its close callback
     * finishes this screen.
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
                BackScreen();
            }
        });
    }

    protected void BackPressAd() {
        // Shows the ad only if it has already loaded; otherwise the screen finishes immediately.
        if (admob_interstitial.isLoaded()) {
            admob_interstitial.show();
            overridePendingTransition(0, 0);
        } else {
            BackScreen();
        }
    }

    @Override
    public void onBackPressed() {
        // While searching, back only restores the title and keeps the typed filter; a second press
        // leaves.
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
