/*
 * Stand-in for the ADitUP ad SDK's banner view, which can't be had here: it fetches no ad and
 * shows a plain banner in its place. Only the members that the app calls.
 */
package com.aditup.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class ADitUPView extends TextView {

	private final String advertisementId;

	public ADitUPView(Context context, String advertisementId) {
		super(context);
		this.advertisementId = advertisementId;
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
	}

	/** The icon shown beside the banner's text. */
	public void setPushIcon(int drawable) {
		setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
	}

	public void setLocation(double x, double y) {
		setX((float) x);
		setY((float) y);
	}

	public void setDisplayBannerFull(boolean full) {
		setMinimumWidth(full ? getResources().getDisplayMetrics().widthPixels : 0);
	}

	/** Shows the banner. */
	public void loadAd() {
		setText("Ad: " + advertisementId);
	}
}
