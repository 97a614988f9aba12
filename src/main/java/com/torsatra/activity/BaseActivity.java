/*
 * Gives every screen built on it its own BigBanner, made in onCreate, so a subclass can use
 * bigBanner only after super.onCreate has returned.
 */
package com.torsatra.activity;

import android.app.Activity;
import android.os.Bundle;

import com.torsatra.ads.BigBanner;

/**
 * Common base of the app's screens; each has its own interstitial.
 */
public class BaseActivity extends Activity {
    protected BigBanner bigBanner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bigBanner = new BigBanner(this);
    }
}
