/*
 * Hashes a string's UTF-8 bytes with the JDK "SHA" MessageDigest (SHA-1, 20 bytes) and renders the
 * digest as 40 lower-case hex characters; a failure gives "".
 */
package acmr.util;

import java.security.MessageDigest;

/**
 * 将字符串做hash的对应类
 */
public class cryptography {
	/**
	 * 获取字符串的对应的SHA值
	 */
	public static String getHashCode(String str)
	{
		byte[] strtobyte = null;
		try {
			MessageDigest sha =MessageDigest.getInstance("SHA");
			strtobyte=sha.digest(str.getBytes("utf-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return get16Hex(strtobyte);
	}
	/**
	 * 将字节数组一个个转化为16进制表示，然后再组合成String
	 * @param buff 字节数组
	 * @return 返回16进制组成的string
	 */
	private static String get16Hex(byte[] buff) {
		if (buff==null) {
			return "";
		}
		StringBuffer strb=new StringBuffer();
		for (int i=0;i<buff.length ;i++ ) {
			int value=buff[i];
			// Each byte becomes two hex digits: -1 turns into 255 and "ff", and 10 turns into
			// "00a", trimmed to "0a".
			if (value<0) {
				value+=256;
			}
			String s="00"+Integer.toHexString(value);
			strb.append(s.substring(s.length()-2));
		}
		return strb.toString();
	}
	
	public static void main(String[] args) { 
        
        
        System.out.println(cryptography.getHashCode("fsfdsfdsfs"));
        
    } 

}
