package Model;

import Utils.YourPreference;

import android.app.Activity;
import android.com.roshan.bilal.DownList;
import android.com.roshan.bilal.WishList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.Abuhayder.bilal.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Adapter for the favourites, shown by WishList. Like DownloadAdapter, its state is static so
 * that the static playback methods can use the list from the last adapter built; the row and the
 * playback steps are MyCustomArrayAdapter's, this class drives WishList's bar.
 */
public class WishListCustomArrayAdapter extends ArrayAdapter<PlayListyDetail> {
    public static Activity context;
    public static List<PlayListyDetail> list;
    public static int positions;
    /**
     * Thumbnail file of the playing track: the cache file named by its base key.
     */
    public static File thumbFile;
    public static YourPreference yourPreference;

    /**
     * Stores the activity and list in the static fields, which replaces whatever an earlier
     * adapter had stored there.
     */
    public WishListCustomArrayAdapter(Activity context, ArrayList<PlayListyDetail> list, ListView mlist) {
        super(context, R.layout.play_list_items, list);
        WishListCustomArrayAdapter.context = context;
        WishListCustomArrayAdapter.list = list;
        yourPreference = YourPreference.getInstance(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = MyCustomArrayAdapter.trackRow(getContext(), convertView, parent, getItem(position));
        MyCustomArrayAdapter.ViewHolder holder = (MyCustomArrayAdapter.ViewHolder) view.getTag();
        // Every row is a favourite, so the heart is always filled.
        holder.wishIcon.setImageResource(R.drawable.favlove);
        // DownloadFile only works from PlayList, so the favourites offer no download.
        holder.downloadIcon.setVisibility(View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlaying(position);
            }
        });
        return view;
    }

    /**
     * Starts list[position] in WishList's bar (the local file when the track is downloaded, else
     * the stream) and sets the flags that make previous, next, the popup and the notification
     * follow this list. Every exception is caught and printed, so a failure simply leaves the
     * player stopped.
     */
    public static void onPlaying(int position) {
        try {
            // Set first, so onNext, onPrevious and the completion listener step from this index.
            positions = position;
            PlayListyDetail track = list.get(position);
            Abstract.favoriteTrack = track.getTrack_id();
            WishList.showPlayerBar();
            DownList.music = 0;
            thumbFile = new File(context.getCacheDir(), track.getBaseKey());
            // Writes the same keys as MyCustomArrayAdapter, so "current" becomes an index into the
            // favourites.
            MyCustomArrayAdapter.saveNowPlaying(yourPreference, position, track, thumbFile);
            WishList.titless.setText(track.getSong_title());
            // WishList.onPlays() shows MyCustomArrayAdapter's thumbnail, so this list shows its own.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(thumbFile.getAbsolutePath(), options);
            if (bitmap == null) {
                // A missing or unreadable thumbnail falls back to music_backg.
                WishList.songThumb.setImageResource(R.drawable.music_backg);
            } else {
                WishList.songThumb.setImageBitmap(bitmap);
            }
            showLoading(true);
            MyCustomArrayAdapter.play(context, track, new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    showLoading(false);
                    mp.start();
                }
            }, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Reads the static positions, so it follows the track started last; -1 after
                    // the last favourite stops playback.
                    int next = MyCustomArrayAdapter.indexAfter(positions, list.size());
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
        // Example with shuffle off and 3 favourites: from 0 it stays at 0.
        onPlaying(MyCustomArrayAdapter.step(positions, list.size(), -1));
    }

    /**
     * Goes forward one track and replays the last track instead of wrapping round. With shuffle
     * on, a random track of the whole list is played instead.
     */
    public static void onNext() throws IOException {
        // Example with shuffle off and 3 favourites: from 2 it stays at 2.
        onPlaying(MyCustomArrayAdapter.step(positions, list.size(), 1));
    }

    /**
     * Switches Abstract.favoriteTrack in or out of the stored "tracksWished" set and the stored
     * "wishList" list (adding the playing entry), saves both, and sets WishList's heart by the
     * set's more-than-one rule (the "-1" placeholder counts).
     */
    public static void favorite() {
        try {
            // yourPreference and list are null until an adapter has been built; the exception that
            // follows is caught below.
            Set<String> tracksWished = MyCustomArrayAdapter.storedTracksWished(yourPreference);
            ArrayList<PlayListyDetail> wishList = MyCustomArrayAdapter.storedWishList(yourPreference);
            if (tracksWished.contains(Abstract.favoriteTrack)) {
                tracksWished.remove(Abstract.favoriteTrack);
                // Case is ignored, and every matching entry is removed.
                for (Iterator<PlayListyDetail> iterator = wishList.iterator(); iterator.hasNext(); ) {
                    PlayListyDetail element = iterator.next();
                    if (element.getTrack_id().equalsIgnoreCase(Abstract.favoriteTrack)) {
                        iterator.remove();
                    }
                }
            } else {
                tracksWished.add(Abstract.favoriteTrack);
                // Adds the entry at positions in this list, which is the playing track only while
                // this list drives playback.
                wishList.add(list.get(positions));
            }
            yourPreference.saveDataSet("tracksWished", tracksWished);
            yourPreference.saveDataArrayCurrentList("wishList", wishList);
            // Same rule as MyCustomArrayAdapter: {"-1","7"} shows favlove, {"-1"} shows
            // ic_heart_s.
            if (tracksWished.size() > 1) {
                WishList.iv_top_slider.setImageResource(R.drawable.favlove);
            } else {
                WishList.iv_top_slider.setImageResource(R.drawable.ic_heart_s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows WishList's spinner while a track loads, and its play button once it plays.
     */
    private static void showLoading(boolean loading) {
        // WishList's views are not checked for null, so a WishList screen must exist.
        WishList.iv_play.setVisibility(loading ? View.GONE : View.VISIBLE);
        WishList.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
