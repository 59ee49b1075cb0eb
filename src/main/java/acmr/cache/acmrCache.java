/*
 * Keeps keyed values in a concurrent map of CacheItem wrappers, each added under one expiry rule.
 * Stale entries are dropped lazily on get and by a background sweep every ten minutes. Factor
 * hands out either one shared instance or a fresh one; all instances sweep on one shared daemon
 * Timer.
 */
package acmr.cache;

import acmr.util.PubInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class acmrCache {
	Map<String, CacheItem> objMap;
	static final Timer timer1 = new Timer(true);
	
	/*静态工厂方法,返回一个单例的acmrcache对象*/
    public static class Factor{
    	static acmrCache objcache = new acmrCache();

        public static acmrCache getInstance(){
            return objcache;
        }

        public static acmrCache newInstance(){
            return new acmrCache();
        }
    }
    
    boolean isbusy=false;
	private acmrCache(){
		objMap = new ConcurrentHashMap<String, CacheItem>();
		objMap.clear();
		RT task = new RT();
		int delay = 10*60*1000;
		// The first sweep runs 600000 ms after construction, then every 600000 ms.
		timer1.schedule(task, delay, delay); //系统定时清理
	}
	
	class RT extends TimerTask{
		@Override
		public void run() {
			ClearTimeOutItems();
		}		
	}
		
	public void Add(String key, Object value){//永久驻留
		CacheItem item = new CacheItem(value);
		objMap.put(key, item);
	}
	
	public void Add(String key, Object value, Date dateTimeout){//指定时间过期
		CacheItem item = new CacheItem(value, dateTimeout);
		objMap.put(key, item);
	}
	
	public void Add(String key, Object value, String sdate){//指定时间过期
		// Parses sdate with the locale's default date style through PubInfo.getDate before
		// building a fixed-deadline item.
		Date dateTimeout = PubInfo.getDate(SimpleDateFormat.getDateInstance(),sdate);
		CacheItem item = new CacheItem(value, dateTimeout);
		objMap.put(key, item);
	}
	
	public void Add(String key, Object value, int minutes){//指定时间后过期
		CacheItem item = new CacheItem(value, minutes);
		objMap.put(key, item);
	}
	
	public Object get(String key){
		Object value = null;
		CacheItem item = objMap.get(key);
		if (item != null){
			// Reads before the staleness check, so an expired item yields null and is then
			// removed. A live sliding item has just had its deadline extended and stays.
			value = item.getValue();
			if (item.checkistimeout()){
				objMap.remove(key);
			}
		}
		return value;
	}
	
	public void Clear(String key){
		// Does not remove the entry; it only marks it expired, so the next get or sweep drops it.
		CacheItem item = objMap.get(key);
		if (item != null) item.setIsTimeout();
	}
		
	public void Clear() {
		objMap.clear();
	}
	
	private void ClearTimeOutItems(){
		// Skips this sweep while a previous one is still running.
		if (isbusy) return;
		isbusy = true;
		for (Map.Entry<String, CacheItem> entry : objMap.entrySet()) {
			if (entry.getValue().checkistimeout()) objMap.remove(entry.getKey()); //删除过期数据
		}
		isbusy = false;
	}
		
	@Override
	protected void finalize() {
		objMap = null;
	}
}
