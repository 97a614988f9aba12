/*
 * Holds the ad constants: the AdMob banner unit ids, the test-mode switch and its device id.
 */
package com.torsatra.settings;

public class Settings {
    /**
     * AdMob unit ids for banners; one is picked at random per banner, so the list must not be
     * empty.
     */
    public static final String[] ADMOB_SMALL_BANNERS_IDS = { "ca-app-pub-0000000000000000/0000000000" };

    public static final boolean TEST_MODE = false;
    public static final String TEST_DEVICE_ID = "";
}
