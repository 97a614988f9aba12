/*
 * Stand-in for the AdMob SDK's interstitial (no ad network can be reached here): show() on a
 * loaded ad logs it under the tag "Ads" and answers as a person closing it at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements AdRequest.Loadable {
    private AdListener adListener;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(this, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Only onAdClosed is called, at once inside show(). The SDK calls onAdOpened first, and
     * onAdClosed when the person closes the ad.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("Ads", "AdMob interstitial shown: " + adUnitId);
            if (adListener != null) adListener.onAdClosed();
        }
    }
}
