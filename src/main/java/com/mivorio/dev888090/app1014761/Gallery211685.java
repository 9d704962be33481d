/*
 * Shows photos bundled as app assets in a grid or list of square thumbnails, opens a detail
 * activity on tap, and offers "set as wallpaper" and "share" from a long-press context menu. The
 * adapter builds one view holder per entry of the index file array. Each holder encodes the
 * adapter position as the menu item id and the action as the group id, which onContextItemSelected
 * decodes. Setting a wallpaper first needs write-storage permission, possibly through
 * PermissionRationaleListener. pendingRequestCode and pendingItemPosition carry the request across
 * to onRequestPermissionsResult. The asset is then copied to public Pictures storage, resolved to
 * a MediaStore content Uri and handed to an ACTION_ATTACH_DATA chooser, or written directly
 * through WallpaperManager; wallpaperPending links that direct path to the change receiver
 * registered in onCreate and unregistered in onDestroy.
 */
package com.mivorio.dev888090.app1014761;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery211685 extends MivorioActivity implements ItemClickListener
{
	/**
	 * Static, so view holders can read it when deciding which context menu entries to add.
	 */
	private static boolean sharingEnabled = true;
	/**
	 * Evaluated once when the class loads, not per activity instance.
	 */
	private static boolean wallpaperEnabled = !DeviceUtils.isWallpaperDisabled();

	private static MivorioActivity.Navigator navigator = new MivorioActivity.Navigator();

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	Gallery211685.PhotoAdapter photoAdapter;

	/**
	 * Assigned only while it still holds -1, so the id is taken once per instance.
	 */
	int adSlotId = -1;
	private int selectedIndex = -1;
	/**
	 * Set true just before a direct WallpaperManager write; cleared on IOException or when the
	 * change broadcast arrives, so only this activity's own writes trigger the success toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	/**
	 * Position saved before a permission request, because the permission callback only carries the
	 * request code.
	 */
	private int pendingItemPosition;
	/**
	 * Package-private so PermissionRationaleListener can re-request with the same code; 2 is the
	 * value handled in onRequestPermissionsResult.
	 */
	int pendingRequestCode;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Must stay paired with the unregisterReceiver call in onDestroy.
		registerReceiver(wallpaperChangeReceiver, filter);

		if (adSlotId == -1)
		{
			adSlotId = IdGenerator.nextId(this);
		}

		setToolbarTitle(R.string.Gallery211685_activity_title);

		this.recyclerView = findViewById(R.id.recycler);
		if (this.recyclerView != null)
		{
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Integer math; e.g. a 1000x1500 display gives min(333, 500) = 333, then 1000/333 = 3
			// columns, and since 3 < 3.003 the count rises to 4, so thumbnails are 1000/4 = 250
			// px. On a 1080x1920 display this gives 360, exactly 3 columns, and 360 px.
			thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			spanCount = display.getWidth()/thumbnailSize;
			if (spanCount < ((double) display.getWidth()/thumbnailSize))
			{
				spanCount++;
			}
			thumbnailSize = display.getWidth()/spanCount;
			recyclerView.setHasFixedSize(true);
			// Type 1 gives a grid with spanCount columns; 0 and any other value give a
			// single-column list.
			switch (layoutType)
			{
				case 0:
				default:
					layoutManager = new LinearLayoutManager(this);
					break;

				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			this.photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
			if (layoutType == 1)
			{
				// The spacing decoration is added only in grid mode.
				RecyclerView.ItemDecoration itemDecoration = new ItemSpacingDecoration(this, 4.0f);
				recyclerView.addItemDecoration(itemDecoration);
			}
			recyclerView.setAdapter(photoAdapter);
		}

		LinearLayout contentAd = findViewById(R.id.contentAdLayout);
		// Also loaded again from onDelayedAdLoad.
		AdLoader.loadAd(this, contentAd, com.mivorio.dev888090.app1014761.ads.AdPlacement.CONTENT);
	}

	/**
	 * Instance initializers run at construction, before onCreate, so these zeros never overwrite
	 * the values computed there despite appearing later in the class.
	 */
	private int thumbnailSize = 0;
	private int spanCount = 0;

	// 0 = list, 1 = grid
	private int layoutType = 1;

    @Override
	public final void onItemClick(int position)
	{
		try
        {
			// The detail activity is looked up by name; if it is absent the click does nothing.
			Class contentClass = Class.forName("com.mivorio.dev888090.app1014761.Gallery211685_Content");
			Intent intent = new Intent(this, contentClass);
			// If the detail activity is already in the task, the activities above it are cleared
			// instead of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The detail activity receives the adapter position under this key.
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
        }
        catch (ClassNotFoundException ex)
        {
        }
    }

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery211685_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		return navigator.hasParent(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
        // The item id holds the adapter position and the group id the action (1 wallpaper, 3
        // share), as set in PhotoViewHolder.onCreateContextMenu; -1 is RecyclerView.NO_POSITION
        // and goes to the superclass.
        int position = item.getItemId();
		if (position == -1)
		{
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId())
		{
			case 1:
			{
				if (wallpaperEnabled)
				{
					// Stored first so either the rationale dialog's OK button or the system
					// callback can resume with the same position.
					pendingRequestCode = 2;
					pendingItemPosition = position;

					int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

					if ((permission != PackageManager.PERMISSION_GRANTED))
					{
						// When a rationale is due, the dialog's OK button issues the request;
						// either way the item is consumed and the wallpaper step waits for
						// onRequestPermissionsResult.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							String rationale = getString(R.string.file_save_permission_request);
							PermissionRationaleListener listener = new PermissionRationaleListener(this);
							new android.support.v7.app.AlertDialog.Builder(this)
									.setMessage(rationale)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener)
									.create()
									.show();
							return true;
						} else
						{
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
							return true;
						}
					}

					// Permission already granted, so the wallpaper is set right away.
					setAsWallpaper(position);
				}
			}
			break;

			case 2:
				// Group 2 has no action but still counts as handled.
				break;

			case 3:
			{
				if (sharingEnabled)
				{
					// A null intent, which happens when the file entry is empty, falls through to
					// the final return true.
					Intent intent = buildShareIntentForIndexPosition(position);
					if (intent != null)
					{
						startActivity(intent);
						return true;
					}
				}
			}
			break;

			default:
				return super.onContextItemSelected(item);
		}

		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();

		LinearLayout contentAd = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAd, com.mivorio.dev888090.app1014761.ads.AdPlacement.CONTENT);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperChangeReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
	{
		switch (requestCode)
		{
			// write storage permission requested for setting the wallpaper
			case 2:
			{
				// grantResults is empty when the request was interrupted, which is treated like a
				// denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setAsWallpaper(pendingItemPosition);
				}
				break;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	private Intent buildShareIntentForIndexPosition(int position)
	{
		Intent intent = null;
		// Checked again here so the menu guard is not the only gate.
		if (sharingEnabled)
		{
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("image/jpeg");
			String filename = getPhotoPath(position);
			if (filename != "")
			{
				// The asset-relative path is appended to the app's FileAssetProvider authority, so
				// the receiving app reads the photo through that provider rather than a file.
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev888090.app1014761.provider.FileAssetProvider/" + filename));
				intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
			}
		}
		return intent;
	}

	private Uri copyPhotoToPictures(int position, boolean forWallpaper)
	{
		Uri destUri = null;

		String filePathString = getPhotoPath(position);
		if (filePathString != "")
		{
			Uri fileUri = Uri.parse(filePathString);
			if (fileUri != null)
			{
				String lastSegment = fileUri.getLastPathSegment();
				// Keeps the dot, e.g. "p1.png" gives ".png".
				String srcFileExtension = lastSegment.substring(lastSegment.lastIndexOf("."));
				File destFile = null;

				String fileName = "image";
				String fileExtension = ".jpg";
				// Wallpaper copies are named "wallpaper" plus the source extension; share copies
				// keep the source segment as their base name.
				if (forWallpaper)
				{
					if (lastSegment != null && !"".equals(lastSegment))
					{
						fileExtension = lastSegment.substring(lastSegment.lastIndexOf("."));
						fileName = "wallpaper";
					} else
					{
						fileName = "wallpaper";
					}
				} else
				{
					if (lastSegment != null && !"".equals(lastSegment))
					{
						fileExtension = srcFileExtension;
						fileName = lastSegment;
					}
				}

				File picturesDir = null;
				// The public Pictures directory API exists from API 8; older builds assemble the
				// same path under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Islamic Quotes Wallpaper");
				} else
				{
					picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Islamic Quotes Wallpaper");
				}

				if (!picturesDir.exists())
				{
					picturesDir.mkdirs();
				}

				String destUriString = picturesDir.getAbsolutePath();
				if (destUriString != null)
				{
					destUriString = uniqueFileUri(destUriString, fileName, fileExtension);
				}

				if (destUriString != null)
				{
					destUri = Uri.parse(destUriString);
					if (destUri != null)
					{
						destFile = new File(destUri.getPath());
					}
				}

				if (destFile != null)
				{
					try
					{
						// openFd only works for assets stored uncompressed in the APK; otherwise
						// it throws, and the catch below shows the failure toast.
						AssetFileDescriptor srcAssetFd = getResources().getAssets().openFd(filePathString);

						copyStream(srcAssetFd, destFile);
						// Asks the media scanner to index the new file so it shows up in
						// MediaStore and gallery apps.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
					} catch (IOException e)
					{
						e.printStackTrace();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		return destUri;
	}

	private String getPhotoPath(int position)
	{
		String photoPath = "";

		// Positions come from the adapter, which counts R.array.Gallery211685_photo_index_files,
		// so this array needs an entry at each of those positions.
		String[] photoFiles = getResources().getStringArray(R.array.Gallery211685_photo_files);
		// An empty entry yields "", which every caller treats as "no photo".
		if (!"".equals(photoFiles[position]))
		{
			photoPath = "Gallery211685" +
					"/gallery_1014761_888090_211685" +
					"/" + photoFiles[position];
		}

		return photoPath;
	}

	private static String uniqueFileUri(String baseDir, String baseName, String extension)
	{
		String fileName = baseName + extension;
		File testFile = new File(baseDir, fileName);
		int i = 0;
		while (testFile.exists())
		{
			i++;
			fileName = baseName + i + extension;
			testFile = new File(baseDir, fileName);
		}
		return "file://" + baseDir + File.separator + fileName;
	}

	private static void copyStream(AssetFileDescriptor sourceAfd, File destFile) throws IOException
	{
		InputStream is = null;
		OutputStream os = null;

		try
		{
			// Read data from source and write into destination
			byte[] buffer = new byte[8192];
			is = new BufferedInputStream(sourceAfd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destFile));
			int count;
			// read returns -1 at end of stream and may fill less than the buffer, so only count
			// bytes are written.
			while ((count = is.read(buffer)) != -1)
			{
				os.write(buffer, 0, count);
			}
		} catch (IOException e)
		{
			e.printStackTrace();
			// Rethrown after logging so copyPhotoToPictures can show its failure toast.
			throw e;
		} finally
		{
			try
			{
				if (is != null)
				{
					is.close();
				}
				if (os != null)
				{
					// Closing the buffered output flushes its remaining bytes to the file.
					os.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	private void setAsWallpaper(int position)
	{
		if (wallpaperEnabled)
		{
			// On API 9+ or when a chooser is usable, the photo goes through a MediaStore Uri and
			// an app chooser; otherwise it is streamed straight from the asset into
			// WallpaperManager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.canUseChooser())
			{
				if (wallpaperEnabled)
				{
					String filePathString = getPhotoPath(position);
					if (filePathString != "")
					{
						// wallpaperEnabled is true inside this branch, so the copy is named
						// wallpaper plus its extension.
						Uri destUri = copyPhotoToPictures(position, wallpaperEnabled);
						String filePath = destUri.getPath();

						File file = new File(filePath);
						filePath = file.getAbsolutePath();

						// Looks up the MediaStore row whose DATA column matches the copy's path;
						// e.g. _ID 42 becomes ".../images/media/42". With no row but an existing
						// file a row is inserted; with neither, destUri becomes null and nothing
						// is launched.
						Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{filePath}, null);
						if (cursor != null && cursor.moveToFirst())
						{
							int imgId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID));
							destUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imgId));
						} else if (file.exists())
						{
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.ImageColumns.DATA, filePath);
							destUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						} else
						{
							destUri = null;
						}
						if (cursor != null)
						{
							cursor.close();
						}

						if (destUri != null)
						{
							Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
							String mimeType = "image/*";
							intent.setDataAndType(destUri, mimeType);
							intent.putExtra("mimeType", mimeType);
							// The grant flags let the chosen app open the content Uri.
							intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
							String chooserTitle = getString(R.string.set_as_chooser_title);
							Intent chooserIntent = Intent.createChooser(intent, chooserTitle);
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							getActivityTitleForAnalytics();
							try
							{
								startActivity(chooserIntent);
							}
                            catch (ActivityNotFoundException e)
                            {
                                // Reached when no installed app can handle the chooser.
                                if (WallpaperHelper.hasFallback())
                                {
                                    WallpaperHelper.runFallback(this);

                                } else
                                {
                                    try
                                    {
                                        if (filePathString != "")
                                        {
                                            // no activity can handle the chooser, set the wallpaper directly
                                            try
                                            {
                                                // Set before setStream so the change broadcast,
                                                // which may arrive during the write, finds it true.
                                                wallpaperPending = true;
                                                InputStream is = getResources().getAssets().open(filePathString);
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                                                try
                                                {
                                                    wallpaperManager.setStream(is);
                                                } finally
                                                {
                                                    is.close();
                                                }
                                                getActivityTitleForAnalytics();
                                            } catch (IOException ex)
                                            {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException ex)
                                    {
                                    }
                                }
                            }
						}
					}
				}
			} else
			{
				// Direct path for older builds without a chooser: the asset stream goes straight
				// to WallpaperManager.
				String filePathString = getPhotoPath(position);
				if (filePathString != "")
				{
					try
					{
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(filePathString);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

						try
						{
							wallpaperManager.setStream(is);
						} finally
						{
							is.close();
						}

						getActivityTitleForAnalytics();
					} catch (IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * One item per entry of the index file array; each holder gets a square thumbnail and forwards
	 * clicks to the activity.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>
	{
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener listener)
			{
				super(itemView);
				clickListener = listener;

				itemView.setOnClickListener(this);
				// The context menu is attached only when at least one of its two actions is
				// enabled.
				if (Gallery211685.wallpaperEnabled || Gallery211685.sharingEnabled)
				{
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public final void onClick(View v)
			{
				if (clickListener != null)
				{
					// May be RecyclerView.NO_POSITION (-1) while the item is being laid out or
					// removed; it is forwarded unchanged.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (Gallery211685.wallpaperEnabled)
				{
					// Group id names the action and item id carries the position;
					// onContextItemSelected decodes both.
					menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (Gallery211685.sharingEnabled)
				{
					menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}

		private final LayoutInflater inflater;
		String[] photoFiles;
		Resources resources;
		private ImageLoader imageLoader = null;
		int photoArrayResId = R.array.Gallery211685_photo_index_files;
		private int thumbnailSize;
		private ItemClickListener clickListener;

		public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener listener)
		{
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = ImageLoader.getInstance(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(photoArrayResId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = listener;
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(PhotoViewHolder holder, int position
		)
		{
			if (holder != null)
			{
				if (holder.thumbnail != null)
				{
					// The same folder prefix that getPhotoPath builds, but with names from the
					// index array.
					String fileName = "Gallery211685/gallery_1014761_888090_211685/" + photoFiles[position];
					ImageLoadTask task = new ImageLoadTask(holder.thumbnail, fileName);
					// The tag records which file the view is waiting for; it is cleared when
					// loadDrawable returns the drawable immediately.
					holder.thumbnail.setTag(fileName);
					BitmapDrawable bmpDrawable = this.imageLoader.loadDrawable(fileName, task);
					if (bmpDrawable != null)
					{
						holder.thumbnail.setImageDrawable(bmpDrawable);
						holder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final Gallery211685.PhotoAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new Gallery211685.PhotoAdapter.PhotoViewHolder(view, thumbnailSize, clickListener);
		}
	}

	private final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			// if this is the response to a pending request to set the wallpaper
			if (wallpaperPending)
			{
				// tell the user the wallpaper has been changed
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				// Cleared so later wallpaper changes from elsewhere do not repeat the toast.
				wallpaperPending = false;
			}
		}
	}
}
