/*
 * A Glide target for one image view and one asset path. When the bitmap arrives, it wraps it as a
 * drawable and stores it in the shared ImageLoader cache under the path. It shows the drawable
 * only if the view is still tagged with that path.
 */
package com.mivorio.dev888090.app1014761;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/** Receives one loaded image, keeps it in the loader and sets it on the view that asked for it. */
public class ImageLoadTask extends SimpleTarget<Bitmap> {
	private final ImageView imageView;
	private final String path;

	public ImageLoadTask(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	@Override
	public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
		BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), bitmap);
		// The drawable is cached before the tag check, so a load whose view has moved on still
		// spares the next request for this path.
		ImageLoader.getInstance(imageView.getContext()).cache.put(path, drawable);
		// A recycled view, or one already given its image, names another path or none.
		if (path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
		}
	}
}
