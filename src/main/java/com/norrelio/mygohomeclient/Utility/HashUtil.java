/*
 * Computes SHA-1 digests of strings as hex text.
 */
package com.norrelio.mygohomeclient.Utility;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {

    /**
     * Lower-case hex SHA-1 of the UTF-8 bytes, 40 characters.
     */
    public static String sha1Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0 to 255, so each of the 20 digest bytes becomes exactly two hex
                // digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-1 is a required MessageDigest algorithm, so this unchecked wrap is not expected
            // to be reached.
            throw new IllegalStateException(e);
        }
    }
}
