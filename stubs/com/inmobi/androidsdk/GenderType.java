// Stand-in for the InMobi ad service's GenderType (the real SDK is not served): the one constant used.
package com.inmobi.androidsdk;

public enum GenderType {
	G_None
}
