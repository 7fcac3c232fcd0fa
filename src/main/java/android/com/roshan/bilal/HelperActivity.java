/*
 * Runs a foreground service that keeps an ongoing playback notification with previous, play/pause,
 * next and close buttons, each of which sends an action intent back to this same service.
 * onStartCommand dispatches on that action, moves the position in whichever list is active (wish
 * list, album or main list, chosen by static flags on other classes) or toggles the shared media
 * player, then rebuilds the notification from the new state. showNotification reads the title and
 * thumbnail from those same static fields and republishes under one fixed id. A worker
 * HandlerThread, started in onCreate and quit in onDestroy, runs whatever is posted through
 * postRunnable.
 */
package android.com.roshan.bilal;

import Model.Abstract;
import Model.MyCustomArrayAdapter;
import Model.WishListCustomArrayAdapter;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.IOException;

public class HelperActivity extends Service{
	Notification status;
	/**
	 * Static so other classes can read it; it is only reassigned when a thumbnail file exists, so
	 * it can carry over from an earlier track.
	 */
	public static Bitmap bitmap = null;
	public static String title = null;
	public static ActivityManager activityManager = null;
	/**
	 * Returned to every bound client; getService on it yields this running instance.
	 */
	private final IBinder mBinder = new MyLocalBinder();
	/**
	 * Worker thread whose looper backs mHandler, so posted runnables run off the main thread.
	 */
	private HandlerThread mHandlerThread;
	private final String LOG_TAG = "NotificationService";
	private Handler mHandler;
	private HelperActivity ctx;
	static String action = null;



	@Override
	public void onDestroy() {
		super.onDestroy();
		// Quitting the looper drops any runnables still queued.
		mHandlerThread.quit();
		}

	@Override
	public void onCreate(){
		super.onCreate();
		// The thread must be started before getLooper is called for the Handler; showNotification
		// does not touch the handler, so its place between them does not matter.
		mHandlerThread = new HandlerThread("LocalServiceThread");
		mHandlerThread.start();
		this.showNotification();
		mHandler = new Handler(mHandlerThread.getLooper());
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	}
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) throws NullPointerException ,IllegalStateException{
		try{
			if (intent.getAction().equals("com.marothiatechs.customnotification.action.startforeground")) {//Start Service
				this.showNotification();
				Toast.makeText(this, "Service Started", Toast.LENGTH_SHORT).show();
			}  
			else if (intent.getAction().equals("com.marothiatechs.customnotification.action.prev")) {//Prevoius
				// Source order is fixed: wish-list flag first, then album flag, otherwise the main
				// list; if both flags were 1 the wish list wins.
				if(WishList.music==1){
					WishListCustomArrayAdapter.onPrevious();
				}
				else if(AlbumPlay.music==1){
					// Album position does not wrap: at index 0 the same track is replayed instead
					// of moving to -1.
					if(MainActivity.music==0){
						MainActivity obj = new MainActivity();
						obj.playMusic();
					}
					else{
						MainActivity.music--;
						MainActivity obj = new MainActivity();
						obj.playMusic();
					}
				}
				else{
					MyCustomArrayAdapter.onPrevious();
				}
				this.showNotification();
				}
			else if (intent.getAction().equals("com.marothiatechs.customnotification.action.play")) {//Play
				try{
					// With no player nothing is toggled, but the notification is still rebuilt.
					if(Abstract.mediaPlayer!=null){
						if(Abstract.mediaPlayer.isPlaying())
						{
							Abstract.mediaPlayer.pause();
						}
						else{
							Abstract.mediaPlayer.start();
						}	
					}
					this.showNotification();
					}
				catch(NullPointerException ex){
					ex.printStackTrace();
				}

			} 
			else if (intent.getAction().equals("com.marothiatechs.customnotification.action.next")) {//next
				if(WishList.music==1){
					WishListCustomArrayAdapter.onNext();
				}
				else if(AlbumPlay.music==1){
					// At the last index (size - 1, e.g. 9 of 10 tracks) the same track is replayed
					// rather than moving past the end.
					if(MainActivity.music==DirectPlayAsync.size-1 ){
						MainActivity obj = new MainActivity();
						obj.playMusic();
					}
					else{
						MainActivity.music++;
						MainActivity obj = new MainActivity();
						obj.playMusic();
					}
				}
				else{
					MyCustomArrayAdapter.onNext();
				}
				this.showNotification();
				}
			else if (intent.getAction().equals("com.marothiatechs.customnotification.action.stopforeground")) {//stop
				// Removes the notification along with the foreground state, then stops the
				// service, which leads to onDestroy.
				stopForeground(true);
				stopSelf();
				}
			}
		catch(RuntimeException ex){
			ex.printStackTrace();
			}
		catch(IOException ex){
			ex.printStackTrace();
			}
		// If the process is killed the system may restart the service with a null intent, which
		// the handler above absorbs.
		return START_STICKY;
		}

	public class MyLocalBinder extends Binder {
		public HelperActivity getService() {
			return HelperActivity.this;
		}
	}
	/**
	 * Any null, index or other runtime failure is logged and skips startForeground for that call,
	 * leaving the previous notification in place.
	 */
	private void showNotification() {
		RemoteViews views = new RemoteViews(getPackageName(), R.layout.small_notification_layout);
		RemoteViews bigViews = new RemoteViews(getPackageName(),R.layout.notification_layout);

		try{
			BitmapFactory.Options bfo = new BitmapFactory.Options();
	        bfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// Same source order as onStartCommand, so the title comes from the list whose position
			// was just changed.
			if(WishList.music==1){
				if(WishListCustomArrayAdapter.thumbFile!=null){
				bitmap = BitmapFactory.decodeFile(WishListCustomArrayAdapter.thumbFile .getAbsolutePath(), bfo );
				}
				title=WishListCustomArrayAdapter.list.get(WishListCustomArrayAdapter.positions).getSong_title();
				Log.e("HelperActivity","gone in Wishlist Current Title of Song: "+title);}
			else if(AlbumPlay.music==1){
				if(MainActivity.thumbFile!=null){
				bitmap = BitmapFactory.decodeFile(MainActivity.thumbFile .getAbsolutePath(), bfo );
				}
				title=MainActivity.playListDetails.get(MainActivity.music).getSong_title();
				Log.e("HelperActivity","gone in Albumplay Current Title of Song: "+title);}
			else{
				if(MyCustomArrayAdapter.thumbFile!=null){
				bitmap = BitmapFactory.decodeFile(MyCustomArrayAdapter.thumbFile .getAbsolutePath(), bfo );
				}
				title=MyCustomArrayAdapter.list.get(MyCustomArrayAdapter.positions).getSong_title();
				Log.e("HelperActivity","gone in Mainlist Current Title of Song: "+title);}

			bigViews.setImageViewBitmap(R.id.imageThumbss, bitmap);
			views.setImageViewBitmap(R.id.imageThumbsss, bitmap);
			// Placeholder image only while bitmap is still null.
			if(bitmap == null){
				bigViews.setImageViewResource(R.id.imageThumbss, R.drawable.music_backg);
				views.setImageViewResource(R.id.imageThumbsss, R.drawable.music_backg);
			}

			views.setTextViewText(R.id.textView45,title);
			bigViews.setTextViewText(R.id.textView46,title);


			Intent notificationIntent = new Intent(this, PlayList.class);
			notificationIntent.setAction("com.marothiatechs.customnotification.action.main");
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// Opens the play list in a fresh task, clearing any existing one.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,notificationIntent, 0);

			Intent previousIntent = new Intent(this, HelperActivity.class);
			previousIntent.setAction("com.marothiatechs.customnotification.action.prev");
			// All four service PendingIntents share request code 0 but differ by action, which
			// takes part in matching, so each button keeps its own intent.
			PendingIntent ppreviousIntent = PendingIntent.getService(this, 0,previousIntent, 0);

			Intent playIntent = new Intent(this, HelperActivity.class);
			playIntent.setAction("com.marothiatechs.customnotification.action.play");
			PendingIntent pplayIntent = PendingIntent.getService(this, 0,playIntent, 0);

			Intent nextIntent = new Intent(this, HelperActivity.class);
			nextIntent.setAction("com.marothiatechs.customnotification.action.next");
			PendingIntent pnextIntent = PendingIntent.getService(this, 0,nextIntent, 0);



			Intent closeIntent = new Intent(this, HelperActivity.class);
			closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
			PendingIntent pcloseIntent = PendingIntent.getService(this, 0,closeIntent, 0);

			bigViews.setOnClickPendingIntent(R.id.iv_playi, pplayIntent);
			views.setOnClickPendingIntent(R.id.iv_playi, pplayIntent);
			bigViews.setOnClickPendingIntent(R.id.iv_nextii, pnextIntent);
			views.setOnClickPendingIntent(R.id.iv_nextii, pnextIntent);
			bigViews.setOnClickPendingIntent(R.id.iv_previi, ppreviousIntent);
			views.setOnClickPendingIntent(R.id.iv_previi, ppreviousIntent);
			bigViews.setOnClickPendingIntent(R.id.imagecancels, pcloseIntent);
			views.setOnClickPendingIntent(R.id.imagecancelsx, pcloseIntent);

			// Playing shows pause; paused past 1 ms shows play; otherwise (position 0 or 1, e.g.
			// not yet started) shows pause. A null mediaPlayer throws here and nothing is posted.
			if(Abstract.mediaPlayer.isPlaying()){
				bigViews.setImageViewResource(R.id.iv_playi, R.drawable.apollo_holo_dark_pause);
				views.setImageViewResource(R.id.iv_playi, R.drawable.apollo_holo_dark_pause);
			}
			else if(!Abstract.mediaPlayer.isPlaying() && Abstract.mediaPlayer.getCurrentPosition()>1){
				bigViews.setImageViewResource(R.id.iv_playi, R.drawable.apollo_holo_dark_play);
				views.setImageViewResource(R.id.iv_playi, R.drawable.apollo_holo_dark_play);	
			}
			else{
				bigViews.setImageViewResource(R.id.iv_playi, R.drawable.apollo_holo_dark_pause);
				views.setImageViewResource(R.id.iv_playi, R.drawable.apollo_holo_dark_pause);	
			}

			// The custom views, ongoing flag, icon and tap intent are set directly on the built
			// notification's fields.
			status = new Notification.Builder(this) 
		    .build();
			status.contentView = views;
			status.bigContentView = bigViews;
			status.flags = Notification.FLAG_ONGOING_EVENT;
			status.icon = R.drawable.main1;
			status.contentIntent = pendingIntent;
			// Fixed id 101, so each call replaces the shown notification instead of adding
			// another.
			startForeground(101,status);


		}

		catch ( NullPointerException ex){
			ex.printStackTrace();
		}catch ( IndexOutOfBoundsException ex){
			ex.printStackTrace();
		}
		catch(RuntimeException ex){
			ex.printStackTrace();
		}
	}
	/**
	 * Requires onCreate to have run, since mHandler is null before it.
	 */
	public void postRunnable(Runnable runnable){
		mHandler.post(runnable);


}
}
