/*
 * Holds one cached value under one of three expiry kinds, chosen by the constructor. Kind "0"
 * never expires. Kind "1" expires at a fixed instant. Kind "2" expires a set number of minutes
 * after its last successful read. acmrCache checks staleness here and reads values through
 * getValue.
 */
package acmr.cache;

import java.util.Date;

class CacheItem{	
	Object objValue;
	Date dateCreate;
	int intTimeout;
	String strSort;
	Date dateTimeout;
		
	CacheItem(Object value){		
		objValue = value;
		dateCreate = new Date();
		dateTimeout = dateCreate;
		strSort = "0"; //永不过期
	}
	
	CacheItem(Object value, Date dateTimeout){
		objValue = value;
		this.dateCreate = new Date();
		this.dateTimeout = dateTimeout;
		strSort = "1";
	}
	
	CacheItem(Object value, int minutes){
		objValue = value;
		this.dateCreate = new Date();
		this.dateTimeout = new Date(this.dateCreate.getTime() + (minutes*60*1000));
		strSort = "2";
		intTimeout = minutes;
	}
			
	boolean checkistimeout(){
		if (strSort.equals("0")) return false;
		if (dateTimeout.getTime() > System.currentTimeMillis()) return false;
		return true;
	}
	
	Object getValue(){
		Object obj = null;
		if (!checkistimeout()) {		
			obj = objValue;
			// Sliding expiry: each live read pushes the deadline forward. A 10-minute item read 8
			// minutes after creation now lasts until minute 18.
			if (strSort.equals("2")) this.dateTimeout = new Date(new Date().getTime() + (this.intTimeout*60*1000));
		}
		return obj;
	}
	
	/**
	 * Turns the item into a fixed-deadline item that expires now, so the next check reports it
	 * stale.
	 */
	void setIsTimeout(){
		strSort = "1";
		dateTimeout = new Date();
	}
	
}
