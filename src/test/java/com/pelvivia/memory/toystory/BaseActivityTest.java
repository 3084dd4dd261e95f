package com.pelvivia.memory.toystory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Test
	public void adViewLandsInTheAdAreaOnce() throws InterruptedException {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Started without setup's idling, so the first refresher's post waits in the main looper.
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).create().start().resume();
		ViewGroup adArea = home.get().findViewById(R.id.adView_inmobi);
		Thread first = home.get().adRefresher;
		// The first refresher has posted the ad view once it sleeps; the screen resumes again
		// before that post runs.
		for (int i = 0; i < 100 && first.getState() != Thread.State.TIMED_WAITING; i++) {
			Thread.sleep(50);
		}
		home.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, adArea.getChildCount());
		assertNotNull(adArea.findViewWithTag(BaseActivity.INMOBI_ADVIEW_TAG));
		// Woken early, the first refresher ends, since the resume started another.
		first.interrupt();
		first.join(2000);
		assertFalse(first.isAlive());
		home.pause();
	}
}
