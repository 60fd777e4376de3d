/*
 * Registers this device's GCM id with the promo server once and keeps a preference flag so it is
 * not sent again. RegisterDevice checks the flag, and doRegister starts a timer that waits for
 * App.REG_ID. The timer then hands this object to a Loader for Task.register. Through the ILoader
 * callbacks, doInBackground posts the form and leaves the reply in json. onPostExecute then reads
 * json and sets the flag. So the post must finish before the check.
 */
package com.pi.NotificationUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pi.Application.App;
import com.pi.Utils.DataResult;
import com.pi.Utils.ILoader;
import com.pi.Utils.Loader;
import com.pi.Utils.Task;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class InitApp implements ILoader {
String url="";
/**
 * A cancelled Timer cannot schedule again; Timer.schedule then throws IllegalStateException. So
 * doRegister can start polling only once for each InitApp.
 */
Timer t=new Timer();
TimerTask mTimerTask;
DataResult dataResult = null;
/**
 * Starts empty, so a failed or skipped post never matches "registered".
 */
String json = "";
Activity currentActivity;
public SharedPreferences mPrefs;
Context context;
public InitApp(Activity currentActivity)
{
	this.currentActivity=currentActivity;
	this.context=this.currentActivity.getApplicationContext();
	 // This is the same default preference store that GCMIntentService reads, so "promo_Register"
	 // shares a file with the notification settings.
	 this.mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	
}

public void postData() {

	HttpClient httpclient = new DefaultHttpClient();
	HttpPost httppost = new HttpPost(App.SERVER + "/promo/register.php");

	try {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		nameValuePairs.add(new BasicNameValuePair("device_id",App.REG_ID));
		nameValuePairs.add(new BasicNameValuePair("device_type","android"));
		nameValuePairs.add(new BasicNameValuePair("package_name",this.currentActivity.getPackageName()));
		 // The form sends three fields: the GCM id, the fixed type "android", and this app's
		 // package name.
		 httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

		// Execute HTTP Post Request
		HttpResponse response = httpclient.execute(httppost);
		HttpEntity httpEntity = response.getEntity();   
		
		// The whole body is kept as is; if the request throws, json keeps its earlier value.
		json=EntityUtils.toString(httpEntity);
		System.out.println("responce : "+json);
	} catch (ClientProtocolException e) {
	} catch (IOException e) {
	}
}

public void setAppRegisterd() {
	SharedPreferences.Editor editor = this.mPrefs.edit();
	editor.putBoolean("promo_Register", true);
	editor.commit(); // Apply changes
}

public boolean isAppRegistered() {
	boolean appRegister = this.mPrefs.getBoolean("promo_Register", false);
	return appRegister;
}

public void clearAppRegistered() {
	SharedPreferences.Editor prefsEditor = this.mPrefs.edit();
	prefsEditor.remove("promo_Register");
	// Once the flag is removed, the next RegisterDevice call runs the registration again.
	prefsEditor.commit();
}
public void RegisterDevice()
{
	
	if(!isAppRegistered())
	{
		System.out.println("In do register condition...");
		doRegister();
	}
}

public void doRegister()
{
	  
	 // Poll every 5 seconds until a GCM registration id is available, then register it
	 mTimerTask = new TimerTask() {
		
		@Override
		public void run() {
			System.out.println("TimerTask.....");
			// A null id, or one of ten characters or fewer, counts as not yet ready, and the timer
			// keeps polling.
			if(App.REG_ID !=null && App.REG_ID.length() >10)
			{
				System.out.println("being start registering.....");
				// The first tick that sees an id posts it once and ends the timer; a failed post
				// is tried again by the next RegisterDevice.
				new Loader(InitApp.this,Task.register,false).execute();
				// This stops later ticks; the current run still returns normally.
				t.cancel();
			}
		}
	};
	// The first check happens after a 5000 ms delay.
	t.schedule(mTimerTask, 5000, 5000);
	
}


@Override
public void onPreExecute(Task task) {
	System.out.println("onPreExecute...");
}

@Override
public void doInBackground(Task task) throws Exception {
	System.out.println("doInBackground...");
	postData();
}

@Override
public void onPostExecute(Task task) {
	System.out.println("onPostExecute...");
	// Only a body equal to "registered", ignoring case, sets the flag. Any other reply leaves it
	// unset.
	if (json.equalsIgnoreCase("registered")) {
		// The flag is only set on an instance where doRegister has created the task.
		if(mTimerTask !=null)
		{
			mTimerTask.cancel();
			// This call has no effect if the timer was already cancelled when the id was first
			// seen.
			t.cancel();
			setAppRegisterd();
			System.out.println("registered...");
		}
	}
}

}
