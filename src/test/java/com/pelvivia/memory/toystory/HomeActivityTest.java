/*
 * Launches the home screen through the package's launch intent and checks where its four buttons
 * lead. A second test stores sound values, then checks that they reach Config, the toggles of the
 * settings screen it opens and the shared music player. The player must be released when home
 * pauses.
 */
package com.pelvivia.memory.toystory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Before
	public void registerMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
	}

	@Test
	public void launcherShowsHomeWhoseButtonsOpenTheirScreens() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
		// setup takes the screen through create, start and resume.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
		ShadowActivity screen = shadowOf(home);

		home.findViewById(R.id.play).performClick();
		assertEquals(GameLevelActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.setting).performClick();
		assertEquals(Setting.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.more).performClick();
		Intent more = screen.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://search?q=Alex Example", more.getDataString());
		home.findViewById(R.id.exit).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void storedSettingsReachConfigSettingAndTheMusic() {
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		db.updateValue("openmusic", "1");
		db.updateValue("openvibrate", "1");
		// Preset to true, so toggle1 coming up unchecked shows that the launch replaced the value
		// in Config.
		Config.OPEN_BGM = true;
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		assertTrue(HomeActivity.music_song.isPlaying());

		home.get().findViewById(R.id.setting).performClick();
		Setting setting = Robolectric.buildActivity(Setting.class,
				shadowOf(home.get()).getNextStartedActivity()).setup().get();
		assertFalse(((ToggleButton) setting.findViewById(R.id.toggle1)).isChecked());
		assertTrue(((ToggleButton) setting.findViewById(R.id.toggle2)).isChecked());
		assertTrue(((ToggleButton) setting.findViewById(R.id.toggle3)).isChecked());

		home.pause();
		// With music on, pausing home releases the shared player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(HomeActivity.music_song).getState());
	}
}
