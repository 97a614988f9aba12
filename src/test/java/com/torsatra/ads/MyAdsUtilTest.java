/*
 * Checks that MyAdsUtil's interstitial and small banner come from AdMob and switch to Facebook
 * when AdMob loads are made to fail. The static fail switch is reset after each test so it does
 * not leak into others.
 */
package com.torsatra.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyAdsUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void fillAgain() {
        AdRequest.setFailLoads(false);
    }

    @Test
    public void bigBannerShowsAdMobOrFacebookWhenAdMobFails() {
        MyAdsUtil.showBigBanner(context);
        // Nothing is logged before the main looper idles, so the show happens in posted work.
        assertEquals(0, ShadowLog.getLogsForTag("Ads").size());
        shadowOf(Looper.getMainLooper()).idle();
        AdRequest.setFailLoads(true);
        MyAdsUtil.showBigBanner(context);
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> shown = ShadowLog.getLogsForTag("Ads");
        assertEquals(2, shown.size());
        // The prefix of the log message tells which network showed the interstitial.
        assertTrue(shown.get(0).msg.startsWith("AdMob"));
        assertTrue(shown.get(1).msg.startsWith("Facebook"));
    }

    @Test
    public void smallBannerShowsAdMobOrFacebookWhenAdMobFails() {
        RelativeLayout root = new RelativeLayout(context);
        // Starts hidden so the test can show that a successful load makes the container visible.
        root.setVisibility(View.GONE);
        MyAdsUtil.showSmallBanner(context, root);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.getVisibility());
        assertEquals(com.google.android.gms.ads.AdView.class, root.getChildAt(0).getClass());

        AdRequest.setFailLoads(true);
        // A fresh container is used, so the Facebook view is its first child and not one added
        // after an AdMob view.
        RelativeLayout failed = new RelativeLayout(context);
        MyAdsUtil.showSmallBanner(context, failed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.facebook.ads.AdView.class, failed.getChildAt(0).getClass());
    }
}
