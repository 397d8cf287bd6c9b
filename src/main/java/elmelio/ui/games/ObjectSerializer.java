/*
 * Turns a Serializable object into one line of Base64 text and back, so it can be stored in the
 * preferences; deserialize returns a plain Object for the caller to cast.
 */
package elmelio.ui.games;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java serialization as Base64 text, for objects kept in the preferences.
 */
public class ObjectSerializer
{
	public static String serialize(Serializable obj) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(obj);
		// Closing flushes the object stream's buffer into the byte array, so the bytes must be
		// read only after this line.
		out.close();
		// NO_WRAP keeps the text on one line, and deserialize decodes with the same flag.
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}
	
	public static Object deserialize(String text) throws Exception
	{
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
		try
		{
			return in.readObject();
		}
		finally
		{
			in.close();
		}
	}
}
