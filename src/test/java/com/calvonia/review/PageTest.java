/*
 * Robolectric tests of a page's WebView. They check what each page loads at launch and how the
 * navigation extra picks an asset file. They also check that recreation restores history and that
 * back walks history before leaving. The rest cover pause and resume reaching the WebView and
 * downloads going to the system.
 */
package com.calvonia.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PageTest {

	static final String EXTRA = "com.calvonia.review.NAVIGATION_PAGE";

	private static WebView webView(Activity page) {
		return (WebView) page.findViewById(R.id.webView1);
	}

	private static String loadedUrl(Activity page) {
		return shadowOf(webView(page)).getLastLoadedUrl();
	}

	@Test
	public void launcherStartsAndLoadsItsContent() throws Exception {
		Activity page = Screen.launch();

		assertTrue(page instanceof Custompage350187);
		// The launcher is Custompage350187, and it loads the URL in its webview_content string.
		assertEquals(page.getString(R.string.Custompage350187_webview_content), loadedUrl(page));
	}

	@Test
	public void everyPageLoadsItsOwnContentAsset() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The list entries are full class names loaded with Class.forName; a name that is not an
		// Activity fails at asSubclass.
		String[] pages = context.getResources().getStringArray(R.array.list);
		assertEquals(8, pages.length);
		for (String name : pages) {
			Activity page = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class))
					.setup().get();
			String simpleName = page.getClass().getSimpleName();
			String url = loadedUrl(page);
			// The resource name is the simple class name plus "_webview_content", e.g.
			// Custompage350187_webview_content for the launcher.
			int id = context.getResources().getIdentifier(simpleName + "_webview_content", "string",
					context.getPackageName());
			assertEquals(context.getString(id), url);
			assertEquals("file:///android_asset/" + simpleName + "/index.html", url);
			// Proves the asset exists: the URI path /android_asset/P/index.html loses its prefix
			// and opens P/index.html, and open throws if the file is missing.
			context.getAssets().open(Uri.parse(url).getPath().substring("/android_asset/".length()))
					.close();
		}
	}

	@Test
	public void navigationPageExtraOpensThatAssetPage() {
		for (Class<? extends Activity> type : new Class[] { Custompage350187.class, Custompage350192.class }) {
			String name = type.getSimpleName();
			Activity page = Robolectric.buildActivity(type, new Intent().putExtra(EXTRA, "/x.html"))
					.setup().get();
			assertEquals("file:///android_asset/" + name + "/x.html", loadedUrl(page));

			// An empty extra is treated as no extra and loads index.html.
			page = Robolectric.buildActivity(type, new Intent().putExtra(EXTRA, "")).setup().get();
			assertEquals("file:///android_asset/" + name + "/index.html", loadedUrl(page));
		}
	}

	@Test
	public void recreateRestoresTheWebViewInsteadOfReloading() {
		for (Class<? extends Activity> type : new Class[] { Custompage350188.class, Custompage350193.class }) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
			ShadowWebView before = shadowOf(webView(controller.get()));
			before.pushEntryToHistory("file:///android_asset/one.html");
			before.pushEntryToHistory("file:///android_asset/two.html");
			Bundle saved = new Bundle();
			controller.saveInstanceState(saved);
			assertTrue(saved.containsKey("android:viewHierarchyState"));

			controller.recreate();

			WebView after = webView(controller.get());
			// Two entries and a way back show that the history survived recreation rather than
			// being replaced by a new load.
			assertEquals(2, after.copyBackForwardList().getSize());
			assertTrue(after.canGoBack());
		}
	}

	@Test
	public void backStepsThroughHistoryThenLeavesThePage() {
		for (Class<? extends Activity> type : new Class[] { Custompage350189.class, Custompage350194.class }) {
			Activity page = Robolectric.buildActivity(type).setup().get();
			ShadowWebView web = shadowOf(webView(page));
			web.pushEntryToHistory("file:///android_asset/one.html");
			web.pushEntryToHistory("file:///android_asset/two.html");

			pressBack(page);
			// With history behind it, back steps the WebView back once and the page stays.
			assertEquals(1, web.getGoBackInvocations());
			assertFalse(page.isFinishing());

			pressBack(page);
			// Now there is nothing to go back to: goBack is not called again and the page
			// finishes.
			assertEquals(1, web.getGoBackInvocations());
			assertTrue(page.isFinishing());
		}
	}

	private static void pressBack(Activity page) {
		// Activity acts on back at the up of a tracked down event, so both events are sent.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void pauseAndResumeReachTheWebView() {
		for (Class<? extends Activity> type : new Class[] { Custompage350191.class, Custompage350196.class }) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
			ShadowWebView web = shadowOf(webView(controller.get()));
			// setup runs the page up to resume, which reaches the WebView; onPause comes only with
			// pause.
			assertTrue(web.wasOnResumeCalled());
			assertFalse(web.wasOnPauseCalled());
			controller.pause();
			assertTrue(web.wasOnPauseCalled());
		}
	}

	@Test
	public void downloadLinkIsHandedToTheSystem() {
		for (Class<? extends Activity> type : new Class[] { Custompage350187.class, Custompage350192.class }) {
			Activity page = Robolectric.buildActivity(type).setup().get();
			String url = "http://localhost/files/report.pdf";
			// Calls the listener the page gave its WebView, as a download link would; the started
			// intent must carry ACTION_VIEW with the same URL as its data.
			shadowOf(webView(page)).getDownloadListener()
					.onDownloadStart(url, "agent", "attachment", "application/pdf", 10);

			Intent started = shadowOf(page).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals(Uri.parse(url), started.getData());
		}
	}
}
