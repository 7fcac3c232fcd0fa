/*
 * Checks the notification paths that control playback: HelperActivity started from the intent a
 * playing list sent, its next, prev, play and stopforeground actions, the ACTION_* broadcasts
 * AlbumPlay listens for, and the notifications built by AlbumPlay.setNotification and
 * MyNotification. Each test starts playback from a screen, then drives one control and reads both
 * the posted notification's title view and the track the shared player streams. Notifications are
 * read by id from the notification manager's shadow: 101 for HelperActivity, 1 for AlbumPlay and
 * 548853 for MyNotification.
 */
package android.com.roshan.bilal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Model.Abstract;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Issue 8: HelperActivity's foreground notification and its actions, the broadcast receiver as
 * AlbumPlay registers it, AlbumPlay.setNotification and MyNotification.
 */
public class NotificationsTest extends AppTestBase {
    /**
     * Prefix of HelperActivity's actions; action appends a suffix such as "next".
     */
    private static final String ACTION = "com.marothiatechs.customnotification.action.";

    @Test
    public void helperNotificationFollowsThePlayList() throws Exception {
        row(openAlbum().lists, 0).performClick();
        ServiceController<HelperActivity> helper = startHelper();
        assertEquals("Dawn Call", title(posted(101)));

        // Next moves both the notification title and the stream to track 12, and prev brings both
        // back to 11.
        helper.withIntent(action("next")).startCommand(0, 2);
        assertEquals("First Light", title(posted(101)));
        assertStreaming("12");
        helper.withIntent(action("prev")).startCommand(0, 3);
        assertEquals("Dawn Call", title(posted(101)));
        assertStreaming("11");
    }

    @Test
    public void helperNotificationFollowsTheWishList() throws Exception {
        PlayList playList = openAlbum();
        favourite(playList, 0);
        favourite(playList, 2);
        WishList wishList = open(WishList.class);
        // Row 1 of the wish list is Quiet Hour, track 13.
        row(wishList.list, 1).performClick();
        waitFor(() -> Abstract.mediaPlayer.isPlaying());
        ServiceController<HelperActivity> helper = startHelper();
        assertEquals("Quiet Hour", title(posted(101)));

        // The album's previous track would be First Light.
        helper.withIntent(action("prev")).startCommand(0, 2);
        assertEquals("Dawn Call", title(posted(101)));
        assertStreaming("11");
        // Next from Dawn Call in the wish list lands on Quiet Hour, not First Light.
        helper.withIntent(action("next")).startCommand(0, 3);
        assertEquals("Quiet Hour", title(posted(101)));
    }

    @Test
    public void helperNotificationFollowsAnAlbumPlayedFromTheGrid() throws Exception {
        Splash_Activity splash = open(Splash_Activity.class);
        // The splash screen stores the albums, and the clock is then advanced so it starts its
        // next screen, which is built as MainActivity.
        waitFor(() -> prefs().getDataAlbumDetail("albumdetails") != null);
        advance(5000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.gridView);
        // getView builds cell 1, album 2, without waiting for the grid's layout.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.imageButton3x).performClick();
        assertStreaming("21");
        ServiceController<HelperActivity> helper = startHelper();
        assertEquals("Slow Water", title(posted(101)));

        helper.withIntent(action("next")).startCommand(0, 2);
        assertEquals("Stone Bridge", title(posted(101)));
        assertStreaming("22");
        helper.withIntent(action("prev")).startCommand(0, 3);
        assertEquals("Slow Water", title(posted(101)));
    }

    @Test
    public void helperPlayPausesAndResumes() throws Exception {
        row(openAlbum().lists, 0).performClick();
        assertStreaming("11");
        ServiceController<HelperActivity> helper = startHelper();

        // Play toggles: the first command pauses, the second resumes.
        helper.withIntent(action("play")).startCommand(0, 2);
        assertFalse(Abstract.mediaPlayer.isPlaying());
        helper.withIntent(action("play")).startCommand(0, 3);
        assertTrue(Abstract.mediaPlayer.isPlaying());
    }

    @Test
    public void helperStopsOnStopForegroundOnly() throws Exception {
        row(openAlbum().lists, 0).performClick();
        ServiceController<HelperActivity> helper = startHelper();

        // An intent with no action leaves the service running and notification 101 posted; only
        // stopforeground stops the service and removes it.
        helper.withIntent(new Intent(app, HelperActivity.class)).startCommand(0, 2);
        assertFalse(shadowOf(helper.get()).isStoppedBySelf());
        assertNotNull(posted(101));
        helper.withIntent(action("stopforeground")).startCommand(0, 3);
        assertTrue(shadowOf(helper.get()).isStoppedBySelf());
        assertNull(posted(101));
    }

    @Test
    public void receiverPlayPausesAndResumes() throws Exception {
        // Opened, closed and opened again: the closed screen's receiver no longer acts.
        prefs().saveDataString("ids", "1");
        // Both screens receive the broadcasts only if the first one's receiver stays registered;
        // each broadcast would then act twice, and the pause and resume checks below would not
        // hold.
        ActivityController<AlbumPlay> closed = Robolectric.buildActivity(AlbumPlay.class).setup();
        assertStreaming("11");
        Abstract.mediaPlayer.pause();
        closed.destroy();
        openAlbumPlay();
        app.sendBroadcast(new Intent("android.com.roshan.bilal.ACTION_PLAY"));
        // idle lets the receiver run before the player state is read.
        idle();
        assertFalse(Abstract.mediaPlayer.isPlaying());
        app.sendBroadcast(new Intent("android.com.roshan.bilal.ACTION_PLAY"));
        idle();
        assertTrue(Abstract.mediaPlayer.isPlaying());
    }

    @Test
    public void receiverNextAndPreviousMoveWithinThePlayingList() throws Exception {
        openAlbumPlay();
        // ACTION_NEXT moves AlbumPlay from track 11 to 12.
        app.sendBroadcast(new Intent("android.com.roshan.bilal.ACTION_NEXT"));
        assertStreaming("12");

        PlayList playList = openAlbum();
        favourite(playList, 0);
        favourite(playList, 2);
        WishList wishList = open(WishList.class);
        row(wishList.list, 1).performClick();
        // The album's previous track would be First Light.
        app.sendBroadcast(new Intent("android.com.roshan.bilal.ACTION_PREVIOUS"));
        assertStreaming("11");
        // Next from Dawn Call in the wish list gives Quiet Hour, track 13.
        app.sendBroadcast(new Intent("android.com.roshan.bilal.ACTION_NEXT"));
        assertStreaming("13");
    }

    @Test
    @Config(shadows = NotificationsTest.PostedCopy.class)
    public void albumPlayNotificationControlsSendTheBroadcasts() throws Exception {
        AlbumPlay albumPlay = openAlbumPlay();
        albumPlay.setNotification("Dawn Call");
        // The posted content view is inflated into real views, so its buttons can be clicked.
        View controls = posted(1).contentView.apply(albumPlay, new FrameLayout(albumPlay));

        controls.findViewById(R.id.iv_playi).performClick();
        idle();
        assertFalse(Abstract.mediaPlayer.isPlaying());
        controls.findViewById(R.id.iv_nextii).performClick();
        assertStreaming("12");
        controls.findViewById(R.id.iv_previi).performClick();
        assertStreaming("11");
    }

    @Test
    public void myNotificationShowsThePlayingTrack() throws Exception {
        PlayList playList = openAlbum();
        row(playList.lists, 1).performClick();
        assertStreaming("12");
        // MyNotification posts under id 548853, built from the track PlayList is playing.
        new MyNotification(playList);
        assertEquals("First Light", title(posted(548853)));
        // The title opens the app; cancel asks for a pause.
        posted(548853).bigContentView.apply(app, new FrameLayout(app)).findViewById(R.id.textView46).performClick();
        assertEquals("app", shadowOf(app).getNextStartedActivity().getStringExtra("DO"));
        posted(548853).contentView.apply(app, new FrameLayout(app)).findViewById(R.id.imagecancelsx).performClick();
        assertEquals("android.com.roshan.bilal.ACTION_PAUSE", shadowOf(app).getNextStartedActivity().getStringExtra("DO"));
    }

    /**
     * Stands in for the system's notification service, which keeps a copy of a notification as
     * it was when posted (it reaches the service as a parcel): changes made to the caller's
     * object afterwards do not reach what the user sees.
     */
    @Implements(NotificationManager.class)
    public static class PostedCopy extends ShadowNotificationManager {
        @Implementation
        @Override
        protected void notify(String tag, int id, Notification notification) {
            // The clone keeps the stored notification apart from later changes to the caller's
            // object.
            super.notify(tag, id, notification.clone());
        }
    }

    /** AlbumPlay on album 1, the album the grid saved as "ids"; it plays the first track. */
    private AlbumPlay openAlbumPlay() throws InterruptedException {
        prefs().saveDataString("ids", "1");
        AlbumPlay albumPlay = Robolectric.buildActivity(AlbumPlay.class).setup().get();
        assertStreaming("11");
        return albumPlay;
    }

    /** Runs HelperActivity with the start intent the playing list sent last. */
    private ServiceController<HelperActivity> startHelper() {
        Intent start = null;
        // Drains the queue of started services and keeps the last one; if none was sent, start
        // stays null and reading its action throws.
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            start = next;
        }
        assertEquals(ACTION + "startforeground", start.getAction());
        return Robolectric.buildService(HelperActivity.class, start).create().startCommand(0, 1);
    }

    private Intent action(String name) {
        return new Intent(app, HelperActivity.class).setAction(ACTION + name);
    }

    private Notification posted(int id) {
        // Null once the notification has been cancelled, which the stop test relies on.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private String title(Notification notification) {
        // Inflates the content view and reads the title from textView45.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(R.id.textView45)).getText().toString();
    }

}
