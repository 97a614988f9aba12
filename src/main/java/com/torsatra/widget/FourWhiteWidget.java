/*
 * Keeps a home-screen music widget in step with the player. onUpdate reads the player state only
 * when a PlayerService instance exists, and reopens a saved playlist in the engine if none is
 * open. It passes that state to the static updateWidget. updateWidget draws nothing unless the
 * shared sEnabled flag is set; the lifecycle callbacks and checkEnabled maintain that flag. It
 * picks one of three layouts (no playlist, playlist without a selected track, selected track),
 * wires the buttons to service or activity intents, and pushes the views to every placed instance
 * of this provider.
 */
package com.torsatra.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.torsatra.R;
import com.torsatra.activity.MainActivity;
import com.torsatra.activity.PlayerActivity;
import com.torsatra.media.player.PlayerEngine;
import com.torsatra.media.player.PlayerService;
import com.torsatra.media.player.Playlist;
import com.torsatra.model.Track;
import com.torsatra.settings.App;
import com.torsatra.util.cache.CachUtil;

public class FourWhiteWidget extends AppWidgetProvider {

    public static String SWITCH_WIDGET_UPDATE = "MainActivity.Switch";

    private static final String TAG = "FourWhiteWidget";
    /**
     * Gates updateWidget; being static it starts false in each new process until onEnabled,
     * onUpdate or checkEnabled sets it.
     */
    private static boolean sEnabled;

    @Override
    public void onEnabled(Context context) {
        sEnabled = true;
    }

    @Override
    public void onDisabled(Context context) {
        sEnabled = false;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // These defaults stand when no service instance exists, so the widget falls through to the
        // no-songs layout.
        PlayerService service = null;
        Track track = null;
        boolean nosongs = true;
        boolean isPlaying = false;
        if (PlayerService.hasInstance()) {
            service = PlayerService.get(context);
            PlayerEngine playerEngine = service.getPlayerEngine();
            isPlaying = playerEngine.isPlaying();
            Playlist playlist = playerEngine.getPlaylist();
            if (playlist != null) {
                nosongs = false;
            } else {
                // No playlist is open, so a saved one is restored and opened in the engine,
                // letting later controls act on it.
                playlist = App.restorePlaylist(context);
                if (playlist != null) {
                    nosongs = false;
                    playerEngine.openPlaylist(playlist);
                }
                // Logs true when nothing could be restored.
                Log.i(TAG, "restorePlaylist " + (playlist == null));
            }

            if (playlist != null) {
                // The selected track may still be null, which leads updateWidget into its middle
                // branch.
                track = playlist.getSelectedTrack();
            }
        }
        // An update call proves an instance is placed, so the flag is set even if onEnabled ran in
        // an earlier process.
        sEnabled = true;

        updateWidget(context, appWidgetManager, nosongs, track, service, isPlaying);
    }

    public static void checkEnabled(Context context, AppWidgetManager gm) {
        // Enabled exactly when at least one widget id is bound to this provider; zero ids means
        // none are on screen.
        sEnabled = gm.getAppWidgetIds(new ComponentName(context, FourWhiteWidget.class)).length != 0;
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, boolean nosongs, Track track, PlayerService service, boolean isPlaying) {
        if (sEnabled) {
            // Build the widget update
            RemoteViews updateViews = new RemoteViews(context.getPackageName(),
                    R.layout.four_white_widget);

            // No playlist: every control, text and cover is hidden and only the noSongs message
            // shows.
            if (nosongs) {
                updateViews.setViewVisibility(R.id.play_pause, View.GONE);
                updateViews.setViewVisibility(R.id.previous, View.GONE);
                updateViews.setViewVisibility(R.id.next, View.GONE);
                updateViews.setViewVisibility(R.id.trackName, View.GONE);
                updateViews.setViewVisibility(R.id.artistName, View.GONE);
                updateViews.setViewVisibility(R.id.cover, View.GONE);


                updateViews.setViewVisibility(R.id.noSongs, View.VISIBLE);

            } else if (track == null) {
                updateViews.setViewVisibility(R.id.play_pause, View.VISIBLE);
                updateViews.setViewVisibility(R.id.previous, View.VISIBLE);
                updateViews.setViewVisibility(R.id.next, View.VISIBLE);
                updateViews.setViewVisibility(R.id.trackName, View.GONE);
                updateViews.setViewVisibility(R.id.artistName, View.GONE);
                updateViews.setInt(R.id.artistName, "setText", R.string.app_name);
                updateViews.setViewVisibility(R.id.cover, View.GONE);


                updateViews.setViewVisibility(R.id.noSongs, View.GONE);
            } else {
                updateViews.setViewVisibility(R.id.noSongs, View.GONE);

                updateViews.setViewVisibility(R.id.play_pause, View.VISIBLE);
                updateViews.setViewVisibility(R.id.previous, View.VISIBLE);
                updateViews.setViewVisibility(R.id.next, View.VISIBLE);

                updateViews.setViewVisibility(R.id.trackName, View.VISIBLE);
                updateViews.setViewVisibility(R.id.artistName, View.VISIBLE);

                updateViews.setTextViewText(R.id.trackName, track.getName());
                updateViews.setTextViewText(R.id.artistName, track.getArtistName());

                // May return null, for example when neither cache nor URL lookup yields an image,
                // in which case the cover view is hidden.
                Bitmap bmPoster = getCover(service, track);

                if (bmPoster == null) {
                    updateViews.setViewVisibility(R.id.cover, View.GONE);
                } else {
                    updateViews.setViewVisibility(R.id.cover, View.VISIBLE);
                    updateViews.setImageViewBitmap(R.id.cover, bmPoster);
                }
            }
            Log.d(TAG, "update isPlaying " + isPlaying);
            // The play/pause icon is set in every state, even when that button is hidden.
            updateViews.setImageViewResource(R.id.play_pause, isPlaying ? R.drawable.widget_pause : R.drawable.widget_play);

            ComponentName service_component = new ComponentName(context, PlayerService.class);
            // Link actions buttons to intents
            Intent intent;
            PendingIntent pending;
            // With no songs the whole root opens MainActivity; otherwise only the cover and text
            // area open PlayerActivity.
            if (nosongs) {
                intent = new Intent(context, MainActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                pending = PendingIntent.getActivity(context, 0, intent, 0);
                updateViews.setOnClickPendingIntent(R.id.root, pending);
            } else {
                intent = new Intent(context, PlayerActivity.class);
                intent.setAction(Intent.ACTION_MAIN);
                pending = PendingIntent.getActivity(context, 0, intent, 0);
                updateViews.setOnClickPendingIntent(R.id.cover, pending);
                updateViews.setOnClickPendingIntent(R.id.text_layout, pending);
            }

            // All three service intents share request code 0 but stay distinct PendingIntents
            // because their actions differ.
            intent = new Intent("com.torsatra.toggle_play").setComponent(service_component);
            pending = PendingIntent.getService(context, 0, intent, 0);
            updateViews.setOnClickPendingIntent(R.id.play_pause, pending);

            intent = new Intent("com.torsatra.next").setComponent(service_component);
            pending = PendingIntent.getService(context, 0, intent, 0);
            updateViews.setOnClickPendingIntent(R.id.next, pending);

            intent = new Intent("com.torsatra.prev").setComponent(service_component);
            pending = PendingIntent.getService(context, 0, intent, 0);
            updateViews.setOnClickPendingIntent(R.id.previous, pending);

            // Update the widgets
            appWidgetManager.updateAppWidget(new ComponentName(context, FourWhiteWidget.class), updateViews);
        }

    }

    /**
     * Local tracks are looked up in the service cover cache by album id parsed with Long.valueOf.
     * Any exception there, such as a non-numeric id, falls back to CachUtil.getBitmapFromUrl with
     * the track's artist name. Non-local tracks use that call directly.
     */
    private static Bitmap getCover(PlayerService service, Track track) {
        Bitmap cover;
        if (track.isLocal()) {
            try {
                cover = service.getCoverCache().getCover(Long.valueOf(track.getAlbumId()));
            } catch (Exception e) {
                cover = CachUtil.getBitmapFromUrl(track.getArtistName());
            }
        } else {
            cover = CachUtil.getBitmapFromUrl(track.getArtistName());
        }
        return cover;
    }
}
