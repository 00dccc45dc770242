/*
 * Encodes a string's UTF-8 bytes as Base64 using the DEFAULT flag, which inserts line breaks.
 */
package net.quavator.mathmaticalformula.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Util {
	
	static public String encode(String str) throws UnsupportedEncodingException {
		return Base64.encodeToString(str.getBytes("UTF-8"), Base64.DEFAULT);
		
	}
}
