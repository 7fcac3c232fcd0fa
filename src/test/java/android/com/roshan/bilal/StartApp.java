package android.com.roshan.bilal;

import static org.robolectric.Shadows.shadowOf;

import Utils.Urls;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as its users do, with Robolectric as its host (see AppTestBase for the host's
 * part): the splash screen, its tasks and its 5-second handler, then the screen it opens, whose
 * album grid is printed. It asserts nothing and is not part of the test run:
 * mvn -B test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Media server stand-in at " + Urls.main);
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        waitFor(() -> prefs().getDataAlbumDetail("albumdetails") != null);
        // This runs the splash screen's 5-second handler. The activity it starts is only recorded,
        // so MainActivity is built from that intent here.
        advance(5000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.gridView);
        System.out.println("MainActivity shows " + grid.getAdapter().getCount() + " albums:");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // With a null convertView each cell is built afresh, so every album prints, not just
            // those laid out.
            View cell = grid.getAdapter().getView(i, null, grid);
            System.out.println("  " + ((TextView) cell.findViewById(R.id.textViewSx)).getText()
                    + "  (" + ((TextView) cell.findViewById(R.id.textViewNumber)).getText().toString().trim() + " tracks)");
        }
    }
}
