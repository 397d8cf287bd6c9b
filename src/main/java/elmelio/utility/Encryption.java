/*
 * Encrypts text with a key string and reads it back. Both directions build the cipher from the key
 * in getCipher. Each encryption picks a fresh IV, so equal inputs give different outputs.
 */
package elmelio.utility;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) with a 128-bit key taken from the SHA-256 of the key text. The Base64
 * text holds a random IV followed by the cipher text.
 */
public class Encryption
{
	private static final String CIPHER = "AES/CBC/PKCS5Padding";
	
	public String encrypt(String key, String data)
	{
		try
		{
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			byte[] encrypted = getCipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(data.getBytes(StandardCharsets.UTF_8));
			// The result is 16 IV bytes followed by the cipher text. For example, a 5-byte text
			// pads to one 16-byte block, giving 32 bytes in all and 44 Base64 characters.
			byte[] result = Arrays.copyOf(iv, iv.length + encrypted.length);
			System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
			return Base64.encodeToString(result, Base64.NO_WRAP);
		}
		catch(GeneralSecurityException ex)
		{
			// Cipher setup errors become unchecked, so callers need no throws clause.
			throw new IllegalStateException(ex);
		}
	}
	
	/**
	 * Data that was not made by encrypt with the same key throws IllegalArgumentException.
	 */
	public String decrypt(String key, String data)
	{
		try
		{
			byte[] bytes = Base64.decode(data, Base64.NO_WRAP);
			// The first 16 bytes are taken as the IV and the rest is decrypted, which matches the
			// layout encrypt writes.
			byte[] decrypted = getCipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(bytes, 16)).doFinal(bytes, 16, bytes.length - 16);
			return new String(decrypted, StandardCharsets.UTF_8);
		}
		catch(GeneralSecurityException ex)
		{
			throw new IllegalArgumentException(ex);
		}
	}
	
	private static Cipher getCipher(int mode, String key, byte[] iv) throws GeneralSecurityException
	{
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(mode, new SecretKeySpec(hash, 0, 16, "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}
