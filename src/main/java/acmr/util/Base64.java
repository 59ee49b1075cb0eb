/*
 * Standard Base64 for PubInfo.Base64FromBytes and Base64ToBytes, handed to java.util.Base64. Text
 * that is not Base64 is reported as UnsupportedEncodingException, which PubInfo turns into null.
 */
package acmr.util;

import java.io.UnsupportedEncodingException;

public class Base64 {
	public static String encode(byte[] b) {
		return java.util.Base64.getEncoder().encodeToString(b);
	}

	public static byte[] decode(String str) throws UnsupportedEncodingException {
		try {
			return java.util.Base64.getDecoder().decode(str);
		} catch (IllegalArgumentException e) {
			throw new UnsupportedEncodingException(e.getMessage());
		}
	}
}
