package android.com.roshan.bilal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Model.Abstract;
import Model.AlbumDetail;

import Utils.Urls;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: an album's tracks in PlayList, playing them, and downloading one. */
public class PlayListTest extends AppTestBase {
    /**
     * Downloads are saved here: the track as its title plus .mp3, the cover as its id plus .jpg.
     */
    private final File audio = new File(Environment.getExternalStorageDirectory(), "Bilal Audio");

    @Before
    public void makeAudioFolder() {
        audio.mkdirs();
    }

    private AlbumDetail albumOne() {
        return new AlbumDetail("1", "Morning Light", "2014", server.url() + "media/album1.jpg", "3");
    }

    /** PlayList as MainAct opens it for album 1, once its three tracks are listed. */
    private PlayList open(Intent intent) throws InterruptedException {
        PlayList screen = Robolectric.buildActivity(PlayList.class, intent).setup().get();
        final ListView lists = (ListView) screen.findViewById(R.id.lists);
        // The rows fill in asynchronously. The wait ends only when all three of album 1's tracks
        // are laid out, so an album of another size never satisfies it.
        waitFor(() -> lists.getAdapter() != null && lists.getChildCount() == 3);
        return screen;
    }

    private static int icon(View view, int id) {
        // This gives the drawable resource the icon was set from, so icons compare as R.drawable
        // ids.
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Notification downloadNotification() {
        // The download notification is posted under id 0.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    private void waitForDownload() throws InterruptedException {
        // Prefixing "" turns a missing text into "null" rather than a NullPointerException, so the
        // wait keeps polling.
        waitFor(() -> downloadNotification() != null
                && "Download complete".equals("" + downloadNotification().extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void albumOpenedFromGridListsTracksAndTappedTrackPlays() throws Exception {
        prefs().saveAlbumDetails("albumdetails", new ArrayList<AlbumDetail>(Arrays.asList(albumOne())));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((GridView) main.findViewById(R.id.gridView)).getChildAt(0).findViewById(R.id.imageButtonx).performClick();
        PlayList screen = open(shadowOf(main).getNextStartedActivity());
        View window = screen.getWindow().getDecorView();
        assertEquals("Morning Light", text(window, R.id.albumTitle));
        assertEquals("First Light", text(row(screen.lists, 1), R.id.titless));
        assertEquals("Sara Noor", text(row(screen.lists, 1), R.id.tv_bday));
        assertTrue(new File(app.getCacheDir(), "12").length() > 0);
        // The player bar stays hidden until a track is played.
        assertEquals(View.GONE, screen.findViewById(R.id.relation).getVisibility());

        ((ListView) screen.findViewById(R.id.lists)).getChildAt(1).performClick();
        assertStreaming("12");
        assertEquals("First Light", text(window, R.id.songTitless));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.relation).getVisibility());
        // Playing a track also starts HelperActivity for its foreground notification.
        assertEquals("com.marothiatechs.customnotification.action.startforeground",
                shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void nextPreviousRepeatAndShuffleMoveAsSet() throws Exception {
        PlayList screen = openAlbum();
        row(screen.lists, 0).performClick();
        assertStreaming("11");
        advance(TRACK_MS);
        assertStreaming("12");
        screen.findViewById(R.id.iv_previ).performClick();
        assertStreaming("11");
        // Previous on the first track stays on it, with no wrap to the last.
        screen.findViewById(R.id.iv_previ).performClick();
        assertStreaming("11");
        assertEquals("Dawn Call", text(screen.getWindow().getDecorView(), R.id.songTitless));

        pickFromPopup(screen, R.id.repeat);
        assertEquals(1, Abstract.Prepeat);
        MediaPlayer before = Abstract.mediaPlayer;
        advance(TRACK_MS);
        assertStreaming("11");
        // Repeat replays the ended track with a new MediaPlayer rather than restarting the old
        // one.
        assertNotSame(before, Abstract.mediaPlayer);
        pickFromPopup(screen, R.id.repeat);
        assertEquals(0, Abstract.Prepeat);

        screen.findViewById(R.id.iv_nexti).performClick();
        assertStreaming("12");
        screen.findViewById(R.id.iv_nexti).performClick();
        assertStreaming("13");
        // The last track's end stops; next replays it; with shuffle its end plays a track again.
        before = Abstract.mediaPlayer;
        advance(TRACK_MS);
        idle();
        // At the last track's end the same player stays, stopped, with no wrap to the first track.
        assertSame(before, Abstract.mediaPlayer);
        assertFalse(before.isPlaying());
        screen.findViewById(R.id.iv_nexti).performClick();
        assertStreaming("13");
        pickFromPopup(screen, R.id.shuffle);
        assertEquals(1, Abstract.Pshuffle);
        final MediaPlayer last = Abstract.mediaPlayer;
        advance(TRACK_MS);
        // The shuffled pick may be any track, so only a new, playing player is checked.
        waitFor(() -> Abstract.mediaPlayer != last && Abstract.mediaPlayer.isPlaying());
    }

    @Test
    public void favouriteAddsTheTrackAndASecondTapRemovesIt() throws Exception {
        PlayList screen = openAlbum();
        View window = screen.getWindow().getDecorView();
        // With no track played there is nothing to favour.
        pickFromPopup(screen, R.id.favorite);
        assertNull(prefs().getDataSet("tracksWished"));
        row(screen.lists, 0).performClick();
        assertStreaming("11");
        pickFromPopup(screen, R.id.favorite);
        // The set holds "-1" along with the favoured id. Only the id is removed again below.
        assertTrue(prefs().getDataSet("tracksWished").containsAll(Arrays.asList("-1", "11")));
        assertEquals("11", prefs().getDataArrayCurrentList("wishList").get(0).getTrack_id());
        assertEquals(R.drawable.favlove, icon(row(screen.lists, 0), R.id.wishIcon));
        assertEquals(R.drawable.favlove, icon(window, R.id.iv_top_slider));

        pickFromPopup(screen, R.id.favorite);
        assertFalse(prefs().getDataSet("tracksWished").contains("11"));
        assertTrue(prefs().getDataArrayCurrentList("wishList").isEmpty());
        assertEquals(R.drawable.ic_heart_s, icon(row(screen.lists, 0), R.id.wishIcon));
        assertEquals(R.drawable.ic_heart_s, icon(window, R.id.iv_top_slider));
    }

    @Test
    public void downloadedTrackShowsInDownListAndPlaysFromTheFile() throws Exception {
        PlayList screen = openAlbum();
        row(screen.lists, 0).findViewById(R.id.downloadIcon).performClick();
        waitForDownload();
        File file = new File(audio, "Dawn Call.mp3");
        // The saved file must match the served 11.mp3 byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/media/11.mp3")), Files.readAllBytes(file.toPath()));
        assertTrue(prefs().getDataSet("downloads").containsAll(Arrays.asList("-1", "11")));
        assertTrue(new File(audio, "11.jpg").length() > 0);
        assertEquals(R.drawable.downloadg, icon(row(screen.lists, 0), R.id.downloadIcon));
        assertEquals(R.drawable.downloadg, icon(screen.getWindow().getDecorView(), R.id.downBar));
        row(screen.lists, 0).performClick();
        // Playback now comes from the saved file path, not the stream.
        waitForPlaying(file.getPath());

        DownList down = Robolectric.buildActivity(DownList.class).setup().get();
        ListView list = (ListView) down.findViewById(R.id.lists);
        assertEquals(1, list.getAdapter().getCount());
        View downRow = list.getAdapter().getView(0, null, list);
        assertEquals("Dawn Call", text(downRow, R.id.titless));
        // The player is stopped first, so the wait below sees the DownList row start playback
        // rather than the earlier play.
        Abstract.mediaPlayer.stop();
        downRow.performClick();
        waitForPlaying(file.getPath());
    }

    @Test
    public void downloadControlOfTheBarDownloadsThePlayingTrack() throws Exception {
        PlayList screen = openAlbum();
        row(screen.lists, 2).performClick();
        assertStreaming("13");
        // This bar control downloads the playing track, 13, not a tapped row.
        screen.findViewById(R.id.wishListAdd).performClick();
        waitForDownload();
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/media/13.mp3")),
                Files.readAllBytes(new File(audio, "Quiet Hour.mp3").toPath()));
        assertTrue(prefs().getDataSet("downloads").contains("13"));
        assertEquals("13", prefs().getWishList("downSong").get(0).getTrack_id());
    }

    @Test
    public void failedDownloadRecordsNothing() throws Exception {
        PlayList screen = openAlbum();
        // This points downloads at a path the server does not serve, so the download fails.
        Urls.main = server.url() + "missing/";
        row(screen.lists, 0).findViewById(R.id.downloadIcon).performClick();
        waitFor(() -> downloadNotification() != null);
        assertEquals("Download failed", "" + downloadNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals("The file could not be downloaded.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(audio, "Dawn Call.mp3").exists());
        assertNull(prefs().getDataSet("downloads"));
        assertNull(prefs().getWishList("downSong"));
        assertEquals(R.drawable.download, icon(row(screen.lists, 0), R.id.downloadIcon));
    }

    @Test
    public void offlineListComesFromTheSplashCache() throws Exception {
        Robolectric.buildActivity(Splash_Activity.class).setup();
        waitFor(() -> prefs().getDataArrayCurrentList("Album_tracks1") != null && prefs().getDataAlbumDetail("albumdetails") != null);
        // With no active network and a stopped server, the list can only come from what the splash
        // screen cached as Album_tracks1.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        server.stop();
        PlayList screen = openAlbum();
        assertEquals("Quiet Hour", text(row(screen.lists, 2), R.id.titless));
        assertEquals(View.GONE, screen.findViewById(R.id.textViewContent).getVisibility());

        // With "9" in place of "1" nothing is cached, so textViewContent is shown.
        Intent unknown = new Intent(app, PlayList.class).putExtra("i", "9").putExtra("album_title", "None");
        PlayList empty = Robolectric.buildActivity(PlayList.class, unknown).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textViewContent).getVisibility());
    }
}
