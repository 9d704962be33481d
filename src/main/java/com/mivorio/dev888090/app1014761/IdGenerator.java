/*
 * Hands out view ids made at run time through View.generateViewId, which needs API level 17.
 */
package com.mivorio.dev888090.app1014761;

import android.content.Context;
import android.view.View;

public final class IdGenerator {
	private IdGenerator() {
	}

	/** A new id on each call, free of clashes with the ids of the app's resources. */
	public static int nextId(Context context) {
		return View.generateViewId();
	}
}
