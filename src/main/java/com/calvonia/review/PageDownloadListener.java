/*
 * Opens each download URL that a page's WebView reports, using an ACTION_VIEW intent.
 */
package com.calvonia.review;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download started in a page to the system, which opens it in the browser or the
 * download manager.
 */
public class PageDownloadListener implements DownloadListener {

	private final Activity activity;

	public PageDownloadListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		// Only the URL is used; startActivity throws ActivityNotFoundException if no app handles
		// it.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
