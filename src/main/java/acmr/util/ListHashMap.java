/*
 * A list of keyed items that also keeps a map from each item's Key() to its list position, so
 * get(String), containsKey and remove(String) avoid a scan. Each mutating override keeps the map
 * in step: removals and positional inserts rebuild it with RecreateMaps, while add by value
 * updates it directly. Keys are unique, so adding an item whose key is already present replaces
 * the existing entry.
 */
package acmr.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 利用对列与HashMap的结合，既有列表好用的特性又有哈希表搜索快的优点;
 * 
 * @param <V>
 */
public class ListHashMap<V extends IKeyible> extends ArrayList<V> {

	/**
	 * 版本号；
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 列表与哈希表的索引对应，接口可用于索引重建；
	 */
	public Map<String, Integer> getMaps() {
		return maps;
	}

	/**
	 * 列表与哈希表的索引对应，接口可用于索引重建；
	 * 
	 * @param maps
	 */
	public void setMaps(Map<String, Integer> maps) {
		// The map is used as given; call RecreateMaps afterwards if it does not match the list.
		this.maps = maps;
	}

	/**
	 * 重建HashMap的值与索引；
	 */
	public void RecreateMaps() {
		maps.clear();
		for (int i = 0; i < super.size(); i++) {
			String key = super.get(i).Key();
			// If the list holds duplicate keys, the later position overwrites the earlier one.
			maps.put(key, i);
		}
	}

	/**
	 * 列表与哈希表的索引对应；
	 */
	private Map<String, Integer> maps = new HashMap<String, Integer>();

	/**
	 * 判断键是否存在；
	 * 
	 * @param key
	 *            : 哈希表键值；
	 * @return 是否存在键；
	 */
	public boolean containsKey(String key) {
		return maps.containsKey(key);
	}

	/**
	 * 置换对象，仅当新值的键已位于该索引位置时才置换；
	 * 
	 * @param index
	 *            : 置换的索引位置；
	 * @param value
	 *            : 置换的新值；
	 * @return : 被置换的老值，未置换返回null；
	 */
	@Override
	public V set(int index, V value) {
		String key = value.Key();
		if (!maps.containsKey(key)) {
			return null;
		}
		
		int i = maps.get(key);
		V oldvalue = null;
		// Replaces only when the key already sits at index. With A at 0, set(1, A2) changes
		// nothing and returns null, and a key not in the list also returns null.
		if (i == index) {
			oldvalue = super.set(index, value);
		}
		return oldvalue;

	}

	// 添加并同步maps的索引，键已存在时替换旧值；
	@Override
	public boolean add(V value) {
		String key = value.Key();
		if(maps.containsKey(key)){
		//移除老的值，添加新值
		int i = maps.get(key);
		super.set(i, value);
		return true;
		}

		boolean b = super.add(value);
		
		// 添加成功，记入maps
		if (b) {
			// indexOf finds the first element equal to value, which is the new last slot unless an
			// equal item is already present.
			maps.put(key, super.indexOf(value));
		}
		return b;
	}
	// 添加并同步maps的索引，键已存在时先移除旧值；
	@Override
	public void add(int index,V value) {
		String key = value.Key();
		if(maps.containsKey(key)){
		//移除老的值，添加新值
		int i = maps.get(key);
		super.remove(i);
		maps.remove(key);
		// Removing an earlier item shifts later slots down: in [A,B,C], add(2, A2) removes A,
		// inserts at 1 and gives [B,A2,C].
		if (i < index) index--;
		}

		super.add(index,value);
		
		// 重建maps索引
		RecreateMaps();
	}
	// 移除并同步maps的索引；
	@Override
	public V remove(int index) {
		V v= super.remove(index);
		
		// 重建maps索引
		  RecreateMaps();
		
		return v;
	}
	// 移除并同步maps的索引；
	@Override
	public boolean remove(Object o) {
		boolean b= super.remove(o);
		
		// 重建maps索引
		 RecreateMaps();
		
		return b;
	}
	
	/**
	 * 通过键值移除值；
	 * @param key: 键值；
	 * @return : 操作是否成功；
	 */
	public boolean remove(String key){
		if(maps.containsKey(key)){
			int i=maps.get(key);
			super.remove(i);
			 RecreateMaps();
			return true;
		}
		return false;
	}
	// 清空并同步maps的索引；
	@Override
	public void clear() {
		super.clear();

		// 清除maps
		maps.clear();
	}
	
	// 逐个添加以同步maps的索引；
	@Override
	public boolean addAll(Collection<? extends V> c) {
		for (V v : c) {
			this.add(v);
		}
		// Returns true even for an empty collection.
		return true;
	}

	// 忽略索引位置，逐个添加以同步maps的索引；
	@Override
	public boolean addAll(int index, Collection<? extends V> c) {
        // The index is ignored; items are appended, or they replace entries with the same key.
        return addAll(c);
	}

	// 移除并同步maps的索引；
	@Override
	protected void removeRange(int fromIndex, int toIndex) {
		super.removeRange(fromIndex, toIndex);
		// 重建maps索引
		RecreateMaps();
	}

	// 移除并同步maps的索引；
	@Override
	public boolean removeAll(Collection<?> arg0) {
	boolean b=super.removeAll(arg0);
	  RecreateMaps();
		return b;
	}

	/**
	 * 利用键获取值；
	 * 
	 * @param key
	 *            : 键；
	 * @return : 值；
	 */
	public V get(String key) {
		if (!maps.containsKey(key)) {
			return null;
		}
		return super.get(maps.get(key));
	}
	
	@Override
	public String toString(){
		String toret="";
		for(int i=0;i<size();i++){
			toret+=this.get(i).toString()+"\n";
		}
		return toret;
	}
}
