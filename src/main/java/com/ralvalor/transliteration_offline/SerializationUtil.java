package com.ralvalor.transliteration_offline;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import lombok.SneakyThrows;

/**
 * Utility methods for serialization and deserialization of objects
 */
public class SerializationUtil
{
	/**
	 * Deserializes an object from a file in the app's private storage
	 * 
	 * @param file
	 *            name of the file
	 * @return an object
	 */
	@SneakyThrows
	public static Object deserialize(String file, Context context)
	{
		// @SneakyThrows lets IOException and ClassNotFoundException escape undeclared; a missing
		// file throws FileNotFoundException.
		// Both streams close even when the header or the object can't be read.
		try (FileInputStream fis = context.openFileInput(file);
				ObjectInputStream objectInputStream = new ObjectInputStream(fis)) {
			return objectInputStream.readObject();
		}
	}
	
	/**
	 * Serializes an object to a file in the app's private storage
	 * 
	 * @param obj
	 * @param file
	 *            name of the file
	 */
	@SneakyThrows
	public static void serialize(Object obj, String file, Context context)
	{
		// MODE_PRIVATE replaces any existing file of that name.
		FileOutputStream fout = context.openFileOutput(file, Context.MODE_PRIVATE);
		try {
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(fout);
			objectOutputStream.writeObject(obj);
		} finally {
			fout.close();
		}
	}
	
}
