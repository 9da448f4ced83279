/*
 * Helpers that start the launcher page and read a page's drop-down and options menu, shared by
 * NavigationTest, OptionsMenuTest, PageTest and StartApp.
 */
package com.calvonia.review;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/**
 * What a page shows, read the way the tests and the start runner need it.
 */
class Screen {

	/** Starts the launcher page that the manifest names, as the system would. */
	static Activity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// Null if the manifest names no launcher activity, which fails on the next line; the
		// intent is passed on so the page sees what the system would send.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
	}

	/** The action bar's drop-down: the navigation list. */
	static Spinner dropDown(Activity page) {
		// Searches the window's views depth-first and returns the first Spinner found, or null if
		// there is none.
		return find(page.getWindow().getDecorView());
	}

	private static Spinner find(View view) {
		if (view instanceof Spinner) {
			return (Spinner) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				Spinner spinner = find(group.getChildAt(i));
				if (spinner != null) {
					return spinner;
				}
			}
		}
		return null;
	}

	/** The page's options menu, built by the page itself. */
	static Menu menu(Activity page) {
		Menu menu = new RoboMenu(page);
		// Built anew on each call from the page's current state; the result of onCreateOptionsMenu
		// is ignored.
		page.onCreateOptionsMenu(menu);
		return menu;
	}
}
