/*
 * Keeps CacheEntry objects in a circular doubly linked list closed by a sentinel, so an empty list
 * is the sentinel pointing at itself. addLast appends at the tail and removeFirst takes from the
 * head, so entries leave in the order they were last added.
 */
package com.sytetec.input.collection;

/**
 * A doubly linked list of cache entries.
 *
 */
public final class EntryList {
	private final CacheEntry sentinel;
	private CacheEntry cursor;

	public EntryList() {
		sentinel = new CacheEntry();
		sentinel.nextEntry = sentinel;
		sentinel.prevEntry = sentinel;
	}

	/**
	 * Inserts a node before the sentinel, at the tail of the list.
	 *
	 * @param node the node.
	 */
	public final void addLast(final CacheEntry node) {
		// An entry already in a list is moved to the tail, not duplicated.
		if (node.prevEntry != null) {
			node.unlinkEntry();
		}

		node.prevEntry = sentinel.prevEntry;
		node.nextEntry = sentinel;
		node.prevEntry.nextEntry = node;
		node.nextEntry.prevEntry = node;
	}

	public final CacheEntry removeFirst() {
		CacheEntry node = sentinel.nextEntry;

		if (node == sentinel) {
			return null;
		}

		node.unlinkEntry();
		return node;
	}

	public final CacheEntry cursorFirst() {
		CacheEntry node = sentinel.nextEntry;

		if (node == sentinel) {
			cursor = null;
			return null;
		}

		// cursor holds the next entry to return, so cursorFirst must be called before cursorNext.
		cursor = node.nextEntry;
		return node;
	}

	public final CacheEntry cursorNext() {
		CacheEntry ret = cursor;

		if (ret == sentinel) {
			cursor = null;
			return null;
		}
		cursor = ret.nextEntry;
		return ret;
	}

	public final int size() {
		int size = 0;
		CacheEntry node = sentinel.nextEntry;

		while (node != sentinel) {
			size++;
			node = node.nextEntry;
		}
		return size;
	}

}
