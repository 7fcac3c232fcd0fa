/*
 * Lists one album's tracks and drives the player bar through static fields that
 * MyCustomArrayAdapter and other screens also read and write. onCreate takes the album id from the
 * "i" extra, then fills the list either through RetrieveTracks, which posts to the server off the
 * UI thread and builds the tracks in onPostExecute, or straight from the stored list when offline;
 * both paths end in showTracks. The static helpers showPlayerBar, onPlays and downloadComplete use
 * views assigned in onCreate, so onCreate must have run before they are called.
 */
package android.com.roshan.bilal;

import Model.Abstract;
import Model.MyCustomArrayAdapter;
import Model.PlayListyDetail;

import Utils.DownloadProfileImages;
import Utils.SongThumbnails;
import Utils.Urls;
import Utils.WebHandler;
import Utils.YourPreference;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One album's tracks, from the server when connected, else from the list Splash_Activity cached,
 * with the header and the player bar wired as in WishList; its bar follows MyCustomArrayAdapter.
 */
public class PlayList extends BaseActivity {
    /**
     * 1 while this list is the playing one; showPlayerBar sets it, and onCreate checks it together
     * with WishList.music to decide whether the bar starts visible.
     */
    public static int music = 0;
    /**
     * The favourites, saved as "wishList"; it starts as the stored list.
     */
    public static ArrayList<PlayListyDetail> wishListDetails = new ArrayList<PlayListyDetail>();
    public static ImageView iv_top_slider, iv_play, songThumb, downBar;
    public static ProgressBar progressBar, progressBar1;
    public static TextView titless;
    public static RelativeLayout relative;
    /**
     * Static so that downloadComplete, which is static, can refresh the rows; it is only replaced
     * when showTracks gets a non-empty list.
     */
    static MyCustomArrayAdapter adapter;
    ListView lists;
    TextView textViewContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_list);
        lists = (ListView) findViewById(R.id.lists);
        textViewContent = (TextView) findViewById(R.id.textViewContent);
        MyCustomArrayAdapter.storedWishList(yourPreference);
        String i = getIntent().getStringExtra("i");
        String title = getIntent().getStringExtra("album_title");
        // Opened as the playing list, with no album named: the album opened last.
        if (i == null) {
            i = yourPreference.getData("ids");
            title = yourPreference.getData("nam");
        }
        ((TextView) findViewById(R.id.albumTitle)).setText(title);
        // Left at the layout's default picture when no track image has been loaded yet.
        if (Abstract.currentTrackImage != null) {
            ((ImageView) findViewById(R.id.albumPhoto)).setImageBitmap(Abstract.currentTrackImage);
        }
        // Offline, the list is read under "Album_tracks" plus the id, e.g. "Album_tracks1" for
        // album "1"; a missing list comes back null and shows the empty-state text.
        if (ConnectionDetector.isConnected(this)) {
            new RetrieveTracks(i).execute();
        } else {
            showTracks(yourPreference.getDataArrayCurrentList("Album_tracks" + i));
        }

        iv_top_slider = (ImageView) findViewById(R.id.iv_top_slider);
        downBar = (ImageView) findViewById(R.id.downBar);
        Set<String> tracksWished = yourPreference.getDataSet("tracksWished");
        // More than one entry is needed for the filled heart, so a set holding a single entry
        // still shows the plain icon.
        iv_top_slider.setImageResource(tracksWished != null && tracksWished.size() > 1 ? R.drawable.favlove : R.drawable.ic_heart_s);
        Set<String> downloads = yourPreference.getDataSet("downloads");
        // downloadComplete seeds "downloads" with the "-1" placeholder, so a size above one means
        // at least one real track has been downloaded.
        downBar.setImageResource(downloads != null && downloads.size() > 1 ? R.drawable.downloadg : R.drawable.download);
        openOnClick(R.id.iv_top_slider, WishList.class);
        openOnClick(R.id.downBar, DownList.class);
        openOnClick(R.id.imageButtons, MySettings.class);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        popupOnClick();
        // Downloads the playing track.
        findViewById(R.id.wishListAdd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is started until MyCustomArrayAdapter.list has been set.
                if (MyCustomArrayAdapter.list != null) {
                    new MyService().run();
                }
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar2);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        songThumb = (ImageView) findViewById(R.id.songThumb);
        titless = (TextView) findViewById(R.id.songTitless);
        relative = (RelativeLayout) findViewById(R.id.relation);
        // The bar is shown only if this list or the favourites list is playing and a thumbnail
        // path has been stored; otherwise it stays hidden until showPlayerBar reveals it.
        if ((music == 1 || WishList.music == 1) && yourPreference.getData("thumb") != null) {
            progressBar.setVisibility(View.GONE);
            titless.setText(yourPreference.getData("currentTrack"));
            songThumb.setImageBitmap(BitmapFactory.decodeFile(yourPreference.getData("thumb")));
        } else {
            relative.setVisibility(View.GONE);
        }
        findViewById(R.id.iv_previ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The adapter keeps the playing position, so previous and next are handed to
                    // it; an IOException from preparing the player is only logged.
                    MyCustomArrayAdapter.onPrevious();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        findViewById(R.id.iv_nexti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    MyCustomArrayAdapter.onNext();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playOrPause();
            }
        });
    }

    /**
     * A null list (nothing cached) and an empty one (failed or empty reply) are both shown as the
     * empty-state text; in that case the static adapter keeps whatever it held before.
     */
    void showTracks(ArrayList<PlayListyDetail> tracks) {
        if (tracks == null || tracks.isEmpty()) {
            textViewContent.setVisibility(View.VISIBLE);
            return;
        }
        adapter = new MyCustomArrayAdapter(this, tracks, lists);
        lists.setAdapter(adapter);
    }

    /**
     * Posts {"id": album id} to the track endpoint and lists the reply's tracks, built as
     * AlbumPlay builds them: the track id as base key, thumbnails saved under it, and the wish and
     * download flags from the stored sets.
     */
    private class RetrieveTracks extends AsyncTask<String, Void, String> {
        private final String id;

        RetrieveTracks(String id) {
            this.id = id;
        }

        @Override
        protected String doInBackground(String... params) {
            // The request body is a single field, e.g. {"id":"1"} for album 1.
            JSONObject json = new JSONObject();
            try {
                json.put("id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs on a worker thread; the reply goes to onPostExecute on the UI thread, and a
            // null reply makes new JSONObject throw the NullPointerException caught there.
            return WebHandler.callByPost(json.toString(), Urls.main + Urls.get_track);
        }

        @Override
        protected void onPostExecute(String result) {
            ArrayList<PlayListyDetail> tracks = new ArrayList<PlayListyDetail>();
            Set<String> tracksWished = yourPreference.getDataSet("tracksWished");
            Set<String> downloads = yourPreference.getDataSet("downloads");
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Only a status of "1", in any letter case, yields tracks; any other status leaves
                // the list empty.
                if (jsonObject.getString("status").equalsIgnoreCase("1")) {
                    JSONObject album = jsonObject.getJSONObject("album_data");
                    JSONArray jsonArray = jsonObject.getJSONArray("success");
                    for (int k = 0; k < jsonArray.length(); k++) {
                        JSONObject json = jsonArray.getJSONObject(k);
                        String track_id = json.getString("track_id");
                        // A track counts as downloaded when its id is in the stored set, and that
                        // one value fills both trailing flags, which downloadComplete also sets
                        // together.
                        boolean downloaded = downloads != null && downloads.contains(track_id);
                        PlayListyDetail track = new PlayListyDetail(track_id, json.getString("song_title"),
                                json.getString("artist_name"), track_id, json.getString("file"),
                                json.getString("album_title"), json.getString("size"),
                                tracksWished != null && tracksWished.contains(track_id), downloaded, downloaded);
                        // The album id and photo come from album_data, so every track in the reply
                        // gets the same values.
                        track.setAlbum_id(album.getString("album_id"));
                        track.setAlbum_photo(album.getString("album_photo"));
                        // The thumbnail is fetched only when checkImageStatus allows it for this
                        // id, and it is saved under the track id, which downloadComplete later
                        // looks up in the cache folder through getBaseKey.
                        if (DownloadProfileImages.checkImageStatus(PlayList.this, track_id)) {
                            SongThumbnails.songThumbnails(PlayList.this, json.getString("song_image"), track_id);
                        }
                        tracks.add(track);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                // No reply from the server.
                e.printStackTrace();
            }
            showTracks(tracks);
        }
    }

    /**
     * Marks this list as the playing one and shows the player bar.
     */
    public static void showPlayerBar() {
        // relative must already be assigned by onCreate; before that it is null.
        music = 1;
        if (relative.getVisibility() == View.GONE) {
            relative.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows MyCustomArrayAdapter.thumbFile in the bar's thumbnail, or the default picture.
     */
    public static void onPlays() {
        // A missing thumbFile and a file that cannot be decoded both fall back to the default
        // picture.
        Bitmap bitmap = MyCustomArrayAdapter.thumbFile == null ? null : BitmapFactory.decodeFile(MyCustomArrayAdapter.thumbFile.getAbsolutePath());
        if (bitmap == null) {
            songThumb.setImageResource(R.drawable.music_backg);
        } else {
            songThumb.setImageBitmap(bitmap);
        }
    }

    public void songTitleSet() {
        // titless is null until onCreate runs, so the title is skipped before then.
        if (titless != null) {
            titless.setText(MyCustomArrayAdapter.yourPreference.getData("currentTrack"));
        }
    }

    /**
     * Called by DownloadFile when a download ends, with the written file's path, or "" when
     * nothing was written. The track whose song title names the file joins the "downloads" set
     * (started with the "-1" placeholder) and the "downSong" list, and its thumbnail is kept
     * beside the audio as "<track id>.jpg".
     */
    public static void downloadComplete(String path) {
        // An empty path means the download wrote nothing, so no flags or stored sets change.
        if (path.isEmpty()) {
            return;
        }
        File file = new File(path);
        YourPreference yourPreference = MyCustomArrayAdapter.yourPreference;
        // Matches on the file name, e.g. "Dawn Call.mp3" for the title "Dawn Call"; the loop does
        // not stop at the first match, so every track with that title is marked and appended.
        for (PlayListyDetail track : MyCustomArrayAdapter.list) {
            if (!file.getName().equals(track.getSong_title() + ".mp3")) {
                continue;
            }
            track.setDownload(true);
            track.setDownloadComplete(true);
            track.setOfflineFilePath(path);
            // Read and saved again for each match; a missing set starts with the "-1" placeholder
            // that onCreate's size test relies on.
            Set<String> downloads = yourPreference.getDataSet("downloads");
            if (downloads == null) {
                downloads = new HashSet<String>();
                downloads.add("-1");
            }
            downloads.add(track.getTrack_id());
            yourPreference.saveDataSet("downloads", downloads);
            // Stored as JSON, so DownList reads this entry back as a WishListDetail.
            ArrayList<PlayListyDetail> downSong = yourPreference.getDataArrayCurrentList("downSong");
            // downSong is appended without checking for an existing entry, so downloading the same
            // track again adds it a second time.
            if (downSong == null) {
                downSong = new ArrayList<PlayListyDetail>();
            }
            downSong.add(track);
            yourPreference.saveDataArrayCurrentList("downSong", downSong);
            // Reloaded from storage right after the save, so the adapter's copy matches what was
            // just written.
            MyCustomArrayAdapter.downSong = yourPreference.getWishList("downSong");
            // The thumbnail is copied only if the cached file exists, e.g. track "11" gets
            // "11.jpg" in the audio's folder; a copy failure is logged and the download stays
            // recorded.
            File thumb = new File(MyCustomArrayAdapter.context.getCacheDir(), track.getBaseKey());
            if (thumb.isFile()) {
                try {
                    Files.copy(thumb.toPath(), new File(file.getParentFile(), track.getTrack_id() + ".jpg").toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Both are null if PlayList was never opened, so the refresh and the icon change are
            // skipped.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            if (downBar != null) {
                downBar.setImageResource(R.drawable.downloadg);
            }
        }
    }
}
