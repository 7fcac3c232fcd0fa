package android.com.roshan.bilal;

import static org.robolectric.Shadows.shadowOf;

import Model.Abstract;
import Model.DownloadAdapter;
import Model.MyCustomArrayAdapter;
import Model.WishListCustomArrayAdapter;

import Utils.Urls;
import Utils.YourPreference;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import mediahost.MediaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part for each test: the media server stand-in on a free port with Urls.main pointed
 * at it, storage permissions granted, MediaPlayer told what a device's decoder would (every source
 * lasts one second), and the app's process-wide statics as a fresh process has them (Robolectric
 * keeps static fields from one test to the next).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Every source lasts this long, so advance(TRACK_MS) reaches a track's end.
     */
    protected static final int TRACK_MS = 1000;
    protected MediaServer server;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        server = new MediaServer(Paths.get("stubs/server/data"));
        // Port 0 lets the system pick a free port, and url() then names it.
        server.start(0);
        // Set before any screen is built, because the requests read Urls.main when they are made.
        Urls.main = server.url();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // The 0 preparation delay means prepareAsync completes on the next looper idle.
                return new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0);
            }
        });
        Field instance = YourPreference.class.getDeclaredField("yourPreference");
        instance.setAccessible(true);
        // Clearing the store makes getInstance build a new one against this test's application and
        // not the last test's.
        instance.set(null, null);
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        // Picasso's singleton is cleared for the same reason, so it is rebuilt with this test's
        // context.
        picasso.set(null, null);
        // A live player, not null, so code that releases the old one before replacing it finds an
        // instance.
        Abstract.mediaPlayer = new MediaPlayer();
        Abstract.Prepeat = 0;
        Abstract.Pshuffle = 0;
        Abstract.favoriteTrack = null;
        Abstract.currentTrackImage = null;
        PlayList.music = 0;
        PlayList.wishListDetails = new ArrayList<>();
        PlayList.relative = null;
        WishList.music = 0;
        DownList.music = 0;
        AlbumPlay.music = 0;
        MainActivity.music = 0;
        MainActivity.playListDetails.clear();
        DownloadAdapter.positions = 0;
        DirectPlayAsync.size = 0;
        AlbumPlay.size = 0;
        MyCustomArrayAdapter.list = null;
        MyCustomArrayAdapter.yourPreference = null;
        MyCustomArrayAdapter.positions = 0;
        WishListCustomArrayAdapter.list = null;
        WishListCustomArrayAdapter.positions = 0;
    }

    @After
    public void stopHost() {
        // Stopping the server frees its port before the next test starts another.
        server.stop();
    }

    protected YourPreference prefs() {
        return YourPreference.getInstance(app);
    }

    /**
     * Runs the main looper, where AsyncTask results and player callbacks arrive, until the
     * condition holds; background work runs on real threads meanwhile.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds plus idling time, before the test fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // One last idle lets callbacks posted by the final background step run before the check.
        idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    /** Waits until the shared player plays this source (a URL or a file path). */
    protected static void waitForPlaying(String source) throws InterruptedException {
        final DataSource expected = DataSource.toDataSource(source);
        // Both conditions are needed: the source alone already matches while the player is still
        // preparing.
        waitFor(() -> expected.equals(shadowOf(Abstract.mediaPlayer).getDataSource()) && Abstract.mediaPlayer.isPlaying());
    }

    /** Waits until the shared player streams this track's audio from the server. */
    protected void assertStreaming(String trackId) throws InterruptedException {
        // For "11" this waits on the server URL followed by "media/11.mp3".
        waitForPlaying(server.url() + "media/" + trackId + ".mp3");
    }

    /** PlayList as MainAct opens it for album 1 (11 Dawn Call, 12 First Light, 13 Quiet Hour). */
    protected PlayList openAlbum() throws InterruptedException {
        Intent intent = new Intent(app, PlayList.class).putExtra("i", "1").putExtra("album_title", "Morning Light");
        final PlayList playList = Robolectric.buildActivity(PlayList.class, intent).setup().get();
        // The adapter is set only when at least one track is listed. An empty reply fails this
        // wait.
        waitFor(() -> playList.lists.getAdapter() != null);
        return playList;
    }

    /** Plays the row, then favours the playing track as PlayList's popup does. */
    protected static void favourite(PlayList playList, int position) {
        row(playList.lists, position).performClick();
        // favorite acts on the playing track, so the row click has to come first.
        MyCustomArrayAdapter.favorite();
    }

    protected static void pickFromPopup(Activity screen, int itemId) {
        screen.findViewById(R.id.iv_sidebar).performClick();
        // Fires the item's listener without showing the menu. The click above must have created
        // the popup first.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static View row(ListView list, int position) {
        // Builds a new row view rather than reusing the one on screen. Clicking it still runs the
        // row's listeners.
        return list.getAdapter().getView(position, null, list);
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the main looper's clock on, running what falls due, such as a track's end. */
    protected static void advance(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // idleFor runs everything that falls due, so advance(TRACK_MS) lets a track complete.
        looper.idleFor(Duration.ofMillis(millis));
    }
}
