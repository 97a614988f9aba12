/*
 * Looks up an album's cover in the media store's album-art table by album id. Each bitmap it
 * decodes is kept in a map, so later calls for that album skip the content resolver.
 */
package com.torsatra.media.player;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Album covers from the media store, kept in memory once loaded.
 */
public class CoverCache {
    private static final String TAG = "CoverCache";
    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    private final Context context;
    private final HashMap<Long, Bitmap> covers = new HashMap<>();

    public CoverCache(Context context) {
        this.context = context;
    }

    /**
     * The album's art, or null when the media store has none.
     */
    public Bitmap getCover(Long albumId) {
        Bitmap cover = covers.get(albumId);
        if (cover == null) {
            // The album id becomes the last path segment of the album-art URI.
            Uri uri = ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                cover = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.d(TAG, "no cover for album " + albumId);
            }
            // Only covers that were found are stored, so an album without art is asked for again
            // on every call.
            if (cover != null) {
                covers.put(albumId, cover);
            }
        }
        return cover;
    }
}
