/*
 * Keeps a list of DataQuery connections to one database, opening mincount at start and growing to
 * maxcount on demand. getDataQuery hands out the first idle entry under a lock, creates one, or
 * polls every 100 ms when all are busy, throwing once it has waited over usetimeout seconds.
 * Callers give a connection back through DataQuery.releaseConnl. Every five minutes a Timer
 * closes connections held longer than usetimeout seconds and drops idle ones beyond mincount
 * that have sat unused over freetimeout minutes. Settings come from a properties resource or
 * from string arguments.
 */
package acmr.data;

import acmr.util.PubInfo;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

public class DataQueryPool {
	private static int uid=0;
	/**
	 * Takes the count of pools created so far, so the first pool gets id 0; the id prefixes log
	 * lines and is handed to each DataQuery.
	 */
	private int id = DataQueryPool.uid;
	public final int getId(){
		return id;
	}
	private List<DataQuery> objList; //DataQuery列表	
	private int maxcount; //连接池的最大连接数
    private int mincount; //连接池的最小连接数
	private int usetimeout; //连接的最大使用时间
    private int freetimeout; //空闲连接的最大存在时间
    private String dirvername;//驱动名称
	private String userName;
	private String userPwd;
	private String dbURl;
	
	public final int getCount(){ //获取连接池中连接数
		return objList.size();
	}
		
	private ReentrantLock lock; //锁,控制使用同步法
	Timer timer1;
		
	private void printStr(String str){
		PubInfo.printStr("DBpool"+id+":"+str);
	}
	
	private DataQueryPool(){
		DataQueryPool.uid = DataQueryPool.uid +1;
		timer1 = new Timer();
		RT task= new RT();
		int delay = 5*60*1000;
		timer1.schedule(task, delay, delay);
	}
	
	public DataQueryPool(String propertiesFile){
		this();
		lock = new ReentrantLock();
		objList = Collections.synchronizedList(new ArrayList<DataQuery>());
		getProperties(propertiesFile);
		
		//连接池以初始连接数量打开数据库
		for(int i=0; i< this.mincount; i++){
			newDataQuery();
		}
	}
	
	public DataQueryPool(String dirvername,String dbURl, String userName, String userPwd, String maxcount, String mincount, String usetimeout, String freetimeout){
		this();		
		lock = new ReentrantLock();
		objList = Collections.synchronizedList(new ArrayList<DataQuery>());
		
		this.dirvername = dirvername;
		this.dbURl = dbURl;
		this.userName = userName;
		this.userPwd = userPwd;
		this.maxcount = Integer.parseInt(maxcount);
		this.mincount = Integer.parseInt(mincount);
		this.usetimeout = Integer.parseInt(usetimeout);
		this.freetimeout = Integer.parseInt(freetimeout);
		
		//连接池以初始连接数量打开数据库
		for(int i=0; i< this.mincount; i++){
			newDataQuery();
		}
	}
		
	private void getProperties(String fileName){
		// Reads config/<fileName> from the classpath. Each missing key falls back to a built-in
		// default, such as maxcount 50, mincount 5, usetimeout 200 seconds and freetimeout 60
		// minutes.
		InputStream inputStream = DataQueryPool.class.getClassLoader().getResourceAsStream("config/" + fileName);
		Properties props = new Properties(); 
		try {
			props.load(inputStream);
			inputStream.close();
			
			dirvername = props.getProperty("dirvername", "oracle.jdbc.driver.OracleDriver");
			dbURl = props.getProperty("uri", "jdbc:oracle:thin:@//203.0.113.10:1521/appdb");
			userName = props.getProperty("username", "appuser");
			userPwd = props.getProperty("userpwd", "YOUR_DB_PASSWORD");
			maxcount = Integer.parseInt(props.getProperty("maxcount", "50"));
			mincount = Integer.parseInt(props.getProperty("mincount", "5"));
			usetimeout = Integer.parseInt(props.getProperty("usetimeout", "200"));
			freetimeout = Integer.parseInt(props.getProperty("freetimeout", "60"));			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
		
	public final void closeAllConnl() {
		DataQuery dtp;
		for(int i=0; i< objList.size(); i++){
			dtp = objList.get(i);
			dtp.closeConnl();
		}
		objList.clear();			
	}
	
	/*获取连接池中一个连接*/
	public final DataQuery getDataQuery(){
		DataQuery objdq = null;
		printStr("begin shenqing one connl,system exsist connl count:" + objList.size() + " isUsing connl count:" + getUseCount());
		try{
			lock.lock();
			Date beginDate = new Date();
						
			while(objdq == null){
				closeTimecoutConnl(); //关闭超时连接
															
				for (int i=0; i<objList.size(); i++){
					objdq = objList.get(i);
					if (!objdq.getIsUse()){
						objdq.setIsUse(true);
						break;
					}
					objdq = null;
				}
				
				//如果没有找到空闲连接且没有超过最大连接数则新建连接
				if (objdq==null && objList.size() < maxcount){
					objdq = newDataQuery();
					objdq.setIsUse(true);
				}
				
				//如果没有找到空闲连接，也不可新建连接，则等待
				if (objdq==null){
					//等待
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					Date nowDate = new Date();
					//如果等待时间超过使用时间为了防止资源消耗完毕，抛出异常
					if (nowDate.getTime() - beginDate.getTime() > (1000*usetimeout)){
						throw (new RuntimeException("maxcount exception!"));
					}
				}
			}	
		}finally{
			lock.unlock();
		}
		
		if (objdq!=null && !objdq.isOpened()){
			objdq.openConnl(dirvername, userName, userPwd, dbURl);
			setProperty(objdq.getConnl());
		}
		
		return objdq;
	}
	
	/**
	 * Hook called after every open; it does nothing here, and a subclass can override it to adjust
	 * the new Connection.
	 */
	protected void setProperty(Connection objconn){	}
	
	private DataQuery newDataQuery(){
		DataQuery objdq = new DataQuery(this.id);	
		objdq.openConnl(dirvername, userName, userPwd, dbURl);
		setProperty(objdq.getConnl());
		objList.add(objdq);
		return objdq;
	}
	
	/*扫描连接池，关闭使用时间超时的连接*/
	private void closeTimecoutConnl(){
		DataQuery objdq;
		for (int i = 0; i < objList.size(); i++) {
			objdq = objList.get(i);
			// Connections held over usetimeout seconds are closed and marked idle but stay in the
			// list, so getDataQuery reopens them when they are handed out again.
			if (objdq.getIsUse() && objdq.getUseTime() > usetimeout){ //超时
				objdq.closeConnl();    //断开数据库
				objdq.releaseConnl();  //释放资源
				printStr("close one connl");
			}
		}
	}
	
	/*从列表中得到使用的连接的数量*/
	public final int getUseCount(){
		DataQuery objdq;
		int count=0;
		for (int i = 0; i < objList.size(); i++) {
			objdq = objList.get(i);
			if (objdq.getIsUse()) count++;
		}		
		return count;
	}
	
	/*关闭大量空闲连接*/
	private void closeFreeConnl(){
		int count = getUseCount();
		List<DataQuery> objClist = new ArrayList<DataQuery>();
		
		for (DataQuery objdq : objList){
			if (!objdq.getIsUse()){
				// Keeps idle connections while the running count is below mincount, or while they
				// were last taken within freetimeout minutes. With 3 busy and mincount 5, the
				// first two idle entries are kept whatever their age. Later idle entries go once
				// idle over freetimeout*60 seconds.
				if (count < mincount || objdq.getUseTime() <= (freetimeout*60)){
					count = count+1;
				}else{
					objdq.closeConnl();
					objClist.add(objdq);
				}
			}
		}
			
		if (objClist.size() > 0){
			printStr("system close connl count:" + objClist.size());
			// Removal waits until after the loop because objList is being iterated; removing
			// inside the for-each would throw.
			objList.removeAll(objClist);
		}
	}
	
	//定时任务
	class RT extends TimerTask{
		@Override
		public void run() {			
			timerTask();
		}		
	}
	
	/*定时器执行的操作：关闭使用超时的连接，并清理超时的空闲连接*/
	private void timerTask(){		
		try{
			// Uses the same lock as getDataQuery, so a sweep never overlaps a hand-out.
			lock.lock();
			printStr("timertask begin...");
			closeTimecoutConnl();	
			closeFreeConnl();  //清理超时空闲连接	
		}finally{
			lock.unlock();
		}
	}
	
	public String getDbsort(){
		// Chooses the database kind by a case-insensitive substring match on the driver class
		// name; a name that matches none is returned unchanged.
		String dbString = dirvername;
		if (dirvername.toLowerCase().indexOf("oracle") >= 0){
			dbString = "oracle";
		}else if (dirvername.toLowerCase().indexOf("mysql") >= 0){
			dbString = "mysql";
		}else if (dirvername.toLowerCase().indexOf("sqlserver") >= 0){
			dbString = "sqlserver";
		}
		
		return dbString;
	}
	
}
