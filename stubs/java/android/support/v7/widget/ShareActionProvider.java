// Stand-in for the Android support library's android.support.v7.widget.ShareActionProvider, which
// no registry here serves. It is the framework's android.widget.ShareActionProvider, whose
// setShareIntent(Intent) the app calls.
package android.support.v7.widget;

import android.content.Context;

public class ShareActionProvider extends android.widget.ShareActionProvider {

    public ShareActionProvider(Context context) {
        super(context);
    }
}
