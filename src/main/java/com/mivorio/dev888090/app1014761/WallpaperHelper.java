/*
 * Splits wallpaper handling at API level 5: from there the chooser path is used, and below it the
 * system picker.
 */
package com.mivorio.dev888090.app1014761;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** What sets a wallpaper where no WallpaperManager exists: before API level 5. */
public final class WallpaperHelper {
	private WallpaperHelper() {
	}

	/** The "set as" chooser's wallpaper target writes through WallpaperManager. */
	public static boolean canUseChooser() {
		// canUseChooser and hasFallback are opposites, so exactly one is true on any device.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	/** Without WallpaperManager the system's wallpaper picker is all that is left. */
	public static boolean hasFallback() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
	}

	public static void runFallback(Activity activity) {
		// Only opens the picker; nothing is passed in, and the user chooses the image.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
