/*
 * Produces the uppercase hexadecimal SHA-1 of a string's UTF-8 bytes, which is the form the
 * payment check values are compared in.
 */
package com.priberio.other;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SAH1 {
	
	 private static String convertToHex(byte[] data) {
		    StringBuilder buf = new StringBuilder();
		    for (int i = 0; i < data.length; i++) {
		      // Each byte gives two characters, high nibble first; the & 0x0F clears the sign bits
		      // that >>> keeps for negative bytes, so 0xA5 (-91) gives "a" and then "5".
		      int halfbyte = (data[i] >>> 4) & 0x0F;
		      int two_halfs = 0;
		      // The loop runs exactly twice, with two_halfs at 0 and then 1, and the second pass
		      // prints the low nibble.
		      do {
		        if ((0 <= halfbyte) && (halfbyte <= 9))
		          buf.append((char) ('0' + halfbyte));
		        else
		          buf.append((char) ('a' + (halfbyte - 10)));
		        halfbyte = data[i] & 0x0F;
		      } while(two_halfs++ < 1);
		    }
		    return buf.toString();
	 }
	
	 public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException  {
		   //雜湊演算法，欲雜湊資料
		   MessageDigest md;
		   md = MessageDigest.getInstance("SHA-1");
		   byte[] sha1hash = new byte[40];
		   md.update(text.getBytes("UTF-8"));
		   sha1hash = md.digest();
		   //轉換成十六進位字串，並轉大寫
		   String sha1 = SAH1.convertToHex(sha1hash).toUpperCase();
		   return sha1;
	 }
}
