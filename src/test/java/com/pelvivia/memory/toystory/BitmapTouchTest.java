/*
 * Plays easy rounds of 20 cards under Robolectric, started through the level screen's easy button
 * so that the round gets the same Config and intent as in the app. Helpers read the cards from the
 * view tree and tap them with DOWN and UP events. They also move the paused main looper by set
 * amounts, so that the delayed turn-back of a wrong pair can be timed to the millisecond. The
 * tests cover the result dialog, the best time kept in "hseasy", retry, and when the shared music
 * player is released.
 */
package com.pelvivia.memory.toystory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelvivia.memory.toystory.BitmapTouch.BeraCard;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class BitmapTouchTest {

	/**
	 * Each test creates MediaPlayers; an empty media info for every source lets the shadow player
	 * be set up from raw resources.
	 */
	@Before
	public void registerMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		// Config is static and outlives each test, so music is turned off here explicitly.
		Config.OPEN_MUSIC = false;
	}

	@Test
	public void roundOfPairsEndsInTheResultDialogWhoseRestartDealsAgain() throws InterruptedException {
		BitmapTouch game = startEasyRound().get();
		List<BeraCard> board = cards(game);
		assertEquals(20, board.size());
		assertAllFaceDown(board);
		// The clock waits for the first touch.
		Thread.sleep(1500);

		String result = playRound(board);
		assertTrue(result, result.startsWith("New record! Your time: ") && result.endsWith(" seconds"));
		// 1.5 s of wall clock passed before the first tap, so a time under 1.5 s shows the clock
		// starts at the first touch.
		assertTrue(result, seconds(result) < 1.5);
		// The best is stored in milliseconds: a shown 0.012 seconds matches a stored "12" within
		// half a millisecond.
		assertEquals(seconds(result), Long.parseLong(storedBest(game)) / 1000.0, 0.0005);
		clickResultButton(AlertDialog.BUTTON_POSITIVE);
		assertAllFaceDown(cards(game));
	}

	@Test
	public void slowerRoundShowsItsTimeAgainstTheKeptBest() throws InterruptedException {
		// A stored best of 1 ms is beaten by no real round, so the dialog shows it as 0.001 and it
		// stays "1".
		new DbAdapter(RuntimeEnvironment.getApplication()).open().updateValue("hseasy", "1");
		BitmapTouch game = startEasyRound().get();

		String result = playRound(cards(game));
		assertTrue(result, result.startsWith("Your time: ") && result.endsWith(", best time: 0.001 seconds"));
		assertEquals("1", storedBest(game));
		// The negative button ends the game screen.
		clickResultButton(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void wrongPairTurnsBackAfter400msAndBlocksTouchesTillThen() {
		List<BeraCard> board = cards(startEasyRound().get());
		BeraCard first = board.get(0);
		BeraCard wrong = wrongFor(board);
		BeraCard third = board.get(3);
		tap(first);
		tap(wrong);
		// This third tap comes while the wrong pair is still face up and must leave its card face
		// down.
		tap(third);
		assertEquals(1, first.getCard_state());
		assertEquals(1, wrong.getCard_state());
		assertEquals(0, third.getCard_state());

		// The 10 ms after each of the second and third taps plus 370 makes 390 ms since the wrong
		// card opened, short of 400; the next 10 ms reaches it.
		idleFor(370);
		assertEquals(1, wrong.getCard_state());
		idleFor(10);
		assertEquals(0, first.getCard_state());
		assertEquals(0, wrong.getCard_state());
	}

	@Test
	public void retryLaysANewFaceDownBoardEvenWhileAWrongPairShows() {
		BitmapTouch game = startEasyRound().get();
		BeraCard opened = cards(game).get(0);
		tap(opened);
		tap(wrongFor(cards(game)));
		game.findViewById(R.id.retry).performClick();
		// The old pair's turn-back falls due after the retry.
		idleFor(400);

		List<BeraCard> board = cards(game);
		assertEquals(20, board.size());
		// The opened card's view is gone, so retry lays new card views rather than flipping the
		// old ones.
		assertFalse(board.contains(opened));
		assertAllFaceDown(board);
	}

	@Test
	public void retryAndLeavingReleaseTheTrackAndAPauseOnlyHoldsIt() throws InterruptedException {
		// The level screen reads this value when it starts, so the round plays with music on.
		new DbAdapter(RuntimeEnvironment.getApplication()).open().updateValue("openmusic", "1");
		ActivityController<BitmapTouch> round = startEasyRound();
		MediaPlayer firstTrack = HomeActivity.music_song;
		round.get().findViewById(R.id.retry).performClick();
		// END means retry released the player that was playing.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(firstTrack).getState());

		round.pause().resume();
		// After a pause and a resume the track plays again, so the pause did not release it.
		assertTrue(HomeActivity.music_song.isPlaying());
		// The last pair stops the track for the win sound.
		playRound(cards(round.get()));
		round.pause().stop().destroy();
		// Leaving releases whichever player is current after the win.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(HomeActivity.music_song).getState());
	}

	/** Starts a round as the easy level does. */
	private static ActivityController<BitmapTouch> startEasyRound() {
		GameLevelActivity levels = Robolectric.setupActivity(GameLevelActivity.class);
		levels.findViewById(R.id.easy).performClick();
		// The intent that the easy button started is replayed here; setup runs the round through
		// resume.
		return Robolectric.buildActivity(BitmapTouch.class, shadowOf(levels).getNextStartedActivity())
				.setup();
	}

	private static List<BeraCard> cards(BitmapTouch game) {
		ViewGroup content = game.findViewById(android.R.id.content);
		// The layout nests the table two levels under the content view; its rows hold the cards,
		// which are gathered row by row.
		ViewGroup table = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		List<BeraCard> cards = new ArrayList<BeraCard>();
		for (int row = 0; row < table.getChildCount(); row++) {
			ViewGroup cells = (ViewGroup) table.getChildAt(row);
			for (int cell = 0; cell < cells.getChildCount(); cell++) {
				cards.add((BeraCard) cells.getChildAt(cell));
			}
		}
		return cards;
	}

	/** A card of the board's second or third place whose face differs from the first's. */
	private static BeraCard wrongFor(List<BeraCard> board) {
		// Each face appears exactly twice, so if place 1 matches place 0, place 2 cannot, and the
		// result always differs from the first card.
		return board.get(1).getCard_value() != board.get(0).getCard_value() ? board.get(1) : board.get(2);
	}

	/** Opens every pair, waiting 1 ms of wall clock after each, and gives the result message. */
	private static String playRound(List<BeraCard> board) throws InterruptedException {
		// Groups the two cards of each face; the LinkedHashMap keeps pairs in order of first
		// appearance.
		Map<Integer, List<BeraCard>> pairs = new LinkedHashMap<Integer, List<BeraCard>>();
		for (BeraCard card : board) {
			pairs.computeIfAbsent(card.getCard_value(), face -> new ArrayList<BeraCard>()).add(card);
		}
		for (List<BeraCard> pair : pairs.values()) {
			tap(pair.get(0));
			tap(pair.get(1));
			// The round is timed by the wall clock, so it must take some real time.
			Thread.sleep(1);
		}
		// The last pair opens the result dialog, which is the latest alert.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static double seconds(String result) {
		// Keeps only digits and dots: "New record! Your time: 0.012 seconds" gives 0.012. This
		// suits only messages that hold one number.
		return Double.parseDouble(result.replaceAll("[^0-9.]", ""));
	}

	private static String storedBest(BitmapTouch game) {
		// Reads "hseasy" through a fresh adapter on the game's database.
		return DbAdapterTest.value(new DbAdapter(game).open().fetchValue("hseasy"));
	}

	private static void clickResultButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// idleFor(0) runs the work the click posted without moving the clock.
		idleFor(0);
	}

	/** A tap sends DOWN and UP, and both reach the card's listener. */
	private static void tap(View card) {
		// The arguments are down time, event time, action, x, y and meta state.
		card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// Every tap moves the clock 10 ms; the timing test counts these.
		idleFor(10);
	}

	private static void idleFor(long millis) {
		// Advances the paused main looper's clock, running each task that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static void assertAllFaceDown(List<BeraCard> board) {
		for (BeraCard card : board) {
			// 0 is face down, 1 face up.
			assertEquals(0, card.getCard_state());
		}
	}
}
