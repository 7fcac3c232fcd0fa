/*
 * Downloads one URL in the background to an .mp3 named after the song inside a "Bilal Audio"
 * folder on external storage. onPreExecute sets up a notification and a toast on the UI thread.
 * doInBackground streams the body in 1024-byte chunks and publishes percent, and onProgressUpdate
 * redraws notification id 0. onPostExecute reports success or failure and passes the saved path,
 * or an empty string, to PlayList.downloadComplete.
 */
package android.com.roshan.bilal;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.app.NotificationCompat;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadFile extends AsyncTask<String, Integer, Void>{

	String urls = null;
	/**
	 * The constructor casts its Activity to PlayList, so any other activity throws
	 * ClassCastException at construction.
	 */
	PlayList context;
	/**
	 * Stays empty unless the stream is opened, and it is reset to empty on any failure.
	 * onPostExecute reads it as the success signal.
	 */
	String downloadFilePath = "";
	String SongName;

	NotificationManager mNotifyManager;
	NotificationCompat.Builder mBuilder;

	public DownloadFile(Activity context,String url,String SongName) {
		this.context = (PlayList) context;
		urls = url;
		this.SongName=SongName;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		mNotifyManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContentTitle(SongName)
				.setContentText("Download in progress")
				.setSmallIcon(R.drawable.main2);

		Toast.makeText(context,
				"Downloading the file... The download progress is on notification bar.",
				Toast.LENGTH_LONG).show();

	}

	@Override
	protected Void doInBackground(String... params) {

		// The execute arguments are not read. The URL comes from the constructor.
		try {
			URL url = new URL(urls);
			try {
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				
				String baseDirPath = Environment.getExternalStorageDirectory()
						+ File.separator + "Bilal Audio";
				String targetPath = baseDirPath
						+ File.separator + SongName + ".mp3";
				// Both paths are made canonical so the target must resolve inside the folder. A
				// name such as "../x" resolves outside it and throws before the stream is read.
				String canonicalBase = new File(baseDirPath).getCanonicalPath();
				if (!new File(targetPath).getCanonicalPath()
						.startsWith(canonicalBase + File.separator)) {
					throw new IOException("Invalid song name: " + SongName);
				}

				InputStream is = con.getInputStream();
				// Set only after the input stream opens, so a failed connection leaves the path
				// empty.
				downloadFilePath = targetPath;
				FileOutputStream fos = new FileOutputStream(
						downloadFilePath);
				
				int lengthOfFile = con.getContentLength();
				
				byte[] data = new byte[1024];
				long total = 0;
				int count;
				while ((count = is.read(data)) != -1) {
					total += count;
					// Percent downloaded. For example, 512000 bytes read of 2048000 gives 25. A
					// server that gives no length (-1 or 0) gets no progress.
					if (lengthOfFile > 0)
						publishProgress((int) (total * 100 / lengthOfFile));
					fos.write(data, 0, count);
				}
				is.close();
				fos.flush();
				fos.close();

			} catch (Exception e) {
				e.printStackTrace();
				// A failed download records no file, even one partly written.
				downloadFilePath = "";
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// Every update reuses notification id 0, so the same notification is redrawn instead of
		// stacking.
		mBuilder.setProgress(100, progress[0], false);
		mNotifyManager.notify(0, mBuilder.build());

	}

	@Override
	protected void onPostExecute(Void result) {
		Toast.makeText(context, downloadFilePath.isEmpty() ? "The file could not be downloaded." : "File has been downloaded.", Toast.LENGTH_LONG)
				.show();
		mBuilder.setContentText(downloadFilePath.isEmpty() ? "Download failed" : "Download complete");
		// Removes the progress bar
		mBuilder.setProgress(0, 0, false);
		mNotifyManager.notify(0, mBuilder.build());
		// Runs even if the download failed, with the empty path that records nothing.
		PlayList.downloadComplete(downloadFilePath);
	}

}
