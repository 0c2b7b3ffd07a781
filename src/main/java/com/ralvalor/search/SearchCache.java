/*
 * Keeps one process-wide map that is loaded from searchcache.ser through SerializationUtil and
 * written back by save. When reading fails with a missing class or an I/O error, it starts with an
 * empty ConcurrentLinkedHashMap bounded by a weighted capacity of 500. save ignores I/O failures,
 * so a failed write leaves no sign.
 */
package com.ralvalor.search;

import android.content.Context;

import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;
import com.ralvalor.common.SerializationUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentMap;

final class SearchCache implements Serializable {

    private String fileName = "searchcache.ser";

    private ConcurrentMap cache;

    private static SearchCache instance = null;

    protected static final SearchCache getInstance(final Context context) {
        if (instance == null) {
            instance = new SearchCache(context);
        }
        return instance;
    }

    private SearchCache(final Context context) {
        try {
            cache = (ConcurrentMap) SerializationUtil.deserialize(fileName, context);
        } catch (ClassNotFoundException e) {
            cache = new ConcurrentLinkedHashMap.Builder<String, ArrayList<String>>().maximumWeightedCapacity(500).build();
        } catch (IOException e) {
            cache = new ConcurrentLinkedHashMap.Builder<String, ArrayList<String>>().maximumWeightedCapacity(500).build();
        }
    }

    /**
     * Synchronized on the single instance so two saves never write the file at the same time.
     */
    protected final synchronized void save(final Context context) {
        try {
            SerializationUtil.serialize(cache, fileName, context);
        } catch (final IOException e) {
        }
    }


}
