/*
 * Shows downloaded tracks as list rows and plays them through the shared Abstract.mediaPlayer.
 * getView binds artist, title and a local .jpg thumbnail. It wires a delete button that drops the
 * track from the stored "downloads" id set and "downSong" list and erases its mp3, and a row tap
 * that starts onPlaying. Adapter state lives in static fields, so the static playback methods act
 * on the list and activity of the last adapter built and on the preferences and sets loaded by the
 * latest getView, and need both to have run. onPlaying streams from Urls.main, or plays the local
 * mp3 when the id is downloaded.
 */
package Model;

import Utils.Urls;
import Utils.YourPreference;

import android.app.Activity;
import android.com.roshan.bilal.DownList;
import android.com.roshan.bilal.PlayList;
import android.com.roshan.bilal.WishList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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

public class DownloadAdapter extends ArrayAdapter<WishListDetail> {
    /**
     * Static and overwritten by each constructor call, so every instance and the static methods
     * share the last list given. It is the same object passed to ArrayAdapter, so removing from it
     * changes the rows.
     */
    public static List<WishListDetail> list;
    /**
     * Set by onPlaying to the last downSong entry whose id matches the played track. It is kept
     * across calls, since a call with no match leaves it unchanged.
     */
    public static WishListDetail downModel = null;
    public static Activity context;
    /**
     * thumbFile is rebuilt on each play as a cache-directory path named by the track's base key;
     * only its absolute path is used, saved under "thumb".
     */
    public static File tempFile, tempFileAlt, thumbFile;
    /**
     * Ids from the stored "downloads" set. getView falls back to an empty set when none is stored,
     * and onPlaying checks it to choose local playback.
     */
    public static Set<String> download = null;
    /**
     * The same stored set, read without a fallback, so it can be null; the delete button edits it
     * and saves it back.
     */
    public static Set<String> downloads = null;
    /**
     * Index in list of the track playing. onNext, onPrevious and the completion listener move it,
     * and it is used to pick the next track.
     */
    public static int positions;
    /**
     * Set by getView, so the static methods need a row to have been bound before they run.
     */
    public static YourPreference yourPreference;
    /**
     * Snapshot of the row being played, saved as "playingNow" and read back by favorite.
     */
    public static PlayListyDetail playingNow = null;
    public static ArrayList<String> wishListadd = new ArrayList<String>();
    /**
     * Stored "downSong" entries loaded by getView; onPlaying searches them for the title that
     * names the local mp3.
     */
    public static ArrayList<WishListDetail> downSong = null;
    public static Set<WishListDetail> wishListArray = new HashSet<WishListDetail>();
    public static Set<String> wishListadds = new HashSet<String>();
    public static ArrayList<WishListDetail> wishListDetails = new ArrayList<WishListDetail>();
    /**
     * Rebuilt from list with fresh WishListDetail copies on every tap and play, then saved as
     * "currentLists".
     */
    public static ArrayList<WishListDetail> currentList = new ArrayList<WishListDetail>();
    /**
     * Path of the last local mp3 chosen. It persists between calls, so a match whose title is null
     * plays the previous path.
     */
    static String filePath;
    FrameLayout frameLayout;
    public ArrayList<WishListDetail> wishList = null;
    private ListView mlist;

    /**
     * Passes list straight to ArrayAdapter, so the static field, the adapter and the caller all
     * share one list.
     */
    public DownloadAdapter(Activity context, List<WishListDetail> list, ListView mlist) {
        super(context, R.layout.down_list_items, list);
        this.context = context;
        this.list = list;
        this.mlist = mlist;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        yourPreference = YourPreference.getInstance(getContext());
        downloads = yourPreference.getDataSet("downloads");
        download = new HashSet<String>();
        notifyDataSetChanged();
        downSong = new ArrayList<WishListDetail>();
        // A missing stored set leaves download as the empty set made above, so contains checks
        // still have a set to test.
        if (yourPreference.getDataSet("downloads") != null) {
            download = yourPreference.getDataSet("downloads");
        }
        if (yourPreference.getDownList("downSong") != null) {
            downSong = yourPreference.getWishList("downSong");
        }
        // Only a new view is inflated and given a ViewHolder tag; a recycled view keeps the tag it
        // already has, so the holder is found below.
        if (view == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            view = inflater.inflate(R.layout.down_list_items, null);
            final ViewHolder holder = new ViewHolder();
            holder.artist = (TextView) view.findViewById(R.id.tv_bday);
            holder.text = (TextView) view.findViewById(R.id.titless);
            holder.image = (ImageView) view.findViewById(R.id.list_image);
            holder.deleteD = (ImageView) view.findViewById(R.id.deleted);
            view.setTag(holder);
        }
        // The download bar icon shows whether the stored set holds any entry. A
        // NullPointerException from a null set or an unset DownList.downBar is caught and only
        // printed.
        try {
            if (downloads.size() > 0) {
                DownList.downBar.setImageResource(R.drawable.downloadg);

            } else {
                DownList.downBar.setImageResource(R.drawable.download);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        final ViewHolder holder = (ViewHolder) view.getTag();
        holder.artist.setText(list.get(position).getArtist_name());
        holder.text.setText(list.get(position).getSong_title());

        yourPreference = YourPreference.getInstance(context);
        wishList = yourPreference.getWishList("downSong");
        downloads = yourPreference.getDataSet("downloads");
        // position is captured when the row is bound. A recycled view gets a new listener on each
        // bind, so a click acts on the row currently shown.
        holder.deleteD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reading at click time means the delete works on the list as stored then, not
                // as it was when the row was bound.
                wishList = yourPreference.getDataArrayListWishListDetail("downSong");
                try {
                    downloads.remove(list.get(position).getTrack_id());
                    // Iterator.remove drops matches while walking, which avoids
                    // ConcurrentModificationException. Ids are compared ignoring case, and every
                    // matching entry is removed and has its file deleted.
                    for (Iterator<WishListDetail> iterator = wishList.iterator(); iterator.hasNext(); ) {
                        WishListDetail element = iterator.next();
                        if (element.getTrack_id().equalsIgnoreCase(list.get(position).getTrack_id())) {
                            iterator.remove();
                            try {
                                // The mp3 is named by song title, not id, so two tracks with the
                                // same title map to one file.
                                File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Bilal Audio", element.getSong_title() + ".mp3");
                                if (file.exists()) {
                                    boolean deleted = file.delete();
                                    System.out.println("Application able to delete the file and result is: " + deleted);
                                } else {
                                    System.out.println("Application doesn't able to delete the file");
                                }
                            } catch (Exception e) {
                                Log.e("App", "Exception while deleting file " + e.getMessage());
                            }
                        }
                    }
                    // The id has already been removed above, and the stored set keeps the "-1"
                    // placeholder, so a size of 1 or less means no download is left.
                    if (downloads.size() <= 1) {
                        DownList.downBar.setImageResource(R.drawable.download);
                        DownList.textViewContent.setVisibility(View.VISIBLE);
                    }
                    // remove(Object) drops the first element equal to this row; removing from the
                    // shared list updates the adapter once notifyDataSetChanged runs.
                    list.remove(list.get(position));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                // Saving sits outside the try, so whatever was changed before a
                // NullPointerException is still written back.
                yourPreference.saveDataSet("downloads", downloads);
                yourPreference.saveWishList("downSong", wishList);
                notifyDataSetChanged();
            }
        });
        try {
            File cacheDir = context.getCacheDir();
            new File(cacheDir, list.get(position).getBaseKey());
            // The thumbnail is <track id>.jpg in the audio folder. decodeFile returns null when
            // the file is missing or unreadable, which clears the row image.
            String imagePath = Environment.getExternalStorageDirectory() + File.separator + "Bilal Audio" + File.separator + list.get(position).getTrack_id() + ".jpg";
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            holder.image.setImageBitmap(bitmap);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        view.setClickable(true);
        // A tap copies every row into currentList, filled afresh each time, and starts playback
        // at this row.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    currentList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        WishListDetail mWishListDetail = new WishListDetail();
                        mWishListDetail.setTrack_id(list.get(i).getTrack_id());
                        mWishListDetail.setAlbum_id(list.get(i).getAlbum_id());
                        mWishListDetail.setSong_title(list.get(i).getSong_title());
                        mWishListDetail.setFile(list.get(i).getFile());
                        mWishListDetail.setFileSize(list.get(i).getFileSize());
                        mWishListDetail.setAlbum_title(list.get(i).getAlbum_title());
                        mWishListDetail.setArtist_name(list.get(i).getArtist_name());
                        mWishListDetail.setAlbum_photo(list.get(i).getAlbum_photo());
                        mWishListDetail.setWish(list.get(i).isWish());
                        mWishListDetail.setDownload(list.get(i).isDownload());
                        mWishListDetail.setDownloadComplete(list.get(i).isDownloadComplete());
                        mWishListDetail.setOfflineFilePath(list.get(i).getOfflineFilePath());
                        currentList.add(mWishListDetail);

                    }
                    yourPreference.saveDataArrayWishListDetail("currentLists", currentList);
                    onPlaying(position);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * Starts the track at position. It copies list into currentList and saves playingNow with the
     * "current", "musicUrl", "currentTrack", "thumb" and "baseK" values. It then releases the old
     * player and builds a new one on the stream URL or, for a downloaded id, on the local mp3. Any
     * exception, such as an index out of range on an empty list, is caught by the outer catch and
     * only printed.
     */
    public static void onPlaying(int position) {
        try {
            positions = position;
            currentList.clear();
            for (int i = 0; i < list.size(); i++) {
                WishListDetail mWishListDetail = new WishListDetail();
                mWishListDetail.setTrack_id(list.get(i).getTrack_id());
                mWishListDetail.setAlbum_id(list.get(i).getAlbum_id());
                mWishListDetail.setSong_title(list.get(i).getSong_title());
                mWishListDetail.setFile(list.get(i).getFile());
                mWishListDetail.setFileSize(list.get(i).getFileSize());
                mWishListDetail.setAlbum_title(list.get(i).getAlbum_title());
                mWishListDetail.setArtist_name(list.get(i).getArtist_name());
                mWishListDetail.setAlbum_photo(list.get(i).getAlbum_photo());
                mWishListDetail.setWish(list.get(i).isWish());
                mWishListDetail.setDownload(list.get(i).isDownload());
                mWishListDetail.setDownloadComplete(list.get(i).isDownloadComplete());
                mWishListDetail.setOfflineFilePath(list.get(i).getOfflineFilePath());
                currentList.add(mWishListDetail);


                // The save sits inside the loop, so the growing list is written once per row. With
                // three rows it is saved with one, two and then three entries, and the last write
                // is the full list.
                yourPreference.saveDataArrayWishListDetail("currentLists", currentList);
            }
            // favorite later reads this snapshot back and adds it to PlayList.wishListDetails.
            playingNow = new PlayListyDetail(list.get(positions).getTrack_id(), list.get(positions).getSong_title(), list.get(positions).getArtist_name(), list.get(positions).getBaseKey(), list.get(positions).getFile(), list.get(positions).isWish(), list.get(positions).isDownload());
            yourPreference.savePlayListDetail("playingNow", playingNow);

            DownList.showPlayerBar();
            PlayList.music = 1;
            DownList.music = 1;
            WishList.music = 0;
            // favoriteTrack is the id that favorite toggles, so the heart acts on the track being
            // started.
            Abstract.favoriteTrack = list.get(positions).getTrack_id();
            // The old player is stopped if playing, then released and nulled so it is not reused.
            if (Abstract.mediaPlayer != null) {
                if (Abstract.mediaPlayer.isPlaying()) {
                    Abstract.mediaPlayer.stop();
                }
                Abstract.mediaPlayer.release();
                Abstract.mediaPlayer = null;
            }

            DownList.iv_play.setVisibility(View.GONE);
            DownList.progressBar.setVisibility(View.VISIBLE);

            // The saved "current" value is the index repeatSongs reads back.
            yourPreference.saveDataInt("current", position);
            yourPreference = YourPreference.getInstance(context);
            // Urls.main and the file name are joined as they are, with no separator added.
            yourPreference.saveDataString("musicUrl", Urls.main + list.get(position).getFile());
            yourPreference.saveDataString("currentTrack", list.get(position).getSong_title());
            DownList playList = new DownList();
            playList.songTitleSet();
            try {
                if (Abstract.mediaPlayer.isPlaying()) {
                    Abstract.mediaPlayer.release();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            final File cacheDir = context.getCacheDir();
            thumbFile = new File(cacheDir, list.get(position).getBaseKey());
            yourPreference.saveDataString("thumb", thumbFile.getAbsolutePath());
            yourPreference.saveDataString("baseK", list.get(positions).getBaseKey());
            Abstract.mediaPlayer = new MediaPlayer();
            Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            DownList.onPlays();
            try {
                positions = position;
                // The URL is read back from preferences, so it matches what was just saved under
                // "musicUrl".
                Abstract.mediaPlayer.setDataSource(yourPreference.getData("musicUrl"));
                Log.i("musicUrl", yourPreference.getData("musicUrl"));

                // The stream is always prepared first. For a downloaded track this player is then
                // released for a local one, and the stream is never started.
                Abstract.mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Downloaded tracks are played from the local audio folder instead of the stream
            if (download.contains(list.get(position).getTrack_id())) {
                if (downSong != null) {
                    // Each pass of the outer loop rescans the whole list, so downModel ends as the
                    // last entry whose id matches ignoring case; with no match it keeps its
                    // earlier value.
                    for (int i = 0; i < downSong.size(); i++) {
                        Iterator<WishListDetail> itr = downSong.iterator();
                        while (itr.hasNext()) {
                            WishListDetail downs = itr.next();
                            if (downs.getTrack_id().equalsIgnoreCase(list.get(position).getTrack_id())) {
                                downModel = downs;
                            }
                        }
                    }

                }
                // The local file plays at once, so the spinner is hidden before playback instead
                // of in a prepared callback.
                DownList.progressBar.setVisibility(View.GONE);
                DownList.iv_play.setVisibility(View.VISIBLE);
                // If downModel is still null here, the call throws and the outer catch ends
                // onPlaying before the local player or the completion listener is set.
                if (downModel.getSong_title() != null) {
                    filePath = Environment.getExternalStorageDirectory()
                            + File.separator + "Bilal Audio" + File.separator + downModel.getSong_title() + ".mp3";
                    Log.i("downModel", downModel.getSong_title().toString());
                }
                try {
                    // The stream player is still preparing, not playing, and is released too.
                    if (Abstract.mediaPlayer != null) {
                        Abstract.mediaPlayer.release();
                    }
                    Abstract.mediaPlayer = new MediaPlayer();
                    Abstract.mediaPlayer.setDataSource(filePath);
                    // prepare blocks until the file is ready, so start can follow directly. An
                    // IOException, such as a missing file, is printed and leaves the new player
                    // unstarted.
                    Abstract.mediaPlayer.prepare();
                    Abstract.mediaPlayer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Streamed tracks start only once async preparation finishes, when the spinner is
                // swapped back for the play icon.
                Abstract.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        DownList.progressBar.setVisibility(View.GONE);
                        DownList.iv_play.setVisibility(View.VISIBLE);
                        mp.start();
                    }
                });
            }
            // Auto-advance. On the last track it replays that same track. Otherwise repeat replays
            // the current track, shuffle picks from the whole list, and if neither is on it moves to
            // the next track. Turning repeat on turns shuffle off, and the other way round.
            Abstract.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    try {
                        // With five rows: at index 4 it replays 4, and at index 2 with neither
                        // flag on it moves to 3. Each onPlaying call builds a new player and
                        // attaches a new listener to it.
                        if (positions == list.size() - 1) {
                            onPlaying(positions);
                            Abstract.favoriteTrack = list.get(positions).getTrack_id();
                        } else {
                            if (Abstract.Prepeat == 1) {
                                Abstract.Pshuffle = 0;

                                onPlaying(positions);
                                Abstract.favoriteTrack = list.get(positions).getTrack_id();
                            } else {
                                if (Abstract.Pshuffle == 1) {
                                    Abstract.Prepeat = 0;
                                    Random random = new Random();
                                    int value;
                                    // nextInt(size) yields 0 to size-1, so the same track can come
                                    // up again.
                                    value = random.nextInt(list.size());
                                    onPlaying(value);
                                    Abstract.favoriteTrack = list.get(value).getTrack_id();
                                } else {
                                    // positions is bumped before the call, and onPlaying then sets
                                    // it again to the same value.
                                    positions++;
                                    onPlaying(positions);
                                    Abstract.favoriteTrack = list.get(positions).getTrack_id();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes back one track and stays on index 0 at the start. With shuffle on, a random index from
     * the whole list is picked first.
     */
    public static void onPrevious() throws IOException, IllegalStateException, NullPointerException {
        // The random pick is then still stepped back by one: a shuffle pick of 3 plays the track
        // at 2, while a pick of 0 plays 0.
        if (Abstract.Pshuffle == 1) {
            Random random = new Random();
            int value;
            value = random.nextInt(list.size());
            positions = value;
        }
        if (positions == 0) {

            onPlaying(positions);
        } else {

            positions--;
            onPlaying(positions);
        }
    }

    /**
     * Advances one track and stays on the last index at the end. A shuffle pick is stepped forward
     * too: with five tracks, a pick of 1 plays 2 and a pick of 4 plays 4.
     */
    public static void onNext() throws IOException, IllegalStateException, NullPointerException {
        if (Abstract.Pshuffle == 1) {
            Random random = new Random();
            int value;
            value = random.nextInt(list.size());
            positions = value;
        }
        if (positions == list.size() - 1) {

            onPlaying(positions);

        } else {

            positions++;
            onPlaying(positions);

        }
    }

    /**
     * Streams a random track from the whole list, any index from 0 to size-1, releasing the
     * current player first.
     */
    public static void shuffleSongs() {
        Random random = new Random();
        int value;
        // Throws IllegalArgumentException on an empty list, since nextInt needs a positive bound.
        value = random.nextInt(list.size());
        final File cacheDir = context.getCacheDir();
        // positions and the saved "current" index are not changed, so the logged position and
        // later next and previous steps still count from the track played before.
        thumbFile = new File(cacheDir, list.get(value).getBaseKey());
        if (Abstract.mediaPlayer != null) {
            Abstract.mediaPlayer.release();
        }
        Abstract.mediaPlayer = new MediaPlayer();
        Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        yourPreference.saveDataString("currentTrack", list.get(value).getSong_title());
        DownList playList = new DownList();
        playList.songTitleSet();
        yourPreference.saveDataString("thumb", thumbFile.getAbsolutePath());
        try {
            // The pick is streamed even when its id is in the download set.
            final String fileName = list.get(value).getFile();
            Log.i("musicUrl", "position is " + positions);
            String musicUrl = Urls.main + fileName;
            Log.i("musicUrl", musicUrl);
            Abstract.mediaPlayer.setDataSource(musicUrl);

            Abstract.mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        Abstract.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                DownList.iv_play.setVisibility(View.VISIBLE);
                DownList.progressBar.setVisibility(View.GONE);
                mp.start();
            }
        });
    }

    /**
     * Restreams the track at the saved "current" index, falling back to 0 if it cannot be read,
     * releasing the existing player first.
     */
    public static void repeatSongs() {
        int songPosition = 0;
        try {
            songPosition = yourPreference.getDataInteger("current");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }


        final File cacheDir = context.getCacheDir();
        // A saved index at or past list.size() throws IndexOutOfBoundsException here, and this
        // method does not catch it.
        thumbFile = new File(cacheDir, list.get(songPosition).getBaseKey());
        if (Abstract.mediaPlayer != null) {
            Abstract.mediaPlayer.release();
        }
        Abstract.mediaPlayer = new MediaPlayer();
        Abstract.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        yourPreference.saveDataString("currentTrack", list.get(songPosition).getSong_title());
        PlayList playList = new PlayList();
        playList.songTitleSet();
        yourPreference.saveDataString("thumb", thumbFile.getAbsolutePath());
        try {
            final String fileName = list.get(songPosition).getFile();
            Log.i("musicUrl", "position is " + positions);
            String musicUrl = Urls.main + fileName;
            Log.i("musicUrl", musicUrl);
            Abstract.mediaPlayer.setDataSource(musicUrl);

            Abstract.mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        Abstract.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                DownList.iv_play.setVisibility(View.VISIBLE);
                DownList.progressBar.setVisibility(View.GONE);
                mp.start();
            }
        });

    }

    /**
     * Switches Abstract.favoriteTrack in or out of the favourites set and
     * PlayList.wishListDetails (as stored), then saves both and sets DownList's heart. The stored
     * "tracksWished" set is read here, started with the "-1" placeholder when there is none.
     */
    public static void favorite() {
        try {
            Set<String> tracksWished = MyCustomArrayAdapter.storedTracksWished(yourPreference);
            MyCustomArrayAdapter.storedWishList(yourPreference);
            if (tracksWished.contains(Abstract.favoriteTrack)) {
                tracksWished.remove(Abstract.favoriteTrack);
                yourPreference.saveDataSet("tracksWished", tracksWished);
                for (Iterator<PlayListyDetail> iterator = PlayList.wishListDetails.iterator(); iterator.hasNext(); ) {
                    PlayListyDetail element = iterator.next();
                    if (element.getTrack_id().equalsIgnoreCase(Abstract.favoriteTrack)) {
                        iterator.remove();
                    }
                }
                // The outline heart is set only once no favourites remain; removing one of several
                // leaves the icon as it was.
                if (PlayList.wishListDetails.size() == 0) {
                    DownList.iv_top_slider.setImageResource(R.drawable.ic_heart_s);
                }
            } else {
                tracksWished.add(Abstract.favoriteTrack);
                yourPreference.saveDataSet("tracksWished", tracksWished);
                try {
                    // The id is saved to the set before this add, so it stays saved even if
                    // reading "playingNow" throws.
                    PlayList.wishListDetails.add(yourPreference.getPlayListDetail("playingNow"));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                DownList.iv_top_slider.setImageResource(R.drawable.favlove);
            }
            // Both branches end by saving the list under "wishList"; any exception is caught below
            // and only printed.
            yourPreference.saveDataArrayCurrentList("wishList", PlayList.wishListDetails);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Caches a row's child views in its tag so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        protected TextView artist, text, friends;
        protected ImageView image, deleteD;
        protected ProgressBar pb;

    }
}
