/*
 * Shows a settings screen with three toggles for background sound, music and vibration. Each
 * toggle starts checked from its Config flag, and each click flips that flag and saves "1" or "0"
 * under the same key that GameLevelActivity reads at startup. The music toggle also stops or
 * rebuilds the looping HomeActivity.music_song player.
 */
package com.pelvivia.memory.toystory;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

public class Setting extends BaseActivity {

	private ToggleButton mBgmToggle;
	private ToggleButton mMusicToggle;
	private ToggleButton mVibrateToggle;
	private DbAdapter mDbHelper;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, so this order must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                          WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		parentView = (RelativeLayout) findViewById(R.id.adView_inmobi);
		mDbHelper = new DbAdapter(this);
		mDbHelper.open();
		
		mBgmToggle = (ToggleButton)findViewById(R.id.toggle1);
		mMusicToggle = (ToggleButton)findViewById(R.id.toggle2);
		mVibrateToggle = (ToggleButton)findViewById(R.id.toggle3);
		// Only sets checked state; when a flag is false the button keeps its state from the
		// layout.
		if(Config.OPEN_BGM)
			mBgmToggle.setChecked(true);
		if(Config.OPEN_MUSIC)
			mMusicToggle.setChecked(true);
		if(Config.OPEN_VIBRATE)
			mVibrateToggle.setChecked(true);
		
		mBgmToggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The new value comes from the Config flag, not the button's checked state, so
				// both stay in step only while they start out matching.
				if(Config.OPEN_BGM)
				{
					Config.OPEN_BGM = false;
					mDbHelper.updateValue("openbgm", "0");
				}
				else
				{
					Config.OPEN_BGM = true;
					mDbHelper.updateValue("openbgm", "1");
				}
				
			}
		});
		
		mMusicToggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Config.OPEN_MUSIC)
				{
					Config.OPEN_MUSIC = false;
					mDbHelper.updateValue("openmusic", "0");
					//关闭背景音乐
					HomeActivity.music_song.release();
				}
				else
				{
					Config.OPEN_MUSIC = true;
					mDbHelper.updateValue("openmusic", "1");
					//开启背景音乐
					HomeActivity.music_song = MediaPlayer.create(Setting.this,
							R.raw.music_bg);
					// 设置为循环播放
					HomeActivity.music_song.setLooping(true);
					// 开始播放音乐
					HomeActivity.music_song.start();
				}
				
			}
		});
		
		mVibrateToggle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(Config.OPEN_VIBRATE)
				{
					Config.OPEN_VIBRATE = false;
					mDbHelper.updateValue("openvibrate", "0");
				}
				else
				{
					Config.OPEN_VIBRATE = true;
					mDbHelper.updateValue("openvibrate", "1");
				}
				
			}
		});
	}

	@Override
	protected void onDestroy() {
		mDbHelper.close();
		super.onDestroy();
	}

}
