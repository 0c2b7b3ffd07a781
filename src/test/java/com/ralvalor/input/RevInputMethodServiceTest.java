/*
 * Drives RevInputMethodService against a RevEditText as its editor. setUp gives the service a
 * window token and starts input on the editor's input connection through reflection, standing in
 * for the system. type sends letter key events, then reads the service's candidate strip and lays
 * it out at 300 by 40. Tests check which candidates the strip holds, that touching one commits it,
 * that dragging scrolls without committing, and how the strip's content width reacts to long or
 * null lists.
 */
package com.ralvalor.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.ralvalor.customcomponent.RevEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class RevInputMethodServiceTest {

    private RevInputMethodService service;
    private CandidateView strip;
    private RevEditText editText;

    @Before
    public void setUp() {
        // Builds the service through its create lifecycle; its window has no token until the
        // reflective call below.
        service = Robolectric.setupService(RevInputMethodService.class);
        // the system hands the input method its window token
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(service, "mWindow"), "setToken",
                ClassParameter.from(IBinder.class, new Binder()));
        Activity activity = Robolectric.setupActivity(Activity.class);
        editText = new RevEditText(activity);
        activity.setContentView(editText);
        // the system connects the focused editor to the input method
        InputConnection connection = editText.onCreateInputConnection(new EditorInfo());
        // The final false is passed as doStartInput's boolean argument, so this is a fresh start
        // on the new connection.
        ReflectionHelpers.callInstanceMethod(service, "doStartInput",
                ClassParameter.from(InputConnection.class, connection),
                ClassParameter.from(EditorInfo.class, new EditorInfo()),
                ClassParameter.from(boolean.class, false));
    }

    private void type(String word) {
        for (char c : word.toCharArray()) {
            // Key codes for a to z are consecutive, so 'n' maps to KEYCODE_A + 13; only lowercase
            // letters give valid codes.
            int code = KeyEvent.KEYCODE_A + c - 'a';
            service.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
        // The strip is read and laid out after the keys, giving it the 300-pixel width the touch
        // and scroll tests measure against.
        strip = ReflectionHelpers.getField(service, "candidateView");
        strip.layout(0, 0, 300, 40);
    }

    private void touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        strip.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    private void draw() {
        strip.draw(new Canvas(Bitmap.createBitmap(300, 40, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void typedWordFillsTheStripAndDeleteShortensIt() {
        type("namaste");
        // The strip offers Devanagari candidates while the editor still holds the Latin letters as
        // typed, and delete removes one letter.
        assertEquals("नमस्ते", strip.candidates.get(0));
        assertEquals("namaste", editText.getText().toString());
        service.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("namast", editText.getText().toString());
    }

    @Test
    public void keyThatIsNoLetterEndsTheWord() {
        type("dil");
        KeyEvent space = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE);
        // onKeyDown returning false means the service did not take the space, so the test forwards
        // it to the editor the way the system would.
        if (!service.onKeyDown(KeyEvent.KEYCODE_SPACE, space)) {
            // not taken by the input method: the system sends the key on to the editor
            editText.dispatchKeyEvent(space);
        }
        type("kal");
        // The space ends the first word: "kal" starts a new one whose first candidate appears, and
        // the editor keeps both words.
        assertEquals("dil kal", editText.getText().toString());
        assertEquals("कल", strip.candidates.get(0));
    }

    @Test
    public void touchedCandidateIsCommitted() {
        type("namaste");
        String second = (String) strip.candidates.get(1);
        // x 150 on a 300-wide strip holding the candidates hits the second one; on release it
        // replaces the typed word in the editor and the strip is emptied.
        touch(MotionEvent.ACTION_DOWN, 150);
        draw();
        touch(MotionEvent.ACTION_UP, 150);
        assertEquals(second, editText.getText().toString());
        assertTrue(strip.candidates.isEmpty());
    }

    @Test
    public void scrollMovesTheStripAndPicksNothing() {
        type("namaste");
        draw();
        touch(MotionEvent.ACTION_DOWN, 250);
        // the content (four candidates) is wider than the strip
        touch(MotionEvent.ACTION_MOVE, 200);
        draw();
        touch(MotionEvent.ACTION_UP, 200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, strip.getScrollX());
        assertEquals("namaste", editText.getText().toString());
    }

    @Test
    public void longCandidateListIsLaidOut() {
        type("namaste");
        // Forty copies of the same word make the drawn content wider than the 300-pixel strip.
        strip.setCandidates(java.util.Collections.nCopies(40, "नमस्ते"));
        draw();
        assertEquals(40, strip.candidates.size());
        assertTrue(strip.contentWidth > 300);
    }

    @Test
    public void nullCandidatesLeaveAnEmptyStrip() {
        type("namaste");
        // A null list is accepted and leaves the strip empty, with content width 0 after drawing.
        strip.setCandidates(null);
        draw();
        assertTrue(strip.candidates.isEmpty());
        assertEquals(0, strip.contentWidth);
    }
}
