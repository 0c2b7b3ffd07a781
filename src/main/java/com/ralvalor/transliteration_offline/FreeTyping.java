/*
 * Lazily creates one shared TransLitration and offers a single suggestion call. That call forwards
 * the text and preference with the fixed arguments 3, 0 and 0.
 */
package com.ralvalor.transliteration_offline;

import android.content.Context;

class FreeTyping {

	private TransLitration translit;
	private static FreeTyping instance = null;

	protected static FreeTyping getInstance(final Context applicationContext) {
		if (instance == null) {
			instance = new FreeTyping(applicationContext);
		}
		return instance;
	}

	private FreeTyping(Context applicationContext) {
		this.translit = new TransLitration(applicationContext);
	}

	protected final String[] getSuggestions(final String text, final int preference) {
		return this.translit.transliterate(text, 3, preference, 0, 0);
	}

}
