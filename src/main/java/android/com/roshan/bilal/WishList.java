/*
 * Shows the saved wish-list tracks in a list, plus a mini player bar that mirrors the shared
 * player held in Abstract.mediaPlayer. onCreate reads sets and lists from YourPreference, fills
 * the list or shows an empty message, picks icons, and wires the previous, next and play buttons.
 * Those buttons hand off to whichever adapter's static methods match the active source flag,
 * checked in the order music, then DownList.music, then MyCustomArrayAdapter as the fallback.
 * Views sit in static fields so static methods such as showPlayerBar and onPlays can reach them
 * without an instance, which means onCreate must run first. A Handler runnable polls the player
 * every two seconds until onDestroy removes it.
 */
package android.com.roshan.bilal;

import Model.Abstract;
import Model.DownloadAdapter;
import Model.MyCustomArrayAdapter;
import Model.PlayListyDetail;
import Model.WishListCustomArrayAdapter;
import Model.WishListDetail;

import Utils.IconizedMenu;
import Utils.YourPreference;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class WishList extends BaseActivity {


    public static ImageView songThumb;

    public static ImageView iv_sidebar;


    public static TextView titless;
    public static RelativeLayout relative;
    ListView list = null;

    public static ProgressBar progressBar;
    public static ProgressBar progressBar1;

    public static ImageView iv_play,imageButtons;
    public static ImageView iv_previous;
    public static ImageView iv_next;
    public static ImageView downBar, iv_top_slider;
    public static ImageView wishListAdd;
    public static ImageView wishListDel;
    public static ImageView downloadBar;
    public static YourPreference yourPreference;
    /**
     * Loaded from the "downSong" key only when the wish-list set has more than one entry;
     * otherwise it stays an empty list.
     */
    public ArrayList<PlayListyDetail> downSong = new ArrayList<>();
    ArrayList<PlayListyDetail> wishListItems = new ArrayList<>();
    /**
     * Read from the "wishList" key on every onCreate, but copied into wishListItems only when more
     * than one track is marked as wished.
     */
    ArrayList<PlayListyDetail> savedWishList = null;
    Set<WishListDetail> newSet = new HashSet<>();

    /**
     * Static flag where 1 marks the wish list as the active playback source. showPlayerBar sets
     * it, and previous, next and the popup check it before DownList.music. It is never reset in
     * this class.
     */
    public static int music = 0;
    public static Thread thread4 = null;
    /**
     * Starts as an empty set in onCreate and is replaced with the stored "tracksWished" set when
     * the popup's favorite item is used.
     */
    public Set<String> tracksWished = null;

    public static ImageView iv_back;
    public static FrameLayout frameLayout;

    /**
     * Static, so it keeps the last stored "downloads" set across instances; onCreate replaces it
     * only when the stored set is non-null.
     */
    public static Set<String> downloads = new HashSet<>();
    public static TextView textViewContent;

    /**
     * Local alias of Abstract.mediaPlayer, refreshed on every playOrPause call.
     */
    MediaPlayer mediaPlayer = null;
    Handler mHandler;
    Runnable myRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playlist);
        list = (ListView) findViewById(R.id.wish_lists);
        yourPreference = YourPreference.getInstance(this);

        iv_top_slider = (ImageView) findViewById(R.id.iv_top_slider);
        textViewContent = (TextView) findViewById(R.id.textViewContent);
        imageButtons = (ImageView) findViewById(R.id.imageButtons);
        imageButtons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WishList.this, MySettings.class);
                startActivity(intent);

            }
        });
        // Read before the tracksWished check, so the list is loaded even when it ends up unused.
        savedWishList = yourPreference.getDataArrayCurrentList("wishList");
        tracksWished = new HashSet<>();

        if (yourPreference.getDataSet("tracksWished") != null) {

            // The threshold is more than one entry, so a set holding exactly one track counts as
            // empty, e.g. size 1 shows textViewContent instead of the list. The downloads icon and
            // the top heart use the same threshold.
            if (yourPreference.getDataSet("tracksWished").size() > 1) {

                // Presence is tested with getWishList, but the data is then loaded with
                // getDataArrayCurrentList under the same key.
                if (yourPreference.getWishList("downSong") != null) {
                    downSong = yourPreference.getDataArrayCurrentList("downSong");
                    Log.i("downSong", "downSong");
                }

                // The adapter receives wishListItems rather than savedWishList, so later changes
                // to the adapter's list go through this separate ArrayList.
                wishListItems.addAll(savedWishList);

                // The adapter is also handed the ListView itself, not only the data.
                WishListCustomArrayAdapter adapter = new WishListCustomArrayAdapter(this, wishListItems, list);
                list.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            } else {

                textViewContent.setVisibility(View.VISIBLE);
            }

        } else {

            textViewContent.setVisibility(View.VISIBLE);

        }
        // Opens the downloads screen.
        downBar = (ImageView) findViewById(R.id.downBar);
        downBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WishList.this, DownList.class);
                startActivity(intent);
            }
        });
        // Looks up the same id as downBar, so downloadBar and downBar refer to one view; the icon
        // set below changes the button just wired.
        downloadBar = (ImageView) findViewById(R.id.downBar);
        if (yourPreference.getDataSet("downloads") != null) {
            downloads = yourPreference.getDataSet("downloads");



            // Filled icon only for more than one stored download; null, empty or single-entry sets
            // all get the plain icon.
            if (downloads.size() > 1) {
                downloadBar.setImageResource(R.drawable.downloadg);

            } else {
                downloadBar.setImageResource(R.drawable.download);
            }
        } else {
            downloadBar.setImageResource(R.drawable.download);
        }


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        songThumb = (ImageView) findViewById(R.id.songThumb);
        frameLayout = (FrameLayout) findViewById(R.id.fooFragment);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        iv_previous = (ImageView) findViewById(R.id.iv_previ);
        iv_sidebar = ( ImageView ) findViewById ( R.id.iv_sidebar );

        relative = (RelativeLayout) findViewById(R.id.relation);
      iv_back=(ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar2);
        // Play starts hidden with the spinner showing; only the polling runnable swaps them once
        // the player has playing or paused progress.
        iv_play.setVisibility ( View.GONE );
        progressBar.setVisibility ( View.VISIBLE );

        // Refreshes the play button and progress every two seconds
        mHandler = new Handler ();
        myRunnable = new Runnable () {
            @Override
            public void run() {
                try {
                    if ( Abstract.mediaPlayer.isPlaying () ) {
                        WishList.progressBar.setVisibility ( View.GONE );
                        iv_play.setVisibility ( View.VISIBLE );
                        iv_play.setImageResource ( R.drawable.ic_media_pause );
                        // Percentage in integer math, e.g. position 30000 ms of 120000 ms gives
                        // 30000 * 100 / 120000 = 25, with fractions truncated.
                        WishList.progressBar1.setProgress ( Abstract.mediaPlayer.getCurrentPosition () * 100 / Abstract.mediaPlayer.getDuration () );

                    } else if ( (Abstract.mediaPlayer.getCurrentPosition () > 0) ) {
                        WishList.progressBar.setVisibility ( View.GONE );
                        iv_play.setVisibility ( View.VISIBLE );
                        iv_play.setImageResource ( R.drawable.ic_play );
                        Log.i ( "============","333333333333333333333333333333333333" );
                        WishList.progressBar1.setProgress ( Abstract.mediaPlayer.getCurrentPosition () * 100 / Abstract.mediaPlayer.getDuration () );
                    }
                } catch ( Exception e ) {
                    e.printStackTrace ();
                }
                Log.i ( "============","44444444444444444444444444444" );
                // Reposts itself every 2000 ms on the main thread until onDestroy removes the
                // callback.
                mHandler.postDelayed ( this,2000 );
            }
        };

        // Polling starts only if a player already exists when the screen is created. If it is null
        // here, this instance never starts the loop.
        if ( Abstract.mediaPlayer != null ) {
            myRunnable.run ();
        }

        try {
            // setProgressTintList exists only from API 21 (Lollipop), so older devices keep the
            // default progress colour.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                progressBar1.setProgressTintList ( ColorStateList.valueOf ( Color.RED ) );
            }
        } catch ( NullPointerException e ) {
            e.printStackTrace ();
        } catch ( IllegalStateException e ) {
            e.printStackTrace ();
        } catch ( UnsupportedOperationException e ) {
            e.printStackTrace ();
        }
        titless = (TextView) findViewById(R.id.songTitless);
        wishListAdd = (ImageView) findViewById(R.id.wishListAdd);


        yourPreference = YourPreference.getInstance(WishList.this);
        // The bar is shown if either PlayList or this screen flagged itself as the source.
        // Thumbnail and title are restored from the "thumb" and "currentTrack" preferences. If the
        // flag is set but no thumb is stored, the bar keeps its layout visibility.
        if (PlayList.music == 1 || music == 1) {


            if (yourPreference.getData("thumb") != null) {
                relative.setVisibility(View.VISIBLE);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                String thumb = yourPreference.getData("thumb");
                titless.setText(yourPreference.getData("currentTrack"));
                Bitmap bitmap = BitmapFactory.decodeFile(thumb, options);
                songThumb.setImageBitmap(bitmap);
            }

        } else {

            relative.setVisibility(View.GONE);
        }

        // Same view as iv_sidebar; a final local is used so the click listener can pass it as the
        // popup anchor.
        final ImageView sidebarAnchor = ( ImageView ) findViewById ( R.id.iv_sidebar );
        sidebarAnchor.setOnClickListener ( new View.OnClickListener () {
            @Override
            public void onClick(View v) {
                showPopup ( sidebarAnchor );

            }
        } );

        iv_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The shared player is released before the adapter call, so the adapter starts
                // from a released player. The next button does not do this.
                try {
                    if ( Abstract.mediaPlayer != null ) {
                        Abstract.mediaPlayer.release ();
                    }

                  // Thumbnail and title are read from preferences after the adapter call returns,
                  // so any values the call stored are the ones displayed.
                  if (music == 1) {
                        WishListCustomArrayAdapter.onPrevious();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        String thumb = yourPreference.getData("thumb");
                        Bitmap bitmap = BitmapFactory.decodeFile(thumb, options);
                        songThumb.setImageBitmap(bitmap);
                        titless.setText(yourPreference.getData("currentTrack"));
                    } else if (DownList.music == 1) {

                      DownloadAdapter.onPrevious();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        String thumb = yourPreference.getData("thumb");
                        Bitmap bitmap = BitmapFactory.decodeFile(thumb, options);
                        songThumb.setImageBitmap(bitmap);
                        titless.setText(yourPreference.getData("currentTrack"));

                    }
                    else
                    {
                        MyCustomArrayAdapter.onPrevious();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        String thumb = yourPreference.getData("thumb");
                        Bitmap bitmap = BitmapFactory.decodeFile(thumb, options);
                        songThumb.setImageBitmap(bitmap);
                        titless.setText(yourPreference.getData("currentTrack"));


                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        iv_next = (ImageView) findViewById(R.id.iv_nexti);
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                  // Same source order as previous: wish list first, then downloads, then the
                  // general list as the fallback.
                  if (music == 1) {
                        WishListCustomArrayAdapter.onNext();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        String thumb = yourPreference.getData("thumb");
                        Bitmap bitmap = BitmapFactory.decodeFile(thumb, options);
                        songThumb.setImageBitmap(bitmap);
                        titless.setText(yourPreference.getData("currentTrack"));
                    }else if (DownList.music == 1) {

                      DownloadAdapter.onNext();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        String thumb = yourPreference.getData("thumb");
                        Bitmap bitmap = BitmapFactory.decodeFile(thumb, options);
                        songThumb.setImageBitmap(bitmap);
                        titless.setText(yourPreference.getData("currentTrack"));

                    }

                    else
                    {
                        MyCustomArrayAdapter.onNext();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        String thumb = yourPreference.getData("thumb");
                        Bitmap bitmap = BitmapFactory.decodeFile(thumb, options);
                        songThumb.setImageBitmap(bitmap);
                        titless.setText(yourPreference.getData("currentTrack"));

                    }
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

        try {

            // If no "tracksWished" set is stored, the NullPointerException is caught and the heart
            // keeps its layout image.
            if (yourPreference.getDataSet("tracksWished").size() > 1) {

                iv_top_slider.setImageResource(R.drawable.favlove);
            } else {
                iv_top_slider.setImageResource(R.drawable.ic_heart_s);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the two-second repost loop; otherwise the handler would keep running the runnable
        // and touching this screen's views after it is gone.
        mHandler.removeCallbacks ( myRunnable );
    }

    @Override
    public void onBackPressed() {



        // Calls finish directly instead of the default back handling.
        finish();
    }

    /**
     * Toggles the shared player and then sends the notification action so the foreground
     * notification reflects the new state. It acts on Abstract.mediaPlayer; if no track has been
     * loaded, that reference is null and isPlaying throws.
     */
    public void playOrPause() {

        mediaPlayer = Abstract.mediaPlayer;
        // The icon is updated before pause or start, so it reflects the requested state even if
        // the player call then throws.
        if (mediaPlayer.isPlaying()) {

            iv_play.setImageResource(R.drawable.ic_play);
            mediaPlayer.pause();
        } else {

            iv_play.setImageResource(R.drawable.ic_pause);
            mediaPlayer.start();


        }


        // Despite the class name, the intent is sent with startService, carrying the action string
        // that the target checks.
        Intent serviceIntent = new Intent(this, HelperActivity.class);
        serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");


        startService(serviceIntent);

    }

    /**
     * Static entry point that marks the wish list as the source and reveals the player bar.
     * relative must already have been set by onCreate.
     */
    public static void showPlayerBar() {
        music = 1;

        if (relative.getVisibility() == View.GONE) {
            relative.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The placeholder is set first, so it stays when thumbFile is null, decoding throws, or
     * decodeFile returns null for an unreadable file. Only a successful decode replaces it.
     */
    public static void onPlays() {
        songThumb.setImageResource(R.drawable.music_backg);
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = null;

        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            if (MyCustomArrayAdapter.thumbFile != null) {
                Log.i("PlayList.java Image absolutePath", MyCustomArrayAdapter.thumbFile.getAbsolutePath());
                bitmap = BitmapFactory.decodeFile(MyCustomArrayAdapter.thumbFile.getAbsolutePath(), options);
            }
        } catch ( Exception e) {
            Log.e("Wishlist onPlays()","Bitmap can not loaded");
            e.printStackTrace();
        }
        if (bitmap == null) {
            songThumb.setImageResource(R.drawable.music_backg);
        } else {

            songThumb.setImageBitmap(bitmap);
        }
    }

    /**
     * Refreshes the bar title from the stored "currentTrack" value.
     */
    public void songTitleSet() {
        yourPreference = YourPreference.getInstance(WishList.this);
        titless.setText(yourPreference.getData("currentTrack"));
    }
    /**
     * Builds the overflow popup, sets its icons to match the shared repeat, shuffle and favorite
     * flags, and handles item clicks by their order value.
     */
    public void showPopup ( View v ) {

        IconizedMenu popup = new IconizedMenu ( this,v );
        MenuInflater inflater = popup.getMenuInflater ();
        inflater.inflate ( R.menu.popup_menu, popup.getMenu () );
        yourPreference = YourPreference.getInstance ( WishList.this );
        if ( yourPreference.getDataSet ( "tracksWished" ) != null ) {


            // Abstract.favorite is recomputed from whether Abstract.favoriteTrack is in the stored
            // set. When no set is stored, it keeps its previous value.
            if ( yourPreference.getDataSet ( "tracksWished" ).contains ( Abstract.favoriteTrack ) ) {
                Abstract.favorite = 1;

            } else {

                Abstract.favorite = 0;

            }
        }

        if ( Abstract.Prepeat == 1 ) {
            popup.getMenu ().findItem ( R.id.repeat ).setIcon ( R.drawable.ic_repeatr );

        } else {
            popup.getMenu ().findItem ( R.id.repeat ).setIcon ( R.drawable.ic_repeat );
        }

        if ( Abstract.Pshuffle == 1 ) {
            popup.getMenu ().findItem ( R.id.shuffle ).setIcon ( R.drawable.ic_shuffler );

        } else {
            popup.getMenu ().findItem ( R.id.shuffle ).setIcon ( R.drawable.ic_shuffle );

        }

        if ( Abstract.favorite == 1 ) {

            popup.getMenu ().findItem ( R.id.favorite ).setIcon ( R.drawable.favlove );

        } else {
            popup.getMenu ().findItem ( R.id.favorite ).setIcon ( R.drawable.hearts_ );
        }



        popup.setOnMenuItemClickListener ( new IconizedMenu.OnMenuItemClickListener () {
            @Override
            public boolean onMenuItemClick ( MenuItem item ) {
                // Items are matched by their order value from the menu resource, not by id. Repeat
                // and shuffle exclude each other: turning one on clears the other, and turning one
                // off leaves the other unchanged.
                if ( item.getOrder () == 1 ) {

                    if ( Abstract.Prepeat == 0 ) {
                        Abstract.Prepeat = 1;
                        Abstract.Pshuffle = 0;

                    } else {
                        Abstract.Prepeat = 0;



                    }

                }

                if ( item.getOrder () == 2 ) {

                    if ( Abstract.Pshuffle == 0 ) {
                        Abstract.Pshuffle = 1;
                        Abstract.Prepeat = 0;

                    } else {
                        Abstract.Pshuffle = 0;

                    }
                }

                // Opens the screen for the active source. When the wish list is the source, this
                // starts a new WishList on top of the current one. The item is hidden afterwards.
                if ( item.getOrder () == 3 ) {
                    try {

                        if ( music == 1 ) {
                            Intent intent = new Intent ( WishList.this , WishList.class );
                            startActivity ( intent );
                        } else if ( DownList.music == 1 ) {
                            Intent intent = new Intent ( WishList.this, DownList.class );
                            startActivity ( intent );
                        } else {
                            Intent intent = new Intent ( WishList.this, PlayList.class );
                            startActivity ( intent );
                        }

                        item.setVisible ( false );

                    } catch ( NullPointerException e ) {

                        e.printStackTrace ();
                    }
                }

                if ( item.getOrder () == 4 ) {
                    Intent sendIntent = new Intent ();
                    sendIntent.setAction ( Intent.ACTION_SEND );
                    // The share link is built from this app's package name at run time.
                    String url = "https://play.google.com/store/apps/details?id=" + getPackageName ();
                    sendIntent.putExtra ( Intent.EXTRA_TEXT, "Hey check out my app at: " + url );
                    sendIntent.setType ( "text/plain" );
                    startActivity ( sendIntent );


                }
                // Toggles favorite through the active source's adapter, then rereads the stored
                // set and updates the top heart with the same more-than-one threshold used in
                // onCreate.
                if ( item.getOrder () == 5 ) {

                    if ( music == 1 ) {
                        WishListCustomArrayAdapter.favorite ();
                    } else if ( DownList.music == 1 ) {
                        DownloadAdapter.favorite ();
                    } else {
                        MyCustomArrayAdapter.favorite ();
                    }

                    yourPreference = YourPreference.getInstance ( WishList.this );
                    tracksWished = yourPreference.getDataSet ( "tracksWished" );
                    try {
                        if ( tracksWished.size () > 1 ) {

                            iv_top_slider.setImageResource ( R.drawable.favlove );
                        } else {
                            iv_top_slider.setImageResource ( R.drawable.ic_heart_s );
                        }
                    } catch ( NullPointerException e ) {
                        e.printStackTrace ();
                    }

                }
                // Returns true for every item, including orders not matched above, so each click
                // counts as handled.
                return true;
            }
        } );

        popup.show ();

    }


}
