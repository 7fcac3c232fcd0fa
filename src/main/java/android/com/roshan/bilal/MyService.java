/*
 * Runnable that starts a download of the main list's current track from the base URL plus its file
 * name, passing the song title.
 */
package android.com.roshan.bilal;

import Model.MyCustomArrayAdapter;

import Utils.Urls;

public class MyService implements Runnable{

	@Override
	public void run() {
		new DownloadFile(MyCustomArrayAdapter.context, Urls.main+MyCustomArrayAdapter.list.get(MyCustomArrayAdapter.positions).getFile(), MyCustomArrayAdapter.list.get(MyCustomArrayAdapter.positions).getSong_title()).execute();
	}

}
