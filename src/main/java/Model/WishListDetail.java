package Model;

/**
 * A favourite or downloaded track: a PlayListyDetail under the name the favourites and downloads
 * code gives it. Its image is not stored, so a list stored as one reads back as the other.
 */
public class WishListDetail extends PlayListyDetail {
}
