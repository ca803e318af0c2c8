/*
 * Shows the songs of one playlist, chosen by the "PLAYLISTID" extra, loading them from DBHandler
 * into a PlayListSongAdapter. The list is loaded in onResume rather than onCreate, so songs added
 * in AddSongActivity appear when the user returns. The add icon opens AddSongActivity with the
 * same playlist id; back finishes.
 */
package mobi.syvitro.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import mobi.syvitro.launcher.adapter.PlayListSongAdapter;
import mobi.syvitro.launcher.database.DBHandler;
import mobi.syvitro.launcher.database.ItemPlaylistSong;

public class DisplayPlaylistSongActivity extends Activity{

    ImageView bt_add,bt_back;
    int playlistId;
    DBHandler dbHandler;
    RecyclerView recyclerView;

    List<ItemPlaylistSong> playlistSongs=new ArrayList<>();
    PlayListSongAdapter playListSongAdapter;

    //admob
    AdRequest banner_adRequest;
    AdView admob_banner_view_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // requestWindowFeature must run before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.activity_display_playlist_song);

            LoadAd();

            // Falls back to 0 when the caller passes no id, and that id is then used for every
            // query and for AddSongActivity.
            playlistId=getIntent().getIntExtra("PLAYLISTID",0);
            dbHandler=new DBHandler(this);

            recyclerView = (RecyclerView) findViewById(R.id.rv_songlist);
            recyclerView.hasFixedSize();
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            bt_add = (ImageView) findViewById(R.id.bt_add);
            bt_add.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The same id is passed on so that AddSongActivity adds songs to this
                    // playlist.
                    Intent i = new Intent(DisplayPlaylistSongActivity.this, AddSongActivity.class);
                    i.putExtra("PLAYLISTID",playlistId);
                    startActivity(i);

                }
            });

            bt_back = (ImageView) findViewById(R.id.bt_back);
            bt_back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });

        }catch (Exception ex){
            ex.toString();
        }
    }

    private void LoadAd(){

        admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view_bottom.loadAd(banner_adRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();

        playlistSongs=dbHandler.getPlaylistSong(playlistId);
        playListSongAdapter=new PlayListSongAdapter(DisplayPlaylistSongActivity.this,playlistSongs);
        recyclerView.setAdapter(playListSongAdapter);
    }

    @Override
    public void onBackPressed() {
        // Simply closes this screen, like the back icon.
        finish();
    }
}
