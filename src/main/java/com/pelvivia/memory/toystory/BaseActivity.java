package com.pelvivia.memory.toystory;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.inmobi.androidsdk.EducationType;
import com.inmobi.androidsdk.EthnicityType;
import com.inmobi.androidsdk.GenderType;
import com.inmobi.androidsdk.InMobiAdDelegate;
import com.inmobi.androidsdk.InMobiAdRenderer;
import com.inmobi.androidsdk.InMobiRuntime;

import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Activity base that keeps an InMobi ad view attached to parentView and reloads the ad every 15
 * seconds while the activity is in the foreground. Subclasses must set parentView before onResume
 * runs, since addInMobiAdView dereferences it.
 */
public class BaseActivity extends Activity implements InMobiAdDelegate {
    protected InMobiAdRenderer adRenderer;
    protected final static String INMOBI_ADVIEW_TAG = "InMobiAdViewArea";

	//inmobiad
	protected RelativeLayout parentView;
	/** Volatile because a refresher thread checks that it is still the current one. */
	protected volatile Thread adRefresher;
	/**
	 * Volatile because the refresher thread reads it in its loop while lifecycle callbacks on the
	 * UI thread write it.
	 */
	protected volatile boolean execute;
	
	@Override
    protected void onPause() {
	    // Only clears the flag; the refresher thread is not interrupted and stops after its
	    // current sleep or load, so it can still run for up to about 45 seconds.
	    execute = false;
	    super.onPause();
    }

	@Override
	protected void onResume() {
		// The first resume only creates the renderer and the view is attached after the first
		// successful load; later resumes reuse the renderer and reattach its view at once.
		super.onResume();

		if (adRenderer == null) {
			adRenderer = InMobiRuntime.initializeAdRenderer(this, this);
		} else {
			addInMobiAdView();
		}
		
		execute = true;
		// A new thread is started on every resume. One still draining from an earlier pause is no
		// longer adRefresher, so it ends at its next check even if the activity has resumed.
		adRefresher = new Thread() {
			public void run() {
				while (execute && adRefresher == this) {
					try {
						loadNewInMobiAd();
						// 15000 ms between loads, on top of up to 30 seconds spent waiting for
						// each load.
						Thread.sleep(15000);
					} catch (InterruptedException e) {
					    // An interrupt only ends the sleep early; the loop goes on while execute
					    // is true.
					    e.printStackTrace();
					}
				}
			}
		};

		adRefresher.start();
	}

	@Override
    protected void onDestroy() {
	    execute = false;
	    if(parentView != null)
	    	parentView.removeAllViewsInLayout();
	    // Cleared so the next onResume on this instance would create a new renderer rather than
	    // reattach the old view.
	    adRenderer = null;
	    super.onDestroy();
    }
	
    /**
     * Runs on the refresher thread. It polls the load future instead of blocking on it: 60 polls
     * of 500 ms give at most 30 seconds before giving up.
     */
    private void loadNewInMobiAd() {
        Future<Boolean> adLoadResult = adRenderer.loadNewAd();
        int count = 0;
        while (count < 60 && !adLoadResult.isDone()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            count++;
        }

        boolean isRequestSuccessful = retrieveAdLoadResult(adLoadResult);
        // Checks execute again so an ad that finishes loading after onPause is not attached.
        if (isRequestSuccessful && execute) {
            addInMobiAdView();
        }

    }

    private void addInMobiAdView() {
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 0);
        // The tag marks the ad view so it is added only once; the lookup runs on the UI thread
        // with the add, so two calls close together add it once.
        runOnUiThread(new Runnable() {
            public void run() {
                if (parentView.findViewWithTag(INMOBI_ADVIEW_TAG) == null) {
                    View adViewArea = adRenderer.getViewArea();
                    adViewArea.setTag(INMOBI_ADVIEW_TAG);
                    parentView.addView(adViewArea, params);
                }
            }
        });
    }

    /**
     * Never blocks: a future that is not done, interrupted or failed counts as a failed load and
     * returns false.
     */
    private static boolean retrieveAdLoadResult(Future<Boolean> adLoadResult) {
        boolean status = false;
        try {
            if (adLoadResult.isDone()) {
                status = adLoadResult.get().booleanValue();
            }
        } catch (InterruptedException e) {
        } catch (ExecutionException ee) {
        }

        return status;
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.inmobi.androidsdk.InMobiAdDelegate#siteId()
	 */
	public String siteId() {
		// Placeholder value that must be replaced with a real site id before ads are served.
		return "YOUR_INMOBI_SITE_ID";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.inmobi.androidsdk.InMobiAdDelegate#isLocationInquiryAllowed()
	 */
	public boolean isLocationInquiryAllowed() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.inmobi.androidsdk.InMobiAdDelegate#currentLocation()
	 */
	public Location currentLocation() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.inmobi.androidsdk.InMobiAdDelegate#isPublisherProvidingLocation
	 * ()
	 */
	public boolean isPublisherProvidingLocation() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.inmobi.androidsdk.InMobiAdDelegate#testMode()
	 */
	public boolean testMode() {
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.inmobi.androidsdk.InMobiAdDelegate#postalCode()
	 */
	public String postalCode() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.inmobi.androidsdk.InMobiAdDelegate#areaCode()
	 */
	public String areaCode() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.inmobi.androidsdk.InMobiAdDelegate#dateOfBirth()
	 */
	public Date dateOfBirth() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.inmobi.androidsdk.InMobiAdDelegate#gender()
	 */
	public GenderType gender() {
		return GenderType.G_None;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.inmobi.androidsdk.InMobiAdDelegate#keywords()
	 */
	public String keywords() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.inmobi.androidsdk.InMobiAdDelegate#searchString()
	 */
	public String searchString() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.inmobi.androidsdk.InMobiAdDelegate#income()
	 */
	public int income() {
		// -1 means no value is given, as with age().
		return -1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.inmobi.androidsdk.InMobiAdDelegate#education()
	 */
	public EducationType education() {
		return EducationType.Edu_None;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.inmobi.androidsdk.InMobiAdDelegate#ethnicity()
	 */
	public EthnicityType ethnicity() {
		return EthnicityType.Eth_None;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.inmobi.androidsdk.InMobiAdDelegate#age()
	 */
	public int age() {
		return -1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.inmobi.androidsdk.InMobiAdDelegate#interests()
	 */
	public String interests() {
		return null;
	}
}
