/*
 * Holds the server base address and the script paths that callers append to it, for example main +
 * old_get_track; get_single_album expects the album id concatenated at its end.
 */
package Utils;

public class Urls {

    public static String main = "http://media-host.example/";

    public static String register = "register.php";

    public static String get_album = "get_album.php";

    public static String get_track = "get_track_by_album.php";

    public static String old_get_track = "old_get_track_by_album.php";

    public static String get_single_album = "get_single_album.php?&album_id=";
    public static String message= "myadmin/save_track.php";



}
