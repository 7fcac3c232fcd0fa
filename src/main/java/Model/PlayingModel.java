/*
 * Mutable holder for a track's id, title, artists, base key and file string. The only constructor
 * takes all five values, so there is no empty instance.
 */
package Model;

public class PlayingModel {

	/**
	 * Package-private, so other Model classes can read or change these without the accessors.
	 */
	String track_id;
	String song_title;
	String artists;
	String baseKey;
	String file;
	
	public PlayingModel(String track_id, String song_title, String artists,
			String baseKey, String file) {
		super();
		this.track_id = track_id;
		this.song_title = song_title;
		this.artists = artists;
		this.baseKey = baseKey;
		this.file = file;
	}
	public String getTrack_id() {
		return track_id;
	}
	public void setTrack_id(String track_id) {
		this.track_id = track_id;
	}
	public String getSong_title() {
		return song_title;
	}
	public void setSong_title(String song_title) {
		this.song_title = song_title;
	}
	public String getArtists() {
		return artists;
	}
	public void setArtists(String artists) {
		this.artists = artists;
	}
	public String getBaseKey() {
		return baseKey;
	}
	public String getFile() {
		return file;
	}
	public void setFile(String file) {
		this.file = file;
	}
	public void setBaseKey(String baseKey) {
		this.baseKey = baseKey;
	}
}
