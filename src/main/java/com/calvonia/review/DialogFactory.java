/*
 * Builds the About dialog from the app_name string and the about_version format, filled with the
 * package's versionName; OK only dismisses it.
 */
package com.calvonia.review;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;

/**
 * The About dialog: the app's name and version, with an OK button.
 */
public class DialogFactory {

	public static Dialog createDialog(Activity activity) {
		String version;
		try {
			version = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The message is still built, with an empty version.
			version = "";
		}
		return new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(activity.getString(R.string.about_version, version))
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
