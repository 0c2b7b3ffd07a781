package com.ralvalor.search;

import android.content.Context;

/**
 * Public entry point for search; every call is delegated to RemoteSearch.
 */
public class RevSearch {

    private RemoteSearch remote;

    /**
     * Constructor
     *
     * @param c Context
     */
    public RevSearch(final Context c) {
        remote = new RemoteSearch(c);
    }

    /**
     * Sets the listener for the RevSearch class
     *
     * @param list SimpleSearchListener
     */
    public void setSearchListener(final SimpleSearchListener list) {
        remote.setListener(list);
    }

    /**
     * Perform the search
     *
     * @param phrase          String to be searched
     * @param searchTargetLan Language that the string is searched on
     */
    public void getSearchedText(String phrase, int searchTargetLan) {
        // Each call sends a request, and the result list arrives later on the main thread through
        // the listener.
        remote.search(phrase, searchTargetLan);
    }

    /**
     * Update the cache. Save the cache on device file system
     */
    public void updateCache() {
        // Writes the search cache to the device file system.
        remote.updateCache();
    }


}
