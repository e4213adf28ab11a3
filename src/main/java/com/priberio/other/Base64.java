/*
 * A thin wrapper over android.util.Base64 encoding, used by AES.
 */
package com.priberio.other;

public class Base64 {

	/** Standard Base64 on one line. */
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
