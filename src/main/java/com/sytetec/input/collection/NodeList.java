package com.sytetec.input.collection;

/**
 * A linked list implementation for nodes
 *
 */
public final class NodeList {
	private final Node sentinel;
	private Node cursor;

	public NodeList() {
		// The list is circular through the sentinel, so it is empty exactly when sentinel.next is
		// the sentinel.
		sentinel = new Node();
		sentinel.next = sentinel;
		sentinel.prev = sentinel;
	}

	/**
	 * Inserts the provided node before the sentinel, at the tail.
	 *
	 * @param data  the node.
	 */
	public final void addLast(final Node data) {
		// A non-null prev means the node is still linked somewhere; detaching it first keeps that
		// other list intact.
		if (data.prev != null) {
			data.unlink();
		}
		data.prev = sentinel.prev;
		data.next = sentinel;
		data.prev.next = data;
		data.next.prev = data;
	}

	/**
	 * Inserts the provided node after the sentinel, at the head.
	 *
	 * @param data the node.
	 */
	public final void addFirst(final Node data) {
		if (data.prev != null) {
			data.unlink();
		}
		data.prev = sentinel;
		data.next = sentinel.next;
		data.prev.next = data;
		data.next.prev = data;
	}

	/**
	 * Removes and returns the first node in this list.
	 *
	 * @return the head node, or {@code null} if no node exists.
	 */
	public final Node removeFirst() {
		// Takes from the head. With addLast appending at the tail, addLast and removeFirst give
		// first-in, first-out order.
		Node node = sentinel.next;
		if (node == sentinel) {
			return null;
		}
		node.unlink();
		return node;
	}

	/**
	 * Prepares this list for iteration and returns the first node.
	 *
	 * @return the head of this list.
	 */
	public final Node cursorFirst() {
		Node node = sentinel.next;
		if (node == sentinel) {
			cursor = null;
			return null;
		}
		// cursor holds the node to return next. Unlinking the node just returned does not disturb
		// the walk.
		cursor = node.next;
		return node;
	}

	/**
	 * Prepares this list for reverse iteration and returns the last node.
	 *
	 * @return the tail node of this list.
	 */
	public final Node cursorLast() {
		Node tail = sentinel.prev;
		if (tail == sentinel) {
			cursor = null;
			return null;
		}
		cursor = tail.prev;
		return tail;
	}

	/**
	 * Returns the next node in this list.
	 *
	 * @return the next node, or {@code null} if no node found.
	 */
	public final Node cursorNext() {
		// Call cursorFirst first. After it returns null, cursor is null and another call fails.
		Node current = cursor;
		if (current == sentinel) {
			cursor = null;
			return null;
		}
		cursor = current.next;
		return current;
	}

	/**
	 * Returns the previous node in this list.
	 *
	 * @return the previous node, or {@code null} if no node found.
	 */
	public final Node cursorPrevious() {
		// Pairs with cursorLast, the same way cursorNext pairs with cursorFirst.
		Node current = cursor;
		if (current == sentinel) {
			cursor = null;
			return null;
		}
		cursor = current.prev;
		return current;
	}

	/**
	 * Clears this linked list.
	 */
	public final void clear() {
		if (sentinel.next == sentinel) {
			return;
		}
		Node next;
		// Each node is unlinked, so its prev is null and it can be inserted again.
		while ((next = sentinel.next) != sentinel) {
			next.unlink();
		}
	}
}
