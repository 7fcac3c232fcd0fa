/*
 * Checks the helpers the screens rest on: the YourPreference keyed store, WebHandler.callByPost
 * against the test server and against a closed port, and the two OfflineDownload fetches. One key
 * can be read back through several typed getters, so a list saved as WishListDetail is also
 * checked as DownloadModel and PlayListyDetail. The last test assigns the static Urls.main, so its
 * online reads must come before that assignment.
 */
package android.com.roshan.bilal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Model.AlbumDetail;
import Model.DownloadModel;
import Model.PlayListyDetail;
import Model.WishListDetail;

import Utils.OfflineDownload;
import Utils.Urls;
import Utils.WebHandler;
import Utils.YourPreference;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;

/** The preference store, the POST call and the offline fetches the screens rest on. */
public class HelpersTest extends AppTestBase {

    @Test
    public void downSongReadsBackAsWishListDownListAndPlayList() {
        // Two finished downloads are stored under "downSong" as WishListDetail, and the same key
        // is then read back as three different types.
        ArrayList<WishListDetail> saved = new ArrayList<WishListDetail>();
        saved.add(download("21", "Slow Water"));
        saved.add(download("22", "Stone Bridge"));
        prefs().saveWishList("downSong", saved);

        // The wish list getter keeps the saved order, so index 1 is the second track added, with
        // its complete flag intact.
        ArrayList<WishListDetail> wishList = prefs().getWishList("downSong");
        assertEquals("Stone Bridge", wishList.get(1).getSong_title());
        assertTrue(wishList.get(1).isDownloadComplete());

        // The ids are collected into a set, so the check holds whatever order getDownList returns
        // the models in.
        Set<String> ids = new HashSet<String>();
        for (DownloadModel model : prefs().getDownList("downSong")) {
            ids.add(model.getTrack_id());
        }
        assertEquals(new HashSet<String>(Arrays.asList("21", "22")), ids);

        // The play list getter also keeps the saved order: index 0 is track 21, and its title,
        // file path and download flag survive the round trip.
        ArrayList<PlayListyDetail> playList = prefs().getDataArrayCurrentList("downSong");
        assertEquals(2, playList.size());
        assertEquals("21", playList.get(0).getTrack_id());
        assertEquals("Slow Water", playList.get(0).getSong_title());
        assertEquals("media/21.mp3", playList.get(0).getFile());
        assertTrue(playList.get(0).isDownload());
    }

    @Test
    public void absentKeysReadNullAndSavingNullAlbumDetailsClearsThem() {
        YourPreference prefs = prefs();
        // Nothing has been saved under these keys, so each typed getter answers null, not an empty
        // list or zero.
        assertNull(prefs.getData("recent"));
        assertNull(prefs.getDataInteger("position"));
        assertNull(prefs.getDataSet("tracksWished"));
        assertNull(prefs.getDataAlbumDetail("albumdetails"));
        assertNull(prefs.getDataArrayCurrentList("Album_tracks1"));
        assertNull(prefs.getWishList("wishList"));
        assertNull(prefs.getDownList("downSong"));
        assertNull(prefs.getPlayListDetail("playingNow"));

        ArrayList<AlbumDetail> albums = new ArrayList<AlbumDetail>();
        // Argument order as storeAlbums uses it elsewhere: id, title, year, picture, count; only
        // the title is checked here.
        albums.add(new AlbumDetail("1", "Morning Light", "2014", "", "3"));
        prefs.saveAlbumDetails("albumdetails", albums);
        assertEquals("Morning Light", prefs.getDataAlbumDetail("albumdetails").get(0).getAlbum_title());
        // Saving null under the key makes it read as absent again, just as a key that was never
        // written.
        prefs.saveAlbumDetails("albumdetails", null);
        assertNull(prefs.getDataAlbumDetail("albumdetails"));
    }

    @Test
    public void stringSetIsTheLiveStoredSet() {
        prefs().saveDataSet("tracksWished", new HashSet<String>(Arrays.asList("11")));

        // The set the getter returned is changed without being saved again, and the next read
        // still shows "-1", so the getter hands out the stored set itself.
        prefs().getDataSet("tracksWished").add("-1");

        assertEquals(new HashSet<String>(Arrays.asList("11", "-1")), prefs().getDataSet("tracksWished"));
    }

    @Test
    public void callByPostReturnsTheAnswerOrNullWhenNothingListens() throws Exception {
        // Posts a JSON body to the server's track endpoint; the answer for id 2 carries status
        // "1", the album's data and a "success" array of two tracks.
        String answer = WebHandler.callByPost("{\"id\":\"2\"}", Urls.main + Urls.get_track);
        JSONObject json = new JSONObject(answer);
        assertEquals("1", json.getString("status"));
        assertEquals("River Songs", json.getJSONObject("album_data").getString("album_title"));
        assertEquals(2, json.getJSONArray("success").length());

        // Nothing listens on the port freePort gives, so the connection fails and callByPost
        // returns null.
        assertNull(WebHandler.callByPost("{\"regId\":\"x\"}", "http://127.0.0.1:" + freePort() + "/register.php"));
    }

    @Test
    public void offlineTracksGiveOneResponsePerAlbumInOrder() throws Exception {
        ArrayList<String> tracks = OfflineDownload.getOfflineSingleArtistTracks();
        ArrayList<String> albumTracks = OfflineDownload.getOfflineTracks();
        // Three albums on the server give three responses, and both fetches yield equal lists.
        assertEquals(3, tracks.size());
        assertEquals(tracks, albumTracks);
        for (int i = 0; i < 3; i++) {
            JSONObject json = new JSONObject(tracks.get(i));
            assertEquals("1", json.getString("status"));
            // The i-th response belongs to album i + 1, so the fetch keeps album order: index 0 is
            // album "1", index 2 is album "3".
            assertEquals("" + (i + 1), json.getJSONObject("album_data").getString("album_id"));
        }

        // Urls.main is static and both fetches build their addresses from it, so pointing it at a
        // closed port makes each of them return null.
        Urls.main = "http://127.0.0.1:" + freePort() + "/";
        assertNull(OfflineDownload.getOfflineSingleArtistTracks());
        assertNull(OfflineDownload.getOfflineTracks());
    }

    /**
     * Builds a track marked both downloaded and complete, with file media/<id>.mp3; for example
     * "21" gives media/21.mp3, as checked above.
     */
    private static WishListDetail download(String trackId, String title) {
        WishListDetail detail = new WishListDetail();
        detail.setTrack_id(trackId);
        detail.setSong_title(title);
        detail.setFile("media/" + trackId + ".mp3");
        detail.setDownload(true);
        detail.setDownloadComplete(true);
        return detail;
    }

    /** A port on 127.0.0.1 where nothing listens. */
    private static int freePort() throws Exception {
        // Port 0 lets the system pick a free port; closing the socket at once leaves that port
        // with no listener.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }
}
