/*
 * Starts the launcher page and prints its title, loaded URL, drop-down entries and menu titles to
 * standard output. It asserts nothing, so it fails only if something throws.
 */
package com.calvonia.review;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host: the launcher page named by the manifest, and prints
 * what it shows. Not a test; run it with mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity page = Screen.launch();

		System.out.println("Page: " + page.getTitle());
		System.out.println("Loaded: "
				+ shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
		Spinner dropDown = Screen.dropDown(page);
		System.out.println("Drop-down:");
		for (int i = 0; i < dropDown.getCount(); i++) {
			// The selected entry is marked with an asterisk.
			System.out.println((i == dropDown.getSelectedItemPosition() ? "  * " : "    ")
					+ dropDown.getItemAtPosition(i));
		}
		Menu menu = Screen.menu(page);
		System.out.println("Menu:");
		// Titles of a menu the page builds at this moment, as Screen.menu makes it.
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("    " + menu.getItem(i).getTitle());
		}
	}
}
