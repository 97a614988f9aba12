/*
 * Describes one track as an immutable, serializable object; Playlist stores such objects, and App
 * writes them to disk with it.
 */
package com.torsatra.model;

import java.io.File;
import java.io.Serializable;

public class Track implements Serializable {
    /**
     * Kept fixed so that playlists written by App.savePlaylist stay readable; changing it makes
     * restorePlaylist fail and return null.
     */
    private static final long serialVersionUID = 1L;

    private final String name;
    private final String artistName;
    private final String albumId;
    private final String path;

    public Track(String name, String artistName, String albumId, String path) {
        this.name = name;
        this.artistName = artistName;
        this.albumId = albumId;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getArtistName() {
        return artistName;
    }

    /**
     * The media store's album id, as text; it may be null or not a number.
     */
    public String getAlbumId() {
        return albumId;
    }

    public String getPath() {
        return path;
    }

    /**
     * True when the track's file is on this device.
     */
    public boolean isLocal() {
        // A null path, a missing file and a directory all give false.
        return path != null && new File(path).isFile();
    }
}
