/*
 * Checks MainActivity under Robolectric. On start it shows an AdMob banner, asks for PlayerService
 * and, through the download loader, saves the downloads as the playlist. With banners on, back
 * shows the exit interstitial and finishes the screen. With banners off, neither screen gets an ad
 * and back finishes at once.
 */
package com.torsatra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.torsatra.R;
import com.torsatra.database.AppProvider;
import com.torsatra.media.player.PlayerService;
import com.torsatra.settings.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void startShowsBannerAndStartsPlayerAndDownloadsLoader() throws InterruptedException {
        // Only track_id and track_name are set, so the Track's other fields come back null.
        ContentValues values = new ContentValues();
        values.put("track_id", 5);
        values.put("track_name", "downloaded");
        context.getContentResolver().insert(AppProvider.DOWNLOAD_URI, values);

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup banner = activity.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(AdView.class, banner.getChildAt(0).getClass());
        assertEquals(PlayerService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // The save happens asynchronously, so this polls for up to 5 s (500 × 10 ms), idling the
        // main looper on each pass so that work posted to it is handled.
        for (int i = 0; i < 500 && App.restorePlaylist(context) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("downloaded", App.restorePlaylist(context).getSelectedTrack().getName());
    }

    @Test
    public void backShowsExitInterstitialWhoseClosingFinishes() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one log entry under the Ads tag means the exit interstitial was shown once.
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannersOffShowNoAd() {
        // commit() writes synchronously, so the setting is in place before the activity reads it
        // in onCreate.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(App.PREF_SHOW_BANNERS, false).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup banner = activity.findViewById(R.id.banner);
        assertEquals(0, banner.getChildCount());
        // With banners off the container is hidden as well as left empty.
        assertEquals(View.GONE, banner.getVisibility());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(0, ShadowLog.getLogsForTag("Ads").size());

        PlayerActivity player = Robolectric.setupActivity(PlayerActivity.class);
        assertEquals(0, ((ViewGroup) player.findViewById(R.id.banner)).getChildCount());
    }
}
