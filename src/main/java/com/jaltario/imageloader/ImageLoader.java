package com.jaltario.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from URLs in image views: the stub at once, then the image, downloaded off the UI
 * thread into a cache folder under the app's cache directory.
 */
public class ImageLoader {
	private final File cacheDir;
	private final int stubId;
	// The URL each view was last asked to show, so a recycled row keeps only its own image.
	private final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most three downloads run at once; further requests wait in the queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Views are only touched on the main thread, through this handler.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context, String folder, int stubId) {
		cacheDir = new File(context.getCacheDir(), folder);
		cacheDir.mkdirs();
		this.stubId = stubId;
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before anything else, so a later call for the same view overrides this call's
		// pending download.
		imageViews.put(imageView, url);
		// The cache file is named by the URL's hashCode, e.g. a URL hashing to -12345 is stored as
		// "-12345".
		final File file = new File(cacheDir, String.valueOf(url.hashCode()));
		// decodeFile gives null for a missing or undecodable file, and that case falls through to
		// the download.
		Bitmap cached = BitmapFactory.decodeFile(file.getPath());
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// The stub stays in place if the download fails.
		imageView.setImageResource(stubId);
		executor.submit(new Runnable() {
			public void run() {
				final Bitmap bitmap = download(url, file);
				handler.post(new Runnable() {
					public void run() {
						// Dropped when the download failed or the view has since been given
						// another URL.
						if (bitmap != null && url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * Runs on an executor thread: writes the body to the file, then decodes it from there.
	 */
	private Bitmap download(String url, File file) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			// A body that isn't an image stays on disk and gives null, so it is downloaded again
			// next time.
			return BitmapFactory.decodeFile(file.getPath());
		} catch (IOException e) {
			// A partial file is removed so that it is never decoded as a cached image.
			file.delete();
			return null;
		}
	}
}
