// Stand-in for the InMobi ad service's EthnicityType (the real SDK is not served): the one constant used.
package com.inmobi.androidsdk;

public enum EthnicityType {
	Eth_None
}
