package Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import Model.BilalConstants;

/**
 * Fetches the album lists and their track lists that the splash screen caches for offline use,
 * and names the folder where album pictures are kept offline.
 */
public class OfflineDownload {

    /**
     * Preference key of the flag the splash screen resets on every launch.
     */
    public static final String KEY_OFFLINE_EXECUTED = "offline_executed";
    /**
     * Folder of the offline album pictures (image_ plus the album id plus .jpg).
     */
    public static String path = BilalConstants.bilalInternalPath + "OfflineMedia";

    public static void createOfflineMediaDirectory() {
        // mkdirs creates missing parents too, and leaves an existing folder as it is.
        new File(path).mkdirs();
    }

    /**
     * The album list, or null when the server gives no answer.
     */
    public static String getAlbumOffline() {
        return WebHandler.callByGet(Urls.main + Urls.get_album);
    }

    /**
     * The single-artist album list, or null when the server gives no answer.
     */
    public static String getSingleArtistAlbum() {
        return WebHandler.callByGet(Urls.main + Urls.get_single_album);
    }

    /**
     * One track response per album of getAlbumOffline, in order; null when the album list cannot
     * be had.
     */
    public static ArrayList<String> getOfflineTracks() {
        return getTracks(getAlbumOffline());
    }

    /**
     * One track response per album of getSingleArtistAlbum, in order; null when the album list
     * cannot be had.
     */
    public static ArrayList<String> getOfflineSingleArtistTracks() {
        return getTracks(getSingleArtistAlbum());
    }

    /**
     * Posts {"id": album id} to the track list address for each album of the "success" array and
     * keeps each response as it comes; an album that got no answer is left out.
     */
    private static ArrayList<String> getTracks(String albums) {
        if (albums == null) {
            return null;
        }
        try {
            // A reply without a "success" array throws JSONException, so the whole result is null.
            JSONArray success = new JSONObject(albums).getJSONArray("success");
            ArrayList<String> tracks = new ArrayList<String>();
            for (int i = 0; i < success.length(); i++) {
                JSONObject json = new JSONObject();
                // An album without an id also throws, which discards the tracks already fetched.
                json.put("id", success.getJSONObject(i).getString("id"));
                // One blocking request per album, one after another, so this must run off the main
                // thread.
                String reply = WebHandler.callByPost(json.toString(), Urls.main + Urls.get_track);
                // Skipped albums shift the order: albums A, B, C with no answer for B give two
                // entries, for A and C.
                if (reply != null) {
                    tracks.add(reply);
                }
            }
            return tracks;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
