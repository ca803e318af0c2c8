/*
 * Lets the user choose which launchable app fills one of four slots, named by the "app_position"
 * extra ("app_1" to "app_4"), and stores the chosen package name under that same key in shared
 * preferences. onCreate reads the stored package into the static selected_pkg_name, wires the
 * buttons and starts GetInstalledApp. That task builds a sorted list of launchable apps off the
 * main thread, with the current choice flagged, and hands it to AppSelectionAdapter. The done icon
 * saves whatever selected_pkg_name holds at that moment. Done, back and the system back key all
 * leave through BackPressAd, which shows a loaded interstitial first and finishes only once the ad
 * closes.
 */
package mobi.syvitro.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobi.syvitro.launcher.adapter.AppSelectionAdapter;
import mobi.syvitro.launcher.util.ItemAppDetail2;

public class AppSelectionActivity extends Activity{

    /**
     * Set to this instance in onCreate; being static, it stays reachable from outside the
     * activity.
     */
    public static   Activity mActivity;
    /**
     * Package name currently marked as chosen; public and static, so other code can read or
     * replace it before done is tapped.
     */
    public static   String selected_pkg_name;

    /**
     * Filled by GetInstalledAppList on the background thread and handed to the adapter only in
     * onPostExecute, after that work ends.
     */
    ArrayList<ItemAppDetail2> allItems =new ArrayList<>();

    RecyclerView rView;
    AppSelectionAdapter appListAdapter;
    ImageView ic_done,ic_back;
    AVLoadingIndicatorView avLoadingIndicatorView;

    //admob
    AdRequest banner_adRequest,interstial_adRequest;
    AdView admob_banner_view_bottom;
    InterstitialAd admob_interstitial;
    SharedPreferences sharedpreferences;
    String app_position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_app_selection);

            // Runs after setContentView because LoadAd looks up the banner view in the inflated
            // layout.
            LoadAd();

            sharedpreferences = getSharedPreferences("MusicLauncher", Context.MODE_PRIVATE);

            // The caller's key decides which of the four preference entries is read here and
            // written on done.
            app_position=getIntent().getStringExtra("app_position");

            // Only these four keys are handled; any other value leaves selected_pkg_name as it
            // was, since the field is static and outlives earlier screens.
            if(app_position.equalsIgnoreCase("app_1"))
                selected_pkg_name=sharedpreferences.getString("app_1","");
            else if(app_position.equalsIgnoreCase("app_2"))
                selected_pkg_name=sharedpreferences.getString("app_2","");
            else if(app_position.equalsIgnoreCase("app_3"))
                selected_pkg_name=sharedpreferences.getString("app_3","");
            else if(app_position.equalsIgnoreCase("app_4"))
                selected_pkg_name=sharedpreferences.getString("app_4","");


            avLoadingIndicatorView = (AVLoadingIndicatorView) findViewById(R.id.avLoadingIndicatorView);
            mActivity = this;
            rView = (RecyclerView) findViewById(R.id.app_recycler_view);
            rView.setHasFixedSize(true);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            rView.setLayoutManager(llm);

            ic_done = (ImageView) findViewById(R.id.ic_done);
            ic_done.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();

                    // Writes under the same key read in onCreate, so reopening this slot
                    // preselects the saved app.
                    if(app_position.equalsIgnoreCase("app_1"))
                        editor.putString("app_1",selected_pkg_name);
                    else if(app_position.equalsIgnoreCase("app_2"))
                        editor.putString("app_2",selected_pkg_name);
                    else if(app_position.equalsIgnoreCase("app_3"))
                        editor.putString("app_3",selected_pkg_name);
                    else if(app_position.equalsIgnoreCase("app_4"))
                        editor.putString("app_4",selected_pkg_name);

                    // commit writes synchronously, so the value is stored before BackPressAd can
                    // finish the activity.
                    editor.commit();

                    BackPressAd();
                }
            });

            ic_back = (ImageView) findViewById(R.id.ic_back);
            ic_back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    BackPressAd();
                }
            });

            // The list view stays hidden until onPostExecute attaches the adapter.
            GetInstalledApp mGetInstalledApp=new GetInstalledApp();
            mGetInstalledApp.execute();
        }catch (Exception ex){
            ex.toString();
        }
    }

    /**
     * Queries every activity answering ACTION_MAIN with CATEGORY_LAUNCHER and wraps each as an
     * ItemAppDetail2 with its label, package and icon. The entry whose package equals
     * selected_pkg_name, ignoring case, is flagged as selected, and the list is then sorted by
     * label. An app with several launcher activities gives one entry per activity, all sharing a
     * package. An exception ends the loop but keeps the items added so far.
     */
    void GetInstalledAppList(){
        try {

            Intent mainIntent = new Intent(Intent.ACTION_MAIN,
                    null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> pkgAppsList = getPackageManager().queryIntentActivities(
                    mainIntent, 0);

            for (ResolveInfo info : pkgAppsList) {
                Drawable icon = getBaseContext().getPackageManager().getApplicationIcon(
                        info.activityInfo.applicationInfo);
                info.activityInfo.applicationInfo.publicSourceDir.toString();
                String strPackageName = info.activityInfo.applicationInfo.packageName;
                String appName = null;
                if (info != null) {
                    PackageManager manager = getBaseContext().getPackageManager();
                    appName = manager.
                            getApplicationLabel(info.activityInfo.applicationInfo).toString();
                } else {
                    appName = "???";
                }

                ItemAppDetail2 applicationInfo;
                if(selected_pkg_name.equalsIgnoreCase(strPackageName))
                    applicationInfo = new ItemAppDetail2(appName, strPackageName, icon,true);
                else
                    applicationInfo = new ItemAppDetail2(appName, strPackageName, icon,false);

                allItems.add(applicationInfo);
            }
            if(allItems.size()>0) {
                // String.compareTo is case-sensitive, so "Zoom" sorts before "alarm" because
                // uppercase letters come first in char order.
                Collections.sort(allItems, new Comparator<ItemAppDetail2>() {
                    @Override
                    public int compare(ItemAppDetail2 s1, ItemAppDetail2 s2) {
                        return s1.getAppName().compareTo(s2.getAppName());
                    }
                });
            }
        }catch (Exception ex){
            ex.toString();
        }
    }

    /**
     * Loads the banner at once and requests the interstitial early so it may be ready by the time
     * the user leaves. Its listener ties closing the ad to finishing the screen.
     */
    private void LoadAd(){
        //banner ad
        admob_banner_view_bottom = (AdView) findViewById(R.id.main_adView_bottom);
        banner_adRequest = new AdRequest.Builder().build();
        admob_banner_view_bottom.loadAd(banner_adRequest);

        //interstial ad
        admob_interstitial = new InterstitialAd(this);
        admob_interstitial.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));
        interstial_adRequest = new AdRequest.Builder().build();
        admob_interstitial.loadAd(interstial_adRequest);

        admob_interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                Log.e("Ad mob", "Ad loading...");
            }

            public void onAdFailedToLoad(int errorCode) {
                Log.e("Ad mob", "Ad Failed to Load...");
            }

            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            // When an interstitial was shown, the activity finishes only here, so dismissing the
            // ad is what returns the user to the previous screen.
            public void onAdClosed() {
                BackScreen();
            }
        });
    }

    /**
     * If the interstitial has not loaded yet, the screen closes immediately with no ad.
     */
    protected void BackPressAd() {
        if (admob_interstitial.isLoaded()) {
            admob_interstitial.show();
            overridePendingTransition(0, 0);
        } else {
            BackScreen();
        }
    }

    public  void  BackScreen(){
        finish();
        // Zero for both animations makes the activity close with no transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        BackPressAd();
    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and swap the loading indicator for the
     * list. doInBackground only scans packages.
     */
    class GetInstalledApp extends AsyncTask<Void, Integer, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
            rView.setVisibility(View.GONE);
        }

        protected Void doInBackground(Void... par) {

            GetInstalledAppList();
            return null;
        }

        protected void onPostExecute(Void par) {
            try {
                appListAdapter = new AppSelectionAdapter(AppSelectionActivity.this,allItems);
                rView.setAdapter(appListAdapter);
                rView.setVisibility(View.VISIBLE);
                avLoadingIndicatorView.setVisibility(View.GONE);

            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
}
