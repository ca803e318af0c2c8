/*
 * Lists the stored playlists as pages of a ViewPager, opens a playlist's songs on tap, and creates
 * new playlists from a name dialog. The list is loaded from DBHandler and rebuilt with a new
 * CustomPagerAdapter in onResume and after each addition, so the pages follow the database. The
 * pager gets its first adapter from onResume, which runs after onCreate. Leaving goes through
 * BackPressAd, which shows the interstitial if one has loaded and finishes when it closes, or
 * finishes at once.
 */
package mobi.syvitro.launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.InputCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import mobi.syvitro.launcher.adapter.CustomPagerAdapter;
import mobi.syvitro.launcher.database.DBHandler;
import mobi.syvitro.launcher.database.ItemPlaylist;
import mobi.syvitro.launcher.util.ClickableViewPager;
import mobi.syvitro.launcher.util.ClickableViewPager.OnItemClickListener;

public class PlayListActivity extends Activity {

	/**
	 * Static, so other classes can reach the pager, its adapter and this activity; onCreate and
	 * onResume replace them with this instance's values.
	 */
	public static ClickableViewPager viewPager;
	/**
	 * Must be the same list the current adapter shows, because a tapped page's position indexes
	 * into it.
	 */
	List<ItemPlaylist> playlists = new ArrayList<ItemPlaylist>();
	ImageView bt_back, bt_add;
	DBHandler dbHandler;
	public static CustomPagerAdapter customPagerAdapter;
	public static Activity mActivity;
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;
	
	/** ADMOB for Interstitial Ad */
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// Both window calls must come before setContentView, because requestWindowFeature
			// throws once content is set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.activity_play_list);
			/* Admob Banner */
			LoadAd();
			mActivity = this;
			dbHandler = new DBHandler(this);

			playlists = dbHandler.getPlaylist();

			viewPager = (ClickableViewPager) findViewById(R.id.viewpager);
			viewPager.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(int position) {
					// The tapped page's position picks the playlist, and its database id goes to
					// the song screen as the PLAYLISTID extra.
					int id = playlists.get(position).getId();
					Intent i = new Intent(PlayListActivity.this,
							DisplayPlaylistSongActivity.class);
					i.putExtra("PLAYLISTID", id);
					startActivity(i);
				}
			});

			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					
				}

				@Override
				public void onPageSelected(int position) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

			bt_back = (ImageView) findViewById(R.id.bt_back);
			bt_add = (ImageView) findViewById(R.id.bt_add);
			bt_back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The back button takes the same ad-then-finish path as the system back key.
					BackPressAd();
				}
			});
			bt_add.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					new MaterialDialog.Builder(PlayListActivity.this)
							.title("Enter playlist name")
							.backgroundColor(Color.parseColor("#41444a"))
							.titleColor(getResources().getColor(R.color.white))
							.contentColor(
									getResources().getColor(R.color.white))
							.input(null, null, new InputCallback() {

								@Override
								public void onInput(MaterialDialog dialog,
										CharSequence input) {
									// Only an empty name is refused with a toast; a name made of
									// spaces passes and is stored.
									if (!input.toString().equalsIgnoreCase("")) {
										ItemPlaylist itemPlaylist = new ItemPlaylist(
												input.toString());
										dbHandler.addPlaylist(itemPlaylist);
										// The list is reloaded and a fresh adapter set so the new
										// playlist appears; the pager then moves to the last page.
										playlists = dbHandler.getPlaylist();
										customPagerAdapter = new CustomPagerAdapter(
												PlayListActivity.this,
												playlists);

										viewPager
												.setAdapter(customPagerAdapter);
										viewPager.setCurrentItem(playlists
												.size() - 1);
									} else {
										Toast.makeText(PlayListActivity.this,
												"Please enter value...",
												Toast.LENGTH_SHORT).show();
									}
								}
							}).show();
				}
			});
		} catch (Exception e) {
			e.toString();
		}
	}
	
	/** ADMOB for Banner Ad in bottom and Interstitial Ad */
	private void LoadAd() {
		/* Admob Banner */
		admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
		banner_adRequest = new AdRequest.Builder()
				.build();
		admob_banner_view_bottom.loadAd(banner_adRequest);

		// The interstitial is requested once, here. BackPressAd checks isLoaded, so a back press
		// before the ad arrives leaves without one.
		admob_interstitial = new InterstitialAd(this);
		admob_interstitial
				.setAdUnitId(getResources().getString(
						R.string.admob_interstial_ad_unit));
		interstial_adRequest = new AdRequest.Builder()
				.build();
		admob_interstitial.loadAd(interstial_adRequest);
		admob_interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.e("Ad mob", "Ad loading...");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("Ad mob", "Ad Failed to Load...");
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			// Closing the shown ad is what finishes the screen after BackPressAd displayed it.
			@Override
			public void onAdClosed() {
				BackScreen();
			}
		});

	}

	protected void BackPressAd() {
		if (admob_interstitial.isLoaded()) {
			admob_interstitial.show();
			// Passing 0 for both animations asks for no transition.
			overridePendingTransition(0, 0);
		} else {
			BackScreen();
		}
	}

	public void BackScreen() {
		PlayListActivity.this.finish();
		// Called right after finish, so the screen closes without an exit animation.
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		BackPressAd();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return, so changes made on other screens show up.
		playlists = dbHandler.getPlaylist();
		customPagerAdapter = new CustomPagerAdapter(PlayListActivity.this,
				playlists);
		viewPager.setAdapter(customPagerAdapter);
	}

}
