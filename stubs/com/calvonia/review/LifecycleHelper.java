// Stand-in for the ad banner's lifecycle hooks, which are not part of this project. With
// ContentLayoutMode.NONE nothing is placed in the content layout, so there is nothing to forward.
package com.calvonia.review;

import android.app.Activity;
import android.widget.LinearLayout;

public class LifecycleHelper {

	public static void attachContent(Activity activity, LinearLayout contentLayout,
			ContentLayoutMode mode) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onBackPressed(Activity activity) {
	}
}
