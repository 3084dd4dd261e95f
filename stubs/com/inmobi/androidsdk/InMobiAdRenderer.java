// Stand-in for the InMobi ad service (the real SDK is not served): every load succeeds at once,
// and the ad is one plain placeholder view.
package com.inmobi.androidsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

public class InMobiAdRenderer {
	private final TextView viewArea;

	InMobiAdRenderer(Activity activity) {
		viewArea = new TextView(activity);
		viewArea.setText("Ad");
		viewArea.setTextColor(Color.BLACK);
		viewArea.setBackgroundColor(Color.LTGRAY);
	}

	public Future<Boolean> loadNewAd() {
		return CompletableFuture.completedFuture(Boolean.TRUE);
	}

	public View getViewArea() {
		return viewArea;
	}
}
