package com.mivatec.ui.activity.deals.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.mivatec.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their urls in the background into a memory cache that all instances share.
 * The callers tag each ImageView with the url it should show, so a recycled row does not get an
 * image that was loaded for an earlier row.
 */
public class ImageLoader {

	/** Images already loaded, by url. Shared, so that any instance can clear it. */
	private static final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());

	private static final ExecutorService executorService = Executors.newFixedThreadPool(5);

	/**
	 * The context is not needed; the cache and the threads are shared.
	 */
	public ImageLoader(Context context) {
	}

	/**
	 * Shows the cached image at once; otherwise shows the placeholder and loads the image. The
	 * loaded image is set only if the view's tag still equals the url.
	 */
	public void DisplayImage(final String url, final Activity activity, final ImageView imageView) {
		Bitmap cached = url != null ? memoryCache.get(url) : null;
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageResource(R.drawable.image_placeholder);
		if (url == null || url.length() == 0)
			return;
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null)
					return;
				memoryCache.put(url, bitmap);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag()))
							imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	public void clearCache() {
		memoryCache.clear();
	}

	/**
	 * Returns the decoded image, or null when it can't be fetched or decoded.
	 */
	private static Bitmap download(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			InputStream in = connection.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Log.e("ImageLoader", "Could not load " + url, e);
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
