/*
 * Ties a RevisionTable to a FileReference; toString prints the inherited identifier, index and
 * directory along with the table's own string.
 */
package com.sytetec.revision;

import com.sytetec.cache.ref.FileReference;

public final class RevisionInfo extends FileReference {
    
    private final RevisionTable table;
    
    public RevisionInfo(final int version, final int id, final RevisionTable table) {
        super(317, 0, null);
        this.table = table;
    }
    
    @Override
    public final String toString() {
        // Calls table.toString, so a null table throws here.
        return new StringBuilder("[").append("version: ")
                .append(getIdentifier()).append(", id: ").append(getIndex()).append(", dir: ")
                .append(getDirectory()).append(", table: ").append(table.toString()).append("]")
                .toString();
    }
    
    public final RevisionTable getTable() {
        return this.table;
    }
}
