/*
 * Serializable value object for one album: id, title, year, photo, track count and a base key, all
 * kept as strings with a getter and setter each. Because every field is a String, Java
 * serialization writes all of them.
 */
package Model;

import java.io.Serializable;

public class AlbumDetail implements Serializable {


    /**
     * Each field starts as an empty string, so a field that no constructor or setter touches reads
     * back as "" rather than null.
     */
    String id = "" ;
    String album_title = "" ;

    String album_year = "" ;
    String album_photo = "" ;
    String total_tracks = "" ;
    String basekey = "" ;

    public AlbumDetail(String id, String album_title, String album_year, String album_photo)
    {
        this.id = id ;
        this.album_title = album_title ;
        this.album_year = album_year ;
        this.album_photo = album_photo ;
    }

    /**
     * Same as the four-argument form plus the track count; basekey is still left empty and can
     * only be set through setBasekey.
     */
    public AlbumDetail(String id, String album_title, String album_year, String album_photo, String totaltracks)
    {
        this.id = id ;
        this.album_title = album_title ;
        this.album_year = album_year ;
        this.album_photo = album_photo ;
        this.total_tracks = totaltracks ;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlbum_title() {
        return album_title;
    }

    public void setAlbum_title(String album_title) {
        this.album_title = album_title;
    }

    public String getAlbum_year() {
        return album_year;
    }

    public void setAlbum_year(String album_year) {
        this.album_year = album_year;
    }

    public String getAlbum_photo() {
        return album_photo;
    }

    public void setAlbum_photo(String album_photo) {
        this.album_photo = album_photo;
    }

    public String getTotal_tracks() {
        return total_tracks;
    }

    public void setTotal_tracks(String total_tracks) {
        this.total_tracks = total_tracks;
    }

    public String getBasekey() {
        return basekey;
    }

    public void setBasekey(String basekey) {
        this.basekey = basekey;
    }
}
