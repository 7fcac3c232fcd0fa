package Model;

/**
 * One cell of the album grid: the album's name, year, picture URL and track count.
 */
public class MainModel {

    String albumName;
    String year;
    String url;
    /**
     * All four values are kept as the text they were given, so the track count is never parsed
     * here.
     */
    String tot_tracks;

    public MainModel(String albumName, String year, String url, String tot_tracks) {
        this.albumName = albumName;
        this.year = year;
        this.url = url;
        this.tot_tracks = tot_tracks;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getYear() {
        return year;
    }

    public String getUrl() {
        return url;
    }

    public String getTot_tracks() {
        return tot_tracks;
    }
}
