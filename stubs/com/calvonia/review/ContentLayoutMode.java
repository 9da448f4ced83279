// Stand-in for the ad banner's placement modes, which are not part of this project: NONE, the only
// mode the pages use, places nothing.
package com.calvonia.review;

public enum ContentLayoutMode {
	NONE
}
