/*
 * Keeps one loader for the whole process. It hands back cached drawables by asset path, or asks
 * Glide to decode the asset into an ImageLoadTask, which fills the cache when the bitmap lands.
 */
package com.mivorio.dev888090.app1014761;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

/** Loads the photos and thumbnails from the assets through Glide and keeps what it loaded. */
public class ImageLoader {
	private static ImageLoader instance;

	private final Context context;
	/**
	 * Has no bound and is visible to the package: ImageLoadTask writes it, and entries stay for
	 * the life of the process.
	 */
	final Map<String, BitmapDrawable> cache = new HashMap<String, BitmapDrawable>();

	private ImageLoader(Context context) {
		this.context = context;
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the singleton never holds on to the activity
			// that first asked.
			instance = new ImageLoader(context.getApplicationContext());
		}
		return instance;
	}

	/** The drawable loaded before, or null while the task loads it from the asset path. */
	public BitmapDrawable loadDrawable(String path, ImageLoadTask task) {
		BitmapDrawable drawable = cache.get(path);
		if (drawable == null) {
			// Nothing marks a load as pending, so two calls for one path before the first lands
			// each start a load.
			Glide.with(context).load("file:///android_asset/" + path).asBitmap().into(task);
		}
		return drawable;
	}
}
