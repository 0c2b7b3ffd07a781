package com.ralvalor.localization;

import android.content.Context;
import android.util.Base64;

import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;
import com.ralvalor.common.SerializationUtil;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentMap;

/**
 * Process-wide translation cache, keyed by an encoded phrase-and-languages string and stored under
 * fileName through SerializationUtil.
 */
final class LocalCache implements Serializable {

    private String fileName = "localcache.ser";

    private ConcurrentMap cache;

    private static LocalCache instance = null;

    /**
     * Creates the single instance on the first call. Later calls ignore the context passed in.
     */
    protected static final synchronized LocalCache getInstance(final Context context) {
        if (instance == null) {
            instance = new LocalCache(context);
        }
        return instance;
    }

    /**
     * Restores the map written by save(). If the file cannot be read or its classes are not found,
     * it starts an empty map of at most 500 entries, evicting the least recently used first.
     */
    private LocalCache(final Context context) {
        try {
            cache = (ConcurrentMap) SerializationUtil.deserialize(fileName, context);
        } catch (ClassNotFoundException e) {
            cache = new ConcurrentLinkedHashMap.Builder<String, ArrayList<String>>().maximumWeightedCapacity(500).build();
        } catch (IOException e) {
            cache = new ConcurrentLinkedHashMap.Builder<String, ArrayList<String>>().maximumWeightedCapacity(500).build();
        }
    }

    /**
     * Synchronized so that two saves of the shared instance do not write the file at once.
     */
    protected final synchronized void save(final Context context) {
        try {
            SerializationUtil.serialize(cache, fileName, context);
        } catch (final IOException e) {
        }
    }

    /**
     * Looks up the string in to be translated in the cache. The key for accessing it is the string itself, plus it's
     * source, output, and domain languages
     *
     * @param toBeTranslated string to be translated
     * @param inLang         output language
     * @param srcLang        source language
     * @param domain         domain
     * @return Translation
     */
    protected final String[] lookup(final String toBeTranslated, final int inLang, final int srcLang,
                                    final int domain) {
        // Each of the three numbers follows a comma, so that no two language pairs share a key. For
        // example, "hi" with 2, 1, 0 gives "hi,2,1,0". String.valueOf turns a null phrase into "null".
        final StringBuilder keyBuilder = new StringBuilder(String.valueOf(toBeTranslated)).append(',').append(inLang).append(',').append(srcLang).append(',').append(domain);
        final String key;
        try {
            // Base64.DEFAULT appends a line break, and that break is part of the key. Anything
            // that stores entries must encode them the same way.
            key = Base64.encodeToString(keyBuilder.toString().getBytes("UTF-8"),
                    Base64.DEFAULT);

            final ArrayList<String> cached = (ArrayList<String>) cache.get(key);

            if (cached == null) {
                return null;
            }
            // Returns a new array; a null result means no entry.
            final String[] results = cached.toArray(new String[cached.size()]);

            return results;

        } catch (UnsupportedEncodingException e) {

        }

        return null;
    }


}
