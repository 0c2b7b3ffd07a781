/*
 * Callback that receives a map of transliteration results keyed by string.
 */
package com.ralvalor.transliteration_online;

import java.util.HashMap;

public interface SimpleTransliterationListener {
    void onResult(HashMap<String, String> result);
}
