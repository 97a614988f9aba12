/*
 * Runs the app's player. onCreate builds the PlayerEngine and CoverCache and publishes the service
 * in a static field, which activities read through hasInstance and get. Each start command first
 * restores the saved playlist if the engine has none. It then carries out the intent's action and
 * always ends by refreshing the widget with the selected track and the playing state.
 */
package com.torsatra.media.player;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.torsatra.settings.App;
import com.torsatra.widget.FourWhiteWidget;

/**
 * Holds the player engine and carries out the widget's actions.
 */
public class PlayerService extends Service {
    public static final String ACTION_TOGGLE_PLAY = "com.torsatra.toggle_play";
    public static final String ACTION_NEXT = "com.torsatra.next";
    public static final String ACTION_PREV = "com.torsatra.prev";

    /**
     * Set in onCreate and cleared in onDestroy, so hasInstance is true only while the service
     * exists.
     */
    private static PlayerService instance;

    private PlayerEngine playerEngine;
    private CoverCache coverCache;

    public static boolean hasInstance() {
        return instance != null;
    }

    /**
     * The running service; call hasInstance() first.
     */
    public static PlayerService get(Context context) {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        playerEngine = new PlayerEngine();
        coverCache = new CoverCache(this);
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The playlist is restored on the first command; later commands try again only while no
        // playlist could be restored.
        if (playerEngine.getPlaylist() == null) {
            Playlist playlist = App.restorePlaylist(this);
            if (playlist != null) {
                playerEngine.openPlaylist(playlist);
            }
        }
        // A START_STICKY restart can deliver a null intent, which is then handled as a command
        // with no action.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_TOGGLE_PLAY.equals(action)) {
            if (playerEngine.isPlaying()) {
                playerEngine.pause();
            } else {
                playerEngine.play();
            }
        } else if (ACTION_NEXT.equals(action)) {
            playerEngine.next();
        } else if (ACTION_PREV.equals(action)) {
            playerEngine.previous();
        }

        // The widget is updated even when there is no action, so a plain start also shows the
        // current track.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        FourWhiteWidget.checkEnabled(this, appWidgetManager);
        Playlist playlist = playerEngine.getPlaylist();
        FourWhiteWidget.updateWidget(this, appWidgetManager, playlist == null,
                playlist == null ? null : playlist.getSelectedTrack(), this, playerEngine.isPlaying());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        instance = null;
        playerEngine.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public PlayerEngine getPlayerEngine() {
        return playerEngine;
    }

    public CoverCache getCoverCache() {
        return coverCache;
    }
}
