/*
 * Downloads pictures by URL with BitmapFactory and keeps each one it finds in a static map that
 * all callers share.
 */
package com.torsatra.util.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * Pictures by address, downloaded once and kept in memory afterwards.
 */
public class CachUtil {
    private static final String TAG = "CachUtil";
    private static final HashMap<String, Bitmap> bitmaps = new HashMap<>();

    private CachUtil() {
    }

    /**
     * The picture at url, or null when it can't be had (url is no address, or nothing readable is
     * there).
     */
    public static synchronized Bitmap getBitmapFromUrl(String url) {
        // The method is synchronized, so a caller waits while another call is downloading.
        Bitmap bitmap = bitmaps.get(url);
        if (bitmap == null) {
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.d(TAG, "no picture at " + url);
            }
            // Failures are not stored, so a missing picture is fetched again on the next call.
            if (bitmap != null) {
                bitmaps.put(url, bitmap);
            }
        }
        return bitmap;
    }
}
