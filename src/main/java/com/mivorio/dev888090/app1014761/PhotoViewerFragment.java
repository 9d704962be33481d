/*
 * Builds one photo page from its arguments: the title and caption text, their visibility, and the
 * photo from the shared ImageLoader. The photo comes at once from the cache, or later through an
 * ImageLoadTask bound to the same path. The captions flag lives in the arguments, so a toggle
 * outlives the page's view and a recreation.
 */
package com.mivorio.dev888090.app1014761;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the photo screen: the photo full size, with its title and caption over it. */
public class PhotoViewerFragment extends Fragment {
	private ImageLoader imageLoader;

	public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible, ImageLoader imageLoader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString("path", path);
		args.putString("title", title);
		args.putString("caption", caption);
		args.putBoolean("captionsVisible", captionsVisible);
		fragment.setArguments(args);
		// Held only in this field, outside the arguments Bundle.
		fragment.imageLoader = imageLoader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
		Bundle args = getArguments();
		((TextView)view.findViewById(R.id.title)).setText(args.getString("title"));
		((TextView)view.findViewById(R.id.caption)).setText(args.getString("caption"));
		showCaptions(view, args.getBoolean("captionsVisible"));

		String path = args.getString("path");
		ImageView photo = view.findViewById(R.id.photo);
		// The tag is set before loading, because ImageLoadTask sets the bitmap only while the tag
		// equals its path.
		photo.setTag(path);
		// A page that the pager restores after a recreation was not handed the loader.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance(getActivity());
		}
		// A cache hit returns the drawable and the task goes unused. A miss returns null, and the
		// task sets the photo when Glide delivers it.
		BitmapDrawable drawable = imageLoader.loadDrawable(path, new ImageLoadTask(photo, path));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
		}
		// A long-press on the photo opens the activity's context menu.
		getActivity().registerForContextMenu(photo);
		return view;
	}

	/** The state is kept in the arguments, so the page's view takes it when it is made again. */
	public void setCaptionsVisible(boolean captionsVisible, boolean updateTabs) {
		getArguments().putBoolean("captionsVisible", captionsVisible);
		// getView is null while the page has no view, such as a page the pager has destroyed; the
		// flag then waits in the arguments.
		if (getView() != null) {
			showCaptions(getView(), captionsVisible);
		}
	}

	private static void showCaptions(View view, boolean captionsVisible) {
		// GONE rather than INVISIBLE, so hidden text takes no room over the photo.
		int visibility = captionsVisible ? View.VISIBLE : View.GONE;
		view.findViewById(R.id.title).setVisibility(visibility);
		view.findViewById(R.id.caption).setVisibility(visibility);
	}
}
