/*
 * Shows one page in a WebView inside an action-bar activity, loading from the navigation extra,
 * then saved state, then a string-resource URL, in that order of preference. onCreate sets up the
 * action bar, the WebView settings and its clients. The nested client sets progressOnMenu and the
 * refresh item's spinner as pages start and finish, and onCreateOptionsMenu replays that flag
 * because the menu can be built after loading has begun. The lifecycle callbacks forward to
 * LifecycleHelper and pause or resume the WebView and cookie syncing in matching pairs.
 */
package com.calvonia.review;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage350187 extends SherlockActivity {

	WebView webView;
	/**
	 * Static, so one ListHelper is shared by every instance of this activity; it is used only to
	 * look up the "list" value handed to ActionBarHelper.configure.
	 */
	private static ListHelper listLoader = new ListHelper();
	int navigationPosition = -1;

	/**
	 * Calls a no-argument WebView method by name, ignoring any failure.
	 */
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				// getMethod finds only public methods, inherited ones included; when the running
				// platform has no such method the NoSuchMethodException is swallowed and the call
				// does nothing.
				Method m = WebView.class.getMethod(name);
				m.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	private int savedCode = -1;
	/**
	 * Assigned only in onCreateOptionsMenu; until then it is null and showProgress and
	 * hideProgress do nothing, which is why progressOnMenu records the pending state.
	 */
	private MenuItem refreshItem;
	boolean autoLoad = true;

	/**
	 * True between the nested client's onPageStarted and onPageFinished; onCreateOptionsMenu reads
	 * it to restore the spinner when the menu is built mid-load.
	 */
	boolean progressOnMenu = false;
	/**
	 * Starts false, so the setGeolocationEnabled branch in onCreate is skipped while this value is
	 * unchanged.
	 */
	boolean geolocationEnabled = false;
	/**
	 * One switch drives four settings in onCreate: built-in zoom controls, zoom support, overview
	 * mode and wide viewport.
	 */
	private boolean zoomEnabled = true;

	protected final void showProgress() {
		if (refreshItem != null) {
			// Swaps the refresh icon for the indeterminate progress layout; hideProgress passes
			// null to bring the icon back.
			refreshItem
					.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	protected final void hideProgress() {
		if (refreshItem != null) {
			refreshItem.setActionView(null);
		}
	}

	@Override
	public void onBackPressed() {
		// LifecycleHelper is told before the superclass, whose default back handling finishes the
		// activity.
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custompage350187);

		// -1 means not yet resolved, so the position is read once per instance and reused in onStart.
		if (navigationPosition == -1) {
			navigationPosition = ActionBarHelper.getNavigationPosition(this);
		}
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.configure(actionBar, false, listLoader.lookup(this, "list"));
			ActionBarHelper.setupNavigation(this, actionBar, navigationPosition);
		}

		// The sync manager must exist before onPause and onResume call getInstance() on it.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new WebChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		// The client keeps this activity so page-load events can drive the refresh spinner.
		webView.setWebViewClient(new ViewClient350187(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);

		webView.getSettings().setDatabaseEnabled(true);
		// Built from the package name, so package p gives "/data/data/p/databases/".
		webView.getSettings().setDatabasePath(
				"/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);

		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		webView.setDownloadListener(new PageDownloadListener(
				Custompage350187.this));

		// If the intent lacks the extra, getStringExtra returns null; both null and "" fall
		// through to the other branches.
		String targetPath = "";
		Intent intent = this.getIntent();
		if (intent != null) {
			targetPath = intent.getStringExtra("com.calvonia.review.NAVIGATION_PAGE");
		}
		if (targetPath != null && !targetPath.equals(""))
			webView.loadUrl("file:///android_asset/Custompage350187"
					+ targetPath);
		else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Custompage350187_webview_content));
		}

		LifecycleHelper.attachContent(this,
				(LinearLayout) findViewById(R.id.contentLayout),
				ContentLayoutMode.NONE);

		AnalyticsHelper.register(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		case 0:
			// Dialog id 0 comes from DialogFactory; any other id falls back to the platform
			// default.
			dialog = DialogFactory.createDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		ActionBarHelper.addMenuItems(inflater, menu);
		refreshItem = menu.findItem(R.id.refresh);
		// Loading may have started before the menu existed, so the spinner is reapplied from the
		// flag.
		if (progressOnMenu) {
			showProgress();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// LifecycleHelper is notified before the superclass tears the activity down.
		LifecycleHelper.onDestroy(this);
		super.onDestroy();
	}

	/*
	 * The back key first navigates back in the WebView history, and only
	 * leaves the activity when there is no previous page.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts true so the refresh case reports handled; the default case clears it only when
		// neither ActionBarHelper nor the superclass consumed the item.
		boolean handled = true;

		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null) {
				webView.reload();
			}
			break;
		default:
			// ActionBarHelper gets the first chance; the superclass is asked only when it returns
			// false.
			if (!ActionBarHelper.handleMenuItem(this, item)
					&& !super.onOptionsItemSelected(item)) {
				handled = false;
			}
			break;
		}

		return handled;
	}

	@Override
	protected void onPause() {
		// LifecycleHelper.onPause runs before super.onPause, while onResume calls LifecycleHelper
		// last.
		LifecycleHelper.onPause(this);
		super.onPause();

		invokeWebViewMethod("onPause");
		// Stops cookie syncing to mirror the startSync in onResume.
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume() {
		super.onResume();

		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		LifecycleHelper.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves WebView history into the Bundle that onCreate passes to restoreState when no
		// navigation extra is given.
		webView.saveState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();

		LifecycleHelper.onStart(this);
		// Re-applies the position resolved in onCreate each time the activity becomes visible.
		ActionBarHelper.updateNavigation(getSupportActionBar(), navigationPosition);
	}

	@Override
	protected void onStop() {
		super.onStop();

		LifecycleHelper.onStop(this);
	}

	/**
	 * Shows the spinner on the refresh item while the page loads.
	 */
	private static class ViewClient350187 extends WebViewClient {
		/**
		 * The class is static, so this field is its only link to the activity.
		 */
		private final Custompage350187 page;

		ViewClient350187(Custompage350187 page) {
			this.page = page;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Set before showProgress so a menu created later still shows the spinner.
			page.progressOnMenu = true;
			page.showProgress();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Cleared first so a menu recreated after the load shows the normal refresh icon.
			page.progressOnMenu = false;
			page.hideProgress();
		}
	}
}
