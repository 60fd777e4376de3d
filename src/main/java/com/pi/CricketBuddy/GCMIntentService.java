/*
 * Turns GCM callbacks into status-bar notifications and publishes the device's registration id
 * through App.REG_ID, which the promo registration timer polls. onMessage loads the default
 * preferences into a field and then sends the message one of two ways. A promo message gets its
 * intent passed as an argument. Any other message is first stored in a field that showNotifiction
 * reads. Both builders read the sound and vibrate settings from that preferences field, so they
 * must only run after onMessage has set it.
 */
package com.pi.CricketBuddy;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.pi.Activity.HistoryActivity;
import com.pi.Activity.MatchDetaisActivity;
import com.pi.Application.App;
import com.pi.NotificationUtils.PromoActivity;

/**
 * Handles GCM callbacks. A message whose "type" extra is longer than two characters becomes a
 * promo notification. Any other message becomes a match, history or plain notification, and only
 * when the user has notifications enabled.
 */
public class GCMIntentService extends  GCMBaseIntentService{
	private static final String TAG = "===GCMIntentService===";
	/**
	 * Holds the message being shown; onMessage must assign it before showNotifiction, which reads
	 * "eventtype", "message" and "id" from it.
	 */
	private Intent intent;
	/**
	 * Reloaded on each onMessage; both notification builders rely on it for the sound and vibrate
	 * choices.
	 */
	SharedPreferences sharedPrefs;
	
	public GCMIntentService() {
		// The sender id goes to the base class, which uses it for registration.
		super(App.SENDER_ID);
    }
	
	@Override
	protected void onRegistered(Context context, String regId) {
		Log.i(TAG, "Device registered: regId = " + regId);
        // InitApp's timer treats an id longer than ten characters as ready and posts it to the
        // promo server.
        App.REG_ID = regId;
	   } 
	
	@Override
	protected void onUnregistered(Context context, String regId) {
		 Log.i(TAG, "unregistered = " + regId);
	}
	
	@Override
	protected void onMessage(Context context, Intent intent) {
		 Log.i(TAG, "onMessage....");
		 this.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		 // Defaults to true, so a user who never opened the setting still gets match and history
		 // notifications.
		 boolean is_notification_enable=sharedPrefs.getBoolean("notifications_new_message", true);
		 System.out.println("notifications_new_message : "+sharedPrefs.getBoolean("notifications_new_message", false));
		 System.out.println("intent.getExtras() : "+intent.getExtras().toString());
		 
		 String type=intent.getExtras().getString("type");
		 System.out.println("intent.getExtras() : "+intent.getExtras().toString());
		 System.out.println("type : "+type);
		 // A non-trivial "type" extra marks a promo message
		 if((type !=null) && type.length() >2 )
		 {
			 String msg=intent.getExtras().getString("msg");
			 String package_name=intent.getExtras().getString("package");
			 testNotifiction(context, intent);
		 }
		 else 
		 {
		 if(is_notification_enable)
		 {
		 // Stored before the call because showNotifiction takes no intent parameter.
		 this.intent=intent;
		 Log.i(TAG, "new message= ");
		 System.out.println("intent.getExtras() : "+intent.getExtras().toString());
		 String message=intent.getExtras().getString("msg");
		 showNotifiction(context);
		 }
		 }
		 
	}
	@Override
	protected void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
	
		return super.onRecoverableError(context, errorId);
	}
	
	private void showNotifiction(Context context)
	{
		BitmapFactory.decodeResource(context.getResources(),R.drawable.imgo_app);
		String eventtype=this.intent.getExtras().getString("eventtype");
		String message=this.intent.getExtras().getString("message");
		// Any other or no eventtype opens the app at its start.
		Intent notificationIntent=context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Calling equalsIgnoreCase on the literal makes a missing eventtype simply fail both tests
		// rather than throw.
		if("MatchEvent".equalsIgnoreCase(eventtype)){
		// The "id" extra is parsed as a decimal int, e.g. "42" becomes matchid 42; a non-numeric
		// id throws NumberFormatException here.
		int matchid=Integer.parseInt(this.intent.getExtras().getString("id"));
		 System.out.println("message / matchid: "+message+"/"+matchid);
		 notificationIntent= new Intent(context, MatchDetaisActivity.class);
		 notificationIntent.putExtra("by_notification",true);
		 notificationIntent.putExtra("matchid", matchid);
		}
		else if("History".equalsIgnoreCase(eventtype)){
			int historyid=Integer.parseInt(this.intent.getExtras().getString("id"));
			 System.out.println("message / historyid: "+message+"/"+historyid);
			 notificationIntent= new Intent(context, HistoryActivity.class);
			 notificationIntent.putExtra("by_notification",true);
			 notificationIntent.putExtra("historyid", historyid);
		}
		 String ns = context.NOTIFICATION_SERVICE;
		 NotificationManager notificationManager = (NotificationManager)context.getSystemService(ns);
		  CharSequence contentTitle = context.getString(R.string.app_name);
		  
		  // CLEAR_TOP with SINGLE_TOP reuses an instance already on top and hands it the new
		  // extras via onNewIntent instead of stacking another copy.
		  notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		  // With request code 0 and FLAG_UPDATE_CURRENT, a pending intent for the same activity is
		  // reused with its extras replaced by this message's extras.
		  PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		  Notification notification = new Notification.Builder(context)
		          .setContentIntent(contentIntent)
		          .setContentTitle(contentTitle)
		          .setContentText(message)
		          .setSmallIcon(R.drawable.imgo_app)
		          .setTicker(message)
		          .setWhen(System.currentTimeMillis())
		          .build();
		  // Removes the notification once the user taps it.
		  notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		    // Sound and vibration are both on unless the user turned them off.
		    if (sharedPrefs.getBoolean("notifications_sound", true)) {
		        notification.defaults |= Notification.DEFAULT_SOUND;
		    }
		    if (sharedPrefs.getBoolean("notifications_new_message_vibrate", true)) {
		        notification.defaults |= Notification.DEFAULT_VIBRATE;
		    }

		  // The fixed id 0 means each new match, history or plain notification replaces the one
		  // already shown.
		  notificationManager.notify(0, notification); 
		 
	}

	@SuppressLint("NewApi")
	private void testNotifiction(Context context,Intent intent)
	{
		BitmapFactory.decodeResource(context.getResources(),R.drawable.ic_prince);
		String package_name=intent.getExtras().getString("package_name");
		String message=intent.getExtras().getString("message");
		String title=intent.getExtras().getString("title");
		
		System.out.println("message / matchid: "+message+"/"+package_name);
		 String ns = context.NOTIFICATION_SERVICE;
		 NotificationManager notificationManager = (NotificationManager)context.getSystemService(ns);
		 Intent notificationIntent= new Intent(context, PromoActivity.class);
		 notificationIntent.putExtra("message", message);
		 notificationIntent.putExtra("package_name", package_name);
		 notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		  PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		  Notification notification;
		    
		        notification  = new Notification.Builder(getApplicationContext())
		          .setContentIntent(contentIntent)
		          .setContentTitle(title)
		          .setContentText(message)
		          .setSmallIcon(R.drawable.ic_prince)
		          .setTicker(message)
		          .setWhen(System.currentTimeMillis())
		          .setAutoCancel(true)
		          .build();
	                     
		  if (sharedPrefs.getBoolean("notifications_sound", true)) {
		        notification.defaults |= Notification.DEFAULT_SOUND;
		    }
		    if (sharedPrefs.getBoolean("notifications_new_message_vibrate", true)) {
		        notification.defaults |= Notification.DEFAULT_VIBRATE;
		    }

		  // The id comes from the package name's hash, so promos for different packages stay side
		  // by side while a newer promo for the same package replaces the older one.
		  notificationManager.notify(package_name.hashCode(), notification); 
	}
}
