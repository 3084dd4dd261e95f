// Stand-in for the InMobi ad service's EducationType (the real SDK is not served): the one constant used.
package com.inmobi.androidsdk;

public enum EducationType {
	Edu_None
}
