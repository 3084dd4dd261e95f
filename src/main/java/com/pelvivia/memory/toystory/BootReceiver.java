/*
 * On each broadcast delivered, constructs an Airpush instance from the receiving context; the new
 * object is not stored.
 */
package com.pelvivia.memory.toystory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.airpush.android.Airpush;

public class BootReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		new Airpush(context, "YOUR_AIRPUSH_APP_ID", "airpush", false, true, true);
	}
}
