/*
 * Holds an ordered, serializable list of tracks together with one selected index. The index starts
 * at the first track and wraps around at both ends.
 */
package com.torsatra.media.player;

import com.torsatra.model.Track;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Playlist implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ArrayList<Track> tracks;
    private int selected;

    public Playlist(List<Track> tracks) {
        // The list is copied, so later changes to the caller's list leave this playlist unchanged.
        this.tracks = new ArrayList<>(tracks);
    }

    /**
     * Null when the playlist is empty.
     */
    public Track getSelectedTrack() {
        return tracks.isEmpty() ? null : tracks.get(selected);
    }

    /**
     * Moves the selection on by one; after the last track comes the first.
     */
    public void selectNext() {
        if (!tracks.isEmpty()) {
            selected = (selected + 1) % tracks.size();
        }
    }

    /**
     * Moves the selection back by one; before the first track comes the last.
     */
    public void selectPrevious() {
        if (!tracks.isEmpty()) {
            // Adding size keeps the left side non-negative, because Java's % keeps the sign of the
            // dividend: with 3 tracks and selected 0, (0 + 3 - 1) % 3 gives 2.
            selected = (selected + tracks.size() - 1) % tracks.size();
        }
    }
}
