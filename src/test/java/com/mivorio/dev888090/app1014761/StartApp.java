/*
 * Launches the gallery as a launcher would and waits for every thumbnail. It then prints the title
 * and the thumbnail count and renders the whole window to a PNG.
 */
package com.mivorio.dev888090.app1014761;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as a launcher would (not part of the suite): run with
 * mvn -B test -Dtest=StartApp. Prints the first screen and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Gallery211685 activity = GalleryTest.startFromLauncher();
		RecyclerView grid = (RecyclerView)activity.findViewById(R.id.recycler);
		// Waiting first keeps the screenshot from catching empty thumbnail slots.
		for (int i = 0; i < grid.getChildCount(); i++) {
			GalleryTest.waitForImage((ImageView)grid.getChildAt(i).findViewById(R.id.thumbnail));
		}
		System.out.println("Started " + activity.getClass().getName());
		System.out.println("Title: " + activity.getSupportActionBar().getTitle());
		System.out.println("Thumbnails shown: " + grid.getChildCount());

		View decor = activity.getWindow().getDecorView();
		// The decor view has been measured and laid out by setup(); a zero size would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// A relative path, so the file lands under target in the directory the test runs from.
		File file = new File("target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
