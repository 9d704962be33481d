/*
 * Covers setting a photo as wallpaper and sharing it from three places: the gallery's long-press
 * menu, the photo screen's menu and the photo's long-press menu. The storage permission is
 * granted, asked for, explained in a rationale dialog or refused. A save is checked by comparing
 * the saved file's bytes with the asset and by the chooser intent that follows. A share is checked
 * by the content URI built from the asset path, and the last test reads through FileAssetProvider
 * directly.
 */
package com.mivorio.dev888090.app1014761;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperShareTest {
	/**
	 * The asset folder of the photos; share URIs and the provider both use this path after the
	 * authority.
	 */
	static final String PHOTOS = "Gallery211685/gallery_1014761_888090_211685/";
	static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static byte[] read(InputStream in) throws IOException {
		try (InputStream stream = in) {
			// Closes the stream even when reading fails.
			return stream.readAllBytes();
		}
	}

	static File saved(String name) {
		// Where a set wallpaper is saved: a folder under the public Pictures directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Islamic Quotes Wallpaper/" + name);
	}

	static View thumbnail(Gallery211685 activity, int position) {
		return ((RecyclerView)activity.findViewById(R.id.recycler)).getChildAt(position);
	}

	static View photo(Gallery211685_Content activity) {
		return PhotoScreenTest.page(activity, activity.pager.getCurrentItem()).findViewById(R.id.photo);
	}

	/** Long-presses the view and picks an item of the context menu: 0 wallpaper, 1 share. */
	static void contextMenu(View view, int item) {
		// The context menu appears as the latest dialog, a framework AlertDialog, and an item is
		// picked by its list position. The looper is then idled so any work the pick posts has
		// run.
		assertTrue(view.performLongClick());
		ListView list = ((AlertDialog)ShadowDialog.getLatestDialog()).getListView();
		list.performItemClick(null, item, item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The started intent is a chooser; returns the intent it offers. */
	static Intent chosen(Activity activity, String action) {
		// Takes the next started activity, so each call uses up one start; checking twice needs
		// two starts.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, intent.getAction());
		return intent;
	}

	static void assertWallpaperSaved(Activity activity, String name, String asset) throws IOException {
		// Byte equality means the asset is copied, not decoded and encoded again.
		assertArrayEquals(read(app().getAssets().open(PHOTOS + asset)), Files.readAllBytes(saved(name).toPath()));
		// The attach-data intent must carry a content URI, not a file one.
		assertEquals("content", chosen(activity, Intent.ACTION_ATTACH_DATA).getData().getScheme());
	}

	@Test
	public void setsWallpaperFromGalleryContextMenu() throws Exception {
		shadowOf(app()).grantPermissions(STORAGE);
		Gallery211685 activity = GalleryTest.startFromLauncher();
		contextMenu(thumbnail(activity, 1), 0);
		assertWallpaperSaved(activity, "wallpaper.jpg", "photo_green.jpg");
		// The second save finds wallpaper.jpg taken and writes wallpaper1.jpg.
		contextMenu(thumbnail(activity, 2), 0);
		assertWallpaperSaved(activity, "wallpaper1.jpg", "photo_blue.jpg");
	}

	@Test
	public void setsWallpaperFromPhotoScreenMenus() throws Exception {
		shadowOf(app()).grantPermissions(STORAGE);
		Gallery211685_Content activity = PhotoScreenTest.open(2).get();
		// The menu item acts on the current page, index 2, which is blue.
		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
		assertWallpaperSaved(activity, "wallpaper.jpg", "photo_blue.jpg");
		activity.pager.setCurrentItem(0, false);
		// After the jump to page 0, the long-press targets the red photo, not the page the screen
		// opened on.
		contextMenu(photo(activity), 0);
		assertWallpaperSaved(activity, "wallpaper1.jpg", "photo_red.jpg");
	}

	@Test
	public void asksForStorageAndSetsWallpaperOnlyOnGrant() throws Exception {
		Gallery211685 activity = GalleryTest.startFromLauncher();
		contextMenu(thumbnail(activity, 0), 0);
		// Without the grant nothing is written, and the permission is asked for with request code
		// 2.
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		// Cleared so the later null check sees only what the results themselves start.
		shadowOf(activity).clearNextStartedActivities();
		// A denial and an empty result, as from a cancelled request, both leave no file and start
		// nothing.
		activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
		activity.onRequestPermissionsResult(2, STORAGE, new int[0]);
		assertFalse(saved("wallpaper.jpg").exists());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The shadow is granted first, so the app sees the permission held when the granted result
		// arrives.
		shadowOf(app()).grantPermissions(STORAGE);
		activity.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
		assertWallpaperSaved(activity, "wallpaper.jpg", "photo_red.jpg");

		Gallery211685_Content content = PhotoScreenTest.open(1).get();
		// Denied after the screen opens, so only the menu press meets the missing permission.
		shadowOf(app()).denyPermissions(STORAGE);
		shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
		assertEquals(2, shadowOf(content).getLastRequestedPermission().requestCode);
		shadowOf(app()).grantPermissions(STORAGE);
		content.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
		assertWallpaperSaved(content, "wallpaper1.jpg", "photo_green.jpg");
	}

	@Test
	public void rationaleDialogAsksForStorageOnPositiveButton() {
		// With a rationale due, the press shows an explaining dialog before any request.
		shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		Gallery211685 gallery = GalleryTest.startFromLauncher();
		contextMenu(thumbnail(gallery, 0), 0);
		android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog)ShadowDialog.getLatestDialog();
		// The negative button requests nothing. This dialog is the support AlertDialog, unlike the
		// context menu's framework one.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(gallery).getLastRequestedPermission());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button then makes the request, with the same code 2.
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);

		Gallery211685_Content content = PhotoScreenTest.open(0).get();
		shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
		((android.support.v7.app.AlertDialog)ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(content).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withoutChooserWritesWallpaperAndToastsOnce() throws Exception {
		shadowOf(app()).grantPermissions(STORAGE);
		// With activity checks on, startActivity throws when nothing resolves the intent, so the
		// chooser cannot open and the app writes through WallpaperManager itself.
		shadowOf(app()).checkActivities(true);
		Gallery211685 activity = GalleryTest.startFromLauncher();
		contextMenu(thumbnail(activity, 1), 0);
		WallpaperManager manager = WallpaperManager.getInstance(app());
		// Pixel (10, 10) of the system wallpaper must match the green photo.
		GalleryTest.assertColor(0xFF388E3C, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(10, 10));

		// The system tells of the change; a later change made elsewhere shows no toast.
		app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

		// A second set from the photo screen arms the toast again, so one more broadcast brings
		// the count to 2.
		Gallery211685_Content content = PhotoScreenTest.open(2).get();
		shadowOf(content).clickMenuItem(R.id.set_as_wallpaper);
		GalleryTest.assertColor(0xFF1976D2, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(10, 10));
		app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void sharesPhotoFromAllThreePlaces() {
		Gallery211685 gallery = GalleryTest.startFromLauncher();
		contextMenu(thumbnail(gallery, 1), 1);
		assertShared(gallery, "photo_green.jpg");

		Gallery211685_Content content = PhotoScreenTest.open(2).get();
		// The photo screen's menu and the photo's long-press both share the current page, blue.
		shadowOf(content).clickMenuItem(R.id.share);
		assertShared(content, "photo_blue.jpg");
		contextMenu(photo(content), 1);
		assertShared(content, "photo_blue.jpg");
	}

	static void assertShared(Activity activity, String asset) {
		Intent send = chosen(activity, Intent.ACTION_SEND);
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.parse("content://com.mivorio.dev888090.app1014761.provider.FileAssetProvider/" + PHOTOS + asset), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void providerServesThePhotoBytes() throws Exception {
		Uri uri = Uri.parse("content://com.mivorio.dev888090.app1014761.provider.FileAssetProvider/" + PHOTOS + "photo_red.jpg");
		// The resolver reaches the provider declared for that authority: the type comes from
		// getType and the bytes from openAssetFile.
		assertEquals("image/jpeg", app().getContentResolver().getType(uri));
		assertArrayEquals(read(app().getAssets().open(PHOTOS + "photo_red.jpg")), read(app().getContentResolver().openInputStream(uri)));
	}
}
