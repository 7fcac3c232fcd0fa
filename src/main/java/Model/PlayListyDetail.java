/*
 * Mutable data holder for one track's details: id, titles, artist, file, size, key, photo, three
 * flags, an offline path and an optional bitmap. String fields start as "" and flags as false, so
 * a constructor that skips a field leaves a non-null empty value rather than null. The four
 * constructors differ only in which fields they fill. album_id and album_photo are filled by none
 * of them and are set only through their setters.
 */
package Model;

import android.graphics.Bitmap;

public class PlayListyDetail {

	private String track_id = "";
	private String album_id = "";
	private String song_title = "";
	private String file = "";
	private String fileSize = "";
	private String album_title = "";
	private String artist_name = "";
	private String baseKey = "";
	private String album_photo = "";
	private boolean wish = false;
	private boolean download = false;
	private boolean downloadComplete = false;
	private String  offlineFilePath = "";
	/**
	 * The only field with no default; it stays null unless the last constructor or setBitmap
	 * supplies one.
	 */
	private Bitmap bitmap;
	public PlayListyDetail() {

	}

	/**
	 * Fills every field except album_id, album_photo, offlineFilePath and bitmap.
	 */
	public PlayListyDetail(String track_id, String song_title, String artists,
			String baseKey, String file,String albumtitle,String filesize, boolean wish,
			boolean download,boolean downloadcomplete) {
		super();
		this.track_id = track_id;
		this.song_title = song_title;
		this.artist_name = artists;
		this.baseKey = baseKey;
		this.file = file;
		this.album_title=albumtitle;
		this.fileSize = filesize;
		this.wish = wish;
		this.download = download;
		this.downloadComplete = downloadcomplete;
	}

	/**
	 * Same as the previous constructor, but also takes offlineFilePath.
	 */
	public PlayListyDetail(String track_id, String song_title, String artists,
						   String baseKey, String file,String album_title,String filesize, boolean wish,
						   boolean download,boolean downloadComplete,String offlineFilePath) {
		super();
		this.track_id = track_id;
		this.song_title = song_title;
		this.artist_name = artists;
		this.baseKey = baseKey;
		this.file = file;
		this.album_title=album_title;
		this.fileSize = filesize;
		this.wish = wish;
		this.download = download;
		this.downloadComplete = downloadComplete;
		this.offlineFilePath = offlineFilePath;
	}
	/**
	 * Leaves album_title and fileSize as "" and downloadComplete as false.
	 */
	public PlayListyDetail(String track_id, String song_title, String artists,
						   String baseKey, String file, boolean wish,
						   boolean download) {
		super();
		this.track_id = track_id;
		this.song_title = song_title;
		this.artist_name = artists;
		this.baseKey = baseKey;
		this.file = file;
		this.wish = wish;
		this.download = download;
	}
	/**
	 * Puts songUrl into `file` and `downloaded` into `download`; baseKey and fileSize stay "".
	 */
	public PlayListyDetail(String track_id, String song_title, String artists, String album_title,
						   String songUrl, boolean wish, boolean downloaded, Bitmap decodedByte) {
		super();
		this.track_id = track_id;
		this.song_title = song_title;
		this.artist_name = artists;
		this.album_title=album_title;
		this.file = songUrl;
		this.wish = wish;
		this.download = downloaded;
		this.bitmap = decodedByte;
	}
	public String getTrack_id() {
		return track_id;
	}

	public void setTrack_id(String track_id) {
		this.track_id = track_id;
	}

	public String getAlbum_id() {
		return album_id;
	}

	public void setAlbum_id(String album_id) {
		this.album_id = album_id;
	}

	public String getSong_title() {
		return song_title;
	}

	public void setSong_title(String song_title) {
		this.song_title = song_title;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getAlbum_title() {
		return album_title;
	}

	public void setAlbum_title(String album_title) {
		this.album_title = album_title;
	}

	public String getArtist_name() {
		return artist_name;
	}

	public void setArtist_name(String artist_name) {
		this.artist_name = artist_name;
	}

	public String getBaseKey() {
		return baseKey;
	}

	public void setBaseKey(String baseKey) {
		this.baseKey = baseKey;
	}

	public String getAlbum_photo() {
		return album_photo;
	}

	public void setAlbum_photo(String album_photo) {
		this.album_photo = album_photo;
	}

	public boolean isWish() {
		return wish;
	}

	public void setWish(boolean wish) {
		this.wish = wish;
	}

	public boolean isDownload() {
		return download;
	}

	public void setDownload(boolean download) {
		this.download = download;
	}

	public boolean isDownloadComplete() {
		return downloadComplete;
	}

	public void setDownloadComplete(boolean downloadComplete) {
		this.downloadComplete = downloadComplete;
	}

	/**
	 * Returns "" when no constructor or setter has given a path.
	 */
	public String  getOfflineFilePath() {
		return offlineFilePath;
	}

	public void setOfflineFilePath(String offlineFilePath) {
		this.offlineFilePath = offlineFilePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
