/*
 * Static helpers for checking and converting strings, numbers and dates, for Java serialization
 * round trips, for whole-file text I/O, for URL and Base64 coding, for sorting query strings, for
 * hashing and for full-width/half-width character conversion. Most helpers catch their own checked
 * exceptions, print the trace and return a fallback such as an empty string, zero, null, the
 * current time or the input itself, so the caller gets no exception. readFileAll without a charset
 * first asks getFileEncode, getSortString relies on SortedList for the ordering, and getHASHcode
 * hands off to cryptography.
 */
package acmr.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 一些类似常用的函数
 */
public class PubInfo {
	//工具类，不允许实例化
	private PubInfo() {
		
	}
	//获取对象的string，为null时返回空字符串
	public static String getString(Object value) {
		// Null gives "" rather than "null", which keeps returnData.toString from printing the word
		// null for an empty payload.
		if (value == null)
			return "";
		return value.toString();
	}
	//判断是否是整数
	public static boolean isInteger(String value) {
		try {
			// Only the int range counts: "2147483648" overflows and returns false, and so does
			// null, since parseInt throws NumberFormatException for it.
			Integer.parseInt(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	//判断是否是double数字类型
	public static boolean isDouble(String value) {
		if (value==null)
			return false;
		try {
			Double.parseDouble(value);
			// A parseable value counts as a double only if it contains a dot: "3.0" is true, while
			// "3" and "1e5" are false, which keeps plain integers on the isInteger side.
			if (value.contains("."))
				return true;
			return false;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	//判断是否是整数或者是小数
	public static boolean isNumber(String value) {
		if (isInteger(value) || isDouble(value))
			return true;
		return false;
	}
	//判断是否是日期格式
	public static boolean isDate(String value) {
		try {
			// The default instance uses the JVM locale's short date-time style, so the text it
			// accepts depends on that locale.
			DateFormat df = DateFormat.getInstance();
			df.parse(value);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
	//判断是否是指定的日期格式
	public static boolean isDate(DateFormat dateFormat, String value) {
		try {
			dateFormat.parse(value);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}
	//字符串转化为日期
	public static Date getDate(String value) {
		try {
			return DateFormat.getInstance().parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
			// A parse failure yields the current time instead of null, so bad input silently
			// becomes now.
			return new Date();
		}
	}
	//字符串转化为日期
	public static Date getDate(String formatter, String value) {
		try {
			// A new SimpleDateFormat is built on each call, so no formatter state is shared
			// between calls.
			SimpleDateFormat formatter_ = new SimpleDateFormat(formatter);
			return formatter_.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
			return new Date();
		}
	}
	//日期格式的日期转化为字符串
	public static String dateToString(Date time){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    return formatter.format(time);
	}
	//日期转化为字符串
	public static String dateToString(Date time, String formatter){
		SimpleDateFormat formatter_ = new SimpleDateFormat(formatter);
	    return formatter_.format(time);
	}
	//字符串转化为日期
	public static Date getDate(DateFormat dateFormat, String value) {
		try {
			return dateFormat.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
			return new Date();
		}
	}
	//根据小数最大位置，转化为对应的string
	 public static String DoubleToString(double number, int decimalNum)
	 {
		// The pattern gets exactly decimalNum zeros after the dot, so decimals are padded: 3.1
		// with 2 gives "3.10"; a count of 0 or less gives no fraction, and 1.5 then rounds HALF_UP
		// to "2".
		String restr = "#####0";
		if (decimalNum>0) {
			restr += ".";
			for (int i=0; i<decimalNum; ++i) {
				restr += "0";
			}
		}
	    DecimalFormat df = new DecimalFormat(restr);
	    df.setRoundingMode(RoundingMode.HALF_UP);
	    return df.format(number);
	 }
	 //根据小数最大位置，转化为对应的string,如果是小数点后为0，就舍弃掉
	 public static String DoubleToStringnofill(double number, int decimalNum)
	 {
		// Optional "#" digits drop trailing zeros: 3.10 with 2 gives "3.1" and 3.0 gives "3".
		String restr = "#";
		if (decimalNum>0) {
			restr += ".";
			for (int i=0; i<decimalNum; ++i) {
				restr += "#";
			}
		}
	    DecimalFormat df = new DecimalFormat(restr);
	    df.setRoundingMode(RoundingMode.HALF_UP);
	    return df.format(number);
	 }
	//字符串转化为double，失败时返回0
	public static double getDouble(String value) {
		// Stays 0.0 for null as well, since parseDouble then throws and the catch takes any
		// exception.
		double number = 0.0;
		try {
			number = Double.parseDouble(value);
			return number;
		} catch (Exception e) {
			e.printStackTrace();
			return number;
		}
	}
	//打印出一些提醒信息
	public static void printStr(String str) {
		System.out.println((new Date()).toString() + " " + str);
	}
	//克隆出新对象
	public static Object deepclone(Object mo) {
		// Copies by writing to and reading back from Java serialization, so the whole object graph
		// must be Serializable; on any failure the original reference comes back, shared rather
		// than copied.
		Object so = mo;
		try {
			// 将对象写到流里
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream oo = new ObjectOutputStream(bo);
			oo.writeObject(mo);
			// 从流里读出来
			ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
			ObjectInputStream oi = new ObjectInputStream(bi);
			so = oi.readObject();
		} catch (Exception e) {
			PubInfo.printStr(e.toString());
		}
		return so;
	}
	//对对象进行序列化
	public static byte[] getSerializeBytes(Object obj) {
		// Stays null when writing fails, for example for an object that is not Serializable.
		byte[] bytes = null;
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream oo = new ObjectOutputStream(bo);
			oo.writeObject(obj);
			bytes = bo.toByteArray();
		} catch (Exception e) {
			PubInfo.printStr(e.toString());
		}
		return bytes;
	}
	//对byte数组进行反序列化
	public static Object getSerializeObject(byte[] bytes) {
		// Stays null when the bytes cannot be read back as an object.
		Object so = null;
		try {
			ByteArrayInputStream bi = new ByteArrayInputStream(bytes);
			ObjectInputStream oi = new ObjectInputStream(bi);
			so = oi.readObject();
		} catch (Exception e) {
			PubInfo.printStr(e.toString());
		}
		return so;
	}
	//将字符串写入到指定文件
	public static void WriteFileAll(String pathfile, String context)
	{
		String fileencode = "UTF-8";
		WriteFileAll(pathfile, context, fileencode);
	}
	//将字符串写入到指定文件
	public static void WriteFileAll(String pathfile, String context, String fileencode)
	{
		OutputStreamWriter write = null; 
	    try {
	    	// FileOutputStream truncates and overwrites an existing file.
	    	write = new OutputStreamWriter(new FileOutputStream(pathfile), fileencode);
	    	write.write(context);
			
	    } catch (IOException e) {
			e.printStackTrace();
		}
	    finally
    	{
	    	if(write!=null)
	    		try {
					write.close();
				} catch (IOException e) {
					e.printStackTrace();
				} 
    	}
	}
	//获取文件的编码类型
	public static String getFileEncode(String pathfile)
	{
		File f = new File(pathfile);
		// GBK is assumed unless the file begins with the three-byte UTF-8 byte order mark; a
		// missing or unreadable file also yields GBK.
		String restr = "GBK";
		try {
			InputStream ios = new FileInputStream(f);
			byte[] b = new byte[3];
			ios.read(b);
			ios.close();
			//UTF-8 BOM
			if(b[0] == -17 && b[1] == -69 && b[2] == -65)
			{
				restr = "UTF-8";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return restr;
	}
	//读取整个文件内容
	public static String readFileAll(String pathfile)
	{
		String fileencode = getFileEncode(pathfile);
		return readFileAll(pathfile, fileencode);
	}
	//读取整个文件内容
	public static String readFileAll(String pathfile, String fileencode)
	{
		InputStreamReader isr = null; 
		BufferedReader br = null;
		StringBuffer sb = new StringBuffer();
		try {
			isr = new InputStreamReader(new FileInputStream(pathfile), fileencode);
			br = new BufferedReader(isr); 
			String tempstr = "";
			// tempfirst puts "\n" only between lines, so every line ending becomes "\n" and a
			// final newline is dropped: "a\r\nb\n" reads as "a\nb".
			boolean tempfirst = false;
			while ((tempstr=br.readLine())!=null) {
				if (tempfirst) {
					sb.append("\n");
				}
				else {
					tempfirst = true;
				}
				sb.append(tempstr);
			}
			// A UTF-8 byte order mark is decoded as U+FEFF; it is not part of the text.
			if (sb.length() > 0 && sb.charAt(0) == '\uFEFF') sb.deleteCharAt(0);
		} catch (Exception e) {
			// On an error the text read so far is returned, or "" if the file could not be opened.
			e.printStackTrace();
		}
		finally
    	{
	    	if(br!=null)
	    		try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				} 
	    	if(isr!=null)
	    		try {
					isr.close();
				} catch (IOException e) {
					e.printStackTrace();
				} 
    	}
		return sb.toString();
	}
	
	//对url中的参数进行编码
	public static String UrlEncode(String str)
	{
		// restr starts as the input, so the input comes back unchanged if the charset is refused.
		String restr = str;
		try {
			// URLEncoder uses form encoding, so a space becomes "+".
			restr = URLEncoder.encode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return restr;
	}
	//对url中的参数进行解码
	public static String UrlDecode(String str)
	{
		String restr = str;
		try {
			restr = URLDecoder.decode(str, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return restr;
	}	
	//从byte[]中生成base64
	public static String  Base64FromBytes(byte[] b){
		return Base64.encode(b);
	}
	//从base64 string中生成byte
	public static byte[]  Base64ToBytes(String base64code){
		try {
			return Base64.decode(base64code);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Null signals that the text could not be decoded.
		return null;
	}
	//获取字符串左边的所有空格
	public static String getLeftSpace(String str)
	{
		String spacestr = "";
		// Counts only ASCII spaces and stops at the first other character, tabs included: "  a b"
		// gives "  ".
		for (int i=0; i<str.length(); ++i)
		{
			if(!str.substring(i, i+1).equals(" "))
				break;
			spacestr += " ";
		}
		return spacestr;
	}
	//得到根据字典排序的string
	public static String getSortString(String str)
	{
		if (str==null || str.indexOf("&")<0) {
			return str;
		}
		// Items are split on "&", empty and duplicate items are skipped, and SortedList keeps the
		// rest in compareTo order: "b=2&a=1&&b=2" becomes "a=1&b=2".
		String[] strs = str.split("&");
		SortedList<String> strsort = new SortedList<String>();
		for (int i=0; i<strs.length; ++i) {
			if(strs[i].equals(""))
				continue;
			if(strsort.contains(strs[i]))
				continue;
			strsort.add(strs[i]);
		}
		String restr = "";
		for(int i=0; i<strsort.size(); ++i) {
			restr += "&" + strsort.get(i);
		}
		// Drops the "&" that the loop put before the first item.
		if (restr.length() > 0)
			restr = restr.substring(1);
		return restr;
	}
	//获取字符串的Hash值， 使用SHA 算法
	public static String getHASHcode(String str)
	{
		return cryptography.getHashCode(str);
	}
	//全角转半角方法，原理是将全角起始点位置开始的所有半角对应的字符在码表中的值替换所得  
	public final static String full2Half(String s) {  
	    if (isEmpty(s)) {  
	        return s;  
	    }  
	    //获得字符数组  
	    char[] cs = s.toCharArray();  
	    // The range 65281 to 65374 holds the full-width forms of ASCII 33 to 126: full-width A
	    // (65313) becomes "A" (65).
	    for (int i = 0; i < cs.length; i++) {  
	        //全角与半角之间相差65248位数  
	        if (cs[i] >= 65281&&cs[i]<=65374) {  
	            cs[i] -= 65248;  
	        } else if (cs[i] == 12288) { //全角空格  
	            cs[i] = 32;  
	        }  
	    }  
	    return new String(cs);  
	}  
	//判断是否是空字符串
	public static boolean isEmpty(String s) {  
	    return s == null || "".equals(s);  
	}	
	//半角转全角  
	public final static String half2Full(String s) {  
	    if (isEmpty(s)) {  
	        return s;  
	    }  
	    //获取字符数组  
	    char[] cs = s.toCharArray();  
	    for (int i = 0; i < cs.length; i++) {  
	        //半角空格需要特殊处理  
	        if (cs[i] == 32) {  
	            cs[i] = (char) 12288;  
	            continue;  
	        }  
	        //半角与全角之间相差65248位数  
	        if (cs[i] > 32 && cs[i] < 127) {  
	            cs[i] += 65248;  
	        }  
	    }  
	    return new String(cs);  
	}  
	

	
	/**
	 * Prints the current time followed by "true".
	 */
	public static void main(String[] arg)
	{
		PubInfo.printStr(PubInfo.isNumber("3444")+"");
	}
}
