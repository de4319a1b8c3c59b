/*
 * Loads images from URLs into ImageViews, with a process-wide cache of soft references keyed by
 * URL. getImageOnThread sets a cached Drawable at once if it is still alive, otherwise drops the
 * cleared entry and fetches on a new thread through getImage, which caches the result. The
 * Drawable is then posted back through a Handler and set on the view.
 */
package com.autonavi.xmgd.networkapp;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class NetImageManager {
	private static HashMap sDrawableMap = new HashMap();

	private static InputStream fetch(String urlString)
			throws MalformedURLException, IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(urlString);
		HttpResponse response = httpClient.execute(request);
		return response.getEntity().getContent();
	}

	/**
	 * Any IOException yields null, which the caller then sets on the view as-is.
	 */
	static Drawable getImage(String urlString) {
		Drawable drawable = null;
		try {
			Drawable drawableA = Drawable.createFromStream(fetch(urlString),
					"src");
			SoftReference dr = new SoftReference(drawableA);
			// Fetch threads and callers share the map, so every access locks it.
			synchronized (NetImageManager.sDrawableMap) {
				NetImageManager.sDrawableMap.put(urlString, dr);
			}
			drawable = (Drawable) dr.get();
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
		return drawable;
	}

	public static void getImageOnThread(final String url, final ImageView view) {
		SoftReference dr;
		synchronized (sDrawableMap) {
			dr = (SoftReference) sDrawableMap.get(url);
		}
		if (dr != null) {
			Drawable drawable = (Drawable) dr.get();
			if (drawable != null) {
				view.setImageDrawable((Drawable) dr.get());
				return;
			} else {
				synchronized (sDrawableMap) {
					sDrawableMap.remove(url);
				}
			}

		}
		// The Handler binds to the calling thread's Looper, so this method must run on a looper
		// thread, and setImageDrawable runs back on that thread.
		final Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				view.setImageDrawable((Drawable) msg.obj);
			}
		};

		Thread thread = new Thread() {
			@Override
			public void run() {
				Drawable drawable = getImage(url);
				Message msg = handler.obtainMessage(1, drawable);
				handler.sendMessage(msg);
			}
		};
		thread.start();
	}
}
