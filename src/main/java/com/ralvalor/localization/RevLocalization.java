package com.ralvalor.localization;

import android.content.Context;

/**
 * Public entry point for localization; every call is delegated to RemoteLocals.
 */
public class RevLocalization {

    private RemoteLocals remote;

    /**
     * Constructor method
     *
     * @param c Context
     */
    public RevLocalization(final Context c) {
        remote = new RemoteLocals(c);
    }

    /**
     * Sets the listener for the RevLocalization class
     *
     * @param list SimpleLocalizationListener
     */
    public void setLocalizationListener(final SimpleLocalizationListener list) {
        remote.setListener(list);
    }

    /**
     * Perform the localization
     *
     * @param phrases    String to be localized
     * @param domain     Domain of the string to be localized
     * @param targetLang Language that the string to be localized to
     * @param inLan      Original language of the string to be localized
     * @param tokenize   Tokenize parameter
     */
    public void getLocalizedText(final String[] phrases, final int domain,
                                 final int targetLang, final int inLan, boolean tokenize) {
        // Results arrive through the listener: at once when all phrases are cached, otherwise
        // later on the main thread.
        remote.localize(phrases, domain, targetLang, inLan, tokenize);
    }

    /**
     * Update the cache. Save the cache on device file system
     */
    public void updateCache() {
        // Writes the in-memory translation cache to the device file system.
        remote.updateCache();
    }


}
