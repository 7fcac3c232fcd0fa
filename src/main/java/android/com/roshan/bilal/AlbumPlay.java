/*
 * Runs the screen that loads one album's tracks from the server and plays them through the shared
 * Abstract.mediaPlayer. onCreate wires the views and player buttons, registers one receiver for
 * the four player actions, and starts RetrieveTrackList with the album id saved under "ids". When
 * the response arrives, onPostExecute fills playListDetails, fetches the thumbnails, builds a
 * MyCustomArrayAdapter and calls playMusic for index 0. playMusic reads the track at index music
 * from MyCustomArrayAdapter.list, saves its details to YourPreference, and plays it from a
 * downloaded file or from the stream. The static fields music (current index) and size (track
 * count) are shared by the buttons, the completion listeners and the broadcast-driven controls.
 */
package android.com.roshan.bilal;

import Model.Abstract;
import Model.AlbumDetail;
import Model.BilalConstants;
import Model.MyCustomArrayAdapter;
import Model.PlayListyDetail;
import Model.WishListDetail;

import Utils.DownloadProfileImages;
import Utils.IconizedMenu;
import Utils.MarshMallowPermission;
import Utils.SongThumbnails;
import Utils.Urls;
import Utils.WebHandler;
import Utils.YourPreference;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.widget.ShareActionProvider;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides playMusic, playOrPause, songTitleSet and showPopup from MainActivity. Views are kept
 * in static fields so that the static helpers onPlays, wishAdd, wishDel and showPlayerBar can
 * reach them without an instance.
 */
public class AlbumPlay extends MainActivity {
    /**
     * Track count of the last loaded album, set in onPostExecute. The next button and the
     * completion listener use it as the exclusive upper bound for music.
     */
    static int size = 0;
    public static ArrayList<WishListDetail> wishListDetails = new ArrayList<WishListDetail>();
    public static String album_photo, album_title, album_year;
    public static RelativeLayout relative;
    public static YourPreference yourPreference;
    public static FrameLayout frameLayout;
    public static ImageView songThumb;
    public static ProgressBar progressBar;
    public static String success,ids;
    public static ImageView iv_play, iv_previous, iv_next, iv_top_slider, iv_sidebar;
    public static ImageView wishListAdd, wishListDel, imageButtons;
    public static String g = null;
    /**
     * Index of the current track in MyCustomArrayAdapter.list. It is moved by the previous and
     * next buttons and by auto-advance, and playMusic reads it. onCreate also tests it against 1
     * to decide whether to restore the player bar.
     */
    public static int music = 0;
    public static ListView lists = null;
    public static ArrayList<AlbumDetail> albumdetails = new ArrayList<AlbumDetail>();
    public static ArrayList<PlayListyDetail> playListDetails = null;
    public static Set<String> trackWish = new HashSet<String>();
    public static List<PlayListyDetail> list = null;
    public static TextView titless;
    public static ProgressBar progressBar1 = null;
    /**
     * Set to 1 by playMusic and showPlayerBar.
     */
    public static int albumPlay = 0;
    /**
     * The activity's own context, used for toasts, cache paths and starting the service from
     * listeners and the watchdog thread.
     */
    Context ctx = AlbumPlay.this;
    LinearLayout mainLinear, horizon;
    ScrollView scroll = null;
    ImageView iv_back;
    TextView iv_text_back;
    PlayListyDetail playListyDetail = null;
    String filePath = null;
    String photoName = null;
    // insertion order must match baseKeyList so each track gets its own thumbnail
    Set<String> songPhotoName = new LinkedHashSet<String>();
    /**
     * Every song_image key from the response; duplicates collapse here.
     */
    Set<String> baseKeys = new HashSet<String>();
    /**
     * One base key per parsed track, in response order, so position i is the key for the i-th
     * track added to songPhotoName.
     */
    ArrayList<String> baseKeyList = new ArrayList<String>();
    /**
     * Favourite track ids loaded from the "tracksWished" preference. "-1" is added to the set, so
     * a size above 1 means at least one other entry. For example, {"-1","42"} has size 2, and the
     * heart icon becomes favlove.
     */
    public Set<String> tracksWished = null;
    /**
     * Downloaded track ids from the "downloads" preference. It uses the same "-1" entry and size
     * test as tracksWished. playMusic checks it to choose local playback.
     */
    public Set<String> download = null;
    MarshMallowPermission marshMallowPermission = new MarshMallowPermission(AlbumPlay.this);
    private ShareActionProvider mShareActionProvider;
    AudioPlayerBroadcastReceiver myReceiver;
    /**
     * Created with the activity on the main thread. It carries the once-a-second progress runnable
     * that playMusic posts and onDestroy removes.
     */
    final Handler mHandler = new Handler();

    @Override protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check for Internet status
        if (ConnectionDetector.isConnected(this)) {
        } else {
            ConnectionDetector cd = new ConnectionDetector(this);
            cd.showAlertDialog(this, "No Internet Connection",
                    "You don't have internet connection. Please Connect", false);
        }
        // allow network calls on the main thread
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll()
                .build();
        StrictMode.setThreadPolicy(policy);

    }
// Runtime Permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!marshMallowPermission.checkPermissionForExternalStorage()) {
                marshMallowPermission.requestPermissionForExternalStorage();
            }

            if (!marshMallowPermission.checkPermissionForReadExternalStorage()) {
                marshMallowPermission.requestPermissionForReadExternalStorage();
            }
        }

        yourPreference = YourPreference.getInstance(this);
        lists = (ListView) findViewById(R.id.lists);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        songThumb = (ImageView) findViewById(R.id.songThumb);
        frameLayout = (FrameLayout) findViewById(R.id.fooFragment);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_previous = (ImageView) findViewById(R.id.iv_previ);
        iv_sidebar = (ImageView) findViewById(R.id.iv_sidebar);
        relative = (RelativeLayout) findViewById(R.id.relation);
        iv_top_slider = (ImageView) findViewById(R.id.iv_top_slider);
        progressBar1 = new ProgressBar(this);

        titless = (TextView) findViewById(R.id.songTitless);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_text_back = (TextView) findViewById(R.id.iv_text_back);
        tracksWished = new HashSet<String>();
        download = new HashSet<String>();
        imageButtons = (ImageView) findViewById(R.id.imageButtons);
        wishListAdd = (ImageView) findViewById(R.id.wishListAdd);

        progressBar1 = (ProgressBar) findViewById(R.id.progressBar2);


        // setProgressTintList exists only from Lollipop on, so older devices keep the default
        // tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar1.setProgressTintList(ColorStateList.valueOf(Color.RED));
        }
        // Restores the player bar when a track was marked as playing here or in WishList, using
        // the title and thumbnail path saved by an earlier playMusic. decodeFile returns null for
        // a missing file, which clears the image.
        if (music == 1 || WishList.music == 1) {
            if (yourPreference.getData("thumb") != null) {
                relative.setVisibility(View.VISIBLE);
                titless.setText(yourPreference.getData("currentTrack"));
                Options options = new Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                String thumb = yourPreference.getData("thumb");
                Bitmap bitmap = BitmapFactory.decodeFile(thumb, options);
                progressBar.setVisibility(View.GONE);
                songThumb.setImageBitmap(bitmap);
            }
        } else {
            relative.setVisibility(View.GONE);
        }

        // The same view as iv_sidebar. It is final so the click listener can pass it to showPopup
        // as the popup anchor.
        final ImageView anchor = (ImageView) findViewById(R.id.iv_sidebar);
        anchor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick( View v) {
                showPopup(anchor);
            }
        });
        // Filter for playing...
        IntentFilter filter = new IntentFilter("android.com.roshan.bilal.ACTION_PAUSE");
        IntentFilter filter2 = new IntentFilter("android.com.roshan.bilal.ACTION_PLAY");
        IntentFilter filter3 = new IntentFilter("android.com.roshan.bilal.ACTION_PREVIOUS");
        IntentFilter filter4 = new IntentFilter("android.com.roshan.bilal.ACTION_NEXT");
        // One receiver instance handles all four actions. It is registered four times here and
        // unregistered once in onDestroy.
        myReceiver = new AudioPlayerBroadcastReceiver();
        registerReceiver(myReceiver, filter);
        registerReceiver(myReceiver, filter2);
        registerReceiver(myReceiver, filter3);
        registerReceiver(myReceiver, filter4);
        //Previous Song..
        iv_previous.setOnClickListener(new OnClickListener() {
            @Override public void onClick( View view) {
                try {
                    // Going back is refused at index 0 with a toast. Otherwise, for example, music
                    // 3 becomes 2 and that track is played.
                    int positions = music;
                    if (positions > 0) {
                        positions = positions - 1;
                        music = positions;
                        try {
                            // The player is released here only while it is playing. playMusic
                            // releases any remaining player itself before creating a new one.
                            if (Abstract.mediaPlayer.isPlaying()) {
                                Abstract.mediaPlayer.release();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                        try {
                            playMusic();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(ctx, "there is no previous song in this list", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        });
        //Next Song..

        iv_next = (ImageView) findViewById(R.id.iv_nexti);
        iv_next.setOnClickListener(new OnClickListener() {
            @Override public void onClick( View view) {
                try {
                    // Moving forward is clamped to the last track. With size 5 and music 4,
                    // positions becomes 5, fails the bound, drops back to 4, and the last track
                    // restarts.
                    int positions = music;
                    try {
                        if (Abstract.mediaPlayer.isPlaying()) {
                            Abstract.mediaPlayer.release();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    progressBar.setVisibility(View.VISIBLE);
                    positions = positions + 1;
                    if (positions < size) {
                        music = positions;
                        try {
                            playMusic();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        positions = positions - 1;
                        music = positions;
                        try {
                            playMusic();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // start my service
                    final Intent serviceIntent = new Intent(ctx, HelperActivity.class);
                    serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
                    ctx.startService(serviceIntent);
                    // playMusic saved the new track's thumbnail path under "thumb" before
                    // returning, so this decode shows the new track's image.
                    Options options = new Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    String thumb = yourPreference.getData("thumb");
                    Bitmap bitmap = BitmapFactory.decodeFile(thumb, options);
                    songThumb.setImageBitmap(bitmap);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
        });
        iv_play.setOnClickListener((new View.OnClickListener() {
            @Override public void onClick( View view) {
                playOrPause();
            }
        }));
        // Fills the back header with the name saved under "nam" and the cached image named by
        // "imag", scaled to 40 by 40. A missing key or an unreadable image ends in a caught
        // NullPointerException, and the header image stays unset.
        try {
            yourPreference = YourPreference.getInstance(AlbumPlay.this);
            String nam = yourPreference.getData("nam");
            iv_text_back.setText(nam);
            String img = yourPreference.getData("imag");
            File cacheDir = this.getCacheDir();
            File f = new File(cacheDir, img);
            Options options = new Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath(), options);
            iv_back.setImageBitmap(Bitmap.createScaledBitmap(bitmap, 40, 40, false));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        yourPreference = YourPreference.getInstance(AlbumPlay.this);
        // The album to load is passed by preference under "ids" rather than by intent extra.
        String albumId = yourPreference.getData("ids");
        final RetrieveTrackList task = new RetrieveTrackList(albumId);
        task.execute();
        // Watchdog that waits up to 90000 ms (90 seconds) for the task's result off the UI thread.
        // Any exception from get, such as a timeout, cancels the task and posts two toasts to the
        // UI thread. A null result from a failed request returns normally, so no toast is shown
        // for it.
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    task.get(90000L, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    task.cancel(true);
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @SuppressLint("ShowToast") @Override
                        public void run() {
                            Toast.makeText(ctx, "Too Slow Internet Connection detected.", Toast.LENGTH_LONG).show();
                            Toast.makeText(ctx, "Try Again...", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Posts {"id": albumId} to Urls.main + Urls.get_track in the background and parses the track
     * array on the UI thread. The album id comes from the constructor, not from execute's
     * arguments.
     */
    private class RetrieveTrackList extends AsyncTask<String, Void, String> {
        private ProgressDialog pd;
        private String url = Urls.main + Urls.get_track;
        private String id = null;
        private String character = null;
        private String response = null;

        public RetrieveTrackList( String id) {
            this.id = id;
        }

        @Override
        protected void onPreExecute() {

            // A spinner that blocks the screen from the start of the request until onPostExecute
            // dismisses it.
            pd = new ProgressDialog(AlbumPlay.this);
            pd.setMessage("Loading...");
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
        }

        @Override
        protected String doInBackground( String... params) {
            JSONObject json = new JSONObject();
            try {
                json.accumulate("id", id);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonReq = json.toString();
            Log.i("respose", jsonReq);
            try {
                // Any exception from the POST returns null, so onPostExecute skips parsing and
                // only dismisses the dialog.
                response = WebHandler.callByPost(jsonReq, url);
                Log.i("respose", response);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return response;
        }


        @Override
        protected void onPostExecute( String result) {
            // A fresh list is assigned before the null check, so a failed load still leaves an
            // empty list in the static field.
            playListDetails = new ArrayList<PlayListyDetail>();
            JSONObject jsonObject = null;
            String status = null;
            pd.dismiss();
            if (result != null) {

                try {
                    // If the body is not JSON, status stays null. The equalsIgnoreCase call below
                    // then throws a NullPointerException, which is caught at the outer level, and
                    // nothing is shown.
                    jsonObject = new JSONObject(result);
                    status = jsonObject.getString("status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // Status "1" means "success" holds the track array as a JSON string. Status
                    // "0" has its "msg" read but not displayed.
                    if (status.equalsIgnoreCase("1")) {
                        try {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("success"));
                            Log.i("result", jsonArray.toString());
                            boolean wish;
                            boolean downloaded;
                            // Set before the loop, so size matches the number of tracks in the
                            // response even if parsing stops partway.
                            size = jsonArray.length();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                String track_id = json.getString("track_id");
                                String song_title = json.getString("song_title");
                                String artists = json.getString("artist_name");
                                String baseKey = json.getString("song_image");
                                json.getString("album_title");
                                String songUrl = json.getString("file");
                                wish = false;
                                downloaded = false;
                                // Both preference sets are read again for each track. The "-1"
                                // entries keep the size tests below meaningful.
                                yourPreference = YourPreference.getInstance(AlbumPlay.this);
                                if (yourPreference.getDataSet("tracksWished") != null) {
                                    tracksWished = yourPreference.getDataSet("tracksWished");
                                }
                                tracksWished.add("-1");
                                if (yourPreference.getDataSet("downloads") != null) {
                                    download = yourPreference.getDataSet("downloads");
                                }
                                download.add("-1");
                                if (tracksWished.size() > 1) {
                                    // The header heart shows whether any favourite exists at all.
                                    // It does not depend on this album, and it is set again on
                                    // each pass.
                                    iv_top_slider.setImageResource(R.drawable.favlove);
                                    if (tracksWished.contains(track_id)) {
                                        wish = true;
                                    } else {
                                        wish = false;
                                    }
                                } else {
                                    iv_top_slider.setImageResource(R.drawable.ic_heart_s);
                                }
                                // The downloaded flag is set only when the set holds an entry
                                // besides "-1". Otherwise it stays false.
                                if (download.size() > 1) {
                                    if (download.contains(track_id)) {
                                        downloaded = true;
                                    } else {
                                        downloaded = false;
                                    }
                                }
                                playListDetails.add(new PlayListyDetail(track_id, song_title, artists, track_id, songUrl, wish, downloaded));
                                songPhotoName.add(track_id);
                                baseKeys.add(baseKey);
                                baseKeyList.add(baseKey);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // index advances once per set entry, so the n-th track id is paired with
                        // baseKeyList.get(n). For example, the second id uses the key at index 1.
                        int index = 0;
                        if (songPhotoName.size() > 0) {
                            Iterator<String> itr = songPhotoName.iterator();
                            while (itr.hasNext()) {
                                String photoName = itr.next();
                                Log.d("photoName", photoName);
                                // A thumbnail is only fetched when checkImageStatus reports for
                                // that name and no cached bitmap is found.
                                if (DownloadProfileImages.checkImageStatus(ctx, photoName)) {
                                    String photo = SongThumbnails.songThumbnails(getBaseContext(), baseKeyList.get(index), photoName);
                                    if (photo == null) {
                                        DownloadProfileImages.downloadProfileImages(getBaseContext(), baseKeyList.get(index), photoName);
                                    }
                                }
                                index++;
                            }
                        }
                        // The tracks are appended to the global list, so each load of this screen
                        // adds its tracks again.
                        BilalConstants.playListyDetails.addAll(playListDetails);
                        // The adapter instance is not kept. playMusic reads the static
                        // MyCustomArrayAdapter.list, so the adapter must be built before the first
                        // playMusic call.
                        MyCustomArrayAdapter myCustomArrayAdapter = new MyCustomArrayAdapter(AlbumPlay.this, playListDetails, lists);
                        relative.setVisibility(View.VISIBLE);
                        // Playback starts at the first track. PlayList.music is set to 1 only if
                        // playMusic returns without an IOException.
                        music = 0;
                        try {
                            playMusic();
                            PlayList.music = 1;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    } else if (status.equalsIgnoreCase("0")) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(result);
                            jsonObject1.getString("msg");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Starts the foreground-action service only once a shared player exists.
     */
    public void startService() {
        if (Abstract.mediaPlayer != null) {
            // start my service
            final Intent serviceIntent = new Intent(this, HelperActivity.class);
            serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
            startService(serviceIntent);
        }
    }

    /**
     * Builds a custom-layout notification with id 1. Tapping it opens this activity, and its
     * buttons send broadcasts for the registered actions.
     */
    @SuppressLint("NewApi") public void setNotification( String songName) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager notificationManager = (NotificationManager) getSystemService(ns);
        Notification notification = new Notification(R.drawable.main2, null, System.currentTimeMillis());
        RemoteViews notificationView = new RemoteViews(this.getPackageName(), R.layout.notification_layout);
        Intent notificationIntent = new Intent(this, AlbumPlay.class);
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        notification.contentView = notificationView;
        notification.contentIntent = pendingNotificationIntent;
        // FLAG_NO_CLEAR keeps the notification from being removed by the clear-all action.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        final Intent switchIntent = new Intent(this, AudioPlayerBroadcastReceiver.class);
        // The play_pause button sends an explicit broadcast to the receiver class, unlike the
        // action broadcasts below.
        PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(this, 0, switchIntent, 0);
        notificationView.setOnClickPendingIntent(R.id.play_pause, pendingSwitchIntent);
        Intent switchIntent1 = new Intent("android.com.roshan.bilal.ACTION_PLAY");
        Intent switchIntent2 = new Intent("android.com.roshan.bilal.ACTION_PAUSE");
        Intent switchIntent3 = new Intent("android.com.roshan.bilal.ACTION_NEXT");
        Intent switchIntent4 = new Intent("android.com.roshan.bilal.ACTION_PREVIOUS");
        // All four use request code 100. The PendingIntents still stay distinct because their
        // intent actions differ.
        PendingIntent pendingSwitchIntent1 = PendingIntent.getBroadcast(this, 100, switchIntent1, 0);
        PendingIntent pendingSwitchIntent2 = PendingIntent.getBroadcast(this, 100, switchIntent2, 0);
        PendingIntent pendingSwitchIntent3 = PendingIntent.getBroadcast(this, 100, switchIntent3, 0);
        PendingIntent pendingSwitchIntent4 = PendingIntent.getBroadcast(this, 100, switchIntent4, 0);
        notificationView.setOnClickPendingIntent(R.id.iv_playi, pendingSwitchIntent1);
        notificationView.setOnClickPendingIntent(R.id.iv_nextii, pendingSwitchIntent3);
        notificationView.setOnClickPendingIntent(R.id.iv_previi, pendingSwitchIntent4);
        // Posted once its controls are set: the system keeps a copy of what is posted.
        notificationManager.notify(1, notification);
    }

    /**
     * Refreshes the large thumbnail and opens MainActivity. super is not called, so this activity
     * is not finished here.
     */
    @Override public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        MainActivity.onPlays();
        startActivity(intent);
    }

    @Override
    public void playMusic() throws IllegalStateException, NullPointerException, IOException {
        // Plays the track at index music: saves its state to preferences, replaces the shared
        // player, starts either a local file or a stream, then wires progress, auto-advance and
        // the service. It throws if MyCustomArrayAdapter.list does not hold the index.
        albumPlay = 1;
        {
            // Captured as final so the completion listener advances from the track this call
            // started. If this call played index 2, completion plays 3 when size is above 3.
            final int positions = music;
            // The play button is hidden behind the spinner until playback actually starts.
            iv_play.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // The current index is saved under "current" for other screens.
            yourPreference.saveDataInt("current", music);
            // The previous track's player is released before the shared reference is replaced, so
            // only one player holds resources.
            if (Abstract.mediaPlayer != null) {
                Abstract.mediaPlayer.release();
            }
            // The stream URL is Urls.main followed by the track's file path. It is read back from
            // the preference at setDataSource.
            yourPreference.saveDataString("musicUrl", Urls.main + MyCustomArrayAdapter.list.get(positions).getFile());
            yourPreference.saveDataString("currentTrack", MyCustomArrayAdapter.list.get(positions).getSong_title());
            // Recorded as DownloadAdapter.onPlaying records it: the popup's favourite reads these.
            Abstract.favoriteTrack = MyCustomArrayAdapter.list.get(positions).getTrack_id();
            yourPreference.savePlayListDetail("playingNow", MyCustomArrayAdapter.list.get(positions));
            yourPreference.saveDataArrayCurrentList("currentLists", MyCustomArrayAdapter.list);
            final AlbumPlay albumPlayer = new AlbumPlay();
            // songTitleSet reads "currentTrack", so the save two lines above must come first.
            albumPlayer.songTitleSet();
            File cacheDir = ctx.getCacheDir();
            // The thumbnail is the track's base key inside the cache directory. onPlays decodes
            // this file, so it must be set before the onPlays call below.
            MyCustomArrayAdapter.thumbFile = new File(cacheDir, MyCustomArrayAdapter.list.get(positions).getBaseKey());
            yourPreference.saveDataString("thumb", MyCustomArrayAdapter.thumbFile.getAbsolutePath());
            yourPreference.saveDataString("baseK", MyCustomArrayAdapter.list.get(positions).getBaseKey());
            // A fresh player per track. Listeners from earlier tracks, including the repeat and
            // shuffle listeners, are not carried over.
            Abstract.mediaPlayer = new MediaPlayer();
            Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            onPlays();
            try {
                Abstract.mediaPlayer.setDataSource(yourPreference.getData("musicUrl"));
                Log.i("musicUrl", yourPreference.getData("musicUrl"));
                Abstract.mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Downloaded tracks play from the local file instead of the stream. The stream player
            // set up above is released first.
            if (download.contains(MyCustomArrayAdapter.list.get(positions).getTrack_id())) {
                // Scans the downloaded tracks for the current id. The last match becomes
                // downModel, and with no match downModel keeps its previous value.
                if (MyCustomArrayAdapter.downSong != null) {
                    for (int i = 0; i < MyCustomArrayAdapter.downSong.size(); i++) {
                        Iterator<WishListDetail> itr = MyCustomArrayAdapter.downSong.iterator();
                        while (itr.hasNext()) {
                            WishListDetail downs = itr.next();
                            if (downs.getTrack_id().equalsIgnoreCase(MyCustomArrayAdapter.list.get(positions).getTrack_id())) {
                                MyCustomArrayAdapter.downModel = downs;
                            }
                        }
                    }

                }
                progressBar.setVisibility(View.GONE);
                iv_play.setVisibility(View.VISIBLE);
                if (MyCustomArrayAdapter.downModel.getSong_title() != null) {
                    // The local file is named from the song title: external storage, the app's
                    // folder, then the title plus ".mp3".
                    filePath = Environment.getExternalStorageDirectory() + File.separator + "Bilal Audio" + File.separator + MyCustomArrayAdapter.downModel.getSong_title() + ".mp3";
                    Log.i("downModel", MyCustomArrayAdapter.downModel.getSong_title().toString());
                }
                // The stream player prepared above is replaced by one that reads the local file.
                Abstract.mediaPlayer.release();
                Abstract.mediaPlayer = new MediaPlayer();
                try {
                    Abstract.mediaPlayer.setDataSource(filePath);
                    // prepare is synchronous for a local file, so start can follow at once and no
                    // prepared listener is needed.
                    Abstract.mediaPlayer.prepare();
                    Abstract.mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // For a stream, the spinner stays until preparation finishes asynchronously. Then
                // the play button returns and playback starts.
                Abstract.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        progressBar.setVisibility(View.GONE);
                        iv_play.setVisibility(View.VISIBLE);
                        mp.start();
                    }
                });
            }
            // The buffering callback reports 0 to 100 percent, and so does the progress.
            progressBar1.setMax(100);
            // The secondary progress shows how much of the stream has buffered, from 0 to 100.
            Abstract.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    progressBar1.setSecondaryProgress(percent);
                }
            });
            // One progress loop at a time: the previous track's loop is removed first.
            mHandler.removeCallbacksAndMessages(null);
            // Already on the UI thread, so the runnable runs at once. Each later run comes from
            // mHandler.
            AlbumPlay.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // After a release, getCurrentPosition can throw IllegalStateException. That
                    // update is skipped, but the loop keeps going.
                    if (Abstract.mediaPlayer != null) {
                        int mCurrentPosition = 0;
                        try {
                            // Percent of the track played, on the same 0 to 100 scale as the
                            // buffering. For example, 60000 ms of 240000 ms gives 25.
                            mCurrentPosition = (int) (Abstract.mediaPlayer.getCurrentPosition() * 100 / duration());
                            progressBar1.setProgress(mCurrentPosition);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                    // The runnable reposts itself every second until the next track or onDestroy
                    // removes it. It skips the update while no player is set.
                    mHandler.postDelayed(this, 1000);
                }
            });
            // Auto-advance stops after the last track. With size 5, completion of index 4 computes
            // 5 and plays nothing.
            Abstract.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion( MediaPlayer mediaPlayer) {
                    try {
                        int i = positions + 1;
                        if (i < size) {
                            music = i;
                            playMusic();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
            // start my service
            final Intent serviceIntent = new Intent(ctx, HelperActivity.class);
            serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
            ctx.startService(serviceIntent);
        }

    }

    /**
     * Track length in milliseconds. It is returned as a double so the percent at the progress
     * update is computed in floating point.
     */
    public static double duration() {
        return Abstract.mediaPlayer.getDuration();
    }

    /**
     * Lets other classes reveal the player bar through the static relative view. It does nothing
     * if the bar is already showing.
     */
    public static void showPlayerBar() {
        albumPlay = 1;
        if (relative.getVisibility() == View.GONE) {
            relative.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the shared player. The icon shows the action a press will take next, so ic_play is
     * shown while paused.
     */
    @Override
    public void playOrPause() {

        if (Abstract.mediaPlayer.isPlaying()) {
            iv_play.setImageResource(R.drawable.ic_play);
            Abstract.mediaPlayer.pause();
        } else {
            iv_play.setImageResource(R.drawable.ic_pause);
            Abstract.mediaPlayer.start();
        }
    }

    // Song thumb in big..
    public static void onPlays() {
        Options options = new Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Log.i("absolutePath", MyCustomArrayAdapter.thumbFile.getAbsolutePath());
        Bitmap bitmap = BitmapFactory.decodeFile(MyCustomArrayAdapter.thumbFile.getAbsolutePath(), options);
        songThumb.setImageBitmap(bitmap);
    }

    // Song added to the wishlists..
    public static void wishAdd() {
        iv_top_slider.setBackgroundResource(R.drawable.favlove);

    }

    // Song removed to the wishlists..
    public static void wishDel() {
        iv_top_slider.setBackgroundResource(R.drawable.hearts_);

    }

    // set song title
    @Override
    public void songTitleSet() {
        // Reads the title that playMusic saved under "currentTrack" into the shared title view.
        yourPreference = YourPreference.getInstance(AlbumPlay.this);
        titless.setText(yourPreference.getData("currentTrack"));
    }

    @Override
    public void showPopup( View v) {
        IconizedMenu popup = new IconizedMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.popup_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new IconizedMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick( MenuItem item) {
                if (item.getOrder() == 1) {
                    // Turning repeat on replaces the current player's completion listener with one
                    // that releases it and asks the adapter to repeat. Turning it off only resets
                    // the flag and the icon.
                    if (Abstract.repeat == 0) {
                        Abstract.repeat = 1;
                        item.setIcon(getResources().getDrawable(R.drawable.ic_repeatr));
                        Abstract.mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                            @Override
                            public void onCompletion( MediaPlayer mediaPlayer) {
                                try {
                                    Abstract.mediaPlayer.release();
                                    mediaPlayer.release();
                                    onPlays();
                                    MyCustomArrayAdapter.repeatSongs();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        Abstract.repeat = 0;
                        item.setIcon(R.drawable.ic_repeat);
                    }
                }
                if (item.getOrder() == 2) {
                    // Turning shuffle on rebinds next, previous and completion to release the
                    // player and pick a shuffled track through the adapter. Turning it off only
                    // resets the flag.
                    if (Abstract.shuffle == 0) {
                        Abstract.shuffle = 1;
                        iv_next.setOnClickListener(new OnClickListener() {
                            @Override public void onClick( View view) {
                                try {
                                    Abstract.mediaPlayer.release();
                                    onPlays();
                                    MyCustomArrayAdapter.shuffleSongs();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        iv_previous.setOnClickListener(new OnClickListener() {
                            @Override public void onClick( View view) {
                                try {
                                    Abstract.mediaPlayer.release();
                                    onPlays();
                                    MyCustomArrayAdapter.shuffleSongs();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        Abstract.mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                            @Override public void onCompletion( MediaPlayer mediaPlayer) {
                                try {
                                    Abstract.mediaPlayer.release();
                                    mediaPlayer.release();
                                    onPlays();
                                    MyCustomArrayAdapter.shuffleSongs();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else {
                        Abstract.shuffle = 0;
                    }
                }
                if (item.getOrder() == 3) {
                    try {
                        Intent intent = new Intent(AlbumPlay.this, PlayList.class);
                        startActivity(intent);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }
                if (item.getOrder() == 4) {
                    // Creating the intent
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent
                            .putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.google.android.apps.bilal");
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }

                if (item.getOrder() == 5) {
                    // The adapter is rebuilt from the saved current list before favorite() runs,
                    // so favorite acts on the list that is playing.
                    MyCustomArrayAdapter myCustomArrayAdapter = new MyCustomArrayAdapter(AlbumPlay.this, yourPreference
                            .getDataArrayCurrentList("currentLists"), lists);
                    MyCustomArrayAdapter.favorite();
                    yourPreference = YourPreference.getInstance(AlbumPlay.this);
                    // Re-read after favorite() so the heart reflects the updated set. A null set
                    // throws, which is caught, and the icon stays unchanged.
                    tracksWished = yourPreference.getDataSet("tracksWished");
                    try {
                        if (tracksWished.size() > 1) {
                            iv_top_slider.setImageResource(R.drawable.favlove);

                        } else {
                            iv_top_slider.setImageResource(R.drawable.ic_heart_s);

                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
                    // Reports every item as handled.
                    return true;
            }
        });
        popup.show();
    }

    public void playMp3() {
        // Reuses the shared player. It is reset before prepareAsync, so the saved track URL is
        // set on it after the reset for preparation to succeed.
        final MediaPlayer mediaPlayer = Abstract.mediaPlayer;
        // Starts playback once prepared, unless it is already playing, and resets the progress bar
        // to 0 of 100.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override public void onPrepared( MediaPlayer mp) {
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    progressBar1.setProgress(0);
                    progressBar1.setMax(100);
                }

            }
        });
        // On completion the player is reset to idle and both progress values are cleared, so
        // nothing auto-advances from here.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override public void onCompletion( MediaPlayer mp) {
                mediaPlayer.reset();
                progressBar1.setProgress(0);
                progressBar1.setSecondaryProgress(0);
            }
        });

        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            // The buffered percent is shown as secondary progress, on the same 0 to 100 scale.
            @Override public void onBufferingUpdate( MediaPlayer mp, int percent) {
                progressBar1.setSecondaryProgress(percent);
                if (percent == 100 || percent <= progressBar1.getProgress()) {

                }

            }
        });

        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(yourPreference.getData("musicUrl"));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters the receiver and stops the progress loop registered and started for this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
        mHandler.removeCallbacksAndMessages(null);
    }

    /*
        SHARE BAR
     */
      private void setShareIntent(Intent shareIntent) {
        // The intent is passed on only when a share provider has been set. Otherwise the call does
        // nothing.
        if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(shareIntent);

        }
    }

}
