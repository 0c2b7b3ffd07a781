/*
 * Callback that receives the start and end offsets of a new selection.
 */
package com.ralvalor.customcomponent;

public interface OnSelectionChangedListener {

	public void onSelectionChanged(int start, int end);
}
