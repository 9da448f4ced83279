/*
 * Robolectric tests of the options menu every page shares. Refresh reloads the WebView, and its
 * item shows a spinner while a page loads. About opens the name and version dialog, and unknown
 * items stay unhandled.
 */
package com.calvonia.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest {

	private static final Class[] PAGES = { Custompage350187.class, Custompage350192.class };

	@Test
	public void refreshReloadsThePage() {
		for (Class<? extends Activity> type : PAGES) {
			Activity page = Robolectric.buildActivity(type).setup().get();
			// true means the page handled the click.
			assertTrue(shadowOf(page).clickMenuItem(R.id.refresh));
			// Exactly one reload of the WebView, counted by its shadow.
			assertEquals(1, shadowOf((WebView) page.findViewById(R.id.webView1)).getReloadInvocations());
		}
	}

	@Test
	public void spinnerOnRefreshFollowsLoading() {
		for (Class<? extends Activity> type : PAGES) {
			Activity page = Robolectric.buildActivity(type).setup().get();
			WebView webView = (WebView) page.findViewById(R.id.webView1);
			WebViewClient client = shadowOf(webView).getWebViewClient();
			// Screen.menu builds a fresh menu on each call; the loading spinner must appear both
			// on this earlier menu and on one built after loading started.
			Menu menu = Screen.menu(page);
			assertNull(menu.findItem(R.id.refresh).getActionView());

			client.onPageStarted(webView, "file:///android_asset/x.html", null);
			assertTrue(menu.findItem(R.id.refresh).getActionView() instanceof ProgressBar);
			assertTrue(Screen.menu(page).findItem(R.id.refresh).getActionView() instanceof ProgressBar);

			// Finishing the load removes the action view again.
			client.onPageFinished(webView, "file:///android_asset/x.html");
			assertNull(Screen.menu(page).findItem(R.id.refresh).getActionView());
		}
	}

	@Test
	public void aboutShowsNameAndVersion() {
		for (Class<? extends Activity> type : PAGES) {
			Activity page = Robolectric.buildActivity(type).setup().get();
			assertNotNull(Screen.menu(page).findItem(R.id.about));
			assertTrue(shadowOf(page).clickMenuItem(R.id.about));

			// The dialog that the About item just created and showed.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals("Review", shadowOf(dialog).getTitle());
			// The title comes from app_name, and the message is about_version filled with the
			// package's versionName.
			assertEquals("Version 1.0", shadowOf(dialog).getMessage());
			assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		}
	}

	@Test
	public void itemTheHelperDoesNotOwnIsNotSwallowed() {
		for (Class<? extends Activity> type : PAGES) {
			Activity page = Robolectric.buildActivity(type).setup().get();
			// No item has id 12345; handleMenuItem returns false for it, and the page must not
			// report it handled.
			assertFalse(shadowOf(page).clickMenuItem(12345));
		}
	}
}
