package com.ralvalor.common;

import android.content.Context;

import java.io.IOException;

/**
 * Serialization to the app's private files, with the exceptions that the caches catch declared.
 */
public class SerializationUtil {

	public static Object deserialize(String file, Context context) throws IOException,
			ClassNotFoundException {
		return com.ralvalor.transliteration_offline.SerializationUtil.deserialize(file, context);
	}

	public static void serialize(Object obj, String file, Context context) throws IOException {
		com.ralvalor.transliteration_offline.SerializationUtil.serialize(obj, file, context);
	}
}
