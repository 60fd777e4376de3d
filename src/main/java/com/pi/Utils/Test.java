package com.pi.Utils;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Test {
	
	/**
	 * Static, so each call replaces the previously stored view.
	 */
	private static AdView adView;
	public Test(Activity activity)
	{
	}
	
	
    /**
     * Adds a smart banner as the first child of the activity's content view, then starts loading
     * an ad into it.
     */
    public  static void testAd(final Activity activity)
    {
    	adView = new AdView(activity);
    	 adView.setAdSize(AdSize.SMART_BANNER);

	 // Set the ad unit ID
	 adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

	 // Add the AdView to the view hierarchy. The view will have no size
	 // until the ad is loaded.
	 
	 ViewGroup layout = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
	 // Index 0 makes the banner the first child, ahead of the existing content.
	 layout.addView(adView,0);

	 // Create an ad request.
	 AdRequest adRequest = new AdRequest.Builder()
	 .build();

	 // Start loading the ad.
	 adView.loadAd(adRequest);
    	
	
    }
	
}
