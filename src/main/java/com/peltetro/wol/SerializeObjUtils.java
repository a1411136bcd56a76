package com.peltetro.wol;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns a Serializable object into text that SharedPreferences can hold, and back.
 */
public class SerializeObjUtils {

	/**
	 * Java serialisation in Base64; null when the object cannot be serialised.
	 */
	public static String getSerializeString(Object obj) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(obj);
			out.close();
			// NO_WRAP keeps the text on one line; unSerializeString must decode it with the same
			// flag.
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The object that getSerializeString wrote; null when the text does not read back as one.
	 */
	public static Object unSerializeString(String str) {
		try {
			// Text that is not valid Base64, or that was written by a class that no longer
			// matches, ends up in the catch and gives null, so callers must check for it.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
			Object obj = in.readObject();
			in.close();
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
