/*
 * Hosts a single WebView page. onCreate sets up action bar navigation, configures the WebView, and
 * then loads one of three things: an asset page named by the launching intent, the saved WebView
 * state, or a URL from a string resource. A nested WebViewClient records when a load starts and
 * ends in the shared loading flag and turns a spinner on the refresh menu item on or off. The menu
 * can be built after a load has already begun, so onCreateOptionsMenu reads that flag to show the
 * spinner late. Lifecycle callbacks forward to LifecycleHelper and pause or resume the WebView and
 * cookie syncing, and the back key walks the WebView's history before leaving the screen.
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

public class Custompage350196 extends SherlockActivity{
	int navigationPosition = -1;
	private int savedIndex = -1;
	boolean autoLoad = true;
	/**
	 * Stays null until onCreateOptionsMenu runs, which is why showProgress and hideProgress check
	 * it before use.
	 */
	private MenuItem refreshItem;
	/**
	 * The WebViewClient sets this true on page start and false on finish, so a menu created
	 * mid-load can still show the spinner.
	 */
	boolean loading = false;
	WebView webView;
	boolean geolocationEnabled = false;
	/**
	 * onCreate uses this one flag for all four zoom and viewport settings together.
	 */
	private boolean zoomEnabled = true;
	/**
	 * Static, so every instance of this activity shares one helper.
	 */
	private static ListHelper listHelper = new ListHelper();

	// Invokes a no-argument WebView method by name, ignoring it where the platform lacks it
	private void callWebViewMethod(String m)
	{
		Method method;
		// All three reflection failures are swallowed, including an exception thrown by the
		// invoked method itself, so any failure leaves the call a silent no-op.
		try
		{
			if (webView == null)
				return;
			
			method = WebView.class.getMethod(m);
			method.invoke(webView);
		}
		catch (NoSuchMethodException nsme)
		{
		}
		catch (IllegalAccessException ia)
		{
		}
		catch (InvocationTargetException ita)
		{
		}
	}

	protected final void showProgress() 
	{
		if (this.refreshItem != null)
			this.refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
	}
	
	protected final void hideProgress() 
	{
		if (this.refreshItem != null)
			this.refreshItem.setActionView(null);
	}
	
	@Override
	public void onBackPressed()
	{
		// The helper is told before super, whose default handling finishes the activity.
		LifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custompage350196);

		// -1 marks the position as not yet looked up. Any other preset value is kept.
		if (navigationPosition == -1)
			navigationPosition = ActionBarHelper.getNavigationPosition(this);

		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null)
		{
			// The navigation setup runs only when an action bar exists; without one,
			// navigationPosition is still resolved but never applied here.
			ActionBarHelper.configure(actionBar, false, listHelper.lookup(this, "list"));
			ActionBarHelper.setupNavigation(this, actionBar, navigationPosition);
		}
		
		// This must run before onPause and onResume call CookieSyncManager.getInstance, which
		// throws IllegalStateException when no instance has been created.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new WebChromeClient());
		
		if (geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);

		webView.setWebViewClient(new Page350196WebViewClient(this));
		
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Builds the path from the app package name, so a package p gives
		// "/data/data/p/databases/".
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		
		// ECLAIR_MR1 is API 7, so plugins are turned on from API 8, where setPluginState exists.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);

		// zoomEnabled starts true, so built-in zoom controls, zoom support, overview mode and wide
		// viewport are all on unless the field changes before onCreate.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		webView.setDownloadListener(new PageDownloadListener(this));

		String page = "";
		Intent i = getIntent();
		
		// getStringExtra returns null when the extra is absent, replacing the empty default, so
		// the check below covers both null and empty.
		if (i != null)
			page = i.getStringExtra("com.calvonia.review.NAVIGATION_PAGE");

		if (page != null && !page.equals(""))
		{
			String url = "file:///android_asset/Custompage350196" + page;
			webView.loadUrl(url);
		}
		else
		{
			// An intent page takes priority over saved state. State is restored only without one,
			// and a fresh start with neither loads the resource URL.
			if (savedInstanceState != null)
				webView.restoreState(savedInstanceState);
			else
				webView.loadUrl(getString(R.string.Custompage350196_webview_content));
		}
		
		LifecycleHelper.attachContent(this, (LinearLayout) findViewById(R.id.contentLayout), ContentLayoutMode.NONE);
		AnalyticsHelper.register(this);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		
		switch (id)
		{
		// Dialog id 0 is built by DialogFactory; every other id falls through to the framework.
		case 0:
			dialog = DialogFactory.createDialog(this);
			break;
	
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = this.getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		ActionBarHelper.addMenuItems(inflater, menu);

		// findItem returns null when the inflated menu has no refresh id, and the progress methods
		// then do nothing.
		this.refreshItem = menu.findItem(R.id.refresh);

		if (this.loading)
			showProgress();

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() 
	{
		LifecycleHelper.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean handled = false;
		
		// While the page has history, back steps through it and the key is consumed. With no
		// history, or for any other key, the superclass decides.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) 
		{
			webView.goBack();
			handled = true;
		}
		else
			handled = super.onKeyDown(keyCode, event);

		return handled;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		boolean applied = false;
		
		switch (item.getItemId()) 
		{
		case R.id.refresh:
			if (webView != null)
				webView.reload();
			// Reported as handled even when there is no view to reload.
			applied = true;
			break;
		default:
			// Short-circuit: super is consulted only when ActionBarHelper does not handle the
			// item.
			if (ActionBarHelper.handleMenuItem(this, item) || super.onOptionsItemSelected(item))
				applied = true;
		}
		
		return applied;
	}
	
	@Override
	protected void onPause() 
	{
		LifecycleHelper.onPause(this);
		super.onPause();
		// The WebView is paused after super and the helper, and cookie syncing stops last.
		this.callWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) 
	{
		super.onPrepareDialog(id, dialog);
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		// This mirrors onPause in reverse: super first, then the WebView and cookie syncing
		// resume, and the helper is notified last.
		this.callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		LifecycleHelper.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
        super.onSaveInstanceState(outState);
        // The WebView's state goes into the same bundle that onCreate later passes to
        // restoreState.
        webView.saveState(outState);
	}
	
	@Override
	protected void onStart() 
	{

		super.onStart();
		LifecycleHelper.onStart(this);
		// The position resolved in onCreate is reapplied each time the activity becomes visible.
		ActionBarHelper.updateNavigation(this.getSupportActionBar(), navigationPosition);
	}
	
	@Override
	protected void onStop() 
	{
		super.onStop();
		LifecycleHelper.onStop(this);
	}

	// Shows the spinner on the refresh item while the page loads
	private static class Page350196WebViewClient extends WebViewClient
	{
		/**
		 * This is the activity whose loading flag and spinner the client drives; it stays
		 * reachable for as long as the client is attached to the view.
		 */
		private final Custompage350196 page;

		Page350196WebViewClient(Custompage350196 page)
		{
			this.page = page;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			// The flag is set alongside the spinner because refreshItem may not exist yet, and
			// onCreateOptionsMenu reads the flag later.
			page.loading = true;
			page.showProgress();
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			// Clearing the flag keeps a later menu rebuild from showing a stale spinner.
			page.loading = false;
			page.hideProgress();
		}
	}
}
