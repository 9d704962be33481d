/*
 * Gives every screen one lifecycle: the detail theme style before any view is built, the
 * subclass's own layout, Up in the action bar when a parent screen is reachable, and a logged
 * screen view on each resume. Subclasses answer the abstract questions, and an Up press goes back
 * to the first class name in getParentClassNamesArray.
 */
package com.mivorio.dev888090.app1014761;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;

/**
 * The base of the app's screens: sets the content view, the toolbar title and Up, applies the
 * detail style to a detail screen's theme and reports each screen view.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (isDetailActivity()) {
			// Applied before super.onCreate and setContentView, so the inflated views already take
			// the style; true lets it override values the theme already has.
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();

		// Null when the screen has no action bar, and then Up is left alone.
		ActionBar actionBar = getSupportActionBar();
		if (isToolbarEnabled() && actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	@Override
	protected void onResume() {
		// The log call follows super.onResume and runs on every resume, so coming back to a screen
		// logs it again.
		super.onResume();
		// Stand-in for the analytics service: the screen view is a log line.
		Log.i("Analytics", "screen view: " + getActivityTypeForAnalytics() + " / " + getActivityTitleForAnalytics());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home && isParentReachable()) {
			try {
				Intent intent = new Intent(this, Class.forName(getParentClassNamesArray()[0]));
				// CLEAR_TOP brings back the parent already in the task and drops the screens above
				// it, instead of stacking a new copy; finish then removes this screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				return true;
			} catch (ClassNotFoundException ex) {
			}
		}
		return super.onOptionsItemSelected(item);
	}

	protected abstract void setContentView();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isParentReachable();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	public void onDelayedAdLoad() {
	}

	public void setToolbarTitle(int resId) {
		setTitle(resId);
	}

	/** Decides whether a screen shows Up: it has a parent screen other than itself. */
	public static class Navigator {
		public boolean hasParent(MivorioActivity activity, String style) {
			String[] parents = activity.getParentClassNamesArray();
			// False for any style but "material", for an empty array, and for a screen that names
			// itself first. For example, a screen whose first parent is its own class gets no Up.
			return "material".equals(style) && parents.length > 0 && !parents[0].equals(activity.getClass().getName());
		}
	}
}
