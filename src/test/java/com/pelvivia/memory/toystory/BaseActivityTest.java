package com.pelvivia.memory.toystory;

import static org.junit.Assert.assertEquals;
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
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		ViewGroup adArea = home.get().findViewById(R.id.adView_inmobi);
		// The refresher thread loads the ad and posts the view to the main looper.
		for (int i = 0; i < 100 && adArea.getChildCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		home.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, adArea.getChildCount());
		assertNotNull(adArea.findViewWithTag(BaseActivity.INMOBI_ADVIEW_TAG));
		home.pause();
	}
}
