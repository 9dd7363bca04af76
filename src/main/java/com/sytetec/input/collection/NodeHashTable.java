package com.sytetec.input.collection;

import com.sytetec.music.MusicPlayer;

/**
 * A simple implementation of a node hash table.
 *
 */
public final class NodeHashTable {
	private final int size;
	private final Node[] buckets;

	public NodeHashTable(int size) {
		// size must be a power of two so the mask reaches every bucket.
		this.size = size;
		buckets = new Node[size];
		for (int i = 0; i < size; i++) {
			final Node sentinelNode = new Node();
			buckets[i] = sentinelNode;
			sentinelNode.next = sentinelNode;
			sentinelNode.prev = sentinelNode;
		}
	}

	/**
	 * Finds and returns the first node that matches the provided {@code key}.
	 *
	 * @param key
	 *            the key.
	 * @return the first matching node, or {@code null}.
	 */
	public final Node find(final long key) {
		// Example: key 1030 with 1024 buckets gives 1030 & 1023 = 6.
		final Node sentinel = buckets[(int) (key & size - 1)];
		for (Node node = sentinel.next; node != sentinel; node = node.next) {
			// insert does not check for duplicate ids, so only the first match here is found.
			if (node.id == key)
				return node;
		}
		return null;
	}

	/**
	 * Appends the provided {@code node} with an {@code id} for insertion.
	 *
	 * @param id
	 *            an identification number of sort.
	 * @param node
	 *            the node.
	 */
	public final void insert(final long id, final Node node) {
		try {

			// Detaching first moves a node out of its old bucket, or out of a NodeList, before
			// relinking.
			if (node.prev != null) {
				node.unlink();
			}

			Node sentinel = buckets[(int) (id & size - 1)];
			// Appends at the bucket tail, so earlier inserts with the same id are found first.
			node.prev = sentinel.prev;
			node.next = sentinel;
			node.prev.next = node;
			node.next.prev = node;
			node.id = id;

		} catch (final RuntimeException e) {
			MusicPlayer.reportError("91499, " + node + ", " + id + ", " + e.toString());
			// The report carries the original exception text; the rethrown exception has none.
			throw new RuntimeException();
		}
	}
}
