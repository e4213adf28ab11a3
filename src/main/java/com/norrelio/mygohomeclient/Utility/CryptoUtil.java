/*
 * Encrypts and decrypts strings under a shared key text; encrypt's output is exactly what decrypt
 * reads back, because the IV travels inside the text.
 */
package com.norrelio.mygohomeclient.Utility;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC with a random IV put in front of the cipher text, Base64 encoded. The AES key is the
 * first 16 bytes of the UTF-8 key text. Both methods throw on bad input (e.g. an empty cipher text).
 */
public final class CryptoUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static String encrypt(String key, String plain) throws Exception {
        byte[] iv = new byte[16];
        // A fresh IV on every call makes the same text encrypt differently each time.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, toKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes(UTF_8));
        // Layout: 16 IV bytes, then the cipher text; e.g. 3 plain bytes pad to one 16-byte block,
        // giving 32 bytes and 44 Base64 characters.
        byte[] out = Arrays.copyOf(iv, iv.length + encrypted.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String key, String cipherText) throws Exception {
        byte[] data = Base64.decode(cipherText, Base64.NO_WRAP);
        // At least the IV plus one cipher block must be present.
        if (data.length <= 16) {
            throw new IllegalArgumentException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, toKey(key), new IvParameterSpec(data, 0, 16));
        return new String(cipher.doFinal(data, 16, data.length - 16), UTF_8);
    }

    private static SecretKeySpec toKey(String key) {
        // Key texts shorter than 16 bytes are padded with zero bytes, and longer ones are cut.
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(UTF_8), 16), "AES");
    }
}
