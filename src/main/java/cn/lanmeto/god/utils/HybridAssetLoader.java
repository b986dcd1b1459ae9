/*
 * Answers WebView requests for .js and .css files from the app's "hybrid" asset folder, returning
 * a response with the matching MIME type and UTF-8 encoding; other paths, or names not found in
 * assets, give null.
 */
package cn.lanmeto.god.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class HybridAssetLoader {

	public static WebResourceResponse loadAssetResponse(Context context,
			WebView webView, Uri url) {

		String path = url.getPath();
		if (StringUtils3.isEmpty(path)) return null;

		String contentType = "";
		if (path.endsWith(".js")) {
			contentType = "application/x-javascript";
		} else if (path.endsWith(".css")) {
			contentType = "text/css";
		}
		if (StringUtils3.isEmpty(contentType)) return null;

		try {
			// Only the last path segment is kept, so "/static/app/main.js" opens "hybrid/main.js"
			// and same-named files in different folders map to one asset.
			if (path.contains(File.separator)) {
				path = path.substring(path.lastIndexOf(File.separator) + 1);
			}

			Logger.error(path);
			InputStream stream = context.getAssets().open("hybrid/" + path);

			return new WebResourceResponse(contentType, "UTF-8", stream);
		} catch (IOException e) {
			return null;
		}
	}
}
