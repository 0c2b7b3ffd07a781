/*
 * Keeps transliteration results in one shared map, keyed by the Base64 form of a word plus three
 * numeric codes, and loads that map from a serialized file on first use. getInstance creates the
 * single instance lazily, and the constructor falls back to an empty map if reading the file
 * fails. getCachedWords and putCachedWords build keys the same way, so a lookup matches only an
 * entry stored with the same four arguments. Entries are kept across runs only after save writes
 * the map back.
 */
package com.ralvalor.transliteration_online;

import android.content.Context;
import android.util.Base64;

import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;
import com.ralvalor.common.SerializationUtil;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentMap;

final class DataCache_on implements Serializable {
    private String cacheFileName = "dictcache_online.ser";
    private ConcurrentMap cache;
    private static DataCache_on instance = null;

    /**
     * Builds the instance from the application context, so the singleton never holds on to the
     * caller's activity.
     */
    protected static final DataCache_on getInstance(Context context) {
        if(instance == null) {
            instance = new DataCache_on(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Synchronized so that two saves never write the file at the same time; the live map itself is
     * what gets serialized.
     */
    protected final synchronized void save(Context context) {
        try {
            SerializationUtil.serialize(cache, cacheFileName, context.getApplicationContext());
        } catch (IOException e) {
            // A failed write of the cache is ignored.
        }
    }

    /**
     * A missing or unreadable file (IOException) or an unknown stored class starts an empty map
     * that holds at most 500 entries.
     */
    @SuppressWarnings("unchecked")
    private DataCache_on(Context context) {
        try {
            cache = (ConcurrentMap<String, ArrayList>) SerializationUtil.deserialize(cacheFileName, context);
        } catch (ClassNotFoundException e) {
            //noinspection unchecked
            cache = new ConcurrentLinkedHashMap.Builder<String, ArrayList>().maximumWeightedCapacity(500).build();
        } catch (IOException e) {
            //noinspection unchecked
            cache = new ConcurrentLinkedHashMap.Builder<String, ArrayList>().maximumWeightedCapacity(500).build();
        }
    }

    @SuppressWarnings("unchecked")
    protected final String[] getCachedWords(String word, int originLangCode, int langCode, int domain) {
        // Parts are joined as text, each number after a comma: "ka", 1, 2, 0 gives "ka,1,2,0".
        String key = word+","+originLangCode+","+langCode+","+domain;
        ArrayList<String> list;
        try {
            // Both methods encode with the same Base64 flags, so a stored key and a looked-up key
            // for the same input agree.
            String new_key = Base64.encodeToString(key.getBytes("UTF-8"), Base64.DEFAULT);
            list = (ArrayList<String>) cache.get(new_key);
            if(list == null) {
                return null;
            } else {
                // Copies the stored list into a new array, so callers get an array rather than the
                // cached list itself.
                String[] array = new String[list.size()];
                return list.toArray(array);
            }
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is treated like a cache miss.
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    protected final void putCachedWords(String word, int originLangCode, int langCode, int domain, String[] arrayElements) {
        String key = word+","+originLangCode+","+langCode+","+domain;
        try {
            String new_key = Base64.encodeToString(key.getBytes("UTF-8"), Base64.DEFAULT);
            ArrayList<String> list = new ArrayList<String>();
            // Storing an empty array records an empty list, which a later lookup returns as an
            // empty array rather than null.
            for(int i=0; i<arrayElements.length; i++) {
                list.add(arrayElements[i]);
            }
            // Replaces any earlier result stored under the same four arguments.
            cache.put(new_key, list);
        } catch (UnsupportedEncodingException e) {

        }
    }
}
