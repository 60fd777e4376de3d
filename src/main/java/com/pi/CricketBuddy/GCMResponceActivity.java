/*
 * Logs the "action" and "action_id" extras it was started with, then finishes inside onCreate, so
 * the activity closes before it ever shows anything.
 */
package com.pi.CricketBuddy;

import android.os.Bundle;

import com.pi.Utils.princeActivity;

public class GCMResponceActivity extends princeActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			String action_id = getIntent().getStringExtra("action_id");
			 String action = getIntent().getStringExtra("action");
			 System.out.println("GCMResponceActivity ... action : "+action);
			 System.out.println("GCMResponceActivity ... action_id : "+action_id);
			if(action_id.isEmpty()){}
			 
		finish();
	}	
}
