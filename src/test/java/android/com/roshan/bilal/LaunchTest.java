package android.com.roshan.bilal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Model.AlbumDetail;
import Model.PlayListyDetail;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The launch: Splash_Activity, RegisterApp and the offline caching tasks, then MainActivity. */
public class LaunchTest extends AppTestBase {
    /**
     * The id the registration is expected to store and send to the server.
     */
    private static final String REG_ID = "android.com.roshan.bilal:YOUR_SENDER_ID";

    @Test
    public void launchAsksPermissionsRegistersOnceCachesAlbumsAndOpensMain() throws Exception {
        // With both denied, Splash_Activity must ask; only the write permission is asked for.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStorageDirectory(), "Bilal Audio");
        assertFalse(folder.exists());

        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(asked.requestedPermissions));
        // The folder exists after setup even though the permissions were denied.
        assertTrue(folder.isDirectory());

        // Three results of the background work, which can arrive in any order: the album list, the
        // server's registration and the stored id.
        waitFor(() -> prefs().getDataAlbumDetail("albumdetails") != null && !server.registeredIds().isEmpty()
                && gcmPrefs().getString("registration_id", null) != null);
        assertEquals(Arrays.asList(REG_ID), server.registeredIds());
        // The stored version must equal the package's versionCode; otherwise the next launch
        // registers again, as idStoredUnderAnotherAppVersionRegistersAgain shows.
        assertEquals(appVersion(), gcmPrefs().getInt("appVersion", -1));
        ArrayList<PlayListyDetail> tracks = prefs().getDataArrayCurrentList("Album_tracks2");
        assertEquals(2, tracks.size());
        assertEquals("Slow Water", tracks.get(0).getSong_title());
        assertEquals("Stone Bridge", tracks.get(1).getSong_title());
        assertEquals(3, prefs().getDataArrayCurrentList("Album_tracks3").size());
        ArrayList<AlbumDetail> albums = prefs().getDataAlbumDetail("albumdetails");
        assertEquals(3, albums.size());
        assertEquals("3", albums.get(0).getTotal_tracks());

        // Within 5 s of looper time the splash has finished and started MainActivity.
        advance(5000);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        // Grid position 1 is album 2, which the stub server names "River Songs".
        TextView title = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.textViewSx);
        assertTrue(title.getText().toString().startsWith("River Songs"));

        // A second launch, with the id stored under this version, must not register again; the
        // drain makes sure its tasks have run before counting.
        Robolectric.buildActivity(Splash_Activity.class).setup();
        drainAsyncTasks();
        assertEquals(1, server.registeredIds().size());
    }

    @Test
    public void albumAlreadyCachedLeavesTheLaterOnesToBeCached() throws Exception {
        // A one-track list stands in for album 1; it is kept as it is, while albums 2 and 3 are
        // still fetched.
        prefs().saveDataArrayCurrentList("Album_tracks1", new ArrayList<PlayListyDetail>(Arrays.asList(new PlayListyDetail())));
        Robolectric.buildActivity(Splash_Activity.class).setup();
        waitFor(() -> prefs().getDataArrayCurrentList("Album_tracks3") != null);
        assertEquals(1, prefs().getDataArrayCurrentList("Album_tracks1").size());
        assertEquals(2, prefs().getDataArrayCurrentList("Album_tracks2").size());
        assertEquals(3, prefs().getDataArrayCurrentList("Album_tracks3").size());
    }

    @Test
    public void idStoredUnderAnotherAppVersionRegistersAgain() throws Exception {
        // One above the current version, so the stored id counts as stale.
        gcmPrefs().edit().putString("registration_id", "old-id").putInt("appVersion", appVersion() + 1).commit();

        Robolectric.buildActivity(Splash_Activity.class).setup();
        waitFor(() -> !server.registeredIds().isEmpty() && REG_ID.equals(gcmPrefs().getString("registration_id", null)));

        assertEquals(Arrays.asList(REG_ID), server.registeredIds());
        assertEquals(appVersion(), gcmPrefs().getInt("appVersion", -1));
        // The launch's caching tasks end here, not in the next test.
        waitFor(() -> prefs().getDataAlbumDetail("albumdetails") != null);
    }

    @Test
    public void albumListWithStatusOtherThanOneStoresNoAlbums() throws Exception {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        waitFor(() -> prefs().getDataAlbumDetail("albumdetails") != null);

        // Called on the test thread after the launch's own tasks are done, so nothing overwrites
        // the result; a status of "0" removes the album list stored before.
        splash.new StoreOfflineSingleArtist().onPostExecute("{\"status\":\"0\",\"success\":[{\"id\":\"1\","
                + "\"album_title\":\"Morning Light\",\"album_year\":\"2014\",\"album_photo\":\"\",\"total_tracks\":\"3\"}]}");

        assertNull(prefs().getDataAlbumDetail("albumdetails"));
    }

    private SharedPreferences gcmPrefs() {
        // The registration id and its app version live in a preference file named after
        // MainActivity, apart from YourPreference.
        return app.getSharedPreferences(MainActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    private int appVersion() throws Exception {
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
    }

    /**
     * Waits until the AsyncTasks started so far have run their background work (they run one
     * after another), then delivers their results.
     */
    private static void drainAsyncTasks() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        // AsyncTask.execute queues behind the tasks already started, so this runnable runs only
        // after their background work.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        // A 5 s bound, so a stuck task fails the test instead of hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // Results are posted to the main looper; idle() delivers them.
        idle();
    }
}
