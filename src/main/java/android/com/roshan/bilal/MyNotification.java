/*
 * Builds and posts an ongoing notification for the main list's current track, with small and
 * expanded custom layouts. The constructor reads the thumbnail path from stored preferences and
 * the title from the main list's current position, registers a broadcast receiver on the given
 * context for play, pause, previous and next, then wires both layouts through setListeners and
 * posts under a fixed id. setListeners attaches broadcast intents and then activity intents
 * carrying a DO extra to the same button ids.
 */
package android.com.roshan.bilal;

import Model.MyCustomArrayAdapter;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.RemoteViews;

public class MyNotification extends Notification {
	private Context ctx;
	private NotificationManager mNotificationManager;

	@SuppressLint("NewApi")
	public MyNotification(Context context) {
		// ctx supplies the system service, package name, receiver registration and every
		// PendingIntent, so it must be non-null.
		ctx = context;
		
		String ns = Context.NOTIFICATION_SERVICE;
		
		mNotificationManager = (NotificationManager) 
		ctx.getSystemService(ns);

		CharSequence tickerText = "Shortcuts";

		long when = System.currentTimeMillis();


		// The notification built here is the one whose fields are set below and posted; this
		// instance's own fields are not used.
		Builder builder = new Builder(ctx);
		
		Notification notification = builder.getNotification();

		notification.when = when;
		notification.tickerText = tickerText;
		notification.icon = R.drawable.ic_launcher;
		
		
		
		RemoteViews contentView = new RemoteViews(ctx.getPackageName(),
				  R.layout.notification_layout);
		RemoteViews contentViewSmall = new RemoteViews(ctx.getPackageName(),
				 R.layout.small_notification_layout);

		// A NullPointerException here, such as from a null list or preference store, is logged and
		// the notification is still posted without those values.
		try{
		BitmapFactory.Options bfo = new BitmapFactory.Options();
        bfo.inPreferredConfig = Bitmap.Config.ARGB_8888;
		String thumb = MyCustomArrayAdapter.yourPreference.getData("thumb");
		
		Bitmap bitmap = BitmapFactory.decodeFile(thumb, bfo );
		contentView.setImageViewBitmap(R.id.imageThumbss, bitmap);
		contentViewSmall.setImageViewBitmap(R.id.imageThumbsss, bitmap);
		
		contentViewSmall.setTextViewText(R.id.textView45,MyCustomArrayAdapter.list.get(MyCustomArrayAdapter.positions).getSong_title());
		contentView.setTextViewText(R.id.textView46,MyCustomArrayAdapter.list.get(MyCustomArrayAdapter.positions).getSong_title());

		}
		catch(NullPointerException ex){
			ex.printStackTrace();
		}
		
		// One receiver on ctx serves the controls of both views, so a tap acts once.
		IntentFilter intentFilter = new IntentFilter();
		AudioPlayerBroadcastReceiver broadcastReceiver;
		broadcastReceiver = new AudioPlayerBroadcastReceiver();
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		intentFilter.addAction("android.com.roshan.bilal.ACTION_PAUSE");
		intentFilter.addAction("android.com.roshan.bilal.ACTION_PLAY");
		intentFilter.addAction("android.com.roshan.bilal.ACTION_PREVIOUS");
		intentFilter.addAction("android.com.roshan.bilal.ACTION_NEXT");
		ctx.registerReceiver(broadcastReceiver, intentFilter);
		// Both layouts get identical click wiring, so small and expanded views behave alike.
		setListeners(contentView);
		setListeners(contentViewSmall);
		
		notification.contentView = contentViewSmall;
		notification.bigContentView = contentView;
		
		
		// Ongoing, so the user cannot swipe it away.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;


		// Fixed id, so posting again replaces this notification.
		final int NOTIFICATION_ID = 548853;

		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}
	
	/**
	 * For ids set more than once (play, close, previous, next) RemoteViews applies actions in
	 * order, so the activity PendingIntents set later decide what a tap does.
	 */
	public void setListeners(RemoteViews view){
		
		
		Intent switchIntent = new Intent(ctx,AudioPlayerBroadcastReceiver.class);
		switchIntent.setAction("android.com.roshan.bilal.ACTION_PLAY");

		PendingIntent.getBroadcast(ctx,
		 100, switchIntent, 0);
		
		view.setOnClickFillInIntent(R.id.iv_playi,switchIntent);
		
		Intent switchIntent1 = new Intent("android.com.roshan.bilal.ACTION_PAUSE");

		// These broadcasts share request code 100; their differing actions keep them apart.
		PendingIntent pendingSwitchIntent1 = PendingIntent.getBroadcast(ctx,
		 100, switchIntent1, 0);
		view.setOnClickPendingIntent(R.id.imagecancels, pendingSwitchIntent1);
		view.setOnClickPendingIntent(R.id.imagecancelsx, pendingSwitchIntent1);
		
		
		Intent switchIntent2 = new Intent("android.com.roshan.bilal.ACTION_PREVIOUS");
		PendingIntent pendingSwitchIntent2 = PendingIntent.getBroadcast(ctx,
				100, switchIntent2, 0);
		view.setOnClickPendingIntent(R.id.iv_previi, pendingSwitchIntent2);
		
		
		
		Intent switchIntent3 = new Intent("android.com.roshan.bilal.ACTION_NEXT");
		PendingIntent pendingSwitchIntent3 = PendingIntent.getBroadcast(ctx,
				100, switchIntent3, 0);
		view.setOnClickPendingIntent(R.id.iv_nextii, pendingSwitchIntent3);
		
		
		// Each activity intent gets a distinct request code (0, 1, 5, 3, 4, 2) and carries its
		// command in the DO extra.
		Intent radio = new Intent(ctx, HelperActivity.class);
		radio.putExtra("DO", "radio");
		
		PendingIntent pRadio = PendingIntent.getActivity(ctx, 0, radio, 0);
		view.setOnClickPendingIntent(R.id.radio, pRadio);
		
		Intent play = new Intent(ctx, HelperActivity.class);
		play.putExtra("DO", "android.com.roshan.bilal.ACTION_PLAY");
		
		PendingIntent pPlay = PendingIntent.getActivity(ctx, 1, play, 0);
		view.setOnClickPendingIntent(R.id.iv_playi, pPlay);
		
		Intent previous = new Intent(ctx, HelperActivity.class);
		previous.putExtra("DO", "android.com.roshan.bilal.ACTION_PREVIOUS");
		
		
		PendingIntent pPrevious = PendingIntent.getActivity(ctx, 5, previous, 0);
		view.setOnClickPendingIntent(R.id.iv_previi, pPrevious);
		
		Intent next = new Intent(ctx, HelperActivity.class);
		next.putExtra("DO", "android.com.roshan.bilal.ACTION_NEXT");
		
		PendingIntent pNext = PendingIntent.getActivity(ctx, 3, next, 0);
		view.setOnClickPendingIntent(R.id.iv_nextii, pNext);
		
		Intent app = new Intent(ctx, HelperActivity.class);
		app.putExtra("DO", "app");
		
		PendingIntent pApp = PendingIntent.getActivity(ctx, 4, app, 0);
		view.setOnClickPendingIntent(R.id.textView46, pApp);	
		
		Intent pause = new Intent(ctx, HelperActivity.class);
		pause.putExtra("DO", "android.com.roshan.bilal.ACTION_PAUSE");
		
		// Its own request code: extras do not tell PendingIntents apart, so code 4 would give pApp.
		PendingIntent pPause = PendingIntent.getActivity(ctx, 2, pause, 0);
		view.setOnClickPendingIntent(R.id.imagecancels, pPause);
		view.setOnClickPendingIntent(R.id.imagecancelsx, pPause);
	}
	

}
