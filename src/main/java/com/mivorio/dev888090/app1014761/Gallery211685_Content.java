/*
 * Shows a swipeable gallery of bundled asset photos in a ViewPager, with one PhotoViewerFragment
 * per entry of the photo-files string array and optional captions, share and set-as-wallpaper
 * actions. The adapter keeps weak references to the fragments it has built, so a caption toggle
 * can reach pages that already exist, and the page-change callbacks apply the current caption flag
 * to the pages on screen. Setting a wallpaper first obtains external storage write permission. It
 * then copies the asset into a pictures folder, finds or inserts its MediaStore row and offers an
 * ACTION_ATTACH_DATA chooser, falling back to WallpaperManager.setStream. A wallpaper-change
 * receiver registered in onCreate shows the success toast only while wallpaperPending is set, and
 * onDestroy unregisters it.
 */
package com.mivorio.dev888090.app1014761;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery211685_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Created in the constructor, registered in onCreate and unregistered in onDestroy, so it is
	 * active for the whole life of the activity.
	 */
	private final BroadcastReceiver wallpaperChangedReceiver;
	/**
	 * Set to 2 in setWallpaperWithPermission before the rationale dialog's listener reads it, and
	 * it must match case 2 in onRequestPermissionsResult.
	 */
	private int storagePermissionRequestCode;

	/**
	 * Static, so every instance shares one navigator; it is used only by isParentReachable.
	 */
	private static MivorioActivity.Navigator navigator = new MivorioActivity.Navigator();
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager pager;
	int selectedPosition = -1;
	private boolean restorePositionEnabled = true;
	/**
	 * Evaluated once when the activity object is built; it gates the menu entries and every path
	 * into setAsWallpaper.
	 */
	private boolean wallpaperEnabled = !DeviceUtils.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsDefaultOn = true;
	/**
	 * Set true just before setStream. It is cleared when that fails with IOException, or by the
	 * receiver once it has shown the success toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * The caption state pushed to every fragment. It starts from captionsDefaultOn and is
	 * overwritten from saved state in onCreate and onRestoreInstanceState.
	 */
	private boolean captionsVisible = captionsDefaultOn;
	/**
	 * Handed to each new fragment by the adapter's getItem, so it must be assigned before the
	 * adapter creates pages.
	 */
	private ImageLoader imageLoader = null;

	public Gallery211685_Content() {
		wallpaperChangedReceiver = new WallpaperChangeReceiver();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set the appropriate toolbar title.
		setToolbarTitle(R.string.Gallery211685_activity_title);

		// The key "CaptionState" must match onSaveInstanceState and onRestoreInstanceState; a
		// missing key means captions shown.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsDefaultOn;
		// Assigned before the adapter is attached below, because pages built by getItem receive
		// this loader.
		imageLoader = ImageLoader.getInstance(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
		// The receiver hears every wallpaper change, including ones made outside this app, but it
		// only reacts while wallpaperPending is true.
		registerReceiver(wallpaperChangedReceiver, filter);

		// Instantiate a ViewPager and a PagerAdapter.
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = findViewById(R.id.pager);
		// Converts a 16dp gap between pages to pixels for this display; at a density of 2.0 that
		// is 32 px.
		pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		pager.setAdapter(pagerAdapter);
		// The activity itself takes the page callbacks so it can keep caption state in step on the
		// pages being shown.
		pager.setOnPageChangeListener(this);

		// Get the caller's intent argument, if present.
		if (restorePositionEnabled) {
			Bundle args = getIntent().getExtras();
			int startPosition = -1;
			if (args != null) {
				// The index_position extra picks the first page; -1, or no extras at all, leaves
				// the pager on page 0.
				startPosition = args.getInt("index_position", -1);
			}
			// If we have a non-default value, use that to specify the starting index.
			if (startPosition != -1) {
				// Passing false jumps straight to the page instead of animating through the ones
				// before it.
				pager.setCurrentItem(startPosition, false);
			}
		}

		// Load the detail ad.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), com.mivorio.dev888090.app1014761.ads.AdPlacement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			// Every item id is Menu.NONE, so the group id (1 wallpaper, 3 share) is what
			// onContextItemSelected switches on.
			menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// This local hides the field of the same name and holds the pager's current page.
		int selectedPosition = pager.getCurrentItem();
		if (selectedPosition == -1) {
			return super.onContextItemSelected(item);
		}

		switch(item.getGroupId()) {
			case 1:
				// Set the selected image as wallpaper.
				if (wallpaperEnabled) {
					// The wallpaper path reads pager.getCurrentItem() again itself rather than
					// using the position above.
					setWallpaperWithPermission();
				}
				return true;
			case 2:
				// Group 2 is never added by onCreateContextMenu, but it is still reported as
				// handled.
				return true;
			case 3:
				if (shareEnabled) {
					Intent shareIntent = createShareIntent(selectedPosition);
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

		// Hide options which are not enabled.
		if (menu != null) {
			// The captions toggle appears only when captions are on by default.
			if (!captionsDefaultOn) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (shareEnabled) {
			// The share item is added in code rather than taken from the menu resource, and is
			// pinned to the toolbar as an icon.
			MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (item != null) {
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			case R.id.captions:
				captionsVisible = !captionsVisible;
				int currentPagerItem = this.pager.getCurrentItem();
				// The current page is updated with updateTabs true; the loop below updates the
				// other pages with false.
				applyFragmentState(currentPagerItem, captionsVisible, true);
				// Update the fragment instances for captions on/off.
				for (int nextPagerItem = 0; nextPagerItem < pagerAdapter.getCount(); ++nextPagerItem) {
					WeakReference<Fragment> weakFragment = pagerAdapter.fragmentRefs.get(Integer.valueOf(nextPagerItem));
					Fragment fragment = weakFragment != null ? weakFragment.get() : null;
					PhotoViewerFragment pagerFragment = (PhotoViewerFragment)fragment;
					if (nextPagerItem != currentPagerItem && pagerFragment != null) {
						pagerFragment.setCaptionsVisible(captionsVisible, false);
					}
				}
				return true;
			case R.id.set_as_wallpaper:
				setWallpaperWithPermission();
				return true;
			case R.id.share:
				// Shares the page shown at the moment the item is tapped.
				startActivity(createShareIntent(this.pager.getCurrentItem()));
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can restore the view hierarchy
		if (savedInstanceState != null) {
			// Read before the superclass restores the view hierarchy, so fragments restored
			// afterwards can see the restored value.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Written under the same key that onCreate and onRestoreInstanceState read.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		// Reachability is decided by the shared navigator using the key "material".
		return navigator.hasParent(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with registerReceiver in onCreate; leaving it out would keep the receiver
		// registered after the activity is gone.
		unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		// Loads the ad again into the same layout and placement that onCreate uses.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), com.mivorio.dev888090.app1014761.ads.AdPlacement.CONTENT);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While dragging, both this page and the next one can be on screen, so both get the
		// caption state.
		applyFragmentState(position, captionsVisible, false);
		// On the last page, position + 1 equals getCount() and applyFragmentState ignores it.
		applyFragmentState(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int position) {
		// Clears the pager's activeView whenever a new page settles.
		pager.activeView = null;
		applyFragmentState(position, captionsVisible, false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery211685_activity_title);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected int getDetailOverridesResId() {
		// Swaps the two unpinned toolbar styles for their pinned versions; any other style is
		// returned unchanged.
		int detailOverridesResId = super.getDetailOverridesResId();

		// Use the pinned variants of the unpinned toolbar styles.
		if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
			detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
		}

		return detailOverridesResId;
	}

	/**
	 * Takes one of three routes. If permission is already granted it sets the wallpaper at once.
	 * If a rationale is due it shows a dialog whose OK button requests the permission. Otherwise
	 * it requests the permission directly. A request's answer arrives in
	 * onRequestPermissionsResult.
	 */
	private void setWallpaperWithPermission() {
		// Must equal the case in onRequestPermissionsResult.
		storagePermissionRequestCode = 2;

		if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String content = getString(R.string.file_save_permission_request);

				// Define a dialog to display the rationale and request permission if the user accepts.
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int buttonId) {
						// Only respond to positive button clicks.
						if (buttonId != DialogInterface.BUTTON_POSITIVE) {
							// Cancel closes the dialog without requesting anything, so no
							// wallpaper is set.
							return;
						}

						// Specify permission and request codes.
						String[] permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
						ActivityCompat.requestPermissions(Gallery211685_Content.this, permissions, storagePermissionRequestCode);
					}
				};

				// Show the rationale and request the permission if accepted.
				AlertDialog.Builder builder = new AlertDialog.Builder(this)
						.setMessage(content)
						.setPositiveButton(android.R.string.ok, listener)
						.setNegativeButton(android.R.string.cancel, listener);
				AlertDialog dialog = builder.create();
				dialog.show();
			} else {
				// No explanation needed. Request the permission right away.
				String[] permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
				ActivityCompat.requestPermissions(this, permissions, storagePermissionRequestCode);
			}
		} else {
			// WRITE_EXTERNAL_STORAGE permission previously granted.
			setAsWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				// Only one permission is requested, so only the first result matters; an empty
				// array, as from an interrupted request, counts as denied.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Uses whichever page is current when the result arrives.
					setAsWallpaper(pager.getCurrentItem());
				}
				break;
			default:
				// Request codes other than 2 are passed on to the superclass.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * On builds before Gingerbread without chooser support, streams the asset straight into
	 * WallpaperManager. Otherwise it copies the asset to a file, gets a content URI for it and
	 * offers an ACTION_ATTACH_DATA chooser. When no activity can handle that, it uses
	 * WallpaperHelper's fallback or, failing that, setStream.
	 */
	private void setAsWallpaper(int position) {
		if (!wallpaperEnabled) {
			return;
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.canUseChooser()) {
			// Set the wallpaper immediately using the Android WallpaperManager class.
			String assetPath = getPhotoAssetPath(position);
			if (assetPath != "") {
				try {
					// Mark that the wallpaper is pending a system response.
					wallpaperPending = true;
					// The asset stream is closed in the finally block even when setStream throws.
					InputStream is = getResources().getAssets().open(assetPath);
					WallpaperManager manager = WallpaperManager.getInstance(this);
					try {
						manager.setStream(is);
					} finally {
						is.close();
					}

					getActivityTitleForAnalytics();
				} catch (IOException e) {
					// Reset so that a later wallpaper change does not trigger a false success
					// toast.
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			return;
		}

		if (wallpaperEnabled) {
			String assetPath = getPhotoAssetPath(position);
			if (assetPath != "") {
				// Make sure that a file for the wallpaper image exists.
				Uri savedImageUri = saveImageToPictures(position, wallpaperEnabled);

				// Try to set the system wallpaper using a chooser.
				Uri imageToPathUri = null;
				File imageToPathFile = new File(savedImageUri.getPath());
				String imageToPathText = imageToPathFile.getAbsolutePath();
				String[] projection = new String[] {MediaStore.Images.Media._ID};
				String selection = MediaStore.Images.Media.DATA + "=? ";
				String[] selectionArgs = new String[] {imageToPathText};
				// Looks for an existing MediaStore row whose DATA column equals the copy's
				// absolute path.
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
				if (cursor != null && cursor.moveToFirst()) {
					int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
					int id = cursor.getInt(idColumn);
					// Builds a content URI from the row id; an id of 42 gives EXTERNAL_CONTENT_URI
					// followed by /42.
					imageToPathUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				} else if (imageToPathFile.exists()) {
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, imageToPathText);
					// With no row yet but the file present, inserts a row holding only the path so
					// the chooser still gets a content URI.
					imageToPathUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				// The cursor is closed whichever branch ran.
				if (cursor != null) {
					cursor.close();
				}

				if (imageToPathUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(imageToPathUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// Lets the receiving app read and write the image through the URI.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try {
						startActivity(chooserIntent);
						// A successful launch returns here, so the setStream code below runs only
						// after an ActivityNotFoundException with no WallpaperHelper fallback.
						return;
					} catch (android.content.ActivityNotFoundException e) {
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.runFallback(this);
							return;
						}
						// fall through and use the default action.
					}

					try {
						// Try to set the wallpaper immediately using the code in the Android WallpaperManager class.
						if (assetPath != "") {
							try {
								// Mark that the wallpaper is pending a system response.
								wallpaperPending = true;
								InputStream is = getResources().getAssets().open(assetPath);
								WallpaperManager manager = WallpaperManager.getInstance(this);
								try {
									manager.setStream(is);
								} finally {
									is.close();
								}

								getActivityTitleForAnalytics();
							} catch (IOException e) {
								wallpaperPending = false;
								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							}
						}
					} catch (NullPointerException e) {
						// Give up silently.
					}
				}
			}
		}
	}

	private Uri saveImageToPictures(int position, boolean forWallpaper) {
		String imageToPathText = getPhotoAssetPath(position);
		String fileName = "";
		String extensionText = "";
		File imageToPathFile = null;
		Uri imageToPathUri = null;

		if (imageToPathText != "") {
			imageToPathUri = Uri.parse(imageToPathText);
			if (imageToPathUri != null) {
				fileName = imageToPathUri.getLastPathSegment();
				// The extension includes the period, e.g. ".png" from "photo.png".
				String fileExtension = fileName.substring(fileName.lastIndexOf("."));
				if (forWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						int periodIndex = fileName.lastIndexOf(".");
						fileExtension = fileName.substring(periodIndex);
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						fileExtension = ".jpg";
					}
				} else if (fileName == null || "".equals(fileName)) {
					fileName = "image";
					fileExtension = ".jpg";
				}

				// Construct the URI.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					// Froyo and later ask for the public pictures directory; older builds assemble
					// the same path by hand.
					imageToPathFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Islamic Quotes Wallpaper");
				} else {
					imageToPathFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Islamic Quotes Wallpaper");
				}
				if (!imageToPathFile.exists()) {
					// Creates the folder together with any missing parent folders.
					imageToPathFile.mkdirs();
				}
				String uri = imageToPathFile.getAbsolutePath();
				if (uri != null) {
					uri = buildUniqueFileUri(uri, fileName, fileExtension);
				}
				if (uri != null) {
					imageToPathUri = Uri.parse(uri);
					if (imageToPathUri != null) {
						imageToPathFile = new File(imageToPathUri.getPath());
					}
				} else {
					imageToPathUri = null;
				}

				if (imageToPathFile != null) {
					try {
						// Copy the resource into a File object. Then, refresh the MediaStore for that path.
						AssetFileDescriptor afd = getResources().getAssets().openFd(imageToPathText);
						copyAssetToFile(afd, imageToPathFile);
						// Asks the media scanner to index the copy so gallery apps and the
						// MediaStore query in setAsWallpaper can find it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageToPathUri));
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}

					return imageToPathUri;
				}
			}
		}

		return null;
	}

	private static String buildUniqueFileUri(String path, String defaultRoot, String extension) {
		String fileName = defaultRoot + extension;
		File file = new File(path, fileName);
		int count = 0;
		while(file.exists()) {
			fileName = defaultRoot + Integer.toString(++count) + extension;
			file = new File(path, fileName);
		}

		return "file://" + path + File.separator + fileName;
	}

	/**
	 * Builds an ACTION_SEND image chooser whose stream is the asset served by the app's
	 * FileAssetProvider; returns null when sharing is off or the position has no asset.
	 */
	private Intent createShareIntent(int position) {
		Intent sharingIntent = null;

		if (shareEnabled == false) {
			return null;
		}

		// Use the Intent.ACTION_SEND intent to share the image file.
		sharingIntent = null;
		if (shareEnabled) {
			sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("image/jpeg");
			String assetPath = getPhotoAssetPath(position);
			if (assetPath != "") {
				// The URI is the provider's authority followed by the asset path relative to the
				// assets root.
				sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev888090.app1014761.provider.FileAssetProvider/" + assetPath));
			} else {
				sharingIntent = null;
			}
		}

		if (sharingIntent != null) {
			sharingIntent = Intent.createChooser(sharingIntent, getString(R.string.share_using));
		}

		return sharingIntent;
	}

	/**
	 * Maps a page position to its path inside assets, returning "" for an out-of-range position or
	 * an empty array entry. Position 0 with entry "p1.jpg" gives the gallery folder prefix plus
	 * "/p1.jpg".
	 */
	private String getPhotoAssetPath(int position) {
		String[] resourceFiles = getResources().getStringArray(R.array.Gallery211685_photo_files);
		if (position < 0 || position >= resourceFiles.length || "".equals(resourceFiles[position])) {
			return "";
		}

		// Remember to use forward slashes for the path components as in a web URL.
		return "Gallery211685/gallery_1014761_888090_211685/" + resourceFiles[position];
	}

	/**
	 * An inner class, so it reads and clears the activity's wallpaperPending flag.
	 */
	private class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// If the wallpaper was pending, then show the success message when the change completes.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * instantiateItem returns the existing fragment or builds one through getItem, and it also
	 * refreshes the weak map. The bounds check turns out-of-range positions into no-ops.
	 */
	private void applyFragmentState(int position, boolean showCaptions, boolean updateTabs) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment pagerFragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
			if (pagerFragment != null) {
				pagerFragment.setCaptionsVisible(showCaptions, updateTabs);
			}
		}
	}

	/**
	 * Copies in 8192-byte chunks until read returns -1. Both streams are closed in finally, and
	 * any IOException is printed and then rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File toFile) throws IOException {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		final int BUFFER_SIZE = 8192;
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(toFile));
			int len = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Builds each page from three string arrays read at the same index: files, titles and
	 * captions. getCount uses only the files array, so the other two must be at least as long.
	 * fragmentRefs maps each position to its most recently instantiated fragment.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			Resources resources = getResources();
			if (resources != null) {
				String[] images = resources.getStringArray(R.array.Gallery211685_photo_files);
				String[] titles = resources.getStringArray(R.array.Gallery211685_photo_titles);
				String[] captions = resources.getStringArray(R.array.Gallery211685_photo_captions);
				// Returns no fragment if any of the three arrays is missing.
				if (images == null || titles == null || captions == null) {
					return null;
				}

				// Master image
				String assetPath = "Gallery211685/gallery_1014761_888090_211685/" + images[position];
				// Each new fragment starts with the current caption state, so pages built after a
				// toggle already match it.
				fragment = PhotoViewerFragment.newInstance(assetPath, titles[position], captions[position], captionsVisible, imageLoader);
			}

			return fragment;
		}

		@Override
		public int getCount() {
			// The page count is the number of entries in the photo-files array.
			return getResources().getStringArray(R.array.Gallery211685_photo_files).length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns the fragment already attached at this position, or a new one
			// from getItem.
			Object fragment = super.instantiateItem(container, position);
			if (fragment != null) {
				PhotoViewerFragment viewerFragment = (PhotoViewerFragment)fragment;
				WeakReference<Fragment> ref = fragmentRefs.get(Integer.valueOf(position));
				if (ref != null) {
					// Clears the old reference before replacing it, so only one live entry exists
					// per position.
					ref.clear();
				}
				fragmentRefs.put(Integer.valueOf(position), new WeakReference<Fragment>(viewerFragment));
			}
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> weakFragment = fragmentRefs.get(Integer.valueOf(position));
			if (weakFragment != null) {
				// The map key stays but get() now returns null, so the caption loop in
				// onOptionsItemSelected skips this position.
				weakFragment.clear();
			}
		}
	}
}
