/*
 * Puts a drop-down of the app's pages in each page's action bar and adds the menu all pages share.
 * configure builds a Navigation and parks it in navigations under the bar. setupNavigation, given
 * the page's own position from getNavigationPosition, takes it back, binds the page and selects
 * that entry.
 */
package com.calvonia.review;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The action bar's drop-down between the pages, and the menu items every page shares.
 */
public class ActionBarHelper {

	private static final ListHelper listHelper = new ListHelper();
	// The drop-down that configure made for a bar, until setupNavigation joins it to its page: the
	// bar hands back neither its adapter nor its listener.
	private static final Map<ActionBar, Navigation> navigations = new HashMap<ActionBar, Navigation>();

	/**
	 * The page's position in the navigation list, -1 when it is not listed.
	 */
	public static int getNavigationPosition(Context context) {
		// Compares fully qualified class names: with a list of A, B, C, page B gives 1.
		return Arrays.asList(listHelper.lookup(context, "list")).indexOf(
				context.getClass().getName());
	}

	public static void configure(ActionBar actionBar, boolean showHomeAsUp, String[] list) {
		Navigation navigation = new Navigation(actionBar.getThemedContext(), list);
		actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
		// The selected entry, which is the page's own title, takes the place of the title.
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		actionBar.setListNavigationCallbacks(navigation, navigation);
		navigations.put(actionBar, navigation);
	}

	public static void setupNavigation(Activity activity, ActionBar actionBar, int position) {
		// Throws NullPointerException unless configure ran for this bar since its last setup,
		// because remove leaves no entry behind.
		Navigation navigation = navigations.remove(actionBar);
		// Set before selecting, because the selection can call onNavigationItemSelected, which
		// needs page and compares against position so that the own entry starts nothing.
		navigation.page = activity;
		navigation.position = position;
		updateNavigation(actionBar, position);
	}

	/**
	 * Moves the selection only; the own position that Navigation compares with stays as
	 * setupNavigation set it.
	 */
	public static void updateNavigation(ActionBar actionBar, int position) {
		actionBar.setSelectedNavigationItem(position);
	}

	public static void addMenuItems(MenuInflater inflater, Menu menu) {
		inflater.inflate(R.menu.app_menu, menu);
	}

	public static boolean handleMenuItem(Activity activity, MenuItem item) {
		if (item.getItemId() == R.id.about) {
			activity.showDialog(0);
			return true;
		}
		// Every other item goes back to the caller unhandled.
		return false;
	}

	/**
	 * The drop-down's entries, each page's title, and what picking one does: another page is
	 * started, the page's own entry starts nothing.
	 */
	private static class Navigation extends ArrayAdapter<CharSequence> implements
			ActionBar.OnNavigationListener {

		private final String[] pages;
		Activity page;
		int position;

		Navigation(Context context, String[] pages) {
			super(context, android.R.layout.simple_spinner_item, titles(context, pages));
			setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			this.pages = pages;
		}

		/**
		 * Static because it runs inside the super call, before the adapter exists.
		 */
		private static CharSequence[] titles(Context context, String[] pages) {
			PackageManager pm = context.getPackageManager();
			CharSequence[] titles = new CharSequence[pages.length];
			for (int i = 0; i < pages.length; i++) {
				try {
					titles[i] = pm.getActivityInfo(new ComponentName(context, pages[i]), 0)
							.loadLabel(pm);
				} catch (PackageManager.NameNotFoundException e) {
					// A class with no manifest entry under this package shows its raw class name.
					titles[i] = pages[i];
				}
			}
			return titles;
		}

		@Override
		public boolean onNavigationItemSelected(int itemPosition, long itemId) {
			if (itemPosition == position) {
				return false;
			}
			// Starts another page on top of this one without finishing it.
			page.startActivity(new Intent().setClassName(page, pages[itemPosition]));
			return true;
		}
	}
}
