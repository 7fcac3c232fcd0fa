/*
 * Holds two app-wide static lists, of playlist and wish-list entries, and a folder path under
 * external storage that ends with a separator.
 */
package Model;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class BilalConstants {
    public static ArrayList<PlayListyDetail> playListyDetails = new ArrayList<PlayListyDetail>();
    public static ArrayList<WishListDetail> wishListDetailArrayList = new ArrayList<WishListDetail>();
    public static String bilalInternalPath = Environment.getExternalStorageDirectory() + File.separator + "Bilal" + File.separator;
}
