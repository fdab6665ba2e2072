/*
 * loadImage tags the view with its address. On a new thread it reuses or downloads a cache file
 * named after the address's hash and decodes it. It then posts the bitmap to the main looper,
 * where the bitmap is set only if the tag still matches. clearCache deletes the files in the
 * images directory.
 */
package com.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 图片下载: downloads off the main thread, keeps a copy on disk, sets the bitmap on the main thread.
 */
public class ImageWorker {
	private File dir;
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageWorker(Context context) {
		dir = new File(context.getCacheDir(), "images");
	}

	public void loadImage(final String url, final ImageView view) {
		if (url == null || "".equals(url)) {
			return;
		}
		// The tag is set before the thread starts, so a later call on the same view replaces it
		// and this result is dropped.
		view.setTag(url);
		new Thread() {
			public void run() {
				try {
					// The file name is the hex form of url.hashCode(), so two addresses with the
					// same hash share one file.
					File f = new File(dir, Integer.toHexString(url.hashCode()));
					if (!f.exists()) {
						dir.mkdirs();
						InputStream in = new URL(url).openStream();
						OutputStream out = new FileOutputStream(f);
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) > 0;) {
							out.write(buf, 0, n);
						}
						out.close();
						in.close();
					}
					// decodeFile gives null for a file it cannot decode, and setting null then
					// clears the view.
					final Bitmap bitmap = BitmapFactory.decodeFile(f.getPath());
					handler.post(new Runnable() {
						public void run() {
							// a recycled view may wait for another picture by now
							if (url.equals(view.getTag())) {
								view.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public void clearCache() {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
