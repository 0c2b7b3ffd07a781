/*
 * Callback that receives the requested word along with its suggestion list.
 */
package com.ralvalor.transliteration_online;

import java.util.ArrayList;

public interface SimpleSuggestionListener {
    void onResult(String word, ArrayList<String> result);
}
