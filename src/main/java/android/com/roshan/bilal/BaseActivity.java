/*
 * Gives subclass screens a shared frame: setContentView inflates each screen's layout into the
 * fooFragment slot of a common layout that carries the header controls, and the helper methods
 * wire those controls. The player state lives in static fields of Abstract, WishList and DownList.
 * The play control and the popup menu read and change those fields, so a choice made on one screen
 * is seen by the others and by the notification receiver.
 */
package android.com.roshan.bilal;

import Model.Abstract;
import Model.DownloadAdapter;
import Model.MyCustomArrayAdapter;
import Model.WishListCustomArrayAdapter;

import Utils.IconizedMenu;
import Utils.YourPreference;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Set;

public abstract class BaseActivity extends Activity {

    protected LinearLayout fullLayout;
    protected FrameLayout subActivityContent;
    /**
     * Created in setContentView, so showPopup must not run before a layout is set.
     */
    YourPreference yourPreference = null;
    LinearLayout relative;

    @Override
    public void setContentView(int layoutResID) {
        // Inflated with no parent and then made the real content view below; the subclass layout
        // ends up inside it, so findViewById on the activity reaches both header and screen views.
        fullLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.fragment_foo, null);

        subActivityContent = (FrameLayout) fullLayout.findViewById(R.id.fooFragment);

        // Attaching to subActivityContent (true) places the screen's views inside the frame rather
        // than returning them detached.
        getLayoutInflater().inflate(layoutResID, subActivityContent, true);

        relative = (LinearLayout) fullLayout.findViewById(R.id.relative);
        yourPreference = YourPreference.getInstance(BaseActivity.this);
        // Each call resets the stored indexWishList to 0.
        yourPreference.saveDataInt("indexWishList", 0);

        super.setContentView(fullLayout);


    }

    /**
     * Makes the header control with this id open the given screen.
     */
    void openOnClick(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BaseActivity.this, screen));
            }
        });
    }

    /**
     * Makes the header's iv_sidebar control open this screen's player menu.
     */
    void popupOnClick() {
        final View anchor = findViewById(R.id.iv_sidebar);
        anchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(anchor);
            }
        });
    }

    /**
     * Plays or pauses the shared player, shows it on this screen's play control and refreshes the
     * notification, as WishList does.
     */
    public void playOrPause() {
        ImageView iv_play = (ImageView) findViewById(R.id.iv_play);
        // Abstract.mediaPlayer must already exist. The icon shows what the next tap will do, so
        // pausing shows ic_play and starting shows ic_pause.
        if (Abstract.mediaPlayer.isPlaying()) {
            iv_play.setImageResource(R.drawable.ic_play);
            Abstract.mediaPlayer.pause();
        } else {
            iv_play.setImageResource(R.drawable.ic_pause);
            Abstract.mediaPlayer.start();
        }
        // The request is sent after the toggle, so whatever it reads from the player sees the new
        // state.
        Intent serviceIntent = new Intent(this, HelperActivity.class);
        serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
        startService(serviceIntent);
    }

    /**
     * The player menu of the screens that have no own: told apart by order as in WishList, 1
     * repeat, 2 shuffle, 3 the playing list, 4 share, 5 favourite, each routed to the list that is
     * playing.
     */
    public void showPopup(View v) {
        IconizedMenu popup = new IconizedMenu(this, v);
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        // Read once when the menu opens, so the heart icon reflects whether the current
        // favoriteTrack is in this set at that moment.
        Set<String> tracksWished = yourPreference.getDataSet("tracksWished");
        popup.getMenu().findItem(R.id.repeat).setIcon(Abstract.Prepeat == 1 ? R.drawable.ic_repeatr : R.drawable.ic_repeat);
        popup.getMenu().findItem(R.id.shuffle).setIcon(Abstract.Pshuffle == 1 ? R.drawable.ic_shuffler : R.drawable.ic_shuffle);
        popup.getMenu().findItem(R.id.favorite).setIcon(tracksWished != null && tracksWished.contains(Abstract.favoriteTrack)
                ? R.drawable.favlove : R.drawable.hearts_);
        popup.setOnMenuItemClickListener(new IconizedMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getOrder() == 1) {
                    // Repeat and shuffle exclude each other: with Prepeat 0 and Pshuffle 1,
                    // tapping repeat gives Prepeat 1 and Pshuffle 0.
                    Abstract.Prepeat = Abstract.Prepeat == 0 ? 1 : 0;
                    Abstract.Pshuffle = 0;
                }
                if (item.getOrder() == 2) {
                    Abstract.Pshuffle = Abstract.Pshuffle == 0 ? 1 : 0;
                    Abstract.Prepeat = 0;
                }
                if (item.getOrder() == 3) {
                    // WishList wins over DownList, and PlayList is the fallback when neither flag
                    // is 1.
                    Class<?> playing = WishList.music == 1 ? WishList.class : DownList.music == 1 ? DownList.class : PlayList.class;
                    startActivity(new Intent(BaseActivity.this, playing));
                }
                if (item.getOrder() == 4) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + getPackageName());
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
                if (item.getOrder() == 5) {
                    if (WishList.music == 1) {
                        WishListCustomArrayAdapter.favorite();
                    } else if (DownList.music == 1) {
                        DownloadAdapter.favorite();
                    } else {
                        MyCustomArrayAdapter.favorite();
                    }
                    // Read again after the favorite call, so the top heart icon follows the set as
                    // it is stored now rather than the copy read when the menu opened.
                    Set<String> wished = yourPreference.getDataSet("tracksWished");
                    ImageView iv_top_slider = (ImageView) findViewById(R.id.iv_top_slider);
                    iv_top_slider.setImageResource(wished != null && wished.size() > 1 ? R.drawable.favlove : R.drawable.ic_heart_s);
                }
                return true;
            }
        });
        popup.show();
    }
}
