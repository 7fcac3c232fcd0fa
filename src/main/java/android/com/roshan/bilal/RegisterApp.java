/*
 * Registers the device with Google Cloud Messaging on a background thread and reports the id to
 * the app's server. doInBackground gets a messaging instance if none was passed in, registers with
 * SENDER_ID, posts {"regId": id} as JSON to Urls.main + Urls.register, then saves the id and app
 * version in private preferences and returns the server's reply.
 */
package android.com.roshan.bilal;

import Utils.Urls;
import Utils.WebHandler;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterApp extends AsyncTask<Void, Void, String> {

    private static final String TAG = "GCMRelated";
    Context ctx;
    private String response;
    ProgressDialog pd;
    private int appVersion;
    String SENDER_ID = "YOUR_SENDER_ID"; // Project number
    GoogleCloudMessaging gcm;
    /**
     * Filled by doInBackground; stays null if registration throws.
     */
    public String regid = null;
    String url = Urls.main + Urls.register;
    private ProgressDialog dialog;

    public RegisterApp(Context ctx, GoogleCloudMessaging gcm, int appVersion) {

        this.ctx = ctx;
        this.gcm = gcm;
        this.appVersion = appVersion;


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {

        try {
            // A null gcm passed to the constructor is replaced here by the instance for ctx.
            if (gcm == null) {
                {
                    gcm = GoogleCloudMessaging.getInstance(ctx);
                }
            }
            // Blocking network call; an IOException skips posting and storing, and the task
            // returns null.
            regid = gcm.register(SENDER_ID);

            String msg = "Device registered, registration ID=" + regid;
            Log.i("regId", "Register ID============================ " + regid);
            JSONObject json = new JSONObject();
            try {
                json.accumulate("regId", regid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonReq = json.toString();

            try {
                // A failed post is only printed; the id is still stored and response keeps its
                // earlier value, null on a first run.
                response = WebHandler.callByPost(jsonReq, url);
            } catch (Exception ex) {
                ex.printStackTrace();

            }
            storeRegistrationId(ctx, regid);


            return response;
        } catch (IOException ex) {
            String msg = "Error :" + ex.getMessage();
        }
        return null;
    }

    private void storeRegistrationId(Context context, String regId) {
        // Writes registration_id and appVersion into the private preferences file named
        // "MainActivity"; commit writes synchronously, blocking only this background thread.
        final SharedPreferences prefs = context.getSharedPreferences(MainActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
        int appVersion = this.appVersion;
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("registration_id", regId);
        editor.putInt("appVersion", appVersion);
        editor.commit();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    /**
     * Posts a given id as {"regId": id} to the same register URL and returns the raw reply; its
     * pre and post steps do nothing.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        private String regId;
        private ProgressDialog dialog;
        String url = Urls.main + Urls.register;

        public LongOperation(String loginId) {
            // The constructor argument is the value sent under the regId key.
            this.regId = loginId;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {
            JSONObject json = new JSONObject();
            try {
                json.accumulate("regId", regId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String jsonReq = json.toString();
            String response = WebHandler.callByPost(jsonReq, url);
            return response;
        }

        @Override
        protected void onPostExecute(String resultFromPost) {

        }

    }


}
