/*
 * Callback for the product items from a product transliteration request.
 */
package com.ralvalor.transliteration_online;

import java.util.ArrayList;

public interface ProductTransliterationListener {
    void onResult(ArrayList<EcommProductItems> result);
}
