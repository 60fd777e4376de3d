package com.pi.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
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
import java.util.concurrent.ThreadFactory;

/**
 * Shows the stub image at once, then the image downloaded from the url. Images are kept in a memory
 * cache shared by all loaders and in files in the app's cache directory.
 */
public class ImageLoader {
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(50);
	private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "ImageLoader");
			thread.setDaemon(true);
			return thread;
		}
	});

	// The url each view was last asked to show, so a recycled row never gets an older image.
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final File cacheDir;
	private final int stub_id;

	/**
	 * No stub image: the view is cleared until the download arrives.
	 */
	public ImageLoader(Context context) {
		this(context, 0);
	}

	public ImageLoader(Context context, int stub_id) {
		this.cacheDir = context.getCacheDir();
		this.stub_id = stub_id;
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(stub_id);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				if (bitmap == null) return;
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageViews.get(imageView))) imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}

	/**
	 * The file cache's copy, downloaded first when missing; null when the url gives no image.
	 */
	private Bitmap getBitmap(String url) {
		File file = new File(cacheDir, "img_" + Integer.toHexString(url.hashCode()));
		if (!file.exists()) {
			// Written under another name first, so a loader of the same url never reads half a file.
			File part = new File(cacheDir, file.getName() + "_" + Thread.currentThread().getId());
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(part);
				try {
					byte[] buffer = new byte[8192];
					int n;
					while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
				} finally {
					out.close();
					in.close();
				}
				part.renameTo(file);
			} catch (IOException e) {
				part.delete();
				return null;
			}
		}
		return BitmapFactory.decodeFile(file.getPath());
	}
}
