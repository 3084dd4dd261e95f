/*
 * Shows a full-screen difficulty menu and, while it is created, sets up the shared music players
 * and reads the stored sound settings. onCreate opens the database before initData, which creates
 * the background and win players and copies the stored "openmusic" and "openbgm" values into
 * Config. Each difficulty button writes a full set of static Config values (mode, score reset,
 * card count, type, background, card size) and only then starts BitmapTouch, which runs on
 * whatever Config holds. The back button returns to HomeActivity, and the options menu opens
 * market links.
 */
package com.pelvivia.memory.toystory;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class GameLevelActivity extends BaseActivity {

	/** The market search that the menu's market_search item and HomeActivity's more open. */
	static final String MARKET_SEARCH = "market://search?q=Alex Example";

	
	/**
	 * Static, so one player is shared across instances; initData replaces it on every creation,
	 * onPause releases it while music is on, and onDestroy in any case.
	 */
	public static MediaPlayer music_song; // 背景音乐
	public static MediaPlayer music_win; // 获胜音效

	/**
	 * Checked first in onCreate; when false, the process is ended before any setup runs.
	 */
	public static boolean alive = true; // 进程可运行标志
	private ImageView mBack;
	private ImageView mEasy;
	private ImageView mMedium;
	private ImageView mHard;
	private DbAdapter mDbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// 如果进程不可运行，则结束进程
		if (alive == false) {
			// Runs before super.onCreate, so no layout, database or players are created on this
			// path.
			android.os.Process.killProcess(android.os.Process.myPid());
		}

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.game_level);
		// parentView is the field inherited from BaseActivity.
		parentView = (RelativeLayout) findViewById(R.id.adView_inmobi);
		mDbHelper = new DbAdapter(this);
		// Must stay before initData, which queries this adapter.
		mDbHelper.open();
		
		initData();
		mBack = (ImageView) findViewById(R.id.back);
		mEasy = (ImageView) findViewById(R.id.easy);
		mMedium = (ImageView) findViewById(R.id.medium);
		mHard = (ImageView) findViewById(R.id.hard);
		// 设置返回按钮监听listener
		mBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GameLevelActivity.this,
						HomeActivity.class);
				// With CLEAR_TOP, an existing HomeActivity in the task is brought forward and the
				// activities above it are finished.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		
		mEasy.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v){
					// The three levels differ only in count and size: easy 20 cards at 70, medium
					// 30 at 55, hard 42 at 48, so more cards get a smaller size.
					Config.MODE = 1;
					// 当前积分归零
					Config.Point = 0;
					Config.CARD_NUM = 20;
					// 设置当前卡片状态
					Config.CARD_TYPE = "easy";
					Config.BACKGROUND = R.drawable.bg2;
					Config.CARD_SIZE = 70;												
					// Config is fully written before this point because the started activity reads
					// it rather than Intent extras.
					Intent intent = new Intent();
					intent.setClass(GameLevelActivity.this, BitmapTouch.class);
					startActivity(intent);

				}		
			});
		
		mMedium.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				Config.MODE = 1;
				// 当前积分归零
				Config.Point = 0;
				Config.CARD_NUM = 30;
				// 设置当前卡片状态
				Config.CARD_TYPE = "medium";
				Config.BACKGROUND = R.drawable.bg2;
				Config.CARD_SIZE = 55;
				Intent intent = new Intent();
				intent.setClass(GameLevelActivity.this, BitmapTouch.class);
				startActivity(intent);

			}
		});
		
		mHard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v){
				Config.MODE = 1;
				// 当前积分归零
				Config.Point = 0;
				Config.CARD_NUM = 42;
				// 设置当前卡片状态
				Config.CARD_TYPE = "hard";
				Config.BACKGROUND = R.drawable.bg2;
				Config.CARD_SIZE = 48;
				Intent intent = new Intent();
				intent.setClass(GameLevelActivity.this, BitmapTouch.class);
				startActivity(intent);

			}
		});
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Release happens only when the music flag is on.
		if (Config.OPEN_MUSIC) {
			// 释放音乐播放器
			GameLevelActivity.music_song.release();
		}
	}
	
	/**
	 * Creates both players on every call, whatever the stored settings say.
	 */
	private void initData()
	{
		// 启动音乐背景
		GameLevelActivity.music_song = MediaPlayer.create(GameLevelActivity.this,
				R.raw.music_bg);
		// 设置为循环播放
		GameLevelActivity.music_song.setLooping(true);
		GameLevelActivity.music_win = MediaPlayer.create(GameLevelActivity.this,
				R.raw.win);
		Cursor cr = mDbHelper.fetchValue("openmusic");
		// Only a stored "1" changes the flag; any other value leaves Config.OPEN_MUSIC as it was,
		// not false.
		if(cr.getString(cr.getColumnIndexOrThrow(DbAdapter.KEY_VALUE)).equals("1"))
		{
			Config.OPEN_MUSIC = true;
			// The player exists either way, but it starts only when music is enabled.
			GameLevelActivity.music_song.start();
		}
		cr.close();
		
		cr = mDbHelper.fetchValue("openbgm");
		if(cr.getString(cr.getColumnIndexOrThrow(DbAdapter.KEY_VALUE)).equals("1"))
		{
			Config.OPEN_BGM = true;
		}
		cr.close();
	}

	@Override
	protected void onDestroy() {
		GameLevelActivity.music_song.release();
		GameLevelActivity.music_win.release();
		mDbHelper.close();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.home_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.rate_it:
			Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
			// The link is built from the package of this class at run time.
			marketLaunch.setData(Uri.parse("market://details?id="
					+ this.getClass().getPackage().getName()));
			startActivity(marketLaunch);
			break;

		case R.id.market_search:
			Intent marketSearch = new Intent(Intent.ACTION_VIEW);
			marketSearch.setData(Uri
					.parse(MARKET_SEARCH));
			startActivity(marketSearch);
			break;

		default:
			break;
		}

		// Runs for every item, handled or not, so the result always comes from the superclass.
		return super.onOptionsItemSelected(item);
	}
}
