/*
 * Loads properties files from "config/" on the classpath on first request and caches each one
 * under its upper-cased file name. getPropertie lower-cases the property name, so keys must be
 * written in lower case in the file to be found. The single instance comes from
 * factor.getInstance.
 */
package acmr.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class WebConfig {
	public static class factor {
	    private static WebConfig webconfig1 = new WebConfig();
	    public factor() {
	    	
	    }
	    public static WebConfig getInstance() {
	        return factor.webconfig1;
	    }
	}

	private Map<String, Properties> ps;
	private WebConfig()
	{
		ps = new ConcurrentHashMap<String, Properties>();
		
	}
	private void loadConfig(String fname)
	{
		InputStream inputStream = WebConfig.class.getClassLoader().getResourceAsStream("config/"+fname);
		// A missing file caches nothing, so each later call tries again and getPropertie returns
		// "".
		if (inputStream == null) {
			return;
		}
		Properties p = new Properties();
		try {
			p.load(inputStream);
			inputStream.close();
			ps.put(fname.toUpperCase(), p);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public String getPropertie(String fname, String pname)
	{
		if (!ps.containsKey(fname.toUpperCase())) {
			loadConfig(fname);
		}
		if (!ps.containsKey(fname.toUpperCase())) {
			return "";
		}
		Properties p = ps.get(fname.toUpperCase());
		pname = pname.toLowerCase();
		String str = "";
		if (p.containsKey(pname)) {
			str = p.getProperty(pname);
		}
		return str;
	}
}
