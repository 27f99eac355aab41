// Stand-in for Google's ad service (com.google.android.gms.ads), which is not served here: only what Volume Control calls.
package com.google.android.gms.ads;

public final class AdRequest {

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
