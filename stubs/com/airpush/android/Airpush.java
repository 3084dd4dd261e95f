// Stand-in for the Airpush ad service (the real SDK is not served): building the client only logs
// it, with its app id.
package com.airpush.android;

import android.content.Context;
import android.util.Log;

public class Airpush {
	public Airpush(Context context, String appId, String apiKey, boolean testMode,
			boolean pushEnabled, boolean iconEnabled) {
		Log.i("Airpush", "Airpush client built for app " + appId);
	}
}
