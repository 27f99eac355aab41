// Stand-in for Google's ad service (com.google.android.gms.ads), which is not served here: only what Volume Control calls.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
