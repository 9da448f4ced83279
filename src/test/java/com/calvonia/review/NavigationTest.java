/*
 * Robolectric tests of the drop-down that ActionBarHelper builds. They check its entries and
 * labels, that picking another entry starts that page, that the own entry starts nothing, and that
 * a restarted page selects its own entry again. Each test runs on two pages.
 */
package com.calvonia.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.actionbarsherlock.app.SherlockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * Manifest labels of the list's eight pages, in list order.
	 */
	private static final String[] TITLES = { "Page 350187", "Page 350188", "Page 350189",
			"Page 350191", "Page 350192", "Page 350193", "Page 350194", "Page 350196" };

	private static void pick(Activity page, int position) {
		Screen.dropDown(page).setSelection(position);
		// Runs the selection callback that the spinner posts, so the intent it started can be read
		// afterwards.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void dropDownListsThePagesAndStartsThePickedOne() {
		for (Class<? extends Activity> type : new Class[] { Custompage350188.class, Custompage350193.class }) {
			Activity page = Robolectric.buildActivity(type).setup().get();
			Spinner dropDown = Screen.dropDown(page);
			assertEquals(TITLES.length, dropDown.getCount());
			for (int i = 0; i < TITLES.length; i++) {
				assertEquals(TITLES[i], dropDown.getItemAtPosition(i).toString());
			}
			// The page's own entry is selected after setup.
			assertEquals(page.getTitle(), dropDown.getSelectedItem());

			pick(page, 6);
			Intent started = shadowOf(page).getNextStartedActivity();
			assertEquals(Custompage350194.class.getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void ownEntryStartsNothing() {
		for (Class<? extends Activity> type : new Class[] { Custompage350189.class, Custompage350196.class }) {
			Activity page = Robolectric.buildActivity(type).setup().get();
			// Lets setup's own selection run; it must start nothing.
			ShadowLooper.idleMainLooper();
			assertNull(shadowOf(page).getNextStartedActivity());

			pick(page, 0);
			// Robolectric's spinner reports a selection twice: once at once, once from the looper
			while (shadowOf(page).getNextStartedActivity() != null) {
			}
			// getNavigationPosition gives the position that setupNavigation stored, so the
			// listener sees its own entry and returns before starting anything.
			pick(page, ActionBarHelper.getNavigationPosition(page));
			assertNull(shadowOf(page).getNextStartedActivity());
		}
	}

	@Test
	public void comingBackSelectsTheOwnEntryAgain() {
		for (Class<? extends Activity> type : new Class[] { Custompage350191.class, Custompage350192.class }) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
			Activity page = controller.get();
			int own = ActionBarHelper.getNavigationPosition(page);
			pick(page, 1);
			// Entry 1 was picked before leaving; on coming back the page must select its own entry
			// again, in both the spinner and the action bar.
			controller.pause().stop().restart().start().resume();
			ShadowLooper.idleMainLooper();
			assertEquals(own, Screen.dropDown(page).getSelectedItemPosition());
			assertEquals(own, ((SherlockActivity) page).getSupportActionBar()
					.getSelectedNavigationIndex());
		}
	}
}
