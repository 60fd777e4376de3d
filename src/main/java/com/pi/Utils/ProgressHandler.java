/*
 * Shows one shared spinner dialog and counts show calls, so it hides only when each showProgress
 * has a matching hideProgress.
 */
package com.pi.Utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressHandler {
	public Context context;
	public  ProgressDialog pDialog;
	public int pDialog_count=0;
	
	public ProgressHandler(Context context) 
	{

		this.context = context;
		
	}
	public void showProgress()	
	{
		System.out.println("showProgress called...");
		
		if (pDialog == null) 
		{
			pDialog = new ProgressDialog(context);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage("Please wait...");
		} 
		
		try {
			pDialog.show();
		} catch (Exception e) {
		}
		
		pDialog_count++;
		
	}
	
	public void hideProgress()	
	{
		System.out.println("hideProgress called...");
		
		pDialog_count--;
		// With two shows, the first hide leaves the spinner up; the second brings the count to 0
		// and dismisses it.
		if(pDialog.isShowing() && pDialog_count==0) pDialog.dismiss();
		
	}
	
	
}
