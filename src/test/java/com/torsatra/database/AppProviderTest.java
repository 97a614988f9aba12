/*
 * Exercises AppProvider through the ContentResolver. Download rows are inserted, queried, updated
 * and deleted either by the table URI or by a per-track URI keyed on track_id. Other URIs are
 * refused, and search suggestions are matched by prefix or by row id. The last test runs
 * SqlLoader.initDownload to its end and checks that the downloads are saved as the playlist,
 * oldest first.
 */
package com.torsatra.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.torsatra.media.player.Playlist;
import com.torsatra.settings.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppProviderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * Fills every column with values derived from name and sets state to 0, so the update and
     * delete tests can select on state.
     */
    private Uri insert(int trackId, String name) {
        ContentValues values = new ContentValues();
        values.put("track_id", trackId);
        values.put("track_name", name);
        values.put("artist_name", "Artist " + name);
        values.put("album_id", 7);
        values.put("track_path", "/music/" + name + ".mp3");
        values.put("state", 0);
        return resolver.insert(AppProvider.DOWNLOAD_URI, values);
    }

    private static Uri single(int trackId) {
        // The last segment is the track_id, not the row _id.
        return Uri.withAppendedPath(AppProvider.DOWNLOAD_URI, String.valueOf(trackId));
    }

    private String names(Uri uri) {
        StringBuilder names = new StringBuilder();
        try (Cursor c = resolver.query(uri, new String[] { "track_name" }, null, null, "_id")) {
            while (c.moveToNext()) {
                // A comma goes before every name but the first, and no rows give an empty string.
                names.append(names.length() == 0 ? "" : ",").append(c.getString(0));
            }
        }
        return names.toString();
    }

    @Test
    public void insertGivesDownloadUriOfTrackAndRefusesSameTrackAgain() {
        Cursor downloads = resolver.query(AppProvider.DOWNLOAD_URI, null, null, null, null);
        final boolean[] told = new boolean[1];
        // A ContentObserver with a null Handler is called on the notifying thread, so told is
        // already set when insert returns.
        downloads.registerContentObserver(new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                told[0] = true;
            }
        });
        assertEquals(single(42), insert(42, "a"));
        assertTrue("download cursor told of the insert", told[0]);
        downloads.close();
        assertEquals("b", names(insert(43, "b")));
        // A second row with track_id 42 is refused: insert gives null, and the table still holds
        // only a and b.
        assertNull(insert(42, "again"));
        assertEquals("a,b", names(AppProvider.DOWNLOAD_URI));
    }

    @Test
    public void queryOfOneDownloadFindsItsTrackId() {
        insert(42, "a");
        insert(43, "b");
        assertEquals("b", names(single(43)));
        // With two rows present single(2) finds nothing, while single(43) found b, so the number
        // in an item URI is matched against track_id.
        assertEquals("", names(single(2)));
    }

    @Test
    public void updateBySelectionAndByTrackIdAndedWithSelection() {
        insert(42, "a");
        insert(43, "b");
        ContentValues done = new ContentValues();
        done.put("state", 1);
        assertEquals(1, resolver.update(AppProvider.DOWNLOAD_URI, done, "track_name = ?", new String[] { "a" }));
        // On a per-track URI the selection is ANDed with the track_id test; b still has state 0,
        // so no row matches.
        assertEquals(0, resolver.update(single(43), done, "state = 1", null));
        assertEquals(1, resolver.update(single(43), done, null, null));
        // Both rows count even though a already has state 1, because SQLite counts every row the
        // WHERE clause matches.
        assertEquals(2, resolver.update(AppProvider.DOWNLOAD_URI, done, null, null));
    }

    @Test
    public void deleteBySelectionAndByTrackIdAndedWithSelection() {
        insert(42, "a");
        insert(43, "b");
        insert(44, "c");
        // b has state 0, so the ANDed selection matches nothing and b stays.
        assertEquals(0, resolver.delete(single(43), "state = 1", null));
        assertEquals(1, resolver.delete(single(43), "state = 0", null));
        assertEquals(1, resolver.delete(AppProvider.DOWNLOAD_URI, "track_name = ?", new String[] { "a" }));
        assertEquals("c", names(AppProvider.DOWNLOAD_URI));
        assertEquals(1, resolver.delete(single(44), null, null));
        assertEquals("", names(AppProvider.DOWNLOAD_URI));
    }

    @Test
    public void typesOfDownloadUrisAndRefusals() {
        assertEquals("vnd.android.cursor.dir/vnd.example.all_download", resolver.getType(AppProvider.DOWNLOAD_URI));
        assertEquals("vnd.android.cursor.item/vnd.example.single_download", resolver.getType(single(1)));
        // The favorite URI and a single-playlist URI are refused by every operation with
        // IllegalArgumentException.
        for (Uri uri : new Uri[] { AppProvider.FAVORITE_URI, Uri.withAppendedPath(AppProvider.PLAYLIST_URI, "1") }) {
            assertThrows(IllegalArgumentException.class, () -> resolver.getType(uri));
            assertThrows(IllegalArgumentException.class, () -> resolver.query(uri, null, null, null, null));
            assertThrows(IllegalArgumentException.class, () -> resolver.insert(uri, new ContentValues()));
            assertThrows(IllegalArgumentException.class, () -> resolver.update(uri, new ContentValues(), null, null));
            assertThrows(IllegalArgumentException.class, () -> resolver.delete(uri, null, null));
        }
        // Null values are not accepted; insert throws NullPointerException.
        assertThrows(NullPointerException.class, () -> resolver.insert(AppProvider.DOWNLOAD_URI, null));
    }

    @Test
    public void searchSuggestionsByPrefixAndByRowid() {
        AppProvider provider;
        // The client hands out the in-process provider instance, which the test needs to call the
        // provider's own lookup methods; the test goes on using it after the client is closed.
        try (ContentProviderClient client = resolver.acquireContentProviderClient(AppProvider.AUTHORITY)) {
            provider = (AppProvider) client.getLocalContentProvider();
        }
        // With no suggestions stored, a prefix lookup gives null, not an empty cursor.
        assertNull(provider.getRecordMatches("bea", null));
        // Rows are written straight into the database file; OPEN_READWRITE without
        // CREATE_IF_NECESSARY needs that file to exist already.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("remotedownloadmusic").getPath(),
                null, SQLiteDatabase.OPEN_READWRITE)) {
            for (String text : new String[] { "beatles", "queen", "beach boys" }) {
                db.execSQL("INSERT INTO search_suggestation (suggest_text_1) VALUES (?)", new Object[] { text });
            }
        }
        // bea matches beatles and beach boys but not queen, and the cursor comes back already on
        // its first row, beatles, since getString is called without moving it.
        try (Cursor c = provider.getRecordMatches("bea", null)) {
            assertEquals(2, c.getCount());
            assertEquals("beatles", c.getString(c.getColumnIndexOrThrow(AppProvider.KEY_DATA)));
        }
        // getRecord looks up by row id; queen was inserted second, so it has _id 2.
        try (Cursor c = provider.getRecord("2", null)) {
            assertEquals("queen", c.getString(c.getColumnIndexOrThrow(AppProvider.KEY_DATA)));
            assertEquals(2, c.getLong(c.getColumnIndexOrThrow("_id")));
        }
        assertNull(provider.getRecordMatches("rol", null));
        assertNull(provider.getRecord("9", null));
    }

    private void runToEnd(Loader<Void> loader) throws InterruptedException {
        final boolean[] done = new boolean[1];
        loader.registerListener(0, (l, data) -> done[0] = true);
        loader.forceLoad();
        // The listener fires when the result is delivered, so this polls for up to 5 s (500 × 10
        // ms) and idles the main looper each time to let that delivery run.
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("loader ended", done[0]);
    }

    @Test
    public void downloadLoaderSavesDownloadsAsPlaylist() throws InterruptedException {
        runToEnd(SqlLoader.initDownload(context));
        // An empty download table saves nothing, so no playlist can be restored.
        assertNull(App.restorePlaylist(context));

        insert(42, "a");
        insert(43, "b");
        runToEnd(SqlLoader.initDownload(context));
        Playlist playlist = App.restorePlaylist(context);
        assertEquals("a", playlist.getSelectedTrack().getName());
        assertEquals("Artist a", playlist.getSelectedTrack().getArtistName());
        // album_id was stored as the integer 7 and comes back as the text "7" through
        // Cursor.getString.
        assertEquals("7", playlist.getSelectedTrack().getAlbumId());
        // selectNext moves from a to b, the second download in _id order.
        playlist.selectNext();
        assertEquals("/music/b.mp3", playlist.getSelectedTrack().getPath());
    }
}
