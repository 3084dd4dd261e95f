/*
 * The launcher: a full-screen home menu. onCreate copies the stored "openmusic", "openbgm" and
 * "openvibrate" values into Config, so that Setting shows the stored states, and creates the shared
 * looping music player, which plays only when music is on. play opens the difficulty menu,
 * setting the settings screen, more the market search, and exit ends the screen.
 */
package com.pelvivia.memory.toystory;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class HomeActivity extends BaseActivity {

	public static MediaPlayer music_song; // 背景音乐
	private DbAdapter mDbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.main);
		parentView = (RelativeLayout) findViewById(R.id.adView_inmobi);
		mDbHelper = new DbAdapter(this);
		mDbHelper.open();
		Config.OPEN_MUSIC = isStoredOn("openmusic");
		Config.OPEN_BGM = isStoredOn("openbgm");
		Config.OPEN_VIBRATE = isStoredOn("openvibrate");
		mDbHelper.close();

		music_song = MediaPlayer.create(HomeActivity.this, R.raw.music_bg);
		music_song.setLooping(true);
		if (Config.OPEN_MUSIC) {
			music_song.start();
		}

		findViewById(R.id.play).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, GameLevelActivity.class));
			}
		});
		findViewById(R.id.setting).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, Setting.class));
			}
		});
		findViewById(R.id.more).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameLevelActivity.MARKET_SEARCH)));
			}
		});
		findViewById(R.id.exit).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private boolean isStoredOn(String name) {
		Cursor cr = mDbHelper.fetchValue(name);
		boolean on = cr.getString(cr.getColumnIndexOrThrow(DbAdapter.KEY_VALUE)).equals("1");
		cr.close();
		return on;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (Config.OPEN_MUSIC) {
			// 释放音乐播放器
			music_song.release();
		}
	}
}
