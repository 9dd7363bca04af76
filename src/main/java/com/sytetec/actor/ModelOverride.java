/*
 * Holds one recolour entry decoded by Player.decode: an item id plus matching arrays of original
 * and replacement colours. Player.buildModel applies these pairwise to that item's worn model; the
 * arrays are stored as given.
 */
package com.sytetec.actor;

public final class ModelOverride {
    public ModelOverride(int frameId, int[] originals, int[] replacements) {
        this.frameId = frameId;
        this.originals = originals;
        this.replacements = replacements;
    }

    public final int getFrameId() {
        return this.frameId;
    }

    public final int[] getOriginals() {
        return this.originals;
    }

    public final int[] getReplacements() {
        return this.replacements;
    }

    private final int frameId;

    private final int[] originals;

    private final int[] replacements;
}
