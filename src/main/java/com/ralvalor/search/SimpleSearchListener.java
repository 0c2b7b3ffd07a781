/*
 * Callback receiving the search result strings, looked-up string first.
 */
package com.ralvalor.search;

import java.util.List;

public interface SimpleSearchListener {
    public void onResult(List<String> result);
}
