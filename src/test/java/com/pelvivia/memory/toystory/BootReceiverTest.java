/*
 * Sends a boot-completed broadcast and, once the main looper has run it, checks that the receiver
 * built the Airpush client: the first message logged under the "Airpush" tag carries the
 * receiver's app id.
 */
package com.pelvivia.memory.toystory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

	@Test
	public void bootCompletedReachesTheReceiverWhichBuildsTheAirpushClient() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag("Airpush").get(0).msg.contains("YOUR_AIRPUSH_APP_ID"));
	}
}
