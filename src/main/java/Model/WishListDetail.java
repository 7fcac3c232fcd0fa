package Model;

/**
 * A favourite or downloaded track. It has the fields of PlayListyDetail under the same names, less
 * the image, so a list stored as one reads back as the other. String fields start as "".
 */
public class WishListDetail {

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
	private String offlineFilePath = "";

	public WishListDetail() {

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

	public String getOfflineFilePath() {
		return offlineFilePath;
	}

	public void setOfflineFilePath(String offlineFilePath) {
		this.offlineFilePath = offlineFilePath;
	}
}
