/*
 * Checks PlayerActivity against a created PlayerService. The selected track's name and artist are
 * shown, and the banner holds an AdMob view, or a Facebook view when AdMob loads fail. While the
 * screen is resumed the interstitial shows once per long stretch of time, and after pause it
 * stops.
 */
package com.torsatra.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.torsatra.R;
import com.torsatra.media.player.PlayerService;
import com.torsatra.media.player.Playlist;
import com.torsatra.model.Track;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    /**
     * JUnit makes a new instance for each test, so every test gets a freshly created service whose
     * static instance PlayerActivity reads.
     */
    private final ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class).create();

    @After
    public void stop() {
        // Destroying the service clears its static instance, and the fail switch is reset; both
        // would otherwise carry over into later tests.
        service.destroy();
        AdRequest.setFailLoads(false);
    }

    @Test
    public void showsSelectedTrackPlayerBannerAndRepeatingInterstitial() {
        // The track has no path; the test needs only its labels, and play() would skip it anyway.
        service.get().getPlayerEngine().openPlaylist(new Playlist(Arrays.asList(new Track("song", "band", "1", null))));
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        PlayerActivity activity = controller.get();
        assertEquals("song", ((TextView) activity.findViewById(R.id.trackName)).getText().toString());
        assertEquals("band", ((TextView) activity.findViewById(R.id.artistName)).getText().toString());
        ViewGroup banner = activity.findViewById(R.id.banner);
        assertEquals(com.google.android.gms.ads.AdView.class, banner.getChildAt(0).getClass());

        // Each 10000-minute advance of the looper clock yields exactly one more Ads log entry
        // while the activity is resumed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10000));
        assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10000));
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10000));
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
    }

    @Test
    public void facebookRectangleWhenAdMobFails() {
        // Set before the activity starts, so its banner load fails.
        AdRequest.setFailLoads(true);
        PlayerActivity activity = Robolectric.setupActivity(PlayerActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup banner = activity.findViewById(R.id.banner);
        assertEquals(com.facebook.ads.AdView.class, banner.getChildAt(0).getClass());
    }
}
