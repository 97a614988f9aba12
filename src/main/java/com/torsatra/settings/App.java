/*
 * Keeps the Application in a static field that isShowBanners reads. It also saves one playlist to
 * a file in the app's files directory by Java serialization, and restorePlaylist reads that file
 * back.
 */
package com.torsatra.settings;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.torsatra.media.player.Playlist;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class App extends Application {
    private static final String TAG = "App";
    public static final String PREF_SHOW_BANNERS = "show_banners";
    private static final String PLAYLIST_FILE = "playlist";

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // isShowBanners reads the preferences through this instance, so it needs onCreate to have
        // run first.
        instance = this;
    }

    /**
     * The "show banners" setting; on unless it has been set off.
     */
    public static boolean isShowBanners() {
        return PreferenceManager.getDefaultSharedPreferences(instance).getBoolean(PREF_SHOW_BANNERS, true);
    }

    public static void savePlaylist(Context context, Playlist playlist) {
        File file = new File(context.getFilesDir(), PLAYLIST_FILE);
        // Each save replaces the whole file; a failure is only logged, so the caller is never told
        // of it.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(playlist);
        } catch (Exception e) {
            Log.e(TAG, "savePlaylist", e);
        }
    }

    /**
     * The playlist last saved with savePlaylist, or null when none is saved or it can't be read.
     */
    public static Playlist restorePlaylist(Context context) {
        File file = new File(context.getFilesDir(), PLAYLIST_FILE);
        // A missing file means nothing was ever saved, and that case is not logged as an error.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (Playlist) in.readObject();
        } catch (Exception e) {
            Log.e(TAG, "restorePlaylist", e);
            return null;
        }
    }
}
