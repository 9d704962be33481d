/*
 * Placement names; AdLoader sends each one as its name() string.
 */
package com.mivorio.dev888090.app1014761.ads;

public enum AdPlacement {
	CONTENT
}
