/*
 * Stand-in for the AdMob SDK's ad listener (no ad network can be reached here): the callbacks
 * that the app overrides, doing nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
