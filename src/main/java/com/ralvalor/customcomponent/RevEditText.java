/*
 * EditText subclass that replaces the standard text context menu with its own Select All, Copy,
 * Cut, Paste and input-method items, keeps the soft keyboard from opening on focus, and reports
 * touch-driven selection moves to registered listeners. A touch sets selectionPending and records
 * the selection end. The next onSelectionChanged notifies listeners only if the end has moved,
 * then clears the flag. Menu items carry a MenuHandler that forwards the item id to
 * onTextContextMenuItem, which does the clipboard and selection work. When LM.isValid() returns
 * false, touch and the context menu fall back to EditText's default behaviour, and
 * onTextContextMenuItem returns false.
 */
package com.ralvalor.customcomponent;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvalor.lm.LM;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class RevEditText extends EditText {
	/**
	 * Read on each touch to decide whether to show or hide the keyboard, and when building the
	 * context menu to decide whether to offer the input method picker.
	 */
	private boolean hideKeyboardOnTouch = false;
	/**
	 * Copied from a layout attribute named exactly singleLine in the two-argument constructor; it
	 * stays false with the one-argument constructor.
	 */
	private boolean singleLine = false;
	private List<OnSelectionChangedListener> listeners;

	/**
	 * Set on touch so that only touch-driven selection changes are reported to
	 * the listeners.
	 */
	private boolean selectionPending = false;

	/**
	 * Selection end captured when a touch begins, so a touch that leaves the cursor where it was
	 * reports nothing.
	 */
	private int touchSelectionEnd = 0;

	public RevEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		int count = attrs.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String attributeName = attrs.getAttributeName(i);
			attrs.getAttributeValue(i);
			if (attributeName.equals("singleLine")) {
				singleLine = attrs.getAttributeBooleanValue(i, false);
			}

		}

		// Assigned after super() returns, so the field is still null while the superclass
		// constructor runs; onSelectionChanged checks for that.
		listeners = new ArrayList<OnSelectionChangedListener>();
		disableSoftInput();
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {

		return super.onKeyPreIme(keyCode, event);
	}

	private void disableSoftInput() {
		setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(this.getWindowToken(), 0);

		// The call goes through reflection; any failure, such as the method not being found, is
		// swallowed and no setting is changed.
		if (Build.VERSION.SDK_INT >= 13) {
			try {
				Method method = TextView.class.getMethod("setSoftInputShownOnFocus", boolean.class);
				method.invoke(this, false);
			} catch (Exception e) {
				// Fail silently.
			}
		}
	}

	public RevEditText(Context context) {
		super(context);
		listeners = new ArrayList<OnSelectionChangedListener>();
		disableSoftInput();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	public void addOnSelectionChangedListener(OnSelectionChangedListener listener) {
		listeners.add(listener);
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		if (null != listeners) {

			// Example: the cursor is at 5 when a touch begins; if the touch moves it to 8,
			// listeners receive (8, 8), and if it stays at 5 nothing is sent. The flag is cleared
			// either way, so only the first change after a touch can be reported.
			if (selectionPending && selEnd != touchSelectionEnd) {
				for (OnSelectionChangedListener l : listeners) {
					l.onSelectionChanged(selStart, selEnd);
				}
			}
		}
		selectionPending = false;

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Collapses the selection to one index; unlike setCursor there is no range check, so selection
	 * must lie within 0..text length.
	 */
	public void setText(String text, int selection) {
		this.setText(text);
		this.setSelection(selection, selection);
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		super.setText(text, type);
	}

	public float pixelsToSp(float px) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Example: 30 px with a scaledDensity of 1.5 gives 20 sp.
		float sp = px / metrics.scaledDensity;
		return sp;
	}

	@Override
	public CharSequence getHint() {
		return super.getHint();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);

	}

	public void setFocus() {
		this.requestFocus();
	}

	public int getCursor() {
		// Uses the selection end, so with a range selected this is the end edge, which comes
		// before the start when the selection was made backwards.
		return this.getSelectionEnd();

	}

	public void setCursor(int position) {
		// Out-of-range positions are ignored: for text of length 4, values 0 through 4 move the
		// cursor, while -1 or 5 do nothing.
		if (0 <= position && position <= this.getText().length()) {
			Selection.setSelection(this.getEditableText(), position, position);

		}

	}

	public int getCharBeforeCursor() {
		int cursorPosition = getCursor();
		// With the cursor at 3 in "abcd" this returns 'c' as an int; at offset 0 it returns 65535
		// (0xFFFF) instead.
		if (cursorPosition > 0) {
			char charAtPos = getText().toString().charAt(cursorPosition - 1);
			return charAtPos;
		}
		return 65535;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public void hideKeyBoard(boolean hide) {

		hideKeyboardOnTouch = hide;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!LM.isValid()) {
			return super.onTouchEvent(event);
		}
		if (isEnabled() && isFocusable()) {
			// Record the pre-touch selection end before super.onTouchEvent can move the cursor.
			selectionPending = true;
			touchSelectionEnd = getSelectionEnd();
			requestFocus();
			super.onTouchEvent(event);
			InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (hideKeyboardOnTouch) {
				mgr.hideSoftInputFromWindow(this.getWindowToken(), 0);
			} else
				mgr.showSoftInput(this, 0);
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onCreateContextMenu(ContextMenu contextMenu) {
		if (!LM.isValid()) {
			super.onCreateContextMenu(contextMenu);
			return;
		}
		MenuHandler menuHandler = new MenuHandler(this);

		// Select All, Copy and Cut are offered only for non-empty text with a valid selection
		// start.
		boolean hasSelection = (getText().length() > 0 && getSelectionStart() >= 0);
		if (hasSelection) {
			contextMenu.add(Menu.FIRST, android.R.id.selectAll, 0, "Select All").setOnMenuItemClickListener(menuHandler);
			if (hasSelection) {
				contextMenu.add(Menu.FIRST, android.R.id.copy, 0, "Copy").setOnMenuItemClickListener(menuHandler);
				contextMenu.add(Menu.FIRST, android.R.id.cut, 0, "Cut").setOnMenuItemClickListener(menuHandler);
			}
		}

		// Paste appears whenever the clipboard holds any primary clip, without checking that the
		// clip contains text.
		boolean hasClipboardData = (getSelectionStart() >= 0 && getSelectionEnd() >= 0 && ((ClipboardManager) getContext().getSystemService("clipboard"))
				.hasPrimaryClip());
		if (hasClipboardData) {
			contextMenu.add(Menu.FIRST, android.R.id.paste, 0, "Paste").setOnMenuItemClickListener(menuHandler);
		}
		if (!hideKeyboardOnTouch) {
			contextMenu.add(Menu.FIRST, android.R.id.switchInputMethod, 0, "Input Methods").setOnMenuItemClickListener(menuHandler);
		}
		contextMenu.setHeaderTitle("Select");
	}

	public boolean onTextContextMenuItem(int id) {
		if (!LM.isValid()) {
			return false;
		}
		int start = getSelectionStart();
		int end = getSelectionEnd();
		// Without focus the selection is ignored and the whole text becomes the target range.
		if (!this.isFocused()) {
			start = 0;
			end = getText().length();
		}
		// Put a backward selection in order and clamp negatives: start 7 and end 3 give min 3, max
		// 7; start -1 and end -1 give 0, 0.
		int min = Math.min(start, end);
		int max = Math.max(start, end);
		if (min < 0) {
			min = 0;
		}
		if (max < 0) {
			max = 0;
		}
		ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService("clipboard");
		switch (id) {
		case android.R.id.paste:
			ClipData clip = clipboard.getPrimaryClip();
			String pasteData = null;
			ClipData.Item item = null;
			if (clip != null) {
				if (clip.getItemCount() > 0) {
					item = clip.getItemAt(0);
				}
				if (item != null && item.getText() != null) {
					pasteData = item.getText().toString();
				}
			}
			// The first clip item's text replaces min..max, then the clipboard is overwritten with
			// an empty plain-text clip, so each clip can be pasted only once.
			if (pasteData != null) {
				Selection.setSelection(getEditableText(), max);
				getEditableText().replace(min, max, pasteData);
				clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
			}
			return true;
		case android.R.id.switchInputMethod:
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showInputMethodPicker();
			}
			return true;
		case android.R.id.copy:
			// An empty selection falls back to the whole text; if the text is also empty, the
			// clipboard is left untouched.
			if (min == max) {
				max = getText().length();
				min = 0;
			}
			if (min == max) {
				return true;
			}
			clipboard.setPrimaryClip(ClipData.newPlainText("text", getText().subSequence(min, max)));
			Selection.setSelection(getEditableText(), max);
			return true;
		case android.R.id.cut:
			// Uses the same whole-text fallback as copy, then deletes the copied range from the
			// editable text.
			if (min == max) {
				max = getText().length();
				min = 0;
			}
			if (min == max) {
				return true;
			}
			clipboard.setPrimaryClip(ClipData.newPlainText("text", getText().subSequence(min, max)));
			Selection.setSelection(getEditableText(), max);
			getEditableText().replace(min, max, "");
			return true;
		case android.R.id.selectAll:
			Selection.setSelection(getEditableText(), 0, getText().length());
			return true;
		case android.R.id.startSelectingText:
			return true;
		}
		return false;
	}

	public boolean isSingleLine() {
		return singleLine;
	}

	static class MenuHandler implements MenuItem.OnMenuItemClickListener {

		private RevEditText editText;

		MenuHandler(RevEditText textView) {
			editText = textView;
		}

		public boolean onMenuItemClick(MenuItem item) {
			return editText.onTextContextMenuItem(item.getItemId());
		}
	}
}
