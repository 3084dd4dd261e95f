/*
 * Runs a pair-matching card game screen: cards are dealt face down in a table, the player opens
 * two at a time, and a round ends when every card is open. onCreate builds the views and opens the
 * database, then initData resets the round and initImage deals the grid; retry and the win
 * dialog's restart repeat those two calls. Each card's SimpleListener drives the round through
 * state and isdoing, and a wrong pair is shown and turned back by ShowWrongCard and TurnBackPair
 * on the activity's handler. On a full board, onPrepareDialog compares the elapsed time with the
 * stored best.
 */
package com.pelvivia.memory.toystory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.text.DecimalFormat;
import java.text.Format;

public class BitmapTouch extends Activity {
    private TableLayout tl;
    
    private ImageView mBack;
    private ImageView mRetry;
    private Chronometer mTimer;
    /**
     * Cards of the current round in row-major order; each initData call makes a new array, and
     * initImage fills it.
     */
    private BeraCard[] beragroup;
    private int default_cardimage;
    /**
     * Columns and rows of the grid, set in initImage from Config.CARD_NUM; for each handled size
     * their product equals the card count.
     */
    private int xlength;
    private int ylength;
    /**
     * Number of cards matched so far; it grows by 2 per pair, and the round ends when it reaches
     * Config.CARD_NUM.
     */
    private int opened_card;
    /**
     * Wall-clock ms of the round's first touch and of its completion; time is their difference and
     * is the value saved as a best time.
     */
    private long from;
    private long to;
    private long time;
    
    /**
     * True while a touch is being handled or a wrong pair is still showing; SimpleListener drops
     * every touch while it is set.
     */
    private boolean isdoing;
    /**
     * 1 while waiting for the first card of a pair, 2 while waiting for its partner.
     */
    private int state;
    /**
     * waitcard is the first card of the current pair; touchingcard is the last card accepted,
     * which ShowWrongCard and TurnBackPair act on.
     */
    private BeraCard waitcard;
    private BeraCard touchingcard;
    /**
     * Per-position values from MapUtil; each is both the drawable shown when the card opens and
     * the key compared for a match.
     */
    private int[] cardvalues;
    private DbAdapter mDbHelper;
    /**
     * False until the first touch of a round, which starts the timer and records from.
     */
    private boolean start;
    
    /**
     * Created in onCreate, so the mismatch runnables posted to it run on the UI thread.
     */
    private Handler mHandler;
    private Format format = new DecimalFormat("0.000");
    
    private RelativeLayout rl;
    private MediaPlayer music_card;
    private MediaPlayer music_fail;
    private MediaPlayer music_success;
    
	protected final Animation fadeAnimation = new AlphaAnimation(1, 0.5f);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Window features must be requested before setContentView, which runs below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//Create bear layout
		rl = new RelativeLayout(BitmapTouch.this);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams (
		  RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		rl.setBackgroundResource(R.drawable.bg2);
		tl = new TableLayout(this);
		tl.setPadding(0, 70, 0, 0);
		rl.addView(tl,lp1);

		mHandler = new Handler();
		mDbHelper = new DbAdapter(BitmapTouch.this);        
        // Stays open for the activity's life; onPrepareDialog reads and writes it, and onDestroy
        // closes it.
        mDbHelper.open();
        
        //initialize
        initData();
        initImage();
        
        //create layout and display page
        setContentView(rl);
        
        // Added after the table with no layout rules, so the toolbar sits at rl's top-left, drawn
        // over the table's padded top area.
        LinearLayout gameTop = (LinearLayout)getLayoutInflater().inflate(R.layout.game, null);
        rl.addView(gameTop);
        
        //initialize controls in toolbar
        mBack = (ImageView) findViewById(R.id.back);
        mRetry = (ImageView) findViewById(R.id.retry);
   		mTimer = (Chronometer) findViewById(R.id.time);
   		

        //set logic
		mBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
        
		mRetry.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Old rows are removed first; TableLayout appends rows, so the new grid would
				// otherwise appear below the old one.
				tl.removeAllViews();
				
				//initialize images
				initData();
				initImage();
				
				//clean and restart clock
				mTimer.stop();
				mTimer.setBase(SystemClock.elapsedRealtime());
				mTimer.start();
				
				//refresh page
				setContentView(rl);
			}
		});
    }
    
    /**
     * Resets all game state for a new round. Each call releases the last round's MediaPlayers and
     * creates new ones.
     */
    private void initData() {
        // Drops a wrong pair's turn-back that is still due on the last round's cards.
        mHandler.removeCallbacksAndMessages(null);
        // Resetting state and isdoing makes the next touch a first card and accepts touches again,
        // even if a mismatch was pending.
        state = 1;
        beragroup = new BeraCard[Config.CARD_NUM];
        opened_card  = 0;
        waitcard = null;
        isdoing = false;
        start = false;
        time = 0L;

        default_cardimage = Config.DCARD;
        
        // Set only when a round of this screen has been dealt before.
        if (music_card != null) {
            releasePlayers();
        }
        // These players are released by releasePlayers, from the next initData or from onDestroy.
        music_card = MediaPlayer.create(this, R.raw.card);
        music_fail = MediaPlayer.create(this, R.raw.fail);
        music_success = MediaPlayer.create(this, R.raw.success);
        
        // Two cards form a pair exactly when their values here are equal, as SimpleListener
        // compares them.
        cardvalues = MapUtil.createMap(Config.CARD_NUM, Config.CARD_TYPE);
        if(Config.OPEN_MUSIC){
        // The shared track in HomeActivity is replaced by a new looping player for this round.
        HomeActivity.music_song = MediaPlayer.create(this, R.raw.music_bg);
        HomeActivity.music_song.setLooping(true);
    	HomeActivity.music_song.start();
        }
    }
    
    private void initImage() {
    	int image_index = 0;
    	
		// Only these four counts set the grid; each gives xlength * ylength == CARD_NUM, e.g. 30
		// gives 5 columns by 6 rows, so every slot of beragroup gets a card.
		switch(Config.CARD_NUM){
			case 12:
				xlength = 3;
				ylength = 4;
				break;			
			case 20:
				xlength = 4;
				ylength = 5;
				break;				
			case 30:
				xlength = 5;
				ylength = 6;
				break;
			case 42:
				xlength = 6;
				ylength = 7;
				break;				
		}
		
		
		// Cards are filled row by row, so the card at row i, column j has index i * xlength + j;
		// with 42 cards, row 2 column 3 is index 15.
		for(int i = 0; i < ylength; i++){
			TableRow tr = new TableRow(this);
		
			for(int j = 0; j < xlength; j++){
				// Every card starts face down with the back image and card_state 0, and gets its
				// own listener.
				beragroup[image_index] = new BeraCard(this);
				beragroup[image_index].setImageResource(default_cardimage);
				beragroup[image_index].setPadding(1, 1, 1, 1);
				beragroup[image_index].setOnTouchListener(new SimpleListener());
				beragroup[image_index].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				beragroup[image_index].setCard_value(cardvalues[image_index]);
				// Each cell is a square of Config.CARD_SIZE pixels; these params replace the
				// wrap-content ones set just above.
				tr.addView(beragroup[image_index],new TableRow.LayoutParams(Config.CARD_SIZE, Config.CARD_SIZE));
				image_index++;
			}
		
			tl.addView(tr,new TableLayout.LayoutParams());
		}
    }
    
    /**
     * Card view that shows either the shared back image or its own value as its drawable, and
     * records which in card_state (0 face down, 1 open).
     */
    class BeraCard extends ImageView {
        private int card_value;
       
        // handler for sub-thread to call main-thread
        final Handler  mHandler = new  Handler();
       
        final Runnable mUpdateResults = new Runnable() {
            public void run() {
                invalidate();
            }
        };
       
        private int card_state = 0;
        
        public BeraCard(Context context) {
        	super(context);
        }
                
        public void setCard_value(int cardValue) {
            this.card_value = cardValue;
        }
        
        public void setDefault() {
        	this.setImageResource(default_cardimage);
        	card_state = 0;
        }
        
        public void setOpen(){
        	this.setImageResource(card_value);
        	card_state = 1;
        }
        
        //perform the update to the thread;
        public void update() {
         // postInvalidate, unlike invalidate, may be called off the UI thread; it schedules a
         // redraw.
         this.postInvalidate();
        }
       
        /**
         * Sets a new one-shot frame animation as the card's background and returns it for the
         * caller to fill; it also marks the card face down without changing its image.
         */
        public AnimationDrawable getFrameAni(BeraCard c) { 
             AnimationDrawable mFrameAni = new AnimationDrawable(); 
             mFrameAni.setOneShot(true);
             c.setBackgroundDrawable(mFrameAni);
             card_state = 0;
             return mFrameAni; 
        }
       
        public void setLocation(int top, int left) {
         // setFrame takes left, top, right, bottom, so the card is placed as a 40 by 40 pixel
         // square at the given corner.
         this.setFrame(left, top, left + 40, top + 40);
        }
       
        public int getCard_state() {
         return card_state;
        }
       
        public int getCard_value() {
         return card_value;
        }
    }
    
	/**
	 * One instance is attached to each card, and all share the activity's round state.
	 */
	class SimpleListener implements View.OnTouchListener
	{	
		public boolean onTouch(View v, MotionEvent event) {
			// Every touch event reaching a card comes here; while isdoing is set it is dropped.
			if(!BitmapTouch.this.isdoing){
				BitmapTouch.this.isdoing = true;
				if(!BitmapTouch.this.start){
					BitmapTouch.this.start = true;
					BitmapTouch.this.from = System.currentTimeMillis();
					mTimer.start();
				}
				
				BeraCard c = (BeraCard) v;
				BitmapTouch.this.touchingcard = c;
				switch(BitmapTouch.this.state){
					case 1:{		
						// Touching an already open card as a first card only clears isdoing; state
						// stays 1.
						if (c.getCard_state() == 0){
							if(Config.OPEN_BGM){
								BitmapTouch.this.music_card.start();
							}
							c.setOpen();
							BitmapTouch.this.state = 2;
							BitmapTouch.this.waitcard = c;
						}

						BitmapTouch.this.isdoing = false;
						break;
					}
					case 2:{
						// The second card must be face down; touching the first card again or a
						// matched card leaves state at 2 and waits for another.
						if(c.getCard_state() == 0){
							// On a match both cards stay open and opened_card grows by 2, e.g. the
							// sixth pair of a 12-card round brings it to 12 and ends the round.
							if((BitmapTouch.this.waitcard != null) && (c.getCard_value() == BitmapTouch.this.waitcard.getCard_value())){
								if(Config.OPEN_BGM){
									BitmapTouch.this.music_success.start();
								}
								c.setOpen();
								BitmapTouch.this.isdoing = false;
		
								BitmapTouch.this.opened_card += 2;
		
								if(BitmapTouch.this.opened_card == Config.CARD_NUM){
									if(Config.OPEN_MUSIC){
									HomeActivity.music_song.stop();
									HomeActivity.music_song.release();
				                    HomeActivity.music_song = MediaPlayer.create(BitmapTouch.this, R.raw.win);
									HomeActivity.music_song.start();
									}
									// The recorded result is measured from the first touch, not
									// read from the chronometer, and kept in time for
									// onPrepareDialog.
									mTimer.stop();
									to = System.currentTimeMillis();
									time = BitmapTouch.this.to - BitmapTouch.this.from;
									// Only MODE 1 shows the result dialog; with any other mode the
									// round ends with no dialog.
									switch(Config.MODE){
	                				case 1:
	                					BitmapTouch.this.showDialog(1);
	                					break;	
	                				}
								}
							}else{
								// On a mismatch isdoing stays true until TurnBackPair turns both
								// cards back, which blocks touches while the wrong card is shown.
								BitmapTouch.this.mHandler.post(new ShowWrongCard());
							}
							
							// After either outcome the next touch starts a new pair; on a mismatch
							// that touch waits until TurnBackPair clears isdoing.
							BitmapTouch.this.state = 1;
						}else{
							BitmapTouch.this.isdoing = false;
						}
						break;
					}
				}
			}
			
			// Returning false leaves the event unconsumed.
			return false;
		}		
	}
	
	/**
	 * Opens the wrong card so the player sees it, then schedules TurnBackPair 400 ms later;
	 * touchingcard cannot change meanwhile, as it is only assigned while isdoing is false.
	 */
	class ShowWrongCard implements Runnable {
		public void run() {
			
			if(Config.OPEN_BGM){
				BitmapTouch.this.music_fail.start();
			}
			BitmapTouch.this.touchingcard.setOpen();
			BitmapTouch.this.touchingcard.update();
			BitmapTouch.this.mHandler.postDelayed(new TurnBackPair(), 400);
		}
	}
	
	/**
	 * Turns both cards of the wrong pair face down and clears isdoing, the only step that accepts
	 * touches again after a mismatch; initData drops it if a new round starts first.
	 */
	class TurnBackPair implements Runnable {
		public void run() {
			BitmapTouch.this.touchingcard.setDefault();
			BitmapTouch.this.touchingcard.update();
			BitmapTouch.this.waitcard.setDefault();
			BitmapTouch.this.waitcard.update();
			BitmapTouch.this.waitcard = null;
			BitmapTouch.this.isdoing = false;
		}
	}
    
    @Override
    protected Dialog onCreateDialog(int id) {
            // Only id 1 builds a dialog; any other id returns null.
            Dialog dialog = null;
            switch(id){
                    case 1:
                            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                                    .setTitle(getResources().getText(R.string.gongxi))
                                    .setMessage("")
                                    .setPositiveButton(getResources().getText(R.string.button_restart), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                    //restart
                            				tl.removeAllViews();
                            				initData();
                            				initImage();
                							mTimer.stop();
                							mTimer.setBase(SystemClock.elapsedRealtime());
                							mTimer.start();
                            				setContentView(rl);
                                            }
                                    })
                                    .setNegativeButton(getResources().getText(R.string.button_mainmenu), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                            	finish();
                                            }
                                    });
            dialog = builder.create();
            break;

            }
            return dialog;
    }
    
    /**
     * Builds the result message each time the dialog is shown. The best time is read from and
     * written to the "hseasy" row. Times are in ms and shown in seconds, e.g. 12345 ms shows as
     * "12.345".
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
            String oldtimestr;
            String beforestr;
            String afterstr;
            long oldtime;
    switch (id) {
            case 1: //easy
                    AlertDialog ad = (AlertDialog)dialog;
                    // The "hseasy" row is read whatever the deck size; fetchValue moves the cursor
                    // to its first row, so the row must exist for getString to succeed.
                    Cursor cr = mDbHelper.fetchValue("hseasy");
                    oldtimestr = cr.getString(cr.getColumnIndexOrThrow(DbAdapter.KEY_VALUE));
                    cr.close();
                    oldtime = Long.valueOf(oldtimestr);
                    // A stored 0 means no best time yet, so any finished time becomes the record.
                    if(oldtime == 0){
                            mDbHelper.updateValue("hseasy", time + "");
                            ad.setMessage(getResources().getText(R.string.newrecord) + format.format(time/1000d) + getResources().getText(R.string.second));
                            mDbHelper.updateValue("canupdate", "1");
                    }else{
                            // A strictly smaller time replaces the record, and a tie keeps the old
                            // one; e.g. with 15000 ms stored, 12345 ms is saved, while 20000 ms
                            // shows 20.000 against the best 15.000.
                            if(oldtime > time){
                                    mDbHelper.updateValue("hseasy", time + "");
                                    ad.setMessage(getResources().getText(R.string.newrecord) + format.format(time/1000d) + getResources().getText(R.string.second));
                                    mDbHelper.updateValue("canupdate", "1");
                            }else{
                                    beforestr = getResources().getText(R.string.norecord1) + format.format(time/1000d);
                                    afterstr = getResources().getText(R.string.norecord2) + format.format(oldtime/1000d) + getResources().getText(R.string.second);
                                    ad.setMessage(beforestr + afterstr);
                            }
                    }
                    break;
            }
            super.onPrepareDialog(id, dialog);
    }
    
    
    
    @Override
    protected void onPause() {
        super.onPause();
        if(Config.OPEN_MUSIC){
        	// Runs on every pause while music is on: the game's track pauses until onResume, and
        	// the level screen's player is released.
        	HomeActivity.music_song.pause();
        	GameLevelActivity.music_song.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(Config.OPEN_MUSIC){
        	// Resumes the track paused in onPause; on the first resume after initData it is
        	// already playing.
        	HomeActivity.music_song.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the last round's players and closes the database opened in onCreate.
        super.onDestroy();
        releasePlayers();
        mDbHelper.close();
    }

    /** Releases the round's sound players and, with music on, its track. */
    private void releasePlayers() {
        // A released player cannot be used again, which is why initData creates new players right
        // after calling this.
        music_card.release();
        music_fail.release();
        music_success.release();
        if(Config.OPEN_MUSIC){
        	HomeActivity.music_song.release();
        }
    }
    
}
