/*
 * Clicks the music toggle twice. Each flip must reach three places: the static Config flag, the
 * stored "openmusic" value and HomeActivity's shared player. The player plays after the first
 * click and is released after the second.
 */
package com.pelvivia.memory.toystory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	@Test
	public void musicToggleFlipsConfigItsStoredValueAndTheMusic() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Config is static, so the flag starts off here and the first click turns it on.
		Config.OPEN_MUSIC = false;
		Setting setting = Robolectric.setupActivity(Setting.class);
		DbAdapter db = new DbAdapter(setting).open();
		View music = setting.findViewById(R.id.toggle2);

		music.performClick();
		assertTrue(Config.OPEN_MUSIC);
		assertEquals("1", DbAdapterTest.value(db.fetchValue("openmusic")));
		assertTrue(HomeActivity.music_song.isPlaying());
		music.performClick();
		assertFalse(Config.OPEN_MUSIC);
		assertEquals("0", DbAdapterTest.value(db.fetchValue("openmusic")));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(HomeActivity.music_song).getState());
	}
}
