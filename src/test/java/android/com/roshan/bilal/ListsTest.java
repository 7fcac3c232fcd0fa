/*
 * Drives WishList, DownList and MySettings as a user would: favourites and downloads are made from
 * PlayList on album 1, then the list screens are opened and their rows and player controls
 * clicked. After each step the stored keys "tracksWished", "downloads", "wishList", "downSong" and
 * "currentLists" are checked, and downloads are also checked as files under Bilal Audio on
 * external storage. Playback is observed through the shared static Abstract.mediaPlayer, so a
 * track started from one screen can be checked from any other.
 */
package android.com.roshan.bilal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Model.Abstract;
import Model.DownloadAdapter;
import Model.MyCustomArrayAdapter;
import Model.PlayListyDetail;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Issue 7: WishList, DownList and MySettings, with favourites made and downloads fetched through
 * PlayList on album 1 (11 Dawn Call, 12 First Light, 13 Quiet Hour).
 */
public class ListsTest extends AppTestBase {

    @Test
    public void favouritesPlayInWishListAndNextPreviousStayInIt() throws Exception {
        // Rows 0 and 2 are favoured, so the wish list holds tracks 11 and 13 and skips 12.
        PlayList playList = openAlbum();
        favourite(playList, 0);
        favourite(playList, 2);
        WishList wishList = open(WishList.class);
        assertEquals(Arrays.asList("Dawn Call", "Quiet Hour"), titles(wishList.list));

        row(wishList.list, 0).performClick();
        assertStreaming("11");
        // Next from 11 gives 13 rather than the album's 12, so the wish list screen moves within
        // its own list.
        wishList.findViewById(R.id.iv_nexti).performClick();
        assertStreaming("13");
        // Previous from 13 returns to 11, again skipping 12.
        wishList.findViewById(R.id.iv_previ).performClick();
        assertStreaming("11");
    }

    @Test
    public void wishListPopupFavouriteTogglesThePlayingTrack() throws Exception {
        favourite(openAlbum(), 0);
        WishList wishList = open(WishList.class);
        row(wishList.list, 0).performClick();
        assertStreaming("11");

        // The popup's favourite acts on the playing track: the first pick removes 11, leaving only
        // "-1" and an empty stored wish list, and a second pick adds it back.
        pickFromPopup(wishList, R.id.favorite);
        assertEquals(set("-1"), prefs().getDataSet("tracksWished"));
        assertTrue(storedTitles("wishList").isEmpty());
        pickFromPopup(wishList, R.id.favorite);
        assertEquals(set("-1", "11"), prefs().getDataSet("tracksWished"));
        assertEquals(Arrays.asList("Dawn Call"), storedTitles("wishList"));
    }

    @Test
    public void wishListWithoutFavouritesShowsItsEmptyText() throws Exception {
        // Nothing is favoured yet, so the screen shows its empty text.
        assertEquals(View.VISIBLE, open(WishList.class).findViewById(R.id.textViewContent).getVisibility());
        // Favoured and unfavoured again: only the "-1" placeholder is left.
        favourite(openAlbum(), 0);
        MyCustomArrayAdapter.favorite();
        assertEquals(set("-1"), prefs().getDataSet("tracksWished"));
        // A set holding only "-1" counts as empty, so the empty text shows again.
        assertEquals(View.VISIBLE, open(WishList.class).findViewById(R.id.textViewContent).getVisibility());
    }

    @Test
    public void downListPlaysTheDownloadedFileAndSavesItsListOnce() throws Exception {
        PlayList playList = openAlbum();
        // Rows 0 and 2 are downloaded, tracks 11 and 13, so the download list shows two titles.
        download(playList, 0, "11");
        download(playList, 2, "13");
        DownList downList = open(DownList.class);
        List<String> downloads = Arrays.asList("Dawn Call", "Quiet Hour");
        assertEquals(downloads, titles(downList.list));

        // Row 1 plays the local file of Quiet Hour, not a stream from the server.
        row(downList.list, 1).performClick();
        waitForPlaying(localFile("Quiet Hour"));
        // The list is stored under "currentLists" on the first click; the second click leaves it
        // with the same two titles.
        assertEquals(downloads, storedTitles("currentLists"));
        row(downList.list, 0).performClick();
        waitForPlaying(localFile("Dawn Call"));
        assertEquals(downloads, storedTitles("currentLists"));
    }

    @Test
    public void deletingDownloadsRemovesThemAndTheLastShowsTheEmptyText() throws Exception {
        PlayList playList = openAlbum();
        download(playList, 0, "11");
        download(playList, 1, "12");
        DownList downList = open(DownList.class);
        // Kept from before the deletes, so its visibility can be checked after the list shrinks.
        View empty = downList.findViewById(R.id.textViewContent);
        row(downList.list, 1).performClick();
        waitForPlaying(localFile("First Light"));

        // Deleting row 0 removes only Dawn Call's file and drops 11 from "downloads" and from
        // "downSong"; one row is left, so the empty text stays gone.
        row(downList.list, 0).findViewById(R.id.deleted).performClick();
        assertFalse(new File(localFile("Dawn Call")).exists());
        assertTrue(new File(localFile("First Light")).exists());
        assertEquals(set("-1", "12"), prefs().getDataSet("downloads"));
        assertEquals(Arrays.asList("First Light"), storedTitles("downSong"));
        assertEquals(View.GONE, empty.getVisibility());
        // The row played last stood at index 1, past the shortened list.
        Abstract.mediaPlayer.pause();
        // The pause above lets this click be seen to start playback again.
        row(downList.list, 0).performClick();
        waitForPlaying(localFile("First Light"));

        // Deleting the last download leaves only "-1", an empty "downSong" and the empty text
        // shown.
        row(downList.list, 0).findViewById(R.id.deleted).performClick();
        assertFalse(new File(localFile("First Light")).exists());
        assertEquals(set("-1"), prefs().getDataSet("downloads"));
        assertTrue(storedTitles("downSong").isEmpty());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void downListWithDownloadsButNoStoredListOpensEmpty() {
        // "downloads" names track 11, but nothing is stored under "downSong", and the screen opens
        // with no rows.
        prefs().saveDataSet("downloads", set("-1", "11"));
        assertEquals(0, open(DownList.class).list.getAdapter().getCount());
    }

    @Test
    public void closedListScreensStopUpdatingThePlayerBar() throws Exception {
        row(openAlbum().lists, 0).performClick();
        assertStreaming("11");
        // Each list screen is set up and destroyed straight away while track 11 streams.
        Robolectric.buildActivity(WishList.class).setup().destroy();
        Robolectric.buildActivity(DownList.class).setup().destroy();
        advance(TRACK_MS / 2);
        Abstract.mediaPlayer.pause();
        // Fresh hidden views are placed in the static fields after both screens closed; they must
        // still be hidden after the 2000 ms advanced below.
        WishList.iv_play = new ImageView(app);
        DownList.iv_play = new ImageView(app);
        WishList.iv_play.setVisibility(View.GONE);
        DownList.iv_play.setVisibility(View.GONE);
        advance(2000);
        assertEquals(View.GONE, WishList.iv_play.getVisibility());
        assertEquals(View.GONE, DownList.iv_play.getVisibility());
    }

    @Test
    public void downloadShuffleAndRepeatReleaseThePlayingPlayer() throws Exception {
        download(openAlbum(), 0, "11");
        DownList downList = open(DownList.class);
        row(downList.list, 0).performClick();
        waitForPlaying(localFile("Dawn Call"));
        // Kept to check that shuffle releases this player rather than reusing it.
        MediaPlayer playing = Abstract.mediaPlayer;
        DownloadAdapter.shuffleSongs();
        // END is the state after release; a new player then streams track 11 again, the only
        // download.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertStreaming("11");
        playing = Abstract.mediaPlayer;
        // Repeat does the same: it releases the current player and starts a new one on track 11.
        DownloadAdapter.repeatSongs();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertStreaming("11");
    }

    @Test
    public void shuffleWithOneDownloadStillPlaysIt() throws Exception {
        download(openAlbum(), 0, "11");
        DownList downList = open(DownList.class);
        row(downList.list, 0).performClick();
        // Pshuffle reads 1 once shuffle is picked from the popup.
        pickFromPopup(downList, R.id.shuffle);
        assertEquals(1, Abstract.Pshuffle);

        Abstract.mediaPlayer.pause();
        // With a single download, next in shuffle mode still lands on Dawn Call's file, and so
        // does previous below.
        downList.findViewById(R.id.iv_nexti).performClick();
        waitForPlaying(localFile("Dawn Call"));
        Abstract.mediaPlayer.pause();
        downList.findViewById(R.id.iv_previ).performClick();
        waitForPlaying(localFile("Dawn Call"));
    }

    @Test
    public void favouriteFromDownListTogglesTracksWishedNotDownloads() throws Exception {
        download(openAlbum(), 0, "11");
        DownList downList = open(DownList.class);
        row(downList.list, 0).performClick();

        // Favouring from the download list changes only "tracksWished" and "wishList"; "downloads"
        // stays {"-1", "11"} through both toggles.
        pickFromPopup(downList, R.id.favorite);
        assertEquals(set("-1", "11"), prefs().getDataSet("tracksWished"));
        assertEquals(Arrays.asList("Dawn Call"), storedTitles("wishList"));
        assertEquals(set("-1", "11"), prefs().getDataSet("downloads"));
        pickFromPopup(downList, R.id.favorite);
        assertEquals(set("-1"), prefs().getDataSet("tracksWished"));
        assertTrue(storedTitles("wishList").isEmpty());
        assertEquals(set("-1", "11"), prefs().getDataSet("downloads"));
    }

    @Test
    public void settingsOpenFromWishListAndPauseAndResume() throws Exception {
        row(openAlbum().lists, 0).performClick();
        assertStreaming("11");
        WishList wishList = open(WishList.class);
        // The settings button starts MySettings; the intent it sent is taken from the shadow and
        // used to build that screen.
        wishList.findViewById(R.id.imageButtons).performClick();
        Intent opened = shadowOf(wishList).getNextStartedActivity();
        assertEquals(MySettings.class.getName(), opened.getComponent().getClassName());

        MySettings settings = Robolectric.buildActivity(MySettings.class, opened).setup().get();
        assertEquals("Dawn Call", ((TextView) settings.findViewById(R.id.songTitless)).getText().toString());
        // The play control toggles: the first click pauses the stream started in PlayList, the
        // second resumes it.
        settings.findViewById(R.id.iv_play).performClick();
        assertFalse(Abstract.mediaPlayer.isPlaying());
        settings.findViewById(R.id.iv_play).performClick();
        assertTrue(Abstract.mediaPlayer.isPlaying());
    }

    /** The row's download control, run until PlayList.DownloadComplete has stored the track. */
    private void download(PlayList playList, int position, final String id) throws InterruptedException {
        // Creates the Bilal Audio folder on external storage, where localFile expects the
        // downloaded files.
        new File(Environment.getExternalStorageDirectory(), "Bilal Audio").mkdirs();
        row(playList.lists, position).findViewById(R.id.downloadIcon).performClick();
        // Polls until the id appears in "downloads"; the null check covers the time before the set
        // is first saved.
        waitFor(() -> prefs().getDataSet("downloads") != null && prefs().getDataSet("downloads").contains(id));
    }

    /**
     * Titles as each row's titless view shows them, in row order.
     */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.titless)).getText().toString());
        }
        return titles;
    }

    /**
     * Titles of the list stored under key, in stored order; a key with nothing stored ends in a
     * NullPointerException from the loop.
     */
    private List<String> storedTitles(String key) {
        List<String> titles = new ArrayList<>();
        for (PlayListyDetail track : prefs().getDataArrayCurrentList(key)) {
            titles.add(track.getSong_title());
        }
        return titles;
    }

    private static Set<String> set(String... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    /**
     * For example, Dawn Call gives <external storage>/Bilal Audio/Dawn Call.mp3.
     */
    private static String localFile(String title) {
        return Environment.getExternalStorageDirectory() + "/Bilal Audio/" + title + ".mp3";
    }

}
