/*
 * Reads a framework boolean resource to tell whether the device has a wallpaper service.
 */
package com.mivorio.dev888090.app1014761;

import android.content.res.Resources;

public final class DeviceUtils {
	private DeviceUtils() {
	}

	/** True on a device built without a wallpaper service, such as a watch or a TV. */
	public static boolean isWallpaperDisabled() {
		Resources system = Resources.getSystem();
		// getIdentifier gives 0 when the framework has no such resource, and the method then
		// answers false, as for a device with wallpapers.
		int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
		return id != 0 && !system.getBoolean(id);
	}
}
