/*
 * Holds app-wide playback state as public static fields: integer flags, artwork, the one shared
 * MediaPlayer, the favourite track id and wish-list collections. Other classes read and write them
 * directly, with no locking.
 */
package Model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Abstract {
    public static Set<String> check = new HashSet<String>();
    /**
     * The download player compares Prepeat and Pshuffle against 1, and clears one when the other
     * is on.
     */
    public static int Prepeat = 0, repeat = 0;
    public static int Wrepeat = 0;
    public static int Drepeat = 0;
    public static int Pshuffle = 0;
    public static int Wshuffle = 0;
    public static int Dshuffle = 0, shuffle = 0, playerQueue = 0, share = 0, favorite = 0;
    public static Bitmap currentTrackImage;
    public static Drawable albumArtwork;
    public static MediaPlayer mediaPlayer = new MediaPlayer();
    public static String favoriteTrack = null;
    public static List<String> tracksWishedArrayList = new ArrayList<>();
    public static ArrayList<WishListDetail> wishList = new ArrayList<WishListDetail>();
    public static Set<String> wishListadds = new HashSet<String>();

    public static ArrayList<WishListDetail> wishListDetails = new ArrayList<WishListDetail>();
}
