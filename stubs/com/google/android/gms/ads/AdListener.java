// Stand-in for Google's ad service (com.google.android.gms.ads), which is not served here: only what Volume Control calls.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLoaded() {
	}
}
