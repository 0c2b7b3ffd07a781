/*
 * Keeps one process-wide map from encoded lookup keys to lists of strings; the map is restored
 * from a serialized file on first use and written back on save. Both get and put build the key the
 * same way: they append language, version and type to the text and Base64-encode the resulting
 * bytes.
 */
package com.ralvalor.transliteration_offline;

import android.content.Context;

import com.googlecode.concurrentlinkedhashmap.ConcurrentLinkedHashMap;
import com.ralvalor.common.SerializationUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentMap;

final class DataCache_off implements Serializable {

	private ConcurrentMap cache;
	private String fileName = "dictcache.ser";
	private static DataCache_off instance = null;

	protected static final DataCache_off getInstance(Context context) {
		if (instance == null) {
			instance = new DataCache_off(context);
		}
		return instance;
	}

	protected final synchronized void save(Context context) {
		try {
			SerializationUtil.serialize(cache, fileName, context);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("rawtypes")
	private DataCache_off(Context context) {
		// If the saved file cannot be read or its classes are missing, an empty map capped at 500
		// weighted entries is started instead.
		try {
			cache = (ConcurrentMap) SerializationUtil.deserialize(fileName,
					context);
		} catch (ClassNotFoundException e) {
			cache = new ConcurrentLinkedHashMap.Builder<Integer, Integer>()
					.maximumWeightedCapacity(500).build();
		} catch (IOException e) {
			cache = new ConcurrentLinkedHashMap.Builder<Integer, Integer>()
					.maximumWeightedCapacity(500).build();
		}
	}

	@SuppressWarnings("unchecked")
	protected final String[] get(String key, int language, int version,
			int type) {
		ArrayList<String> result = null;
		// For key "ram", language 2, version 1 and type 3, the combined text is "ram213" before
		// encoding.
		key += language;
		key += version;
		key += type;
		key = Base64.encode(key.getBytes());
		if ((result = (ArrayList<String>) this.cache.get(key)) != null) {
			// A fresh array is returned, so a caller that changes it leaves the cached list
			// untouched.
			return result.toArray(new String[result.size()]);
		} else {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	protected final void put(String key, int language, int version, int type,
			String[] value) {
		ArrayList<String> result = null;
		key += language;
		key += version;
		key += type;
		key = Base64.encode(key.getBytes());
		result = new ArrayList<String>();
		for (int index = 0; index < value.length; index++) {
			result.add(value[index]);
		}
		this.cache.put(key, result);
	}

}
