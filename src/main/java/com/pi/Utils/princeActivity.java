/*
 * Base activity that on create points its context and activity fields at itself and builds a
 * ProgressHandler over it for subclasses.
 */
package com.pi.Utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class princeActivity extends Activity  {
	
	public DataResult dataResult;
	
	public Activity activity;
	public Context context;
	public ProgressHandler progressHandler;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context=this;
		activity=this;
		progressHandler  = new ProgressHandler(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

}
