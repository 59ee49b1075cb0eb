/*
 * Keeps an ArrayList in ascending compareTo order: add, both addAll forms and set ignore any index
 * and insert each element at the position found by the recursive binary search FindPosition.
 */
package acmr.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class SortedList<T extends Comparable<T>> extends ArrayList<T> {

	private static final long serialVersionUID = -7195513387693768824L;

	@Override
	public T set(int index, T element) {
		// The element is re-inserted at its sorted position, which may differ from index, and that
		// element is returned rather than the old one.
		this.remove(index);
		this.add(element);
		return element;
	}

	@Override
	public boolean add(T element) {
		int index = FindPosition(element, 0, this.size()-1);
		super.add(index, element);
		return true;
	}

	@Override
	public void add(int index, T element) {
		this.add(element);
	}

	@Override
	public boolean addAll(Collection<? extends T> c) {
		Iterator<? extends T> it = c.iterator();
		while (it.hasNext()) {
			T e = it.next();
			this.add(e);
		}
		return true;
	}

	@Override
	public boolean addAll(int index, Collection<? extends T> c) {
		Iterator<? extends T> it = c.iterator();
		while (it.hasNext()) {
			T e = it.next();
			this.add(e);
		}
		return true;
	}

	//二分查找插入位置
	private int FindPosition(T element, int l, int h) {
		// Example: adding 4 to [1,3,5] narrows l=0,h=2 to l=1,h=2, then returns 2, giving
		// [1,3,4,5].
		if (this.size()==0) {
			return 0;
		}
		if (get(l).compareTo(element)>=0) {  
            return l;
        }
		if (get(h).compareTo(element)<=0) {
			return h + 1;
		}
        if (h - l < 2) {  
            return h;  
        }
        int m = (l + h)/2;  
        if (get(m).compareTo(element)>0) {  
        	h = m;
        } else {  
        	l = m;
        }
		return FindPosition(element, l, h);
	}
}
