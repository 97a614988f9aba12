/*
 * Plays tracks through one MediaPlayer and a playlist; play, next and previous all act on the
 * playlist's selected track. The player is prepared again only when that track differs from the
 * one last prepared. openPlaylist must come first, since play returns at once while playlist is
 * null.
 */
package com.torsatra.media.player;

import android.media.MediaPlayer;
import android.util.Log;

import com.torsatra.model.Track;

import java.io.IOException;

/**
 * Plays the selected track of its playlist with one MediaPlayer.
 */
public class PlayerEngine {
    private static final String TAG = "PlayerEngine";

    private final MediaPlayer player = new MediaPlayer();
    private Playlist playlist;
    // The track whose file the player holds, so play() after pause() resumes it.
    private Track prepared;

    public void openPlaylist(Playlist playlist) {
        // Resetting the player and clearing prepared forces the next play() to load a file from
        // the new playlist, even when its track is the same Track object as before.
        player.reset();
        prepared = null;
        this.playlist = playlist;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void play() {
        Track track = playlist == null ? null : playlist.getSelectedTrack();
        // A track with no file has nothing to play.
        if (track == null || track.getPath() == null) {
            return;
        }
        try {
            // Tracks are compared by identity. After pause() the same object is still prepared, so
            // start() resumes where playback stopped instead of starting the file over.
            if (track != prepared) {
                player.reset();
                player.setDataSource(track.getPath());
                player.prepare();
                prepared = track;
            }
            player.start();
        } catch (IOException e) {
            Log.e(TAG, "play " + track.getPath(), e);
        }
    }

    public void pause() {
        if (player.isPlaying()) {
            player.pause();
        }
    }

    public void next() {
        if (playlist != null) {
            playlist.selectNext();
            play();
        }
    }

    public void previous() {
        if (playlist != null) {
            playlist.selectPrevious();
            play();
        }
    }

    public void release() {
        player.release();
    }
}
