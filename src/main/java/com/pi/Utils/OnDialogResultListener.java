/*
 * Callback through which a dialog can hand back an integer result.
 */
package com.pi.Utils;

public interface OnDialogResultListener {
	
	void onResult(int result);

}
