package acmr.util;

/**
 * 接口，类继承实现该接口后才可用于泛型 ListHashMap中；
 * 
 */
public interface IKeyible {
	/**
	 * 返回字符串值，用于定位；
	 */
	public String Key();
}
