/*
 * Checks the first screen under Robolectric with native graphics. The launcher must open the
 * gallery with its title, a three-column grid of decoded thumbnails and a banner. A tap must open
 * the photo screen at the tapped index, and a late image must skip a view now tagged for another
 * path. The helpers for waiting on Glide and comparing colours are shared with the other test
 * classes.
 */
package com.mivorio.dev888090.app1014761;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	/** Glide decodes on its own threads and delivers on the main looper: waits up to 5 s. */
	static Bitmap waitForImage(ImageView view) throws InterruptedException {
		// Up to 250 rounds of 20 ms each. Every round idles the main looper so Glide's posted
		// delivery runs. If there is still no drawable after that, the cast below meets null and
		// the test ends in a NullPointerException.
		for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ((BitmapDrawable)view.getDrawable()).getBitmap();
	}

	/** JPEG keeps a solid colour to within a step or two in each channel. */
	static void assertColor(int expected, int actual) {
		// Alpha is ignored. Expected 0xFF388E3C is (56, 142, 60), so a decoded (57, 141, 62) is 1
		// + 1 + 2 = 4 away and passes, while 7 or more fails with the actual colour in hex as the
		// message.
		int distance = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual)) + Math.abs(Color.blue(expected) - Color.blue(actual));
		assertTrue(Integer.toHexString(actual), distance <= 6);
	}

	static Gallery211685 startFromLauncher() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Proves that the manifest's launcher entry is the gallery before building it; setup()
		// then runs create through resume and makes the window visible.
		assertEquals(Gallery211685.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(Gallery211685.class, launch).setup().get();
	}

	@Test
	public void startsWithTitleGridOfThumbnailsAndAd() throws Exception {
		Gallery211685 activity = startFromLauncher();

		ActionBar actionBar = activity.getSupportActionBar();
		assertEquals("Gallery", actionBar.getTitle());
		// The gallery is the root screen, so Up is off.
		assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		RecyclerView grid = (RecyclerView)activity.findViewById(R.id.recycler);
		assertEquals(3, ((GridLayoutManager)grid.getLayoutManager()).getSpanCount());
		assertTrue(grid.getItemDecorationAt(0) instanceof ItemSpacingDecoration);
		int[] colors = {0xFFD32F2F, 0xFF388E3C, 0xFF1976D2};
		// All three items are laid out as children, and position i is checked against colors[i] at
		// a pixel inside its thumbnail.
		assertEquals(colors.length, grid.getChildCount());
		for (int i = 0; i < colors.length; i++) {
			Bitmap bitmap = waitForImage((ImageView)grid.getChildAt(i).findViewById(R.id.thumbnail));
			// GlideConfiguration asks for ARGB_8888; Glide's own default is RGB_565.
			assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
			assertColor(colors[i], bitmap.getPixel(60, 60));
		}

		LinearLayout ad = (LinearLayout)activity.findViewById(R.id.contentAdLayout);
		assertEquals("Ad", ((TextView)ad.getChildAt(0)).getText().toString());
	}

	@Test
	public void tapOpensPhotoScreenAtThatPhoto() {
		Gallery211685 activity = startFromLauncher();
		RecyclerView grid = (RecyclerView)activity.findViewById(R.id.recycler);
		// This is the third item, so the started intent's extra must carry 2.
		grid.getChildAt(2).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery211685_Content.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("index_position", -1));
	}

	@Test
	public void loadedImageSkipsViewRecycledForAnotherPath() {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		view.setTag("other.jpg");
		// The tag names another path, so the bitmap is cached but not shown.
		new ImageLoadTask(view, "mine.jpg").onResourceReady(bitmap, null);
		assertNull(view.getDrawable());

		view.setTag("mine.jpg");
		new ImageLoadTask(view, "mine.jpg").onResourceReady(bitmap, null);
		assertSame(bitmap, ((BitmapDrawable)view.getDrawable()).getBitmap());
	}
}
