package Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import Model.AlbumDetail;
import Model.DownloadModel;
import Model.PlayListyDetail;
import Model.WishListDetail;

/**
 * The app's one preference store, shared by the whole process. Lists and objects are kept as JSON
 * text, so a key written in one form (for example a list of WishListDetail) reads back in any form
 * with the same field names (a list of PlayListyDetail, a set of DownloadModel). A key that was
 * never saved reads back as null from every getter.
 */
public class YourPreference {

    /**
     * Created once per process by getInstance and never replaced.
     */
    private static YourPreference yourPreference;
    private SharedPreferences sharedPreferences;
    /**
     * Bitmaps (PlayListyDetail's track image) are not stored.
     */
    private Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Bitmap fields, and fields of any Bitmap subclass, are skipped both ways: left out of
            // the JSON on save and never set on read.
            return Bitmap.class.isAssignableFrom(f.getDeclaredClass());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // No whole class is ever skipped; only Bitmap fields are.
            return false;
        }
    }).create();

    private YourPreference(Context context) {
        // Every screen shares this one private file, so keys from all screens live in one
        // namespace.
        sharedPreferences = context.getSharedPreferences("bilal_prefs", Context.MODE_PRIVATE);
    }

    /**
     * The first call creates the store from the context's application context; later calls return
     * that same store whatever context they pass, null included.
     */
    public static synchronized YourPreference getInstance(Context context) {
        if (yourPreference == null) {
            // Only the application context is kept, so the static store does not hold an activity
            // alive.
            yourPreference = new YourPreference(context.getApplicationContext());
        }
        return yourPreference;
    }

    public void saveDataString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getData(String key) {
        return sharedPreferences.getString(key, null);
    }

    public void saveDataInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Null when the key was never saved.
     */
    public Integer getDataInteger(String key) {
        if (!sharedPreferences.contains(key)) {
            return null;
        }
        // The 0 default is never returned because contains was checked. A key holding a non-int
        // value throws ClassCastException.
        return sharedPreferences.getInt(key, 0);
    }

    public void saveDataBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * The key is removed first: a set that was changed in place (getDataSet hands out the stored
     * one) would otherwise equal what is held, and SharedPreferences would not write it.
     */
    public void saveDataSet(String key, Set<String> value) {
        // commit blocks the calling thread until the removal is on disk.
        sharedPreferences.edit().remove(key).commit();
        // A null set leaves the key removed.
        sharedPreferences.edit().putStringSet(key, value).apply();
    }

    /**
     * Returns the stored set itself, not a copy: adding to it changes what later calls return.
     */
    public Set<String> getDataSet(String key) {
        return sharedPreferences.getStringSet(key, null);
    }

    /**
     * Saving null removes the key.
     */
    public void saveAlbumDetails(String key, ArrayList<AlbumDetail> albumDetails) {
        saveJson(key, albumDetails);
    }

    public ArrayList<AlbumDetail> getDataAlbumDetail(String key) {
        return readJson(key, new TypeToken<ArrayList<AlbumDetail>>() {
        }.getType());
    }

    public void saveDataArrayCurrentList(String key, List<PlayListyDetail> list) {
        saveJson(key, list);
    }

    public ArrayList<PlayListyDetail> getDataArrayCurrentList(String key) {
        return readJson(key, new TypeToken<ArrayList<PlayListyDetail>>() {
        }.getType());
    }

    public void saveWishList(String key, ArrayList<WishListDetail> list) {
        saveJson(key, list);
    }

    public ArrayList<WishListDetail> getWishList(String key) {
        return readJson(key, new TypeToken<ArrayList<WishListDetail>>() {
        }.getType());
    }

    public void saveDataArrayWishListDetail(String key, ArrayList<WishListDetail> list) {
        saveJson(key, list);
    }

    public ArrayList<WishListDetail> getDataArrayListWishListDetail(String key) {
        // The two WishListDetail save and read pairs use the same JSON format, so either pair
        // works for either key.
        return getWishList(key);
    }

    public Set<DownloadModel> getDownList(String key) {
        // Any JSON array fits here, so a key saved as a list reads back as a set.
        return readJson(key, new TypeToken<Set<DownloadModel>>() {
        }.getType());
    }

    public void savePlayListDetail(String key, PlayListyDetail playListyDetail) {
        saveJson(key, playListyDetail);
    }

    public PlayListyDetail getPlayListDetail(String key) {
        // This reads a single object. A key saved as a list throws JsonSyntaxException here.
        return readJson(key, PlayListyDetail.class);
    }

    /**
     * Stores value as JSON under key; null removes the key.
     */
    private void saveJson(String key, Object value) {
        if (value == null) {
            sharedPreferences.edit().remove(key).apply();
        } else {
            sharedPreferences.edit().putString(key, gson.toJson(value)).apply();
        }
    }

    /**
     * Reads the JSON under key as the given type; null when the key was never saved.
     */
    private <T> T readJson(String key, Type type) {
        String json = sharedPreferences.getString(key, null);
        if (json == null) {
            return null;
        }
        // Text that does not fit the type throws JsonSyntaxException, and nothing in this class
        // catches it.
        return gson.fromJson(json, type);
    }
}
