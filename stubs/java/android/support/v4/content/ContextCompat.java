// Stand-in for the Android support library's android.support.v4.content.ContextCompat, which no
// registry here serves. Only the member the app calls is present; it hands on to the framework.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    /**
     * The framework's own check for this process: PackageManager.PERMISSION_GRANTED or
     * PackageManager.PERMISSION_DENIED.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
