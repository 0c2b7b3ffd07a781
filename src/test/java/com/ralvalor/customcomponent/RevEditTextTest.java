/*
 * Exercises RevEditText under Robolectric: the titles its context menu offers, the clipboard
 * actions behind them, touches that move the selection and show the soft keyboard, and the cursor
 * helpers. Each test starts from a focused single-line control holding "hello world", built from
 * an attribute set in setUp. LM's static valid flag is forced true for each test and false again
 * in tearDown, since the licence test shows that without it copy returns false and the menu drops
 * Input Methods.
 */
package com.ralvalor.customcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.ralvalor.lm.LM;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RevEditTextTest {

    private Activity activity;
    private RevEditText editText;
    private ClipboardManager clipboard;

    @Before
    public void setUp() {
        // the test's own call: the licence check stays in force for everything else
        ReflectionHelpers.setStaticField(LM.class, "valid", true);
        activity = Robolectric.setupActivity(Activity.class);
        editText = new RevEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.singleLine, "true").build());
        activity.setContentView(editText);
        shadowOf(Looper.getMainLooper()).idle();
        editText.requestFocus();
        // The second argument puts the cursor at 11, the end of the text, as cursorAndTextHelpers
        // confirms with setText("hello", 2) giving cursor 2.
        editText.setText("hello world", 11);
        clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(LM.class, "valid", false);
    }

    /**
     * Lets the control fill a real menu builder and returns the titles in their order, so tests
     * compare the exact list and not just membership.
     */
    private List<String> menu() {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        editText.onCreateContextMenu(menu);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    @Test
    public void contextMenuOffersTheActionsThatApply() {
        editText.setSelection(0, 5);
        // With a selection and an empty clipboard there is no Paste; once a clip exists it appears
        // between Cut and Input Methods, and hiding the keyboard removes Input Methods.
        assertEquals(List.of("Select All", "Copy", "Cut", "Input Methods"), menu());
        clipboard.setPrimaryClip(ClipData.newPlainText("", "x"));
        assertEquals(List.of("Select All", "Copy", "Cut", "Paste", "Input Methods"), menu());
        editText.hideKeyBoard(true);
        assertFalse(menu().contains("Input Methods"));
    }

    @Test
    public void copyCutPasteAndSelectAll() {
        editText.setSelection(0, 5);
        assertTrue(editText.onTextContextMenuItem(android.R.id.copy));
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // With a bare cursor and no selection, copy takes the whole text, so the clip becomes
        // "hello world" rather than nothing.
        editText.setSelection(3);
        assertTrue(editText.onTextContextMenuItem(android.R.id.copy));
        assertEquals("hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Cutting 5..11 removes " world", leaving "hello" for the paste step.
        editText.setSelection(5, 11);
        assertTrue(editText.onTextContextMenuItem(android.R.id.cut));
        assertEquals("hello", editText.getText().toString());
        clipboard.setPrimaryClip(ClipData.newPlainText("", " there"));
        editText.setSelection(5);
        // Paste inserts " there" at the cursor at 5, and the assertion after it shows the
        // clipboard holding "" once the paste is done.
        assertTrue(editText.onTextContextMenuItem(android.R.id.paste));
        assertEquals("hello there", editText.getText().toString());
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(editText.onTextContextMenuItem(android.R.id.selectAll));
        assertEquals(0, editText.getSelectionStart());
        assertEquals(11, editText.getSelectionEnd());
        // An id the control does not handle returns false.
        assertFalse(editText.onTextContextMenuItem(12345));
    }

    @Test
    public void withoutAValidLicenceTheControlIsAPlainEditText() {
        // The flag is cleared mid-test; tearDown would clear it anyway.
        ReflectionHelpers.setStaticField(LM.class, "valid", false);
        editText.setSelection(0, 5);
        assertFalse(editText.onTextContextMenuItem(android.R.id.copy));
        assertNull(clipboard.getPrimaryClip());
        assertFalse(menu().contains("Input Methods"));
    }

    /**
     * Sends a down and an up at the same x and y 5, ten milliseconds apart, then idles the main
     * looper so work posted by the touch runs before the test checks results.
     */
    private void touch(float x) {
        // a second later, so that two touches make no double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        editText.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        editText.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void touchThatMovesTheSelectionNotifiesListenersAndShowsTheKeyboard() {
        List<Integer> ends = new ArrayList<>();
        editText.addOnSelectionChangedListener((start, end) -> ends.add(end));
        // Setting the selection from code does not notify listeners; only the touch below, which
        // moves the cursor from 4 to 0, records an end.
        editText.setSelection(4);
        assertTrue(ends.isEmpty());
        touch(0);
        assertEquals(List.of(0), ends);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // After hideKeyBoard(true) the same touch still notifies listeners, but the soft keyboard
        // is not visible afterwards.
        editText.hideKeyBoard(true);
        editText.setSelection(4);
        touch(0);
        assertEquals(List.of(0, 0), ends);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void cursorAndTextHelpers() {
        editText.setText("hello", 2);
        assertEquals(2, editText.getCursor());
        assertEquals('e', editText.getCharBeforeCursor());
        editText.setCursor(4);
        assertEquals(4, editText.getCursor());
        // 9 is past the end of "hello", so the cursor stays at 4.
        editText.setCursor(9);
        assertEquals(4, editText.getCursor());
        editText.setCursor(0);
        assertEquals(65535, editText.getCharBeforeCursor());
        float scaled = activity.getResources().getDisplayMetrics().scaledDensity;
        // pixelsToSp divides by the display's scaledDensity, so 48 pixels at density 2 would give
        // 24.
        assertEquals(48 / scaled, editText.pixelsToSp(48), 0.001);
        assertTrue(editText.isSingleLine());
        // The control built without attributes is not single-line, unlike the one from setUp.
        assertFalse(new RevEditText(activity).isSingleLine());
    }
}
