/*
 * Reads every row of the download table into Tracks and stores them as the saved playlist.
 * PlayerService restores that playlist later through App.restorePlaylist when its engine has none.
 */
package com.torsatra.database;

import android.content.Context;
import android.database.Cursor;

import com.torsatra.media.player.Playlist;
import com.torsatra.model.Track;
import com.torsatra.settings.App;

import java.util.ArrayList;

public class SqlRequest {

    private SqlRequest() {
    }

    /**
     * Saves the downloaded tracks, oldest first, as the playlist that App.restorePlaylist gives
     * back. Saves nothing when there are no downloads.
     */
    public static void initDownload(Context ctx) {
        ArrayList<Track> tracks = new ArrayList<>();
        // Sorting by _id gives insertion order, so the first download becomes the playlist's
        // selected track.
        Cursor c = ctx.getContentResolver().query(AppProvider.DOWNLOAD_URI, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                // getColumnIndexOrThrow throws if a column is missing; a null value in a column
                // becomes a null Track field.
                tracks.add(new Track(c.getString(c.getColumnIndexOrThrow("track_name")),
                        c.getString(c.getColumnIndexOrThrow("artist_name")),
                        c.getString(c.getColumnIndexOrThrow("album_id")),
                        c.getString(c.getColumnIndexOrThrow("track_path"))));
            }
        } finally {
            c.close();
        }
        if (!tracks.isEmpty()) {
            App.savePlaylist(ctx, new Playlist(tracks));
        }
    }
}
