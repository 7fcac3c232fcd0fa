/*
 * Pairs a track id with a song name; the constructor sets both together, and setters can replace
 * either one later.
 */
package Model;

public class DownloadModel {

    String track_id;
    String SongName;

    public DownloadModel(String track_id,String song)
    {
        this.track_id=track_id;
        this.SongName=song;
    }

    public String getTrack_id() {
        return track_id;
    }

    public void setTrack_id(String track_id) {
        this.track_id = track_id;
    }

    public String getSongName() {
        return SongName;
    }

    public void setSongName(String songName) {
        SongName = songName;
    }
}
