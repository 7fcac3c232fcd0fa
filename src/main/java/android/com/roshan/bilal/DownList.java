/*
 * Builds the downloads screen: it reads the stored "downloads" set and "downSong" list from
 * YourPreference, fills a ListView through DownloadAdapter, and picks the download icon by whether
 * the set has entries. It also hosts a mini player bar whose static views are updated by
 * showPlayerBar, onPlays and a Handler runnable that polls Abstract.mediaPlayer every 2 seconds
 * until onDestroy removes it. The previous and next buttons and the popup menu's open and favorite
 * actions pick one of three adapters by checking WishList.music, then this class's music, and
 * otherwise MyCustomArrayAdapter. Play and pause toggle the shared player and then send a
 * start-foreground action to HelperActivity through startService.
 */
package android.com.roshan.bilal;

import Model.Abstract;
import Model.DownloadAdapter;
import Model.DownloadModel;
import Model.MyCustomArrayAdapter;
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
import java.util.Iterator;
import java.util.Set;

/**
 * Screen that lists downloaded tracks and drives a shared mini player. Most views are static so
 * static helpers such as showPlayerBar and onPlays can update them from outside this instance.
 */
public class DownList extends BaseActivity {


    ListView list = null;
    /**
     * Static and reassigned from YourPreference.getInstance in onCreate, songTitleSet and
     * showPopup, so every reader sees the latest instance.
     */
    public static YourPreference yourPreference;
    public ArrayList<WishListDetail> wishListDetails = new ArrayList();
    /**
     * The list handed to DownloadAdapter. It is filled once in onCreate from savedDownloads.
     */
    ArrayList<WishListDetail> downloadItems = new ArrayList<WishListDetail>();
    /**
     * The list stored under "downSong". It is null when nothing is stored, which leaves
     * downloadItems empty.
     */
    ArrayList<WishListDetail> savedDownloads = null;
    Set<WishListDetail> newSet = new HashSet<WishListDetail>();
    /**
     * Starts as an empty set in onCreate. The popup's favorite action replaces it with the stored
     * "tracksWished" set, which can be null.
     */
    public  Set<String> tracksWished = null;
    /**
     * These static views are assigned only in onCreate, so the static helpers that touch them
     * (showPlayerBar, onPlays) need onCreate to have run first.
     */
    public static ImageView iv_top_slider,imageButtons;
    public static ImageView songThumb,iv_play,iv_next,iv_previous,iv_sidebar,iv_back,downBar;
    public static ImageView wishListAdd,wishListDel;
    public static RelativeLayout relative;
    /**
     * Set to 1 by showPlayerBar. When set, the previous, next and menu actions route to
     * DownloadAdapter, unless WishList.music is also 1, which takes priority.
     */
    public static int music=0;
    WishListDetail wishListModel;
    /**
     * Holds Abstract.mediaPlayer once playOrPause runs. This class creates no player of its own.
     */
    MediaPlayer mediaPlayer  = null;
    /**
     * The stored "downloads" set. A non-empty set selects the highlighted download icon. It is
     * static, so the last screen to load it wins.
     */
    public static Set<String> downloads = new HashSet<String>();
    public static ImageView downloadBar;
    /**
     * Replaced with the stored "downSong" list when the download icon is tapped.
     */
    public Set<DownloadModel> downSong = null;
    /**
     * progressBar is a spinner that stays up until the poll sees the player active. progressBar1
     * shows playback percent.
     */
    public static ProgressBar progressBar,progressBar1;
    public static FrameLayout frameLayout;
    public static TextView textViewContent,titless;
    /**
     * The handler and the self-reposting runnable it runs. onDestroy needs both to stop the loop.
     */
    Handler mHandler;
    Runnable myRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_list);
        // Hides the artist detail section of the shared play_list layout, which this screen does
        // not use.
        findViewById(R.id.play_list_layout_artistDetail).setVisibility(View.GONE);
        list = (ListView)findViewById(R.id.lists);
        yourPreference = YourPreference.getInstance(this);
        iv_top_slider = (ImageView)findViewById(R.id.iv_top_slider);
        textViewContent = (TextView)findViewById(R.id.textViewContent);
        // Read before the list is built, because the adapter is filled from this list below.
        savedDownloads=yourPreference.getWishList("downSong");
        tracksWished=new HashSet<String>();

        downloadBar =(ImageView)findViewById(R.id.downBar);
        // Icon rule: a non-null set with entries gets downloadg. A null set or an empty set gets
        // download.
        if(yourPreference.getDataSet("downloads")!=null)
        {
            downloads=yourPreference.getDataSet("downloads");
            if(downloads.size()>0)
            {
                downloadBar.setImageResource(R.drawable.downloadg);

            }
            else
            {
                downloadBar.setImageResource(R.drawable.download);
            }
        }
        else
        {
            downloadBar.setImageResource(R.drawable.download);
        }

        downSong = new HashSet<DownloadModel>();

        downloadBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downSong = yourPreference.getDownList("downSong");
                Intent intent = new Intent(DownList.this,DownList.class);
                startActivity(intent);

            }
        });


        // The list is built only when the stored set has entries. An empty set shows the
        // empty-state text instead, and a null set is handled in the block further down.
        if (yourPreference.getDataSet("downloads")!=null)
        {
            if (yourPreference.getDataSet("downloads").size()>0) {
                if (savedDownloads != null) {
                    for (int i = 0; i < savedDownloads.size(); i++) {
                        Iterator<WishListDetail> itr = savedDownloads.iterator();
                        while (itr.hasNext()) {
                            wishListModel = itr.next();
                        }

                    }
                }
                // Copies the entries into a separate list, so the adapter's list is not the object
                // returned by preferences. With no stored list the adapter starts empty.
                if (savedDownloads != null)
                    downloadItems.addAll(savedDownloads);
                DownloadAdapter adapter = new DownloadAdapter(this, downloadItems, list);
                list.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            else
            {
                textViewContent.setVisibility(View.VISIBLE);
            }
        }

        // Repeats the icon choice. In the null case it also shows the empty-state text, which the
        // block above does not do for null.
        if (yourPreference.getDataSet("downloads")!=null)
        {
            downloads=yourPreference.getDataSet("downloads");
            if(downloads.size()>0)
            {
                downloadBar.setImageResource(R.drawable.downloadg);

            }
            else
            {
                downloadBar.setImageResource(R.drawable.download);
            }
        }
        else
        {
            downloadBar.setImageResource(R.drawable.download);
            textViewContent.setVisibility(View.VISIBLE);
        }

        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        // The spinner is shown and the play button hidden until the poll finds the player playing
        // or holding a position.
        progressBar.setVisibility(View.VISIBLE);
        imageButtons =(ImageView)findViewById(R.id.imageButtons);

        imageButtons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DownList.this, MySettings.class);
                startActivity(intent);

            }
        });

        songThumb=(ImageView)findViewById(R.id.songThumb);
        frameLayout= (FrameLayout) findViewById(R.id.fooFragment);

        iv_play=(ImageView)findViewById(R.id.iv_play);
        iv_previous=(ImageView)findViewById(R.id.iv_previ);
        iv_sidebar=(ImageView)findViewById(R.id.iv_sidebar);
        relative=(RelativeLayout)findViewById(R.id.relation);
        downBar=(ImageView)findViewById(R.id.downBar);
        progressBar1=(ProgressBar)findViewById(R.id.progressBar2);
        iv_back=(ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        iv_play.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        mHandler = new Handler();
        // Polls the shared player every 2 seconds to update the play button and progress
        myRunnable = new Runnable() {
            @Override
            public void run() {
                try{
                    // Any exception while reading the player, such as division by a zero duration,
                    // is printed and the poll still reschedules itself below.
                    if(Abstract.mediaPlayer.isPlaying()){
                        progressBar.setVisibility(View.GONE);
                        iv_play.setVisibility(View.VISIBLE);
                        iv_play.setImageResource(R.drawable.ic_media_pause);
                        // Percent played, for example 30000 ms of a 120000 ms duration gives
                        // 30000*100/120000 = 30.
                        progressBar1.setProgress((Abstract.mediaPlayer.getCurrentPosition() * 100)/(Abstract.mediaPlayer.getDuration()));

                    }
                    else if(Abstract.mediaPlayer.getCurrentPosition()>0){
                        progressBar.setVisibility(View.GONE);
                        iv_play.setVisibility(View.VISIBLE);
                        iv_play.setImageResource(R.drawable.ic_play);
                        Log.i("============","333333333333333333333333333333333333");
                        progressBar1.setProgress((Abstract.mediaPlayer.getCurrentPosition() * 100)/(Abstract.mediaPlayer.getDuration()));
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                Log.i("============","44444444444444444444444444444");
                // Re-posts itself every 2000 ms, so the handler keeps polling until onDestroy
                // removes it.
                mHandler.postDelayed(this,2000);
            }
        };
        // The first poll runs right away and only when a shared player exists. Otherwise nothing
        // is posted, and the play button stays hidden.
        if(Abstract.mediaPlayer!=null) {
            myRunnable.run();
        }try{

            // setProgressTintList needs API 21 (Lollipop), so older devices keep the default bar
            // color.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                progressBar1.setProgressTintList(ColorStateList
                        .valueOf(Color.RED));
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }catch (UnsupportedOperationException e){
            e.printStackTrace();
        }


        titless = (TextView)findViewById(R.id.songTitless);

        iv_top_slider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent =  new Intent(DownList.this,WishList.class);
                startActivity(intent);
            }
        });

        wishListAdd = (ImageView)findViewById(R.id.wishListAdd);
        yourPreference = YourPreference.getInstance(this);
        // Shows the bar with the saved title and a thumbnail decoded from the path stored under
        // "thumb" when PlayList or WishList is playing. If the flag is set but no thumb path is
        // stored, the layout's own visibility is kept.
        if(PlayList.music==1 || WishList.music==1)
        {
            if (yourPreference.getData("thumb")!=null)
            {
                relative.setVisibility(View.VISIBLE);
                titless.setText(yourPreference.getData("currentTrack"));
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                String thumb=yourPreference.getData("thumb");
                Bitmap bitmap = BitmapFactory.decodeFile(thumb,options);
                songThumb.setImageBitmap(bitmap);

            }
        }
        else
        {
            relative.setVisibility(View.GONE);

        }



        // Opens the popup anchored to the sidebar icon, so the menu appears next to it.
        final ImageView _anchor = (ImageView)findViewById(R.id.iv_sidebar);
        _anchor.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showPopup(_anchor);
            }

        });



        iv_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    // The three branches are checked in a fixed order: wish list first, then this
                    // screen's flag, then the general playlist. Each branch then reloads the
                    // thumbnail from that adapter's thumbFile and the title from "currentTrack".
                    if(WishList.music==1)
                    {
                        WishListCustomArrayAdapter.onPrevious();

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bitmap = BitmapFactory.decodeFile(WishListCustomArrayAdapter.thumbFile.getAbsolutePath(),options);

                        songThumb.setImageBitmap(bitmap);
                        titless.setText(yourPreference.getData("currentTrack"));
                    }
                    else if(music==1)
                    {
                        DownloadAdapter.onPrevious();

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bitmap = BitmapFactory.decodeFile(DownloadAdapter.thumbFile.getAbsolutePath(),options);

                        songThumb.setImageBitmap(bitmap);
                        titless.setText(yourPreference.getData("currentTrack"));
                    }
                    else {
                        MyCustomArrayAdapter.onPrevious();

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bitmap = BitmapFactory.decodeFile(MyCustomArrayAdapter.thumbFile.getAbsolutePath(),options);

                        songThumb.setImageBitmap(bitmap);
                        titless.setText(yourPreference.getData("currentTrack"));
                    }

                }catch (IOException e){
                    e.printStackTrace();
                }



            }
        });
        // Next follows the same branch order and thumbnail and title reload as previous. An
        // IOException from the adapter is printed and leaves the bar unchanged.
        iv_next = (ImageView)findViewById(R.id.iv_nexti);
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    if(WishList.music==1)
                    {
                        WishListCustomArrayAdapter.onNext();

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bitmap = BitmapFactory.decodeFile(WishListCustomArrayAdapter.thumbFile.getAbsolutePath(),options);

                        songThumb.setImageBitmap(bitmap);
                        titless.setText(yourPreference.getData("currentTrack"));
                    }
                    else if(music==1)
                    {
                        DownloadAdapter.onNext();

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bitmap = BitmapFactory.decodeFile(DownloadAdapter.thumbFile.getAbsolutePath(),options);

                        songThumb.setImageBitmap(bitmap);
                        titless.setText(yourPreference.getData("currentTrack"));
                    }
                    else {
                        MyCustomArrayAdapter.onNext();

                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        Bitmap bitmap = BitmapFactory.decodeFile(MyCustomArrayAdapter.thumbFile.getAbsolutePath(),options);

                        songThumb.setImageBitmap(bitmap);
                        titless.setText(yourPreference.getData("currentTrack"));
                    }

                }catch (IOException e){
                    e.printStackTrace();
                }


            }
        });
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only becomes visible through the poll, which starts only with a
                // non-null Abstract.mediaPlayer, and playOrPause relies on that.
                playOrPause();
            }
        });

        // The filled heart is shown only when more than one track is stored. A set of exactly one
        // keeps the outline icon, and a null set throws, which is caught and leaves the layout's
        // icon.
        try {
            if(yourPreference.getDataSet("tracksWished").size()>1)
            {
                iv_top_slider.setImageResource(R.drawable.favlove);
            }
            else {
                iv_top_slider.setImageResource(R.drawable.ic_heart_s);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }
    public static Thread thread5 = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the runnable stops the 2-second loop. Without it the handler would keep
        // reposting and touching these views after the screen is gone.
        mHandler.removeCallbacks(myRunnable);
    }

    /**
     * Decides by isPlaying. A playing player is paused and shows the play icon. Otherwise it
     * starts and shows the pause icon. Both paths then send the foreground action so the
     * notification matches the new state.
     */
    public void playOrPause(){



        // Play and pause always act on Abstract.mediaPlayer.
        mediaPlayer = Abstract.mediaPlayer;
        if (mediaPlayer.isPlaying()) {
            iv_play.setImageResource(R.drawable.ic_play);
            mediaPlayer.pause();

        } else {
            iv_play.setImageResource(R.drawable.ic_pause);
            mediaPlayer.start();
        }

        Intent serviceIntent = new Intent(this, HelperActivity.class);
        serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
        startService(serviceIntent);

    }
    /**
     * Marks DownList as the active source and reveals the bar if it is GONE. A bar that is already
     * VISIBLE or INVISIBLE is left as is. It reads the static relative view, so onCreate must have
     * run.
     */
    public static void showPlayerBar()
    {
        music=1;

        if(relative.getVisibility() == View.GONE){
            relative.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Reloads the thumbnail from the file DownloadAdapter.thumbFile currently points to.
     */
    public static void onPlays(){


        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // DownloadAdapter.thumbFile must already be set, since its path is read and decoded here.
        Log.i("absolutePath",DownloadAdapter.thumbFile.getAbsolutePath());
        Bitmap bitmap = BitmapFactory.decodeFile(DownloadAdapter.thumbFile.getAbsolutePath(),options);

        songThumb.setImageBitmap(bitmap);

    }
    /**
     * Refreshes the bar title from the "currentTrack" value stored in preferences.
     */
    public void songTitleSet(){

        yourPreference = YourPreference.getInstance(this);
        titless.setText(yourPreference.getData("currentTrack"));

    }
    /**
     * Builds the icon menu, sets the repeat, shuffle and favorite icons from the Abstract flags,
     * and handles taps by item order 1 to 5.
     */
    public void showPopup(View v) {

        IconizedMenu popup = new IconizedMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();

        inflater.inflate(R.menu.popup_menu, popup.getMenu());

        yourPreference = YourPreference.getInstance(this);
        // The favorite flag is recomputed from whether the stored set holds
        // Abstract.favoriteTrack. With a null set the previous flag value is kept.
        if (yourPreference.getDataSet("tracksWished") != null) {
            if (yourPreference.getDataSet("tracksWished").contains(Abstract.favoriteTrack)) {
                Abstract.favorite = 1;
            }
            else {
                Abstract.favorite = 0;
            }

        }
        if(Abstract.Prepeat == 1)
        {
            popup.getMenu().findItem(R.id.repeat).setIcon(R.drawable.ic_repeatr);
        }
        else {
            popup.getMenu().findItem(R.id.repeat).setIcon(R.drawable.ic_repeat);

        }

        if(Abstract.Pshuffle == 1)
        {
            popup.getMenu().findItem(R.id.shuffle).setIcon(R.drawable.ic_shuffler);
        }
        else {
            popup.getMenu().findItem(R.id.shuffle).setIcon(R.drawable.ic_shuffle);
        }

        if (Abstract.favorite == 1)
        {
            popup.getMenu().findItem(R.id.favorite).setIcon(R.drawable.favlove);
        }
        else {
            popup.getMenu().findItem(R.id.favorite).setIcon(R.drawable.hearts_);
        }


        popup.setOnMenuItemClickListener(new IconizedMenu.OnMenuItemClickListener(){
            public boolean onMenuItemClick(MenuItem item) {

                // Order 1 toggles repeat. Turning it on also clears shuffle, and turning it off
                // leaves shuffle as it was. Order 2 mirrors this for shuffle.
                if(item.getOrder() == 1){

                    if(Abstract.Prepeat == 0){

                        Abstract.Prepeat = 1;
                        Abstract.Pshuffle=0;
                    }
                    else {
                        Abstract.Prepeat = 0;
                    }

                }
                if(item.getOrder() == 2){

                    if(Abstract.Pshuffle == 0){
                        Abstract.Pshuffle = 1;
                        Abstract.Prepeat=0;
                    }
                    else {
                        Abstract.Pshuffle = 0;
                    }

                }

                // Order 3 opens the screen of the active source, with the same priority as the
                // previous and next buttons, then hides this menu item.
                if(item.getOrder() == 3)
                {
                    try{

                        if(WishList.music==1)
                        {
                            Intent intent =  new Intent(DownList.this,WishList.class);
                            startActivity(intent);
                        }
                        else if (music==1)
                        {
                            Intent intent =  new Intent(DownList.this,DownList.class);
                            startActivity(intent);
                        }
                        else
                        {
                            Intent intent =  new Intent(DownList.this,PlayList.class);
                            startActivity(intent);
                        }
                        item.setVisible(false);

                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }

                }
                // Order 4 sends a plain-text share intent whose message is built from the app's
                // package name.
                if(item.getOrder() == 4)
                {

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);

                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                    String url = "https://play.google.com/store/apps/details?id=" + appPackageName;
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: " + url);
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);


                }
                // Order 5 toggles the favorite through the active source's adapter, then reloads
                // the stored set and redraws the heart with the same more-than-one rule as
                // onCreate.
                if(item.getOrder() == 5)
                {
                    if(WishList.music==1)
                    {
                        WishListCustomArrayAdapter.favorite();
                    }
                    else if(music==1)
                    {
                        DownloadAdapter.favorite();


                    }
                    else
                    {
                        MyCustomArrayAdapter.favorite();
                    }





                    yourPreference = YourPreference.getInstance(DownList.this);
                    tracksWished = yourPreference.getDataSet("tracksWished");
                    try {
                        if(tracksWished.size()>1)
                        {
                            iv_top_slider.setImageResource(R.drawable.favlove);
                        }
                        else {
                            iv_top_slider.setImageResource(R.drawable.ic_heart_s);
                        }
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }

                }





                // Returning true marks every tap as handled, including orders outside 1 to 5.
                return true;
            }
        });

        popup.show();
    }

}
