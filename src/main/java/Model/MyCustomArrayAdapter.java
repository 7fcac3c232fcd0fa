package Model;

import Utils.Urls;
import Utils.YourPreference;

import android.app.Activity;
import android.com.roshan.bilal.AlbumPlay;
import android.com.roshan.bilal.DownList;
import android.com.roshan.bilal.DownloadFile;
import android.com.roshan.bilal.HelperActivity;
import android.com.roshan.bilal.PlayList;
import android.com.roshan.bilal.WishList;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Abuhayder.bilal.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Adapter for an album's tracks, shown by PlayList and driven by AlbumPlay. Like DownloadAdapter,
 * its state is static so that the static playback methods (onPlaying, onNext, onPrevious and the
 * rest) can use the list and preferences from the last adapter built. Making a new adapter
 * replaces that list for all of them.
 */
public class MyCustomArrayAdapter extends ArrayAdapter<PlayListyDetail> {
    public static Activity context;
    public static List<PlayListyDetail> list;
    /**
     * Index in list of the track last started; onNext, onPrevious and the completion listener all
     * step from it.
     */
    public static int positions;
    /**
     * Thumbnail file of the playing track: the cache file named by its base key.
     */
    public static File thumbFile;
    public static YourPreference yourPreference;
    /**
     * The downloaded tracks, as stored under "downSong".
     */
    public static ArrayList<WishListDetail> downSong = null;
    public static WishListDetail downModel = null;

    /**
     * Stores the activity and list in the static fields, which replaces whatever an earlier
     * adapter had stored there, and loads the downloaded tracks.
     */
    public MyCustomArrayAdapter(Activity context, List<PlayListyDetail> list, ListView mlist) {
        super(context, R.layout.play_list_items, list);
        MyCustomArrayAdapter.context = context;
        MyCustomArrayAdapter.list = list;
        yourPreference = YourPreference.getInstance(context);
        downSong = yourPreference.getWishList("downSong");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getItem reads this adapter's own list, while the tap below plays from the static list of
        // the last adapter built.
        final PlayListyDetail track = getItem(position);
        View view = trackRow(getContext(), convertView, parent, track);
        ViewHolder holder = (ViewHolder) view.getTag();
        // The heart follows the track's own flag, which favorite() updates for matching rows of
        // the static list.
        if (track.isWish()) {
            holder.wishIcon.setImageResource(R.drawable.favlove);
        } else {
            holder.wishIcon.setImageResource(R.drawable.ic_heart_s);
        }
        if (track.isDownload()) {
            holder.downloadIcon.setImageResource(R.drawable.downloadg);
        } else {
            holder.downloadIcon.setImageResource(R.drawable.download);
        }
        // The same download MyService starts for the playing track. Urls.main is read at the tap.
        holder.downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DownloadFile(context, Urls.main + track.getFile(), track.getSong_title()).execute();
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlaying(position);
            }
        });
        return view;
    }

    /**
     * Starts list[position] in PlayList's bar: the local "Bilal Audio/<title>.mp3" when the track
     * id is in the stored "downloads" set, else the stream Urls.main + file. It sets the flags the
     * other screens and HelperActivity read, so that previous, next and the notification follow
     * this list. Every exception is caught and printed, so a failure simply leaves the player
     * stopped.
     */
    public static void onPlaying(int position) {
        try {
            // Set first, so later steps and the completion listener step from this index even when
            // starting it fails.
            positions = position;
            PlayListyDetail track = list.get(position);
            Abstract.favoriteTrack = track.getTrack_id();
            // A copy is saved as "playingNow"; favorite() adds that copy, not the row, to the
            // favourites.
            yourPreference.savePlayListDetail("playingNow", new PlayListyDetail(track.getTrack_id(), track.getSong_title(), track.getArtist_name(), track.getBaseKey(), track.getFile(), track.isWish(), track.isDownload()));
            // Clearing the other screens' flags leaves this list as the one that previous, next
            // and the notification follow.
            WishList.music = 0;
            DownList.music = 0;
            AlbumPlay.music = 0;
            thumbFile = new File(context.getCacheDir(), track.getBaseKey());
            saveNowPlaying(yourPreference, position, track, thumbFile);
            // PlayList's views are null until a PlayList screen has been created (AlbumPlay and
            // HelperActivity play from this list without one).
            if (PlayList.relative != null) {
                PlayList.showPlayerBar();
                new PlayList().songTitleSet();
                PlayList.onPlays();
            } else {
                PlayList.music = 1;
            }
            // The spinner stays until the track is prepared.
            showLoading(true);
            play(context, track, new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    showLoading(false);
                    mp.start();
                }
            }, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Reads the static positions, not position, so it follows whichever track was
                    // started last. Example: with 3 tracks at position 2 and neither repeat nor
                    // shuffle, this gives -1 and playback stops.
                    int next = indexAfter(positions, list.size());
                    if (next != -1) {
                        onPlaying(next);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes back one track and stays on index 0 at the start. With shuffle on, a random track of
     * the whole list is played instead.
     */
    public static void onPrevious() throws IOException {
        // Example with shuffle off and 5 tracks: from 0 it stays at 0.
        onPlaying(step(positions, list.size(), -1));
    }

    /**
     * Goes forward one track and replays the last track instead of wrapping round. With shuffle
     * on, a random track of the whole list is played instead.
     */
    public static void onNext() throws IOException {
        // Example with shuffle off and 5 tracks: from 4 it stays at 4.
        onPlaying(step(positions, list.size(), 1));
    }

    /**
     * Plays a random track of the whole list.
     */
    public static void shuffleSongs() {
        // The list must not be empty: nextInt(0) throws IllegalArgumentException here, outside
        // onPlaying's catch.
        onPlaying(new Random().nextInt(list.size()));
    }

    /**
     * Replays the track at the saved "current" index, or the first one when none is saved.
     */
    public static void repeatSongs() {
        // WishListCustomArrayAdapter saves "current" too, so it may index the favourites; an index
        // out of range is caught in onPlaying.
        Integer current = yourPreference.getDataInteger("current");
        if (current == null) {
            current = 0;
        }
        onPlaying(current);
    }

    /**
     * Switches Abstract.favoriteTrack in or out of the stored "tracksWished" set and
     * PlayList.wishListDetails, saves both (the list as "wishList"), marks the track's row, and sets
     * PlayList's heart by the set's more-than-one rule (the "-1" placeholder counts). Before any
     * track has played there is nothing to favour. An album played from the grid builds no
     * adapter, so the store is fetched here and no rows may be listed.
     */
    public static void favorite() {
        if (Abstract.favoriteTrack == null) {
            return;
        }
        try {
            yourPreference = YourPreference.getInstance(context);
            Set<String> tracksWished = storedTracksWished(yourPreference);
            // Called for its effect: PlayList.wishListDetails is replaced by the stored list
            // before it is changed.
            storedWishList(yourPreference);
            // wished is the new state: true when the track was not in the set and is now added.
            boolean wished = !tracksWished.contains(Abstract.favoriteTrack);
            if (wished) {
                tracksWished.add(Abstract.favoriteTrack);
                // The "playingNow" copy is added, since an album played from the grid has no row
                // to take.
                PlayList.wishListDetails.add(yourPreference.getPlayListDetail("playingNow"));
            } else {
                tracksWished.remove(Abstract.favoriteTrack);
                for (Iterator<PlayListyDetail> iterator = PlayList.wishListDetails.iterator(); iterator.hasNext(); ) {
                    PlayListyDetail element = iterator.next();
                    // Case is ignored, and every matching entry is removed, so duplicates go too.
                    if (element.getTrack_id().equalsIgnoreCase(Abstract.favoriteTrack)) {
                        iterator.remove();
                    }
                }
            }
            yourPreference.saveDataSet("tracksWished", tracksWished);
            yourPreference.saveDataArrayCurrentList("wishList", PlayList.wishListDetails);
            // list is null until an adapter has been built, and then no row is marked.
            for (int i = 0; list != null && i < list.size(); i++) {
                if (list.get(i).getTrack_id().equalsIgnoreCase(Abstract.favoriteTrack)) {
                    list.get(i).setWish(wished);
                }
            }
            if (PlayList.relative != null) {
                // The size decides, not whether this track is in the set: {"-1","7"} shows
                // favlove, {"-1"} shows ic_heart_s.
                if (tracksWished.size() > 1) {
                    PlayList.iv_top_slider.setImageResource(R.drawable.favlove);
                } else {
                    PlayList.iv_top_slider.setImageResource(R.drawable.ic_heart_s);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows PlayList's spinner while a track loads, and its play button once it plays.
     */
    private static void showLoading(boolean loading) {
        if (PlayList.relative != null) {
            PlayList.iv_play.setVisibility(loading ? View.GONE : View.VISIBLE);
            PlayList.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    // The steps below are shared with WishListCustomArrayAdapter.

    /**
     * Makes (or reuses) a play_list_items row showing the track's title, artist and thumbnail, the
     * cache file named by its base key. A missing thumbnail leaves the layout's placeholder. The
     * caller sets the heart, the download control and the tap.
     */
    static View trackRow(Context context, View convertView, ViewGroup parent, PlayListyDetail track) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.play_list_items, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.text = (TextView) view.findViewById(R.id.titless);
            holder.artist = (TextView) view.findViewById(R.id.tv_bday);
            holder.image = (ImageView) view.findViewById(R.id.list_image);
            holder.wishIcon = (ImageView) view.findViewById(R.id.wishIcon);
            holder.downloadIcon = (ImageView) view.findViewById(R.id.downloadIcon);
            // Taken at inflation, before any bitmap is set, so it is the layout's own placeholder.
            holder.placeholder = holder.image.getDrawable();
            view.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.text.setText(track.getSong_title());
        holder.artist.setText(track.getArtist_name());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // BitmapFactory returns null when the file is missing or cannot be decoded, which the
        // branch below handles.
        Bitmap bitmap = BitmapFactory.decodeFile(new File(context.getCacheDir(), track.getBaseKey()).getAbsolutePath(), options);
        if (bitmap == null) {
            // A recycled row would otherwise keep the thumbnail of the track it showed before.
            holder.image.setImageDrawable(holder.placeholder);
        } else {
            holder.image.setImageBitmap(bitmap);
        }
        return view;
    }

    /**
     * Saves what the bars, the popups and the notification read back for the playing track.
     */
    static void saveNowPlaying(YourPreference preference, int position, PlayListyDetail track, File thumb) {
        preference.saveDataInt("current", position);
        // Always the stream address, even when play() uses the local file.
        preference.saveDataString("musicUrl", Urls.main + track.getFile());
        preference.saveDataString("currentTrack", track.getSong_title());
        preference.saveDataString("thumb", thumb.getAbsolutePath());
        preference.saveDataString("baseK", track.getBaseKey());
    }

    /**
     * Stops and releases the shared player, so two players never play at once, and plays the
     * track on a new one: the local "Bilal Audio/<title>.mp3" when the track id is in the stored
     * "downloads" set, else the stream Urls.main + file. onReady runs once the track can start
     * (at once for the local file, which is prepared synchronously) and must start it. Then
     * HelperActivity is started to show the notification.
     */
    static void play(Activity context, PlayListyDetail track, MediaPlayer.OnPreparedListener onReady, MediaPlayer.OnCompletionListener onCompletion) {
        if (Abstract.mediaPlayer != null) {
            try {
                if (Abstract.mediaPlayer.isPlaying()) {
                    Abstract.mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                // Callers such as WishList's previous button and AlbumPlay's repeat release the
                // player before they get here, and a released player throws on isPlaying().
                e.printStackTrace();
            }
            Abstract.mediaPlayer.release();
            Abstract.mediaPlayer = null;
        }
        Abstract.mediaPlayer = new MediaPlayer();
        Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Set before either data source path, so both paths report completion.
        Abstract.mediaPlayer.setOnCompletionListener(onCompletion);
        Set<String> downloads = YourPreference.getInstance(context).getDataSet("downloads");
        try {
            // With no stored set, no track counts as downloaded.
            if (downloads != null && downloads.contains(track.getTrack_id())) {
                // The file is found by title alone, not by track id.
                Abstract.mediaPlayer.setDataSource(Environment.getExternalStorageDirectory()
                        + File.separator + "Bilal Audio" + File.separator + track.getSong_title() + ".mp3");
                // prepare() blocks and no OnPreparedListener is set on this path, so onReady is
                // called here directly.
                Abstract.mediaPlayer.prepare();
                onReady.onPrepared(Abstract.mediaPlayer);
            } else {
                // Set before prepareAsync so the callback cannot be missed.
                Abstract.mediaPlayer.setOnPreparedListener(onReady);
                Abstract.mediaPlayer.setDataSource(Urls.main + track.getFile());
                Abstract.mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            // On failure the player stays unprepared and onReady never runs, but the notification
            // service is still started.
            e.printStackTrace();
        }
        context.startService(new Intent(context, HelperActivity.class)
                .setAction("com.marothiatechs.customnotification.action.startforeground"));
    }

    /**
     * The index previous (delta -1) or next (delta 1) moves to from position: a random one of the
     * whole list with shuffle on, else the neighbour, staying put at either end.
     */
    public static int step(int position, int size, int delta) {
        if (Abstract.Pshuffle == 1) {
            return new Random().nextInt(size);
        }
        // Example: size 5, position 4, delta 1 gives min(4, 5) = 4; position 0, delta -1 gives
        // max(0, -1) = 0. An empty list gives 0, and list.get(0) then throws inside onPlaying's
        // catch.
        return Math.max(0, Math.min(size - 1, position + delta));
    }

    /**
     * The index to play when the track at position ends: the same one with repeat on, a random
     * one of the whole list with shuffle on, else the next one, or -1 after the last track.
     */
    public static int indexAfter(int position, int size) {
        // Repeat is checked first, so it wins over shuffle.
        if (Abstract.Prepeat == 1) {
            return position;
        }
        if (Abstract.Pshuffle == 1) {
            return new Random().nextInt(size);
        }
        if (position + 1 < size) {
            return position + 1;
        }
        return -1;
    }

    /**
     * The stored "tracksWished" set, or a new one holding the "-1" placeholder that its readers
     * count when none is stored.
     */
    static Set<String> storedTracksWished(YourPreference preference) {
        Set<String> tracksWished = preference.getDataSet("tracksWished");
        if (tracksWished == null) {
            tracksWished = new HashSet<String>();
            // With the placeholder, size 1 means no real favourite, which is why the heart needs
            // more than one.
            tracksWished.add("-1");
        }
        return tracksWished;
    }

    /**
     * PlayList.wishListDetails, first reloaded from the stored "wishList" when there is one, so that
     * a change made on another screen, or before any PlayList screen was opened, is kept.
     */
    public static ArrayList<PlayListyDetail> storedWishList(YourPreference preference) {
        if (preference.getDataArrayCurrentList("wishList") != null) {
            PlayList.wishListDetails = preference.getDataArrayCurrentList("wishList");
        }
        return PlayList.wishListDetails;
    }

    /**
     * Also used by WishListCustomArrayAdapter's rows; placeholder holds the layout's image for
     * rows with no thumbnail.
     */
    static class ViewHolder {
        protected TextView artist, text;
        protected ImageView image, wishIcon, downloadIcon;
        protected Drawable placeholder;
    }
}
