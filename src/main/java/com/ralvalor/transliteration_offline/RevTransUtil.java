package com.ralvalor.transliteration_offline;

/**
 * Moves runs of Indic text into the Unicode block of another script.
 */
class RevTransUtil {

	private static RevTransUtil instance = null;

	protected static RevTransUtil getInstance() {
		if (instance == null) {
			instance = new RevTransUtil();
		}
		return instance;
	}

	/**
	 * Each of the first len chars keeps its offset in its 128-code block and is re-based into the
	 * block of script, e.g. U+0A95 (Gujarati ka) for script 0 gives U+0915.
	 */
	protected final char[] convertIndicChars(char[] run, int script, int len) {
		char[] converted = new char[len];
		for (int i = 0; i < len; i++) {
			converted[i] = (char) (DicTrie.scriptOffset(script) + (run[i] & 0x7F));
		}
		return converted;
	}
}
