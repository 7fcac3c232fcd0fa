/*
 * Turns a Base64-encoded image string into a JPEG file in the app cache directory, in the same
 * pattern as DownloadProfileImages but decoding locally instead of fetching a URL.
 * checkImageStatus tells whether the file still has to be written. songThumbnails writes it at
 * quality 80 and returns "success" or "failed", and isInsideDir confines the file name to the
 * cache directory.
 */
package Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SongThumbnails {
    /**
     * True means no cached file exists under this name yet; each call also writes an info log
     * line.
     */
    public static boolean checkImageStatus(Context context, String ImageName )
    {
        File cacheDir = context.getCacheDir();
        Log.i("SongThumbnails", "hey==================");

        File pictureTitle=new File(cacheDir, ImageName);


        if(pictureTitle.exists())
        {
            return false;

        }
        else
        {
            return true;
        }

    }
    public static String songThumbnails(Context context,String mainImage,String songTitle)
    {
        Bitmap bitmap = null;
        String result = "failed";

        File cacheDir = context.getCacheDir();
        //save Image to device
        File pictureTitle = new File(cacheDir, songTitle);
        try {

            if (!isInsideDir(cacheDir, pictureTitle)) {
                return result;
            }

            byte[] data = null;
            // Malformed Base64 raises IllegalArgumentException, and bytes that are not an image
            // make decodeByteArray return null, so compress throws; both land in the outer catch,
            // which sets "failed".
            data = Base64.decode(mainImage, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length );

            FileOutputStream fos = null;


            try {
                fos = new FileOutputStream(pictureTitle);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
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
        return filePath.startsWith(dirPath + File.separator);
    }

}
