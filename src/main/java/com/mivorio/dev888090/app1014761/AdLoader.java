/*
 * Fills a layout with one banner from the ad network, picked by an AdPlacement.
 */
package com.mivorio.dev888090.app1014761;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.dev888090.app1014761.ads.AdPlacement;

import adnetwork.AdNetwork;

public final class AdLoader {
	private AdLoader() {
	}

	/** Puts the ad network's banner for the placement into the container, in place of any earlier one. */
	public static void loadAd(Activity activity, LinearLayout container, AdPlacement placement) {
		// Clearing first keeps a single banner: a second call replaces the old one rather than
		// stacking another.
		container.removeAllViews();
		// The placement goes over as its enum name, so CONTENT is sent as "CONTENT".
		container.addView(AdNetwork.bannerView(activity, placement.name()));
	}
}
