/*
 * A callback that carries only the position of the clicked item.
 */
package com.mivorio.dev888090.app1014761;

public interface ItemClickListener {
	void onItemClick(int position);
}
