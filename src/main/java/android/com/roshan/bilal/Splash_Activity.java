/*
 * Shows the splash screen while it asks for storage permissions, creates the "Bilal Audio" folder
 * on external storage and checks Google Play services, then after five seconds replaces itself
 * with MainActivity. When Play services are available it reads the GCM registration ID cached in
 * the MainActivity preferences and starts RegisterApp if none is valid for the current version
 * code. Each launch also resets the OfflineDownload executed flag and starts
 * StoreOfflineSingleArtistTrack. That task caches every album's tracks in YourPreference under
 * "Album_tracks" plus the album id, and if no "albumdetails" list is stored yet it chains
 * StoreOfflineSingleArtist to build one. StoreOfflineTracksData and StoreOfflineAlbumData follow
 * the same two-step order with other OfflineDownload sources; the track step comes first so album
 * track counts can be taken from the cached lists.
 */
package android.com.roshan.bilal;

import Model.AlbumDetail;
import Model.PlayListyDetail;

import Utils.MarshMallowPermission;
import Utils.OfflineDownload;
import Utils.YourPreference;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash_Activity extends Activity {
    /**
     * Set only when checkPlayServices succeeds, and passed to RegisterApp together with the
     * version code.
     */
    GoogleCloudMessaging gcm;
    /**
     * Registration ID returned by getRegistrationId; an empty string means RegisterApp must run.
     */
    String regid;
    ImageView imageView = null;
    /**
     * Preference key for the registration ID; PROPERTY_APP_VERSION records the version code that
     * ID was stored for.
     */
    public static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";
    /**
     * Request code handed to the Play services error dialog in checkPlayServices.
     */
    private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Request code for the write-storage request; onRequestPermissionsResult matches on it to
     * create the folder after a grant.
     */
    private final static int REQUEST_WRITE_STORAGE = 112;
    /**
     * Permission helper bound to this activity, used for the checks and requests in onCreate and
     * makeDir.
     */
    MarshMallowPermission marshMallowPermission = new MarshMallowPermission(Splash_Activity.this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        imageView = (ImageView) findViewById(R.id.imageView);


        // On API 23 and up, asks through the helper for write and read storage when they are not
        // yet granted; each request is asynchronous, so the code below runs before the user
        // answers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if(marshMallowPermission.checkPermissionForExternalStorage()) {
                } else {
                    marshMallowPermission.requestPermissionForExternalStorage();
                }
                if(marshMallowPermission.checkPermissionForReadExternalStorage()) {
                } else {
                    marshMallowPermission.requestPermissionForReadExternalStorage();
                }

        }
        // This write-storage request carries REQUEST_WRITE_STORAGE, so its answer reaches
        // onRequestPermissionsResult; below API 23 the permission is granted at install, so the
        // folder can be made at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!(permissionCheck == PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE_STORAGE);
            }
        }
        else   {
            makeDir();
        }
        // Runs on every version; on API 23 and up without a grant yet, the folder cannot be made
        // here and is created instead in onRequestPermissionsResult.
        makeDir();
        // When Play services are missing, checkPlayServices shows a dialog or finishes the
        // activity, and no move to MainActivity is scheduled here.
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
            regid = getRegistrationId(getApplicationContext());
            // An empty ID starts RegisterApp first; the delayed move to MainActivity below is
            // scheduled on every launch.
            if (regid.isEmpty()) {
                new RegisterApp(getApplicationContext(), gcm, getAppVersion(getApplicationContext())).execute();
            }
            // The Handler is created on the main thread, so the Runnable runs there 5000 ms later;
            // calling finish() drops the splash from the back stack, so Back from MainActivity
            // does not return here.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This method will be executed once the timer is over
                    // Start your app main activity
                    finish();
                    Intent i = new Intent(Splash_Activity.this, MainActivity.class);
                    startActivity(i);
                }
            }, 5000);
        }
        // Clears the offline-executed flag on each launch before the caching tasks start.
        YourPreference yourPreference = YourPreference.getInstance(getApplicationContext());
        yourPreference.saveDataBoolean(OfflineDownload.KEY_OFFLINE_EXECUTED,false);
        // Starts the single-artist chain; its onPostExecute caches tracks and may then start
        // StoreOfflineSingleArtist.
        StoreOfflineSingleArtistTrack storeOfflineSingleArtistTrack = new StoreOfflineSingleArtistTrack();
        storeOfflineSingleArtistTrack.execute();
    }
    /**
     * Builds the folder path from the external storage root; nothing happens when the folder
     * already exists.
     */
    public void makeDir () {
        Toast.makeText(getApplicationContext(), "mkdir called", Toast.LENGTH_SHORT);
        final String dirName = android.os.Environment.getExternalStorageDirectory()
                + File.separator + "Bilal Audio";
        File file = new File(dirName);
        if (!file.exists()) {

            // These requests mirror onCreate and prompt only while the folder is still missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if(marshMallowPermission.checkPermissionForExternalStorage()) {
                } else {
                    marshMallowPermission.requestPermissionForExternalStorage();
                }
                if(marshMallowPermission.checkPermissionForReadExternalStorage()) {
                } else {
                    marshMallowPermission.requestPermissionForReadExternalStorage();
                }

            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (!(permissionCheck == PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(
                            this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_STORAGE);
                }
            }
            // mkdir returns false when the folder cannot be made, such as before write permission
            // is granted; onRequestPermissionsResult creates it once the grant arrives.
            file.mkdir();
            if (file.mkdir())
            {
            }
            else
            {

                file.mkdir();
            }
        }
    }
    /**
     * Fades from fully visible to transparent over 700 ms, repeated 5 times with REVERSE, so it
     * plays 6 passes (out, in, out, in, out, in) that last 4200 ms and end fully visible.
     */
    public Animation getBlinkAnimation() {
        Animation animation =  new AlphaAnimation(1, 0);
        animation.setDuration(700);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(5);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }
    /**
     * Returns true only when Play services report SUCCESS; a recoverable error shows the
     * resolution dialog, any other error finishes the activity, and both cases return false.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                finish();
            }
            return false;
        }
        return true;
    }
    /**
     * Returns the stored ID, or an empty string when none is stored or the stored version code
     * differs from the current one; an ID stored under version 3 is discarded once the app runs as
     * version 4, so onCreate registers again.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        Log.e("Oncreate", "Registration ID: " + registrationId);
        if (registrationId.isEmpty()) {
            return "";
        }
        // Check if app was updated; if so, clear the registration ID.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(getApplicationContext());
        // A missing stored version reads as Integer.MIN_VALUE, so it differs from the current code
        // and the ID is discarded.
        if (registeredVersion != currentVersion) {
            Log.i("Splash_Activity getRegistrationId()", "App version changed.");
            return "";
        }
        return registrationId;
    }

    /**
     * Opens the preferences file named by MainActivity's simple class name in private mode, so it
     * reads the same store as any code that opens that name.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        return getSharedPreferences(MainActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * Reads this package's versionCode from the PackageManager; a failed lookup of the app's own
     * package is rethrown as a RuntimeException.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);

        // Only REQUEST_WRITE_STORAGE is handled; other request codes fall through the switch with
        // no action.
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                // An empty grantResults, as when the request is cancelled, counts as a denial and
                // shows the long toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Same path as makeDir, so a grant made after the first launch still produces
                    // the folder.
                    File dir = new File(android.os.Environment.getExternalStorageDirectory()
                            + File.separator + "Bilal Audio");
                    dir.mkdir();
                } else {
                    Toast.makeText(this, "The app was not allowed to write to your storage. Hence, it cannot function properly. Please consider granting it this permission", Toast.LENGTH_LONG).show();
                }
}
        }
    }

    /**
     * Builds the "albumdetails" list from the single-artist source; it runs after
     * StoreOfflineSingleArtistTrack, so cached track lists exist to supply the counts.
     */
    public class StoreOfflineSingleArtist extends AsyncTask<String,Void,String>{
        ArrayList<AlbumDetail> albumdetails=new ArrayList<AlbumDetail>();
        @Override
        protected String doInBackground(String... strings) {
            // Runs on a worker thread; the returned JSON string, which may be null, is handed to
            // onPostExecute on the UI thread.
            return OfflineDownload.getSingleArtistAlbum();
        }

        @Override
        protected void onPostExecute(String s) {
            YourPreference yourPreference = YourPreference.getInstance(getApplicationContext());
            // Clears any stored list first, so a null or unparseable response leaves no album
            // details stored.
            yourPreference.saveAlbumDetails("albumdetails", null);
            albumdetails=new ArrayList<AlbumDetail>();
            if(s!=null){
                try {
                    // The success value is read as a string and parsed again into an array before
                    // status is tested, so a missing success key throws and skips the whole
                    // response.
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    JSONArray jsonA = new JSONArray(jsonObject.getString("success"));

                    // Only a status of "1", in any case, is used; any other status leaves the
                    // cleared list empty.
                    if (status.equalsIgnoreCase("1")) {
                        for (int i = 0; i < jsonA.length(); i++) {
                            JSONObject json;
                            try {
                                json = jsonA.getJSONObject(i);
                                int track_size;
                                // A cached track list's size wins over the server's total_tracks:
                                // with 12 cached tracks and total_tracks "15", the album shows 12.
                                if(yourPreference.getDataArrayCurrentList("Album_tracks"+json.getString("id"))!=null)
                                {
                                    track_size =yourPreference.getDataArrayCurrentList("Album_tracks"+json.getString("id")).size();
                                }
                                else
                                {
                                    track_size = Integer.parseInt(json.getString("total_tracks"));
                                }
                                albumdetails.add(new AlbumDetail(json.getString("id"),
                                        json.getString("album_title"),
                                        json.getString("album_year"),
                                        json.getString("album_photo"),
                                        ""+track_size));
                                // Saving after each album keeps the earlier albums stored when a
                                // later entry throws JSONException and is skipped.
                                yourPreference.saveAlbumDetails("albumdetails",albumdetails);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Same parsing as StoreOfflineSingleArtist but fed by OfflineDownload.getAlbumOffline; started
     * only by StoreOfflineTracksData when no album details are stored.
     */
    public class StoreOfflineAlbumData extends AsyncTask<String,Void,String>{
        ArrayList<AlbumDetail> albumdetails=new ArrayList<AlbumDetail>();
        @Override
        protected String doInBackground(String... strings) {
            // Worker-thread fetch; a null result skips parsing, but onPostExecute still clears the
            // stored list.
            return OfflineDownload.getAlbumOffline();
        }

        @Override
        protected void onPostExecute(String s) {
            YourPreference yourPreference = YourPreference.getInstance(getApplicationContext());
            yourPreference.saveAlbumDetails("albumdetails", null);
            albumdetails=new ArrayList<AlbumDetail>();
            if(s!=null){
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String status = jsonObject.getString("status");
                    JSONArray jsonA = new JSONArray(jsonObject.getString("success"));

                    if (status.equalsIgnoreCase("1")) {
                        for (int i = 0; i < jsonA.length(); i++) {
                            JSONObject json;
                            try {
                                json = jsonA.getJSONObject(i);
                                int track_size;
                                if(yourPreference.getDataArrayCurrentList("Album_tracks"+json.getString("id"))!=null)
                                {
                                    track_size =yourPreference.getDataArrayCurrentList("Album_tracks"+json.getString("id")).size();
                                }
                                else
                                {
                                    track_size = Integer.parseInt(json.getString("total_tracks"));
                                }
                                albumdetails.add(new AlbumDetail(json.getString("id"),
                                        json.getString("album_title"),
                                        json.getString("album_year"),
                                        json.getString("album_photo"),
                                        ""+track_size));
                                yourPreference.saveAlbumDetails("albumdetails",albumdetails);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
    /**
     * Caches each album's track list from getOfflineTracks, then starts StoreOfflineAlbumData when
     * no album details are stored.
     */
    private class StoreOfflineTracksData extends AsyncTask<String, Void, String>{
        ArrayList<String> mStringsTracks;
        YourPreference yourPreference;
        @Override
        protected String doInBackground(String... params) {
            // The list is passed through a field rather than the result; AsyncTask makes this
            // write visible to onPostExecute, which reads it on the UI thread.
            mStringsTracks = OfflineDownload.getOfflineTracks();
            return "";
        }
        @Override
        protected void onPostExecute(String s) {
            yourPreference = YourPreference.getInstance(getApplicationContext());
            if(mStringsTracks!=null) {
                for (int j = 0; j < mStringsTracks.size(); j++) {
                    // Each string is one album's response with album_data and a success array of
                    // tracks; a JSONException skips only that album, and the loop continues.
                    String result = mStringsTracks.get(j);
                    ArrayList<PlayListyDetail> mListTracks = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        JSONArray jsonArray;
                        JSONObject json;
                        if (status.equalsIgnoreCase("1")) {
                            // The album id is taken from album_data rather than from the tracks,
                            // and it forms the cache key.
                            String album_id = jsonObject.getJSONObject("album_data").getString("album_id");
                            // An album found already cached is skipped, and the later responses are
                            // still processed.
                            if(yourPreference.getDataArrayCurrentList("Album_tracks"+album_id)!=null &&
                                    yourPreference.getDataArrayCurrentList("Album_tracks"+album_id).size()>0){
                                continue;
                            }
                            String album_title = jsonObject.getJSONObject("album_data").getString("album_title");
                            String album_photo = jsonObject.getJSONObject("album_data").getString("album_photo");
                            jsonArray = new JSONArray(jsonObject.getString("success"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                json = jsonArray.getJSONObject(i);

                                String track_id = json.getString("track_id");
                                String song_title = json.getString("song_title");
                                String songUrl = json.getString("file");
                                String filesize = json.getString("size");
                                String artists=json.getString("artist_name");
                                boolean wish=false;
                                boolean downloaded=false;
                                boolean downloadComplete = false;
                                Set<String> download = new HashSet<>();
                                Set<String> tracksWished = new HashSet<>();

                                // The wish and download sets are read again for every track.
                                if (yourPreference.getDataSet("tracksWished")!=null){
                                    tracksWished= yourPreference.getDataSet("tracksWished");
                                }
                                // Adding "-1" makes size() greater than 1 only when the stored set
                                // held another entry, so for a missing or empty set both flags
                                // stay false; downloads {"42"} becomes {"42","-1"} with size 2, so
                                // track "42" gets downloaded and downloadComplete set to true.
                                tracksWished.add("-1");
                                if (yourPreference.getDataSet("downloads")!=null){
                                    download=yourPreference.getDataSet("downloads");
                                }
                                download.add("-1");
                                if(tracksWished.size()>1){

                                    if(tracksWished.contains(track_id)) {
                                        wish = true;
                                    }
                                    else {
                                        wish = false;
                                    }

                                }
                                if(download.size() > 1){
                                    if(download.contains(track_id)){
                                        downloaded=true;
                                        downloadComplete=true;
                                    }
                                    else
                                    {
                                        downloaded=false;
                                        downloadComplete=false;
                                    }
                                }
                                PlayListyDetail mPlayListyDetail = new PlayListyDetail();
                                mPlayListyDetail.setTrack_id(track_id);
                                mPlayListyDetail.setAlbum_id(album_id);
                                mPlayListyDetail.setSong_title(song_title);
                                mPlayListyDetail.setFile(songUrl);
                                mPlayListyDetail.setFileSize(filesize);
                                mPlayListyDetail.setAlbum_title(album_title);
                                mPlayListyDetail.setArtist_name(artists);
                                mPlayListyDetail.setAlbum_photo(album_photo);
                                mPlayListyDetail.setWish(wish);
                                mPlayListyDetail.setDownload(downloaded);
                                mPlayListyDetail.setDownloadComplete(downloadComplete);
                                mListTracks.add(mPlayListyDetail);
                            }
                            // The album is saved only after every track has parsed; a
                            // JSONException partway through leaves that album uncached.
                            yourPreference.saveDataArrayCurrentList("Album_tracks" + album_id, mListTracks);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Album details are built only after all track lists are saved, so
                // StoreOfflineAlbumData can take its counts from them; an existing list is left as
                // it is.
                if(yourPreference.getDataAlbumDetail("albumdetails")==null){
                    StoreOfflineAlbumData storeOfflineAlbumData= new StoreOfflineAlbumData();
                    storeOfflineAlbumData.execute();
                }
            }
        }
    }

    /**
     * Single-artist version of StoreOfflineTracksData, fed by getOfflineSingleArtistTracks and
     * followed by StoreOfflineSingleArtist instead of StoreOfflineAlbumData.
     */
    private class StoreOfflineSingleArtistTrack extends AsyncTask<String, Void, String>{
        ArrayList<String> mStringsTracks;
        YourPreference yourPreference;
        @Override
        protected String doInBackground(String... params) {
            // Uses the same field hand-off as StoreOfflineTracksData, fed by the single-artist
            // source.
            mStringsTracks = OfflineDownload.getOfflineSingleArtistTracks();
            return "";
        }
        @Override
        protected void onPostExecute(String s) {
            yourPreference = YourPreference.getInstance(getApplicationContext());
            // A null list skips both the caching and the chained StoreOfflineSingleArtist.
            if(mStringsTracks!=null) {
                for (int j = 0; j < mStringsTracks.size(); j++) {
                    String result = mStringsTracks.get(j);
                    ArrayList<PlayListyDetail> mListTracks = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");
                        JSONArray jsonArray;
                        JSONObject json;
                        if (status.equalsIgnoreCase("1")) {
                            String album_id = jsonObject.getJSONObject("album_data").getString("album_id");
                            // As in StoreOfflineTracksData, an already cached album is skipped.
                            if(yourPreference.getDataArrayCurrentList("Album_tracks"+album_id)!=null &&
                                    yourPreference.getDataArrayCurrentList("Album_tracks"+album_id).size()>0){
                                continue;
                            }
                            String album_title = jsonObject.getJSONObject("album_data").getString("album_title");
                            String album_photo = jsonObject.getJSONObject("album_data").getString("album_photo");
                            jsonArray = new JSONArray(jsonObject.getString("success"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                json = jsonArray.getJSONObject(i);

                                String track_id = json.getString("track_id");
                                String song_title = json.getString("song_title");
                                String songUrl = json.getString("file");
                                String filesize = json.getString("size");
                                String artists=json.getString("artist_name");
                                boolean wish=false;
                                boolean downloaded=false;
                                boolean downloadComplete = false;
                                Set<String> download = new HashSet<>();
                                Set<String> tracksWished = new HashSet<>();

                                if (yourPreference.getDataSet("tracksWished")!=null){
                                    tracksWished= yourPreference.getDataSet("tracksWished");
                                }
                                tracksWished.add("-1");
                                if (yourPreference.getDataSet("downloads")!=null){
                                    download=yourPreference.getDataSet("downloads");
                                }
                                // As in StoreOfflineTracksData, the flags are looked up only when
                                // the stored set holds an entry besides "-1".
                                download.add("-1");
                                if(tracksWished.size()>1){

                                    if(tracksWished.contains(track_id)) {
                                        wish = true;
                                    }
                                    else {
                                        wish = false;
                                    }

                                }
                                if(download.size() > 1){
                                    if(download.contains(track_id)){
                                        downloaded=true;
                                        downloadComplete=true;
                                    }
                                    else
                                    {
                                        downloaded=false;
                                        downloadComplete=false;
                                    }
                                }
                                PlayListyDetail mPlayListyDetail = new PlayListyDetail();
                                mPlayListyDetail.setTrack_id(track_id);
                                mPlayListyDetail.setAlbum_id(album_id);
                                mPlayListyDetail.setSong_title(song_title);
                                mPlayListyDetail.setFile(songUrl);
                                mPlayListyDetail.setFileSize(filesize);
                                mPlayListyDetail.setAlbum_title(album_title);
                                mPlayListyDetail.setArtist_name(artists);
                                mPlayListyDetail.setAlbum_photo(album_photo);
                                mPlayListyDetail.setWish(wish);
                                mPlayListyDetail.setDownload(downloaded);
                                mPlayListyDetail.setDownloadComplete(downloadComplete);
                                mListTracks.add(mPlayListyDetail);
                            }
                            // Stored only when the whole album parsed; albums skipped above keep
                            // their existing lists.
                            yourPreference.saveDataArrayCurrentList("Album_tracks" + album_id, mListTracks);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // onCreate starts this chain on every launch, but StoreOfflineSingleArtist starts
                // only while no "albumdetails" list is stored.
                if(yourPreference.getDataAlbumDetail("albumdetails")==null){
                    StoreOfflineSingleArtist storeOfflineSingleArtist= new StoreOfflineSingleArtist();
                    storeOfflineSingleArtist.execute();
                }
            }
        }
    }
}
