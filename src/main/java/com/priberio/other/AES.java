/*
 * Encrypts text with AES and a key taken from a string: encrypt turns UTF-8 text into Base64
 * ciphertext, and decrypt reverses it with the same key. Each call builds a fresh Cipher.
 */
package com.priberio.other;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/ECB/PKCS5Padding under the UTF-8 bytes of key (16, 24 or 32 characters), Base64 text.
 */
public class AES {

	public static String encrypt(String plain, String key) throws Exception {
		return Base64.encode(cipher(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes("UTF-8")));
	}

	public static String decrypt(String cipherText, String key) throws Exception {
		byte[] data = android.util.Base64.decode(cipherText, android.util.Base64.DEFAULT);
		return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), "UTF-8");
	}

	/**
	 * The key's UTF-8 bytes are the raw key, so any length other than 16, 24 or 32 bytes makes
	 * init throw. A non-ASCII character counts as more than one byte.
	 */
	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
		return cipher;
	}
}
