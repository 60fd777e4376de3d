/*
 * Holds one package-visible Activity field and declares no methods.
 */
package com.pi;

import android.app.Activity;

public class PrinceActivitySupport {
Activity activity; 

}
