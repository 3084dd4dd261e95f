/*
 * Mutable static settings shared across screens; BitmapTouch reads the deck size, card type, back
 * image, cell size, sound switches and MODE from here.
 */
package com.pelvivia.memory.toystory;

public class Config {
	/* version type */
	public static int MODE = 1;
	
	/* music */
	public static boolean OPEN_MUSIC = false;
	public static int MUSIC_SONG = R.raw.music_bg;
	public static int MUSIC_WIN = R.raw.win;

	/* bgm */
	public static boolean OPEN_BGM = false;

	/* vibrate */
	public static boolean OPEN_VIBRATE = false;
	
	/* point */
	public static int Point;
	/**
	 * BitmapTouch lays out a full grid only for 12, 20, 30 or 42; 42 gives 6 columns by 7 rows.
	 */
	public static int CARD_NUM = 42;

	public static String CARD_TYPE = "hard";
	public static int BACKGROUND = R.drawable.bg2;
	public static int DCARD = R.drawable.box;
	
	/* set maxpoint */
	public static int MaxPoint = 12;
	public static int CAN_CHOOSE_Point = 1;
		
	/* set icon size */
	public static int CARD_SIZE = 48;
	public static int MUSIC;

}
