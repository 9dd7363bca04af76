/*
 * Holds an identifier of any type, an integer index and a directory string, fixed at construction
 * because no method reassigns them; the final getters keep subclasses from changing how they are
 * read.
 */
package com.sytetec.cache.ref;

public class FileReference {

        private Object identifier;

        private int index;

        private String directory;

        /**
         * Protected, so only subclasses or classes in this package create instances; no argument
         * is checked, so a null identifier or directory is stored and printed as "null".
         */
        protected FileReference(Object identifier, int index, String directory) {
                this.identifier = identifier;
                this.index = index;
                this.directory = directory;
        }

        public final Object getIdentifier() {
                return this.identifier;
        }

        public final int getIndex() {
                return this.index;
        }

        public final String getDirectory() {
                return this.directory;
        }

        @Override
        public String toString() {
                return "[identifier: " + this.identifier + ", index: " + this.index + ", dir: " + this.directory + "]";
        }

}
