/*
 * Shows an interstitial on a timer. start() builds and loads the ad, then posts showBanner after a
 * delay. Closing the ad clears isShowNow and calls start() again, so each close reloads and
 * reschedules, and stop() or onPause() cancels the pending post. For exit, startExitBanner()
 * builds the ad with a listener that finishes a MainActivity, and showExitBanner() posts
 * showBanner at once. When isShowBanner is false every method does nothing.
 */
package com.torsatra.ads;

import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.torsatra.activity.BaseActivity;
import com.torsatra.activity.MainActivity;
import com.torsatra.settings.Settings;

import java.util.concurrent.TimeUnit;

public class BigBanner extends AdMob {
    protected static final String TAG = "BigBanner";
    protected Handler adMobHandler;
    private static volatile boolean isShowNow;
    private InterstitialAd bigBanner;


    public BigBanner(BaseActivity ctx) {
        super(ctx);
    }

    private void create() {
        if (isShowBanner) {
            adMobHandler = new Handler();
            bigBanner = new InterstitialAd(ctx);
            bigBanner.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Log.d(TAG, "Big banner close ");
                    isShowNow = false;
                    start();
                }

            });
            bigBanner.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            AdRequest.Builder builder = new AdRequest.Builder();
            if (Settings.TEST_MODE) builder.addTestDevice(Settings.TEST_DEVICE_ID);
            bigBanner.loadAd(builder.build());
        }
    }

    public void start() {
        // create() must run first because it sets adMobHandler and bigBanner, which the post and
        // showBanner use.
        create();
        if (isShowBanner)
            adMobHandler.postDelayed(showBanner, TimeUnit.MINUTES.toMillis(10000));
    }

    public void stop() {
        if (isShowBanner)
            adMobHandler.removeCallbacks(showBanner);
    }

    public void startExitBanner() {

        create();
        if (isShowBanner) {
            // Replaces the listener set in create(), so closing this ad finishes the activity
            // instead of calling start() again.
            bigBanner.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (ctx.getClass() == MainActivity.class)
                        ctx.finish();
                }

            });
        }
    }

    public void showExitBanner() {
        if (isShowBanner) {
            adMobHandler.post(showBanner);
        }
    }

    protected Runnable showBanner = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "Big banner show");
            // If the ad has not loaded yet, this run shows nothing and nothing posts it again.
            if (bigBanner.isLoaded()) {
                isShowNow = true;
                bigBanner.show();
            }
        }
    };


    public void onPause() {
        stop();
    }

}
