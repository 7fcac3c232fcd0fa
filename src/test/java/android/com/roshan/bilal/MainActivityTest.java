/*
 * Covers the album grid of MainActivity and the AlbumPlay screen against the test server. Albums
 * are stored in preferences under "albumdetails" by storeAlbums, MainActivity is built over them,
 * and grid cells are clicked either to open PlayList or to stream the album through the shared
 * Abstract.mediaPlayer. Playback time moves by advancing the looper clock in track-length steps,
 * so the end of a track is reached without waiting in real time. OfflineDownload.path is cleared
 * before each test, so the offline picture checks start from an empty folder.
 */
package android.com.roshan.bilal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Model.Abstract;
import Model.AlbumDetail;

import Utils.OfflineDownload;
import Utils.SongThumbnails;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Issue 5: the album grid, playing an album from it, and AlbumPlay. */
public class MainActivityTest extends AppTestBase {

    @Before
    public void clearOfflinePictures() {
        // The offline picture folder is a static path, so files from an earlier test would stay.
        File[] old = new File(OfflineDownload.path).listFiles();
        // listFiles gives null when the folder does not exist, and the loop then deletes nothing.
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
    }

    /** Stores albums as Splash_Activity does; the ids given are looked up on the server. */
    private void storeAlbums(String... ids) {
        ArrayList<AlbumDetail> albums = new ArrayList<AlbumDetail>();
        for (String id : ids) {
            // Album 2 counts 2 tracks and any other 3; for example id "1" gives "Album 1", year
            // "2011", picture media/album1.jpg and count "3".
            albums.add(new AlbumDetail(id, "Album " + id, "201" + id, server.url() + "media/album" + id + ".jpg", "" + (id.equals("2") ? 2 : 3)));
        }
        prefs().saveAlbumDetails("albumdetails", albums);
    }

    private View cell(MainActivity main, int position) {
        // getChildAt counts the grid's laid-out children, so a position is valid only once that
        // cell has been laid out.
        return ((GridView) main.findViewById(R.id.gridView)).getChildAt(position);
    }

    private DataSource playing() {
        // The data source the shared player was last given, or null when none was set.
        return shadowOf(Abstract.mediaPlayer).getDataSource();
    }

    private DataSource source(String audio) {
        return DataSource.toDataSource(server.url() + "media/" + audio);
    }

    @Test
    public void gridShowsAlbumsAndPictureOpensPlayList() throws Exception {
        storeAlbums("1", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(2, ((GridView) main.findViewById(R.id.gridView)).getAdapter().getCount());
        // The title cell joins name and year with four spaces, and the count cell adds a trailing
        // space.
        assertEquals("Album 2    2012", text(cell(main, 1), R.id.textViewSx));
        assertEquals("2 ", text(cell(main, 1), R.id.textViewNumber));
        final ImageView picture = (ImageView) cell(main, 1).findViewById(R.id.imageButtonx);
        // The placeholder comes from a resource, the album's picture from the server; Picasso's
        // threads batch their work on the looper clock, so it moves on while waiting.
        waitFor(() -> {
            advance(20);
            // -1 means the drawable came from no resource, so the server's picture has replaced
            // the placeholder.
            return shadowOf(picture.getDrawable()).getCreatedFromResId() == -1;
        });

        // The picture starts PlayList with the album's id, title and AlbumDetail as extras, and
        // stores name, id and picture under "nam", "ids" and "imag".
        picture.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayList.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("i"));
        assertEquals("Album 2", opened.getStringExtra("album_title"));
        assertEquals("2", ((AlbumDetail) opened.getSerializableExtra("album_data")).getId());
        assertEquals("Album 2", prefs().getData("nam"));
        assertEquals("2", prefs().getData("ids"));
        // The stored picture value keeps only the digits of the URL, since replaceAll drops each
        // run of non-digits.
        assertEquals((server.url() + "media/album2.jpg").replaceAll("[^0-9]+", ""), prefs().getData("imag"));
    }

    @Test
    public void playControlPlaysAlbumFromFirstTrackAndMovesOn() throws Exception {
        storeAlbums("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // imageButton3x is the cell's play control, separate from the picture that opens PlayList.
        cell(main, 0).findViewById(R.id.imageButton3x).performClick();
        assertStreaming("11");
        assertEquals(3, MainActivity.playListDetails.size());
        assertEquals("Dawn Call", text(main.getWindow().getDecorView(), R.id.songTitless));
        assertEquals(View.VISIBLE, main.findViewById(R.id.relation).getVisibility());
        // The first track's thumbnail is written to the cache folder under its track id.
        assertTrue(new File(app.getCacheDir(), "11").length() > 0);
        // Playback also starts the notification service with its start-foreground action.
        assertEquals("com.marothiatechs.customnotification.action.startforeground",
                shadowOf(app).getNextStartedService().getAction());
        pickFromPopup(main, R.id.favorite);
        assertTrue(prefs().getDataSet("tracksWished").contains("11"));
        assertEquals("Dawn Call", prefs().getDataArrayCurrentList("wishList").get(0).getSong_title());

        main.findViewById(R.id.iv_nexti).performClick();
        assertStreaming("12");
        assertEquals("First Light", text(main.getWindow().getDecorView(), R.id.songTitless));
        // Advancing by one track length ends track 12, and the player moves on to 13, index 2 in
        // MainActivity.music.
        advance(TRACK_MS);
        assertStreaming("13");
        assertEquals(2, MainActivity.music);

        // The last track's end replays it with repeat on, and plays a track again with shuffle on.
        pickFromPopup(main, R.id.repeat);
        // With repeat on, the end of track 13 must start a new player on the same track, so the
        // old one is kept to compare against.
        MediaPlayer last = Abstract.mediaPlayer;
        advance(TRACK_MS);
        assertStreaming("13");
        assertNotSame(last, Abstract.mediaPlayer);
        pickFromPopup(main, R.id.shuffle);
        final MediaPlayer repeated = Abstract.mediaPlayer;
        advance(TRACK_MS);
        // Only a new player that is playing is awaited, not a given track id.
        waitFor(() -> Abstract.mediaPlayer != repeated && Abstract.mediaPlayer.isPlaying());
    }

    @Test
    public void nextAtLastTrackStaysThereAndTheEndStops() throws Exception {
        storeAlbums("2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        cell(main, 0).findViewById(R.id.imageButton3x).performClick();
        assertStreaming("21");
        main.findViewById(R.id.iv_nexti).performClick();
        assertStreaming("22");
        // A second next at the last track, index 1, leaves both the index and the source
        // unchanged.
        main.findViewById(R.id.iv_nexti).performClick();
        idle();
        assertEquals(1, MainActivity.music);
        assertEquals(source("22.mp3"), playing());
        // Without repeat, the end of the last track leaves the player stopped at index 1.
        advance(TRACK_MS);
        idle();
        assertEquals(1, MainActivity.music);
        assertFalse(Abstract.mediaPlayer.isPlaying());

        // The notification's next at the last track replays it, with its title.
        Robolectric.buildService(HelperActivity.class,
                new Intent(app, HelperActivity.class).setAction("com.marothiatechs.customnotification.action.next"))
                .create().startCommand(0, 1);
        assertStreaming("22");
        // HelperActivity.title is static, so it can be read once the command has run.
        assertEquals("Stone Bridge", HelperActivity.title);
    }

    @Test
    public void albumWithStatusZeroBuildsNoListAndPlaysNothing() throws Exception {
        storeAlbums("9");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        cell(main, 0).findViewById(R.id.imageButton3x).performClick();
        // The loading dialog closes once the server's answer for album 9 is handled.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(MainActivity.playListDetails.isEmpty());
        assertNull(playing());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(View.GONE, main.findViewById(R.id.relation).getVisibility());
    }

    @Test
    public void offlinePictureIsTheFileNamedByTheAlbumIdItself() throws Exception {
        OfflineDownload.createOfflineMediaDirectory();
        // image_12.jpg only contains album 1's id within a longer name, so cell 0 must keep the
        // backgroun placeholder, while image_2.jpg is shown for album 2.
        Files.copy(Paths.get("stubs/server/data/media/album3.jpg"), new File(OfflineDownload.path, "image_12.jpg").toPath());
        Files.copy(Paths.get("stubs/server/data/media/album2.jpg"), new File(OfflineDownload.path, "image_2.jpg").toPath());
        // With no active network, the grid takes its pictures from the offline folder.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        storeAlbums("1", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView first = (ImageView) cell(main, 0).findViewById(R.id.imageButtonx);
        assertEquals(R.drawable.backgroun, shadowOf(first.getDrawable()).getCreatedFromResId());
        ImageView second = (ImageView) cell(main, 1).findViewById(R.id.imageButtonx);
        String shown = shadowOf(((BitmapDrawable) second.getDrawable()).getBitmap()).getCreatedFromPath();
        assertTrue(shown, shown.endsWith("image_2.jpg"));
    }

    @Test
    public void albumPictureIsSavedForOfflineUse() throws Exception {
        storeAlbums("1", "2");
        // No memory cache: a row bound again would otherwise get its picture from it at once.
        Picasso.setSingletonInstance(new Picasso.Builder(app).memoryCache(Cache.NONE).build());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final File one = new File(OfflineDownload.path, "image_1.jpg");
        final File two = new File(OfflineDownload.path, "image_2.jpg");
        // Picasso holds a Target weakly: one collected before it fires loses the picture.
        for (int i = 0; i < 100 && !(one.length() > 0 && two.length() > 0); i++) {
            // Forcing collection makes the test pass only if the picture's Target is still
            // reachable when Picasso delivers.
            System.gc();
            advance(20);
            Thread.sleep(10);
        }
        assertTrue(one.length() > 0 && two.length() > 0);
        // The grid also writes its first picture as image0.jpg into the app's cache folder.
        assertTrue(new File(main.getCacheDir(), "image0.jpg").exists());
    }

    @Test
    public void albumPlayPlaysTheStoredAlbumAndMoves() throws Exception {
        // AlbumPlay reads its album from "ids" and its header from "nam", the keys the grid saves.
        prefs().saveDataString("ids", "1");
        prefs().saveDataString("nam", "Morning Light");
        ActivityController<AlbumPlay> screen = Robolectric.buildActivity(AlbumPlay.class).setup();
        AlbumPlay album = screen.get();
        assertStreaming("11");
        assertEquals("Dawn Call", text(album.getWindow().getDecorView(), R.id.songTitless));
        assertEquals("Morning Light", text(album.getWindow().getDecorView(), R.id.iv_text_back));
        pickFromPopup(album, R.id.favorite);
        assertTrue(prefs().getDataSet("tracksWished").contains("11"));
        // About half of the track played: the bar is as full, in percent.
        advance(TRACK_MS / 2);
        Abstract.mediaPlayer.pause();
        advance(TRACK_MS);
        // For example, a player paused at half a track gives 50, and the pause keeps the bar there
        // through the later advance.
        assertEquals(Abstract.mediaPlayer.getCurrentPosition() * 100 / TRACK_MS, AlbumPlay.progressBar1.getProgress());
        // A device's player takes no prepare after a reset until it has a source again.
        shadowOf(Abstract.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // playMp3 on the same screen must start track 11 again, even with the stricter player
        // state checks set above.
        album.playMp3();
        assertStreaming("11");
        AlbumPlay.showPlayerBar();

        album.findViewById(R.id.iv_nexti).performClick();
        assertStreaming("12");
        assertEquals("First Light", text(album.getWindow().getDecorView(), R.id.songTitless));
        album.findViewById(R.id.iv_previ).performClick();
        assertStreaming("11");

        // setNotification posts under id 1.
        album.setNotification("Dawn Call");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(1));

        // Back starts MainActivity as a new screen.
        album.onBackPressed();
        Intent back = shadowOf(album).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Closed, the screen no longer moves a bar.
        advance(TRACK_MS / 2);
        Abstract.mediaPlayer.pause();
        screen.destroy();
        AlbumPlay.progressBar1 = new ProgressBar(app, null, android.R.attr.progressBarStyleHorizontal);
        advance(TRACK_MS);
        assertEquals(0, AlbumPlay.progressBar1.getProgress());
    }

    @Test
    public void albumPlayKeepsEachTracksOwnThumbnail() throws Exception {
        prefs().saveDataString("ids", "3");
        Robolectric.buildActivity(AlbumPlay.class).setup();
        assertStreaming("31");
        for (String id : new String[] {"31", "32", "33"}) {
            // Each expected file comes from running the track's server picture through
            // SongThumbnails under another name, then is compared byte for byte with the file
            // AlbumPlay cached under the track id.
            String picture = Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get("stubs/server/data/media/track" + id + ".jpg")));
            SongThumbnails.songThumbnails(app, picture, "expected" + id);
            assertArrayEquals(Files.readAllBytes(new File(app.getCacheDir(), "expected" + id).toPath()),
                    Files.readAllBytes(new File(app.getCacheDir(), id).toPath()));
        }
    }
}
