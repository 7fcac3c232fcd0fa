// Stand-in for the Android support library's android.support.v4.app.ActivityCompat, which no
// registry here serves. Only the member the app calls is present; it hands on to the framework.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    /**
     * Asks for the permissions through the framework; the answer comes back to the activity's
     * onRequestPermissionsResult with the same request code.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
