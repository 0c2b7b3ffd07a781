package com.ralvalor.input;

import android.inputmethodservice.InputMethodService;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;

import com.ralvalor.transliteration_offline.RevTransliteration_offline;

import java.util.Arrays;

/**
 * The package's input method: typed Latin letters build a word, shown as composing text, whose
 * Hindi candidates fill the CandidateView strip; a touch on a candidate commits it.
 */
public class RevInputMethodService extends InputMethodService {

	private CandidateView candidateView;
	private RevTransliteration_offline transliteration;
	private final StringBuilder composing = new StringBuilder();

	@Override
	public void onCreate() {
		super.onCreate();
		transliteration = new RevTransliteration_offline(this);
		transliteration.loadDict(0);
	}

	@Override
	public View onCreateCandidatesView() {
		candidateView = new CandidateView(this);
		candidateView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				return touchCandidates(event);
			}
		});
		return candidateView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int c = event.getUnicodeChar();
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			composing.append((char) c);
		} else if (keyCode == KeyEvent.KEYCODE_DEL && composing.length() > 0) {
			composing.setLength(composing.length() - 1);
		} else {
			if (composing.length() > 0) {
				// a key that is no letter ends the word as typed
				InputConnection ic = getCurrentInputConnection();
				if (ic != null) {
					ic.finishComposingText();
				}
				composing.setLength(0);
				candidateView.setCandidates(null);
			}
			return super.onKeyDown(keyCode, event);
		}
		InputConnection ic = getCurrentInputConnection();
		if (ic != null) {
			ic.setComposingText(composing, 1);
		}
		// showing the strip the first time makes the system create it
		setCandidatesViewShown(composing.length() > 0);
		candidateView.setCandidates(composing.length() == 0 ? null
				: Arrays.asList(transliteration.getSuggestedText(composing.toString(), 0, 0, 5)));
		return true;
	}

	/**
	 * The strip finds the touched word (selectedIndex) when it draws; a release that ends no
	 * scroll commits it.
	 */
	private boolean touchCandidates(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			candidateView.scrolling = false;
		}
		candidateView.touchX = (int) event.getX();
		candidateView.gestureDetector.onTouchEvent(event);
		candidateView.invalidate();
		if (event.getAction() == MotionEvent.ACTION_UP && !candidateView.scrolling
				&& candidateView.selectedIndex >= 0) {
			getCurrentInputConnection().commitText((String) candidateView.candidates.get(candidateView.selectedIndex), 1);
			composing.setLength(0);
			candidateView.setCandidates(null);
		}
		return true;
	}
}
