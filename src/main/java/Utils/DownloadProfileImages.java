/*
 * Fetches an image from a URL and stores it as a JPEG in the app cache directory, and reports
 * whether a given name already has a cached file. Callers ask checkImageStatus first, and
 * downloadProfileImages reports its outcome as the string "success" or "failed" rather than by
 * throwing. isInsideDir keeps the target file within the cache directory.
 */
package Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DownloadProfileImages {


    /**
     * Returns true when no file of that name is in the cache directory, that is, when the image
     * still has to be fetched.
     */
    public static boolean checkImageStatus(Context context, String ImageName)
    {
        File cacheDir = context.getCacheDir();
        File pictureTitle=new File(cacheDir, ImageName);
        boolean type;
        if(pictureTitle.exists())
        {
            type=false;

        }
        else
        {
            type=true;
        }

        return type;
    }

    public static String downloadProfileImages(Context context, String imageName, String PictureName)
    {
        URL url;
        Bitmap bitmap = null;

        String result = "failed";

        File cacheDir = context.getCacheDir();
        File pictureTitle = new File(cacheDir, PictureName);
        try {

            // A name such as "../x" resolves outside the cache directory, so nothing is fetched or
            // written and "failed" is returned.
            if (!isInsideDir(cacheDir, pictureTitle)) {
                return result;
            }

            url = new URL(imageName);
            InputStream in = url.openConnection().getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();

            FileOutputStream fos = null;


            try {
                fos = new FileOutputStream(pictureTitle);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
                result = "success";
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }

        } catch (Exception e) {


        e.getMessage();
        Log.d("error",e.getMessage());
        e.printStackTrace();
        result = "failed";

    }

        return result;

}

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The separator is appended so that a sibling such as cache2/x does not count as inside
        // cache.
        return filePath.startsWith(dirPath + File.separator);
    }




}
