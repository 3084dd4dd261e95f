// Stand-in for the InMobi ad service (the real SDK is not served): hands out a renderer for the
// screen.
package com.inmobi.androidsdk;

import android.app.Activity;

public class InMobiRuntime {
	public static InMobiAdRenderer initializeAdRenderer(Activity activity, InMobiAdDelegate delegate) {
		return new InMobiAdRenderer(activity);
	}
}
