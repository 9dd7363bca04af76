package com.sytetec.input.collection;

/**
 * An extension of a {@link Node}
 *
 */
public class CacheEntry extends Node {

	/**
	 * A second set of links lets one entry sit in a hash bucket (next/prev) and an EntryList at
	 * the same time.
	 */
	public CacheEntry nextEntry, prevEntry;

	/**
	 * Removes this entry from its entry list and links its neighbouring entries together.
	 */
	public final void unlinkEntry() {
		if (prevEntry != null) {
			prevEntry.nextEntry = nextEntry;
			nextEntry.prevEntry = prevEntry;
			nextEntry = null;
			prevEntry = null;
		}
	}

}
