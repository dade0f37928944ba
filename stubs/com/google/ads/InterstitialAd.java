/*
 * Stand-in for the mobile ads SDK, which is not rebuilt here: an interstitial that never has an ad.
 * Each load is answered at once with onFailedToReceiveAd(NO_FILL), so isReady() stays false and
 * show() shows nothing.
 */
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
	private AdListener listener;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			// Runs within loadAd's own call; the SDK answers later, after its request.
			listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
		}
	}

	public boolean isReady() {
		return false;
	}

	public void show() {
	}
}
