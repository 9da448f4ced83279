// Stand-in for the analytics service, which is not part of this project: it only logs each page's
// start.
package com.calvonia.review;

import android.app.Activity;
import android.util.Log;

public class AnalyticsHelper {

	public static void register(Activity activity) {
		Log.i("AnalyticsHelper", "page started: " + activity.getClass().getSimpleName());
	}
}
