/*
 * Shows a full-screen splash, starts the mobile ads SDK and requests an interstitial ad, then
 * opens MainActivity by whichever path comes first: the ad loading, a load failure followed by a 3
 * s wait, or a 15 s fallback. Ad_Show is the shared flag that ties these paths together. LoadAd
 * sets it true right after the request, and each path that opens the home screen first checks it
 * and then clears it, so only the first of them acts. When an ad is shown, the splash stays
 * underneath it and finishes in onAdClosed.
 */
package mobi.syvitro.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SplashActivity extends Activity{

    int sec_3=3000;
    int sec_15=15000;
    InterstitialAd interstitialAd;
    boolean Ad_Show=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this runs ahead of
        // setView and its setContentView call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        setView();
    }


    private void setView() {
        setContentView(R.layout.activity_splash);
        MobileAds.initialize(this, getResources().getString(R.string.app_id));
        // Fallback: go to the home screen if no ad has been shown after the timeout
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if(Ad_Show){
                    HomeScreen();
                }
            }
        }, sec_15);

        LoadAd();

    }

    private void LoadAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstial_ad_unit));
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitialAd.loadAd(adRequest);
        // From here until one path clears it, the 15 s fallback, the failure delay and onAdLoaded
        // are all allowed to open the home screen.
        Ad_Show=true;
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Ad_Show is false once a timeout has already opened MainActivity or the activity
                // was destroyed, and in that case the loaded ad is not shown.
                if(interstitialAd.isLoaded() && Ad_Show){
                    // MainActivity is started without finishing the splash; the splash finishes
                    // only when the ad is closed.
                    HomeScreenWithoutFinish();
                    Ad_Show=false;
                    interstitialAd.show();
                    overridePendingTransition(0, 0);
                }

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load waits 3000 ms, then opens the home screen, unless the 15 s
                // fallback or onDestroy has cleared Ad_Show first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(Ad_Show){
                            HomeScreen();
                        }

                    }
                }, sec_3);

            }


            @Override
            public void onAdClosed() {
                // Closing the ad ends the splash and uncovers MainActivity, which onAdLoaded
                // started before showing the ad.
                finish();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending timers and ad callbacks check Ad_Show, so none opens the home screen once
        // the user has left.
        Ad_Show=false;
    }

    /**
     * Called only from onAdLoaded, just before the ad is shown.
     */
    private void HomeScreenWithoutFinish(){
        Ad_Show=false;
        Intent i = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(i);

    }

    /**
     * Used by the 15 s fallback and by the failure path, where no ad will be shown, so the splash
     * can finish at once.
     */
    private void HomeScreen(){
        Ad_Show=false;
        Intent i = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }

}
