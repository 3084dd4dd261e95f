// Stand-in for the InMobi ad service (the real SDK is not served): the targeting questions that
// BaseActivity answers for the ad renderer.
package com.inmobi.androidsdk;

import android.location.Location;

import java.util.Date;

public interface InMobiAdDelegate {
	String siteId();
	boolean isLocationInquiryAllowed();
	Location currentLocation();
	boolean isPublisherProvidingLocation();
	boolean testMode();
	String postalCode();
	String areaCode();
	Date dateOfBirth();
	GenderType gender();
	String keywords();
	String searchString();
	int income();
	EducationType education();
	EthnicityType ethnicity();
	int age();
	String interests();
}
