// Stand-in for Google Play services' com.google.android.gms.gcm.GoogleCloudMessaging (Google Cloud
// Messaging), which no registry here serves. The push service cannot be had, so register makes
// the registration id itself, from this app's package name and the sender ids, with no network.
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {
    private Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * Returns the registration id for this app and the given sender ids, for example
     * "android.com.roshan.bilal:YOUR_SENDER_ID". The same app and senders always get the same id.
     */
    public String register(String... senderIds) throws IOException {
        StringBuilder regId = new StringBuilder(context.getPackageName());
        for (int i = 0; i < senderIds.length; i++) {
            regId.append(i == 0 ? ":" : ",").append(senderIds[i]);
        }
        return regId.toString();
    }
}
