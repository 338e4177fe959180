/*
 * List wrapper whose methods each lock on the SyncList itself before touching items, so single
 * calls from different threads do not interleave.
 */
package app.util.synclist;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>线程同步的List</pre>
 */
public class SyncList<E> {
	public List<E> items = new ArrayList<E>();

	/**
	 * Always returns true.
	 */
	public boolean add(E object) {
		synchronized (this) {
			items.add(object);
			return true;
		}
	}

	public E removeAt(int index) {
		synchronized (this) {
			return this.items.remove(index);
		}
	}

	/**
	 * Removes only the first equal element and returns false if none matches.
	 */
	public boolean remove(Object object) {
		synchronized(this) {
			return this.items.remove(object);
		}
	}

	public void insert(int index, E object) {
		synchronized (this) {
			this.items.add(index, object);
		}
	}

	public boolean contains(Object object) {
		synchronized (this) {
			return items.contains(object);
		}
	}

	/**
	 * 获取列表的大小.
	 */
	public int size() {
		synchronized (this) {
			return items.size();
		}
	}

	/**
	 * A size check followed by get takes the lock twice, so another thread may change the list
	 * between them.
	 */
	public E get(int index) {
		synchronized (this) {
			return items.get(index);
		}
	}

	public boolean isEmpty()
	{
		synchronized (this) {
			return items.isEmpty();
		}
	}

	public void clear() {
		synchronized (this) {
			items.clear();
		}
	}
}
