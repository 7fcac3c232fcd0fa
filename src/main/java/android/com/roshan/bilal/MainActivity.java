package android.com.roshan.bilal;

import Model.Abstract;
import Model.AlbumDetail;
import Model.MainAct;
import Model.MainModel;
import Model.MyCustomArrayAdapter;
import Model.PlayListyDetail;

import Utils.Urls;
import Utils.YourPreference;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The album grid, one cell per stored album, with the header and the player bar of the other
 * screens. An album played from the grid (MainAct, DirectPlayAsync) runs through playMusic, which
 * works from the static fields alone, so it can be called on a new MainActivity().
 */
public class MainActivity extends BaseActivity {
    /**
     * Index of the playing track in playListDetails.
     */
    public static int music = 0;
    /**
     * Filled from outside this class. When it is empty there is nothing from the grid to play.
     */
    public static ArrayList<PlayListyDetail> playListDetails = new ArrayList<PlayListyDetail>();
    /**
     * Thumbnail file of the playing track, named by its track id in the cache folder.
     */
    public static File thumbFile;
    public static ProgressBar progressBar, progressBar1;
    public static ImageView iv_play, songThumb;
    public static TextView titless;
    public static RelativeLayout relative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        GridView grid = (GridView) findViewById(R.id.gridView);
        // One cell per stored album, in the stored order: MainAct reads both lists by position.
        List<MainModel> albums = new ArrayList<MainModel>();
        // Null when no album list was ever saved. The grid is then empty.
        ArrayList<AlbumDetail> albumdetails = yourPreference.getDataAlbumDetail("albumdetails");
        if (albumdetails != null) {
            for (AlbumDetail album : albumdetails) {
                albums.add(new MainModel(album.getAlbum_title(), album.getAlbum_year(), album.getAlbum_photo(), album.getTotal_tracks()));
            }
        }
        grid.setAdapter(new MainAct(this, albums, grid));

        openOnClick(R.id.iv_top_slider, WishList.class);
        openOnClick(R.id.downBar, DownList.class);
        openOnClick(R.id.imageButtons, MySettings.class);
        popupOnClick();

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar2);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        songThumb = (ImageView) findViewById(R.id.songThumb);
        titless = (TextView) findViewById(R.id.songTitless);
        relative = (RelativeLayout) findViewById(R.id.relation);
        // The bar shows while an album played from the grid is the playing list.
        if (AlbumPlay.music == 1 && !playListDetails.isEmpty()) {
            // Nothing is preparing on a screen that has just opened, so the spinner starts hidden.
            progressBar.setVisibility(View.GONE);
            songTitleSet();
            onPlays();
        } else {
            relative.setVisibility(View.GONE);
        }
        findViewById(R.id.iv_previ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new index is stored before playing because playMusic reads music.
                music = MyCustomArrayAdapter.step(music, playListDetails.size(), -1);
                playFromBar();
            }
        });
        findViewById(R.id.iv_nexti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                music = MyCustomArrayAdapter.step(music, playListDetails.size(), 1);
                playFromBar();
            }
        });
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playOrPause();
            }
        });
    }

    private void playFromBar() {
        try {
            // An IOException from setDataSource is only logged, and the bar stays on its spinner.
            playMusic();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams playListDetails.get(music) into the shared player, releasing the old one, and marks
     * this list as the playing one for HelperActivity (AlbumPlay.music = 1, WishList.music = 0).
     * At the end of a track, and on the bar's previous and next, it moves as PlayList's bar does.
     */
    public void playMusic() throws IOException {
        // Throws IndexOutOfBoundsException when music is outside the list, before any state has
        // changed.
        PlayListyDetail track = playListDetails.get(music);
        AlbumPlay.music = 1;
        WishList.music = 0;
        // Uses MainAct.context rather than this, because instances made with new have no context
        // of their own.
        YourPreference yourPreference = YourPreference.getInstance(MainAct.context);
        // DirectPlayAsync saved the thumbnails under the track ids.
        thumbFile = new File(MainAct.context.getCacheDir(), track.getTrack_id());
        // Recorded for the popup's favourite, with the track id as the thumbnail's base key.
        Abstract.favoriteTrack = track.getTrack_id();
        // The track id is passed twice: once as the id and once as the base key, the name the
        // thumbnail is saved under.
        yourPreference.savePlayListDetail("playingNow", new PlayListyDetail(track.getTrack_id(), track.getSong_title(), track.getArtist_name(), track.getTrack_id(), track.getFile(), track.isWish(), track.isDownload()));
        yourPreference.saveDataInt("current", music);
        yourPreference.saveDataString("musicUrl", Urls.main + track.getFile());
        yourPreference.saveDataString("currentTrack", track.getSong_title());
        yourPreference.saveDataString("thumb", thumbFile.getAbsolutePath());
        // relative, titless and iv_play are the statics set by the last MainActivity.onCreate, so
        // one must have been created first.
        relative.setVisibility(View.VISIBLE);
        songTitleSet();
        onPlays();
        iv_play.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The old player is released before being replaced, so its stream stops and its decoder is
        // freed.
        if (Abstract.mediaPlayer != null) {
            Abstract.mediaPlayer.release();
        }
        Abstract.mediaPlayer = new MediaPlayer();
        Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        Abstract.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(View.GONE);
                iv_play.setVisibility(View.VISIBLE);
                iv_play.setImageResource(R.drawable.ic_pause);
                // Playback starts only here, once the stream is prepared; prepareAsync returns at
                // once.
                mp.start();
            }
        });
        Abstract.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                int next = MyCustomArrayAdapter.indexAfter(music, playListDetails.size());
                // -1 means there is no next track, and playback stops after this one.
                if (next != -1) {
                    music = next;
                    playFromBar();
                }
            }
        });
        // Plays the URL just saved, so other screens read the same source.
        Abstract.mediaPlayer.setDataSource(yourPreference.getData("musicUrl"));
        Abstract.mediaPlayer.prepareAsync();
        Intent serviceIntent = new Intent(MainAct.context, HelperActivity.class);
        serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
        MainAct.context.startService(serviceIntent);
    }

    /**
     * Shows thumbFile in the player bar's thumbnail, or the default picture when it cannot be
     * decoded.
     */
    public static void onPlays() {
        // Null until a MainActivity has set the bar's views.
        if (songThumb == null) {
            return;
        }
        // decodeFile returns null for a missing or unreadable file, which shows the default
        // picture.
        Bitmap bitmap = thumbFile == null ? null : BitmapFactory.decodeFile(thumbFile.getAbsolutePath());
        if (bitmap == null) {
            songThumb.setImageResource(R.drawable.music_backg);
        } else {
            songThumb.setImageBitmap(bitmap);
        }
    }

    public void songTitleSet() {
        // Needs titless, which a MainActivity's onCreate sets.
        titless.setText(YourPreference.getInstance(MainAct.context).getData("currentTrack"));
    }
}
