/*
 * Stand-in for the ad service's banner view (com.google.android.gms.ads); an ad service is not
 * rebuilt. A plain placeholder view: it keeps its size and unit id, loads nothing and so keeps no
 * size, as a banner has none until an ad is loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Loads nothing: no ad service is reached.
	 */
	public void loadAd(AdRequest adRequest) {
	}
}
