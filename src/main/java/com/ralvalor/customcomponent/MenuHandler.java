package com.ralvalor.customcomponent;

import android.view.MenuItem;

/**
 * Forwards each menu item click to RevEditText.onTextContextMenuItem using the item's id.
 */
class MenuHandler implements MenuItem.OnMenuItemClickListener {

	private RevEditText editText;

	MenuHandler(RevEditText textView) {
		editText = textView;
	}

	public boolean onMenuItemClick(MenuItem item) {
		return editText.onTextContextMenuItem(item.getItemId());
	}
}
