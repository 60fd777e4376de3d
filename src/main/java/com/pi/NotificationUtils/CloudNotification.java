package com.pi.NotificationUtils;

import android.app.Activity;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.pi.Application.App;

public class CloudNotification{
	static String regId;

	/**
	 * Copies any stored registration id into App.REG_ID, then registers with GCM if the device has
	 * no id yet.
	 */
	public void init(Activity activity) {
		// Throws NullPointerException before any GCM call when SENDER_ID is unset.
		checkNotNull(App.SENDER_ID, "SENDER_ID");
		GCMRegistrar.checkDevice(activity);
	
		// Make sure the manifest was properly set - comment out this line
		// while developing the app and then uncomment it when it's ready.
		
		GCMRegistrar.checkManifest(activity);
		regId = GCMRegistrar.getRegistrationId(activity);
		System.out.println("regId : "+regId);
		App.REG_ID=regId;
		System.out.println("regId : "+App.REG_ID);
		try {

			// Check if regid already presents
			if (!GCMRegistrar.isRegistered(activity)) {
				System.out.print("GCM1");
				// Registration is not present, register now with GCM
				GCMRegistrar.register(activity, App.SENDER_ID);
			
				// register is asynchronous, so this read may still return an empty id.
				// onRegistered updates App.REG_ID later.
				regId = GCMRegistrar.getRegistrationId(activity);
				App.REG_ID=regId;
				System.out.println("regId....::.. : "+App.REG_ID);
			} else {
				// Device is already registered on GCM
				String TAG=null;
				Log.v(TAG, "Already registered");
			}
		} catch (Exception e) {
	        // Exceptions are only printed, and init returns normally.
	        System.out.println("GCM Exeption : "+e);
	    }
	      
	      
	}

	/**
	 * Ensures the value is not {@code null}.
	 */
	private void checkNotNull(Object reference, String name) {
	      if (reference == null) {
	         throw new NullPointerException("Please set the constant and recompile the app.");
	      }
	   }
	}
