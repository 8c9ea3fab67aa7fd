// Stand-in for the AdMob SDK's MobileAds (not served here): set-up does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	public static void initialize(Context context, String appId) {
	}
}
