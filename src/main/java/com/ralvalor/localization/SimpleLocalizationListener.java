/*
 * Callback receiving a map from each input phrase to its translation.
 */
package com.ralvalor.localization;

import java.util.HashMap;

public interface SimpleLocalizationListener {
    public void onResult(HashMap<String, String> result);
}
