/*
 * Makes sure a folder named "Bilal Audio" exists at the top of external storage, asking for
 * storage permissions on Android 6.0 and later before creating it.
 */
package Utils;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public class MakeDir {
	Activity ctx;
	public MakeDir(Activity context) {
		ctx = context;
	}
	public  boolean checkDir(){
		MarshMallowPermission marshMallowPermission = new MarshMallowPermission(ctx);

		boolean ex = false;
		File myFolder = new File(Environment.getExternalStorageDirectory()+File.separator+"Bilal Audio");

		if(!myFolder.exists())
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (!marshMallowPermission.checkPermissionForExternalStorage()) {
					marshMallowPermission.requestPermissionForExternalStorage();
				}if (!marshMallowPermission.checkPermissionForReadExternalStorage()) {
					marshMallowPermission.requestPermissionForReadExternalStorage();
				}
			}
			// mkdir creates only this last level, and the result is judged by checking existence
			// again, so true means the folder is there now.
			myFolder.mkdir();
			if(!myFolder.exists()){
				ex = false;
			}
			else{
				ex = true;
			}

		}
		else{
			ex = true;
		}


		return ex;
	}
}
