// Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult, which no
// registry here serves. Only the constant the app reads is present.
package com.google.android.gms.common;

public class ConnectionResult {

    /** Play services are present and usable. */
    public static final int SUCCESS = 0;
}
