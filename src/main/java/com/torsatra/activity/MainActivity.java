/*
 * Sets up the main screen: it shows a small banner in R.id.banner, prepares the exit interstitial,
 * starts PlayerService and runs the download loader once. The small banner then follows the
 * activity's resume, pause and destroy calls. Back either shows the interstitial or leaves the
 * screen, depending on the banner setting.
 */
package com.torsatra.activity;

import android.content.Intent;
import android.os.Bundle;

import com.torsatra.R;
import com.torsatra.ads.SmallBanner;
import com.torsatra.database.SqlLoader;
import com.torsatra.media.player.PlayerService;
import com.torsatra.settings.App;

public class MainActivity extends BaseActivity {
    private SmallBanner smallBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The SmallBanner returned by this call is the object that receives the resume, pause and
        // destroy calls below.
        smallBanner = new SmallBanner(this, findViewById(R.id.banner)).showSmartBanner();
        // Called here so that it has run before any back press can reach showExitBanner.
        bigBanner.startExitBanner();
        startService(new Intent(this, PlayerService.class));
        // The loader has no onStartLoading, so it is started by hand.
        SqlLoader.initDownload(this).forceLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        smallBanner.onResume();
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause and destroyed before super.onDestroy, the
        // reverse of onResume, where super runs first.
        smallBanner.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        smallBanner.onDestroy();
        super.onDestroy();
    }

    /**
     * With banners on, back shows the exit interstitial, whose closing finishes this screen.
     */
    @Override
    public void onBackPressed() {
        if (App.isShowBanners()) {
            bigBanner.showExitBanner();
        } else {
            super.onBackPressed();
        }
    }
}
