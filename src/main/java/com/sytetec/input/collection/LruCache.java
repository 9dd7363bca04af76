package com.sytetec.input.collection;

/**
 * An implementation of a LRU-cache
 *
 */
public final class LruCache {
	private int freeSlots;
	private int initialCapacity;
	private NodeHashTable table;
	private EntryList accessOrder;

	public LruCache(final int initialCapacity) {
		// The table always has 1024 buckets, whatever the capacity.
		table = new NodeHashTable(1024);
		accessOrder = new EntryList();
		this.initialCapacity = initialCapacity;
		freeSlots = initialCapacity;
	}

	/**
	 * Finds a value and marks it as the most recently used one.
	 *
	 * @param rawHash  the key, to get the value of.
	 * @return the cached entry, or {@code null} if none was found.
	 */
	public final CacheEntry get(final long rawHash) {
		CacheEntry node = (CacheEntry) table.find(rawHash);
		if (node != null) {
			// Moving the hit entry to the tail keeps the head as the least recently used.
			accessOrder.addLast(node);
		}
		return node;
	}

	/**
	 * Adds a value, the cache key will be the same as the provided raw hash.
	 * When the cache is full the least recently used entry is evicted.
	 *
	 * @param rawHash the key.
	 * @param value   the entry to cache.
	 */
	public final void put(final long rawHash, final CacheEntry value) {
		// With no free slot, the head entry (oldest use) is dropped from both the table and the
		// order list. initialCapacity must be at least 1: at zero this list is empty and
		// removeFirst returns null.
		if (this.freeSlots == 0) {
			CacheEntry node = accessOrder.removeFirst();
			node.unlink();
			node.unlinkEntry();
		} else {
			this.freeSlots--;
		}
		table.insert(rawHash, value);
		accessOrder.addLast(value);
	}

	/**
	 * Clears this cache.
	 */
	public final void clear() {
		// Each entry leaves both the order list and its hash bucket, then all slots are free
		// again.
		for (;;) {
			final CacheEntry node = accessOrder.removeFirst();
			if (node == null) {
				break;
			}
			node.unlink();
			node.unlinkEntry();
		}
		freeSlots = initialCapacity;
	}
}
