/*
 * Loads one album's tracks from the server in the background, turns them into playlist entries
 * with decoded thumbnails, and starts playback. onPreExecute shows a spinner, and doInBackground
 * posts {"id": id} to main + old_get_track and returns the raw reply or null. onPostExecute, on
 * the UI thread, dismisses the spinner, parses the reply, caches thumbnails and hands the list to
 * the player. Entries are appended to MainActivity.playListDetails through the static
 * playListDetails alias, then copied into BilalConstants.playListyDetails.
 */
package android.com.roshan.bilal;

import Model.BilalConstants;
import Model.PlayListyDetail;

import Utils.DownloadProfileImages;
import Utils.SongThumbnails;
import Utils.Urls;
import Utils.WebHandler;
import Utils.YourPreference;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DirectPlayAsync extends AsyncTask<String, Void, String> {
	private ProgressDialog pd;
	private String url = Urls.main + Urls.old_get_track;
	private String id = null;
	private String character = null;
	/**
	 * Filled by doInBackground and returned from it; onPostExecute works from its argument
	 * instead.
	 */
	private String response = null;
	ScrollView scroll = null;
	/**
	 * Static, so the last run's track count is visible to other classes; for a reply with three
	 * tracks it becomes 3.
	 */
	public static int size = 0;
	public static String g = null;
	// insertion order must match baseKeyList so each track gets its own thumbnail
	Set<String> songPhotoName = new LinkedHashSet<>();
	Set<String> baseKeys = new HashSet<>();
	ArrayList<String> baseKeyList= new ArrayList<>();
	public static int music = 0;
	public static ArrayList<PlayListyDetail> playListDetails = null;
	public static List<PlayListyDetail> list = null;
	public static ProgressBar progressBar,progressBar1;
	public static  ImageView imageButtons, wishListAdd,wishListDel,iv_top_slider,iv_play;
	public static  TextView titless;
	public static String ids,success,album_title,album_year,album_photo;
	public Set<String> tracksWished=null, download=null;
	LinearLayout mainLinear,horizon;
YourPreference yourPreference;
	Context ctx;
	public DirectPlayAsync(String id,Context c) {
		yourPreference = YourPreference.getInstance(c);
		this.id = id;
		this.ctx = c;
	}

	protected void onPreExecute() {
		// A failure to show the dialog is logged and ignored so that the request still runs.
		try{
			pd = new ProgressDialog(ctx);
			pd.setMessage("Loading...");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.show();
		}catch (Exception e){
            Log.e("DirectPlayAsync onPreExecute() ","Can not show progress dialog");
			e.printStackTrace();
		}
	};

	protected String doInBackground(String... params) {
        JSONObject json = new JSONObject();
        try {
            json.accumulate("id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonReq = json.toString();
        Log.i("respose",jsonReq);
		try {
			response = WebHandler.callByPost(jsonReq, url);

			Log.i("respose",response);

		} catch (Exception e) {
			e.printStackTrace();
			// Any network failure yields null, which onPostExecute treats as no reply and skips
			// all parsing.
			return null;
		}
		return response;
	};

	protected void onPostExecute(final String result) {
		// Not a copy: tracks added below land in MainActivity's list, appended after whatever it
		// already holds.
		playListDetails = MainActivity.playListDetails;
        String status=null;
        JSONObject jsonObject=null;
        pd.dismiss();
        if(result!=null){
            try {
                 jsonObject = new JSONObject(result);
                 // If the reply is not JSON or lacks status, status stays null and the
                 // equalsIgnoreCase call below throws a NullPointerException, which is caught at
                 // the end, so nothing else happens.
                 status = jsonObject.getString("status");

            }catch (JSONException e){
                e.printStackTrace();
            }

            try{

                if(status.equalsIgnoreCase("1")){

                    try {
                        JSONArray jsonArray = new JSONArray(jsonObject.getString("success"));
                        Log.i("result",jsonArray.toString());
                        size = jsonArray.length();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);

                            String track_id = json.getString("track_id");
                            String song_title = json.getString("song_title");
                            String artists = json.getString("artist_name");
                            String baseKey = json.getString("song_image");
                            String album_title = json.getString("album_title");
                            String songUrl = json.getString("file");
                            boolean wish=false;
                            boolean downloaded=false;
                            yourPreference = YourPreference.getInstance(ctx);

                                    // Each song_image is Base64 image data decoded straight to a
                                    // Bitmap for the entry; wish and downloaded start out false.
                                    byte[] decodedString = Base64.decode(baseKey, Base64.DEFAULT);
                                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                    playListDetails.add(new PlayListyDetail(track_id,song_title,artists,album_title,songUrl,wish,downloaded,decodedByte));

                            songPhotoName.add(track_id);
                            baseKeys.add(baseKey);
                            baseKeyList.add(baseKey);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed track empties the whole list, including entries added
                        // earlier in this run and any it held before, and skips playback.
                        playListDetails.clear();
                        return;
                    }

                    Iterator<String> itr = null;
                    int index=0;
                    if (songPhotoName.size() > 0) {
                        itr = songPhotoName.iterator();
                        while (itr.hasNext()) {

                            String photoName = itr.next();
                            Log.d("photoName",photoName);



                            // True means there is no cached file for this track id, so the
                            // thumbnail is written from the same Base64 key; cached ones are left
                            // alone.
                            if (DownloadProfileImages.checkImageStatus(ctx, photoName)) {

                                String status1 = SongThumbnails.songThumbnails(ctx, baseKeyList.get(index), photoName);
                                if (status1 == null) {

                                    DownloadProfileImages.downloadProfileImages(ctx,baseKeyList.get(index), photoName);


                                }

                            }
                            // index advances for cached tracks too, keeping it in step with
                            // baseKeyList: with ids a, b, c and b cached, a uses key 0 and c uses
                            // key 2.
                            index++;
                        }

                    }
                    BilalConstants.playListyDetails.clear();
                    // The shared constant list is replaced wholesale by a copy of the newly filled
                    // list.
                    BilalConstants.playListyDetails.addAll(playListDetails);

                    music = 0;
                    try {
                        new MainActivity().playMusic();
                        // PlayList.music becomes 1 only when playMusic returns without an
                        // IOException.
                        PlayList.music = 1;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                else if(status.equalsIgnoreCase("0")){
                    try {
                        JSONObject jsonObject1 = new JSONObject(result);
                        // On status 0 the reply's msg is read but not used.
                        jsonObject1.getString("msg");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }


            }catch (NullPointerException e){
                e.printStackTrace();
            }
        }
	};

}
