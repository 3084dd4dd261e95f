/*
 * Runs the level screen under Robolectric. Each difficulty button writes the card count, type and
 * size into static Config before it starts BitmapTouch. Back returns home with CLEAR_TOP. Stored
 * sound values switch Config and the screen's music on. The options menu opens market search and
 * details links.
 */
package com.pelvivia.memory.toystory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameLevelActivityTest {
	/**
	 * Set by each test before nextStarted reads its started intents.
	 */
	private GameLevelActivity levels;

	@Before
	public void registerMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Config is static and outlives each test, so music starts off here.
		Config.OPEN_MUSIC = false;
	}

	@Test
	public void eachLevelWritesConfigAndStartsTheGameAndBackGoesHome() {
		levels = Robolectric.setupActivity(GameLevelActivity.class);
		// Each row holds a button, card count, type and card size; hard deals 42 cards from its
		// 24-face set.
		Object[][] expected = { { R.id.easy, 20, "easy", 70 }, { R.id.medium, 30, "medium", 55 },
				{ R.id.hard, 42, "hard", 48 } };
		for (Object[] level : expected) {
			levels.findViewById((Integer) level[0]).performClick();
			assertEquals(BitmapTouch.class.getName(), nextStarted().getComponent().getClassName());
			assertEquals(level[1], Config.CARD_NUM);
			assertEquals(level[2], Config.CARD_TYPE);
			assertEquals(level[3], Config.CARD_SIZE);
		}

		levels.findViewById(R.id.back).performClick();
		Intent home = nextStarted();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// Equality shows CLEAR_TOP is the only flag set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
	}

	@Test
	public void storedSoundSettingsTurnConfigOnAndStartTheMusic() {
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		db.updateValue("openmusic", "1");
		db.updateValue("openbgm", "1");
		// Setting OPEN_BGM false first means that true afterwards can only come from the stored
		// "1".
		Config.OPEN_BGM = false;
		Robolectric.setupActivity(GameLevelActivity.class);
		assertTrue(Config.OPEN_MUSIC);
		assertTrue(Config.OPEN_BGM);
		assertTrue(GameLevelActivity.music_song.isPlaying());
	}

	@Test
	public void menuItemsOpenMarketLinks() {
		levels = Robolectric.setupActivity(GameLevelActivity.class);
		Menu menu = new RoboMenu(levels);
		// Fills a fake menu with the screen's items, so that they can be selected by id.
		levels.onCreateOptionsMenu(menu);

		levels.onOptionsItemSelected(menu.findItem(R.id.market_search));
		Intent search = nextStarted();
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		assertEquals("market://search?q=Alex Example", search.getDataString());
		levels.onOptionsItemSelected(menu.findItem(R.id.rate_it));
		Intent rate = nextStarted();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.pelvivia.memory.toystory", rate.getDataString());
	}

	private Intent nextStarted() {
		return shadowOf(levels).getNextStartedActivity();
	}
}
