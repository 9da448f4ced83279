/*
 * Reads string arrays by resource name and caches them for the process.
 */
package com.calvonia.review;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the app's string-array resources by name, each once for all its instances, and keeps them.
 */
public class ListHelper {

	/**
	 * Static and never cleared, so the first lookup's resources serve every later call and
	 * instance.
	 */
	private static final Map<String, String[]> lists = new HashMap<String, String[]>();

	public String[] lookup(Context context, String name) {
		String[] list = lists.get(name);
		if (list == null) {
			int id = context.getResources().getIdentifier(name, "array",
					context.getPackageName());
			list = context.getResources().getStringArray(id);
			lists.put(name, list);
		}
		return list;
	}
}
