/*
 * Drives the photo pager screen: opening at an index or with none, swiping, the captions menu
 * toggle across pages and through a recreation, and Up back to the gallery. Pages are reached
 * through the adapter's fragment references, so a page's view is there only while the pager keeps
 * that fragment.
 */
package com.mivorio.dev888090.app1014761;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScreenTest {
	static ActivityController<Gallery211685_Content> open(Integer index) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery211685_Content.class);
		if (index != null) {
			// With null the extra is left out altogether, which checks the screen's default.
			intent.putExtra("index_position", index);
		}
		return Robolectric.buildActivity(Gallery211685_Content.class, intent).setup();
	}

	static View page(Gallery211685_Content activity, int position) {
		return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
	}

	static String text(View page, int id) {
		return ((TextView)page.findViewById(id)).getText().toString();
	}

	@Test
	public void showsPhotoWithTitleAndCaptionAtIndexAndSwipes() throws Exception {
		Gallery211685_Content activity = open(1).get();

		assertEquals(1, activity.pager.getCurrentItem());
		View page = page(activity, 1);
		assertEquals("Green", text(page, R.id.title));
		assertEquals("A plain green photo", text(page, R.id.caption));
		// The pixel (200, 400) lies inside the photo, and index 1 must show the same green as the
		// second thumbnail.
		GalleryTest.assertColor(0xFF388E3C, GalleryTest.waitForImage((ImageView)page.findViewById(R.id.photo)).getPixel(200, 400));

		activity.pager.setCurrentItem(2, true);
		// A smooth scroll runs on the main looper, so the looper is idled before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, activity.pager.getCurrentItem());
		assertEquals("Blue", text(page(activity, 2), R.id.title));
	}

	@Test
	public void missingIndexLeavesFirstPage() {
		Gallery211685_Content activity = open(null).get();
		// With no extra, the pager stays on its first page, Red.
		assertEquals(0, activity.pager.getCurrentItem());
		assertEquals("Red", text(page(activity, 0), R.id.title));
	}

	@Test
	public void captionsToggleReachesEveryPageAndSurvivesRecreation() {
		ActivityController<Gallery211685_Content> controller = open(0);
		shadowOf(controller.get()).clickMenuItem(R.id.captions);
		assertEquals(View.GONE, page(controller.get(), 0).findViewById(R.id.title).getVisibility());
		// Page 1 is the neighbour the pager keeps beside the current page, off screen, yet it
		// hides its caption too.
		assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());

		controller.recreate();
		Gallery211685_Content activity = controller.get();
		// Page 2 is built only after the recreation, so its hidden caption shows the flag came
		// back from saved state.
		activity.pager.setCurrentItem(2, false);
		assertEquals(View.GONE, page(activity, 1).findViewById(R.id.title).getVisibility());
		assertEquals(View.GONE, page(activity, 2).findViewById(R.id.caption).getVisibility());

		// Toggling again shows the captions on both pages, so the menu item flips the flag rather
		// than setting it.
		shadowOf(activity).clickMenuItem(R.id.captions);
		assertEquals(View.VISIBLE, page(activity, 2).findViewById(R.id.title).getVisibility());
		assertEquals(View.VISIBLE, page(activity, 1).findViewById(R.id.caption).getVisibility());
	}

	@Test
	public void upLeadsBackToGallery() {
		Gallery211685_Content activity = open(1).get();
		ActionBar actionBar = activity.getSupportActionBar();
		assertEquals("Gallery", actionBar.getTitle());
		// The photo screen takes the gallery's title and shows Up, unlike the gallery itself.
		assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

		shadowOf(activity).clickMenuItem(android.R.id.home);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery211685.class.getName(), started.getComponent().getClassName());
		// Up starts the gallery and finishes this screen.
		assertTrue(activity.isFinishing());
	}
}
