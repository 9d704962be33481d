/*
 * Handles the storage-permission rationale dialog that Gallery211685 shows before setting a
 * wallpaper: OK re-requests write-storage permission with the activity's pendingRequestCode, so
 * its onRequestPermissionsResult resumes the wallpaper step; cancel does nothing.
 */
package com.mivorio.dev888090.app1014761;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements DialogInterface.OnClickListener
{
	final Gallery211685 activity;

	PermissionRationaleListener(Gallery211685 activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which)
	{
		switch (which)
		{
			case DialogInterface.BUTTON_POSITIVE:
			{
				// request the permission once the rationale has been accepted
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity.pendingRequestCode);
			}
			break;
		}
	}
}
