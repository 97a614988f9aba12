/*
 * Robolectric tests for the four-button player widget and for a file sort order. Each widget test
 * may start a PlayerService and load its PlayerEngine, then places the widget and reads the views
 * last drawn for it. A button tap does not reach the service by itself: the helper fires the
 * click, takes the recorded service intent and hands it to the running service, then reads the
 * widget again. The service and widgetId fields are shared between helpers, so startService and
 * placeWidget must both run before tap.
 */
package com.torsatra.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsatra.R;
import com.torsatra.activity.MainActivity;
import com.torsatra.activity.PlayerActivity;
import com.torsatra.media.player.PlayerEngine;
import com.torsatra.media.player.PlayerService;
import com.torsatra.media.player.Playlist;
import com.torsatra.model.Track;
import com.torsatra.settings.App;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * The custom shadow is needed because the widget code pushes views for its whole provider, which
 * the stock shadow cannot receive.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostAppWidgetManager.class)
public class FourWhiteWidgetTest {
    /**
     * Holds the fake mp3 files and the sort-test files; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    /**
     * Stays null in tests that never start the service, so stopService skips destroy there.
     */
    private ServiceController<PlayerService> service;
    /**
     * Written by placeWidget and read by tap, so each later redraw is fetched for the same widget.
     */
    private int widgetId;

    @After
    public void stopService() {
        // Destroying the service after each test keeps one test's engine state out of the next.
        if (service != null) service.destroy();
    }

    private PlayerEngine startService() {
        // Only create() runs, not onStartCommand; commands arrive later through tap.
        service = Robolectric.buildService(PlayerService.class).create();
        return service.get().getPlayerEngine();
    }

    private View placeWidget() {
        // getViewFor returns the views as last drawn for this id, so callers must read it again
        // after every change.
        widgetId = widgets.createWidget(FourWhiteWidget.class, R.layout.four_white_widget);
        return widgets.getViewFor(widgetId);
    }

    /** Taps the view and hands the service intent it sends to the running service. */
    private View tap(View widget, int id) {
        // The click fires the PendingIntent bound to the button; Robolectric records the service
        // start instead of running it.
        widget.findViewById(id).performClick();
        Intent intent = shadowOf(app).getNextStartedService();
        // The intent is delivered by hand with flags 0 and start id 1, and the widget is read
        // again because the command is expected to redraw it.
        service.get().onStartCommand(intent, 0, 1);
        return widgets.getViewFor(widgetId);
    }

    private Track localTrack(String name, String albumId) throws IOException {
        File file = folder.newFile(name + ".mp3");
        // The empty file gets media info with a 1000 ms duration and no preparation delay, so the
        // shadow player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return new Track(name, "Artist " + name, albumId, file.getPath());
    }

    /**
     * A real PNG from the app's resources, used as image bytes for both album art and an artist
     * picture.
     */
    private static final File PICTURE = new File("src/main/res/drawable/widget_play.png");

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private static int visibility(View widget, int id) {
        return widget.findViewById(id).getVisibility();
    }

    private static int playPausePicture(View widget) {
        // Returns the resource id the drawable was built from, which tells the play icon from the
        // pause icon.
        return shadowOf(((ImageView) widget.findViewById(R.id.play_pause)).getDrawable()).getCreatedFromResId();
    }

    private void assertOpens(View widget, int id, Class<?> activity) {
        widget.findViewById(id).performClick();
        // Each call consumes one recorded activity start, so the clicks must be checked one at a
        // time.
        assertEquals(activity.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutSongsShowsOnlyNoSongsAndOpensMain() {
        // No service has been started, so the widget has no track and must show only the no-songs
        // view.
        View widget = placeWidget();
        assertEquals(View.VISIBLE, visibility(widget, R.id.noSongs));
        for (int id : new int[] { R.id.play_pause, R.id.previous, R.id.next, R.id.trackName, R.id.artistName, R.id.cover }) {
            assertEquals(View.GONE, visibility(widget, id));
        }
        assertOpens(widget, R.id.root, MainActivity.class);
    }

    @Test
    public void playingLocalTrackShowsNamesCoverAndPause() throws IOException {
        PlayerEngine engine = startService();
        // The album art URI ends in the track's album id "7", so the cover loads from PICTURE.
        shadowOf(app.getContentResolver()).registerInputStream(
                Uri.parse("content://media/external/audio/albumart/7"), new FileInputStream(PICTURE));
        engine.openPlaylist(new Playlist(Arrays.asList(localTrack("one", "7"))));
        // Playback starts before the widget is placed, so its very first draw must already show
        // the pause icon.
        engine.play();

        View widget = placeWidget();
        assertEquals(View.GONE, visibility(widget, R.id.noSongs));
        assertEquals("one", text(widget, R.id.trackName));
        assertEquals("Artist one", text(widget, R.id.artistName));
        assertEquals(View.VISIBLE, visibility(widget, R.id.cover));
        assertNotNull(((ImageView) widget.findViewById(R.id.cover)).getDrawable());
        assertEquals(R.drawable.widget_pause, playPausePicture(widget));
        assertOpens(widget, R.id.cover, PlayerActivity.class);
        assertOpens(widget, R.id.text_layout, PlayerActivity.class);
    }

    @Test
    public void savedPlaylistIsRestoredIntoTheEngine() {
        // The playlist is saved before the service is created, so the engine restores it at
        // startup. The track has no album id or path, so it cannot play and the icon stays on
        // play.
        App.savePlaylist(app, new Playlist(Arrays.asList(new Track("saved", "Band", null, null))));
        PlayerEngine engine = startService();

        View widget = placeWidget();
        assertEquals("saved", engine.getPlaylist().getSelectedTrack().getName());
        assertEquals("saved", text(widget, R.id.trackName));
        assertEquals(R.drawable.widget_play, playPausePicture(widget));
    }

    @Test
    public void buttonsDriveThePlayerServiceAndRedraw() throws IOException {
        PlayerEngine engine = startService();
        // No playback yet; the taps then trace play, next (still playing, "two"), previous
        // ("one"), and pause.
        engine.openPlaylist(new Playlist(Arrays.asList(localTrack("one", "1"), localTrack("two", "2"), localTrack("three", "3"))));
        View widget = placeWidget();

        widget = tap(widget, R.id.play_pause);
        assertTrue(engine.isPlaying());
        assertEquals(R.drawable.widget_pause, playPausePicture(widget));

        widget = tap(widget, R.id.next);
        assertEquals("two", text(widget, R.id.trackName));
        assertTrue(engine.isPlaying());

        widget = tap(widget, R.id.previous);
        assertEquals("one", text(widget, R.id.trackName));

        widget = tap(widget, R.id.play_pause);
        assertFalse(engine.isPlaying());
        assertEquals(R.drawable.widget_play, playPausePicture(widget));
    }

    @Test
    public void coverFallsBackToArtistPictureAndHidesWithoutOne() throws IOException {
        PlayerEngine engine = startService();
        // "no album" has no registered art, so the cover can only come from the artist field.
        // withArt stores PICTURE's file URI there.
        Track local = localTrack("one", "no album");
        Track withArt = new Track("one", PICTURE.toURI().toString(), local.getAlbumId(), local.getPath());
        engine.openPlaylist(new Playlist(Arrays.asList(withArt, new Track("remote", "Band", "3", null))));

        View widget = placeWidget();
        assertEquals(View.VISIBLE, visibility(widget, R.id.cover));

        // "remote" has album id "3" with no registered art and the plain artist "Band", so it has
        // no picture and the cover is hidden.
        widget = tap(widget, R.id.next);
        assertEquals("remote", text(widget, R.id.trackName));
        assertEquals(View.GONE, visibility(widget, R.id.cover));
    }

    @Test
    public void filesSortOldestModifiedFirst() throws IOException {
        File a = folder.newFile("a");
        File b = folder.newFile("b");
        File c = folder.newFile("c");
        a.setLastModified(3000000);
        b.setLastModified(1000000);
        c.setLastModified(2000000);
        File[] files = { a, b, c };
        // The sort is ascending by last-modified time: b at 1000000, then c at 2000000, then a at
        // 3000000.
        Arrays.sort(files, new FileLastModifSortArtist());
        assertEquals(Arrays.asList(b, c, a), Arrays.asList(files));
    }
}
