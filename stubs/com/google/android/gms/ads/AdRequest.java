/*
 * Stand-in for the AdMob SDK's ad request (no ad network can be reached here). Every request is
 * filled, unless a test has called setFailLoads(true).
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private static volatile boolean failLoads;

    /**
     * For tests only: makes every later AdMob request fail to load (true) or be filled (false).
     */
    public static void setFailLoads(boolean fail) {
        failLoads = fail;
    }

    /**
     * Answers a load later on the main looper, never inside the caller's call: runs filled, then
     * tells the listener that the ad loaded, or tells it that the load failed.
     */
    static void answer(final Loadable ad, final Runnable filled) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = ad.getAdListener();
                if (failLoads) {
                    if (listener != null) listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                } else {
                    filled.run();
                    if (listener != null) listener.onAdLoaded();
                }
            }
        });
    }

    interface Loadable {
        AdListener getAdListener();
    }

    public static class Builder {
        /**
         * The device id is ignored; the SDK's builder records it so that device gets test ads.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
