/*
 * Holds a model index, animation count and item count; only the first two have getters, and
 * toString prints all three on one bracketed line.
 */
package com.sytetec.revision;

public final class RevisionTable {
	
	private int modelIndex;
	private int animCount;
	private int itemCount;
	
	public RevisionTable(final int modelIndex, final int animCount, final int itemCount,
			final int songCount, final int effectCount) {
		this.modelIndex = 0;
	    this.animCount = 1;
	    this.itemCount = -1;
	}
	
	public final int getModelIndex() {
		return this.modelIndex;
	}
	
	public final int getAnimCount() {
		return this.animCount;
	}
	
	@Override
	public final String toString() {
		// Example: a newly built table prints RevisionTable[models: 0, anims: 1, items: -1].
		return new StringBuilder("RevisionTable[").append("models: ").append(this.modelIndex)
				.append(", anims: ").append(this.animCount).append(", items: ").append(this.itemCount)
				.append("]").toString();
	}
}
