// Stand-in for the Flurry analytics SDK's FlurryAgent (not served here): set-up records nothing.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
	public static class Builder {
		public Builder withLogEnabled(boolean logEnabled) {
			return this;
		}

		public Builder withCaptureUncaughtExceptions(boolean capture) {
			return this;
		}

		public void build(Context context, String apiKey) {
		}
	}
}
