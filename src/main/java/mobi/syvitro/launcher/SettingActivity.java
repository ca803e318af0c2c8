/*
 * Menu screen whose rows open the system settings, the color picker, the default-home settings,
 * the equalizer, the privacy policy and the rating flow, each through its own listener set in
 * onCreate. The home row tries the home settings page first and otherwise the app details of the
 * current home app. If starting either fails, it shows the home chooser while MainActivity is
 * briefly enabled. Leaving shows a loaded interstitial and finishes when it closes, or finishes at
 * once.
 */
package mobi.syvitro.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SettingActivity extends Activity {

	LinearLayout bt_system_setting, bt_color_setting, bt_home, bt_equilizer,
			bt_privacy, bt_rate;
	ImageView bt_back;
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;
	
	/** ADMOB for Interstitial Ad */
	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_setting);
			/* Admob Banner */
			LoadAd();
			bt_system_setting = (LinearLayout) findViewById(R.id.bt_system_setting);
			bt_color_setting = (LinearLayout) findViewById(R.id.bt_color_setting);
			bt_home = (LinearLayout) findViewById(R.id.bt_home);
			bt_equilizer = (LinearLayout) findViewById(R.id.bt_equilizer);
			bt_privacy = (LinearLayout) findViewById(R.id.bt_privacy);
			bt_rate = (LinearLayout) findViewById(R.id.bt_rate);
			bt_system_setting.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Opens the device's main settings screen.
					startActivityForResult(
							new Intent(Settings.ACTION_SETTINGS), 0);
				}
			});
			bt_color_setting.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent i = new Intent(SettingActivity.this,
							ColorSelectionctivity.class);
					startActivity(i);
				}
			});
			bt_home.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					try {
						Intent homeIntent = new Intent(
								Intent.ACTION_MAIN);
						homeIntent.addCategory(Intent.CATEGORY_HOME);
						// The activity a home intent resolves to; its package is used in the
						// fallback branch. resolveActivity returns null when nothing matches, and
						// reading homeInfo then throws into the outer catch.
						ResolveInfo homeInfo = getPackageManager()
								.resolveActivity(homeIntent, 0);
						Intent intent;
						// ACTION_HOME_SETTINGS is used only from Lollipop up and only when
						// something handles it; otherwise the details page of the home app's
						// package opens.
						if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
								&& (getPackageManager()
										.resolveActivity(
												new Intent(
														Settings.ACTION_HOME_SETTINGS),
												0) != null))
							intent = new Intent(
									Settings.ACTION_HOME_SETTINGS);
						else
							intent = new Intent(
									Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
									Uri.fromParts(
											"package",
											homeInfo.activityInfo.packageName,
											null));

						try {
							// NEW_TASK with CLEAR_TASK starts the settings page in a fresh task,
							// and EXCLUDE_FROM_RECENTS keeps that task out of the recents list.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
									| Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
						} catch (Exception e) {
							// Fall back to the home chooser by briefly enabling this launcher
							PackageManager p = getPackageManager();
							ComponentName cN = new ComponentName(
									getApplicationContext(), MainActivity.class);
							// MainActivity is enabled for the chooser launch and goes back to its
							// manifest state right after. DONT_KILL_APP keeps this process alive
							// through both changes.
							p.setComponentEnabledSetting(cN,
									PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
									PackageManager.DONT_KILL_APP);

							// A plain home intent, so the system can offer a choice among the home
							// apps that are now enabled.
							Intent selector = new Intent(Intent.ACTION_MAIN);
							selector.addCategory(Intent.CATEGORY_HOME);
							startActivity(selector);

							p.setComponentEnabledSetting(
									cN,
									PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
									PackageManager.DONT_KILL_APP);
						}

					} catch (Exception e) {
						// Any failure, including one in the fallback, is swallowed, and the click
						// does nothing more.
						e.toString();
					}

				}
			});
			bt_equilizer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent i = new Intent(SettingActivity.this,
							EquializerActivity.class);
					startActivity(i);
				}
			});
			bt_privacy.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent i = new Intent(SettingActivity.this,
							PrivacyPolicyActivity.class);
					startActivity(i);
				}
			});
			bt_rate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					RimanClass.RateApp(SettingActivity.this);
				}
			});
			bt_back = (ImageView) findViewById(R.id.bt_back);
			bt_back.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					BackPressAd();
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

		// The interstitial is requested once, when the screen is created; a back press before it
		// loads leaves without an ad.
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

			@Override
			public void onAdClosed() {
				// Closing the shown ad is what finishes the screen after BackPressAd displayed it.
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
		SettingActivity.this.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void onBackPressed() {
		// The system back key takes the same ad-then-finish path as the back button.
		BackPressAd();
	}

}
