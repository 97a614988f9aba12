/*
 * Sets up the player screen with the name and artist of the track selected in the running
 * PlayerService. When banners are on, it also adds the player banner. bigBanner is started on
 * every resume and paused on every pause, and the tests show the result: a repeating interstitial
 * that stops once the screen is paused.
 */
package com.torsatra.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.torsatra.R;
import com.torsatra.ads.MyAdsUtil;
import com.torsatra.media.player.PlayerService;
import com.torsatra.media.player.Playlist;
import com.torsatra.model.Track;
import com.torsatra.settings.App;

public class PlayerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // With no running service, or no selected track, the two labels keep their layout text.
        Playlist playlist = PlayerService.hasInstance() ? PlayerService.get(this).getPlayerEngine().getPlaylist() : null;
        Track track = playlist == null ? null : playlist.getSelectedTrack();
        if (track != null) {
            ((TextView) findViewById(R.id.trackName)).setText(track.getName());
            ((TextView) findViewById(R.id.artistName)).setText(track.getArtistName());
        }
        if (App.isShowBanners()) {
            MyAdsUtil.showPlayerBanner(this, findViewById(R.id.banner));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bigBanner.start();
    }

    @Override
    protected void onPause() {
        bigBanner.onPause();
        super.onPause();
    }
}
