package com.sytetec.input.collection;

/**
 * A node of a doubly linked list.
 *
 */
public class Node {

	public long id;

	public Node next;

	public Node prev;

	/**
	 * Removes this node and links its neighbouring nodes together.
	 */
	public final void unlink() {
		// A null prev marks a detached node; unlinking one again does nothing.
		if (prev != null) {
			prev.next = next;
			next.prev = prev;
			next = null;
			prev = null;
		}
	}
}
