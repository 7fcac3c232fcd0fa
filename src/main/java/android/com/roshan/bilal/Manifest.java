/*
 * Holds one permission-name constant for cloud-to-device messaging.
 */
package android.com.roshan.bilal;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="bilal.dawah.library.permission.C2D_MESSAGE";
    }
}
