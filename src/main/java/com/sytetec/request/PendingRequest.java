/*
 * Tracks one request by cache index and id, with an incomplete flag, an age counter and a byte
 * payload, on top of CacheEntry. The flag starts true, markComplete clears it and reset sets it
 * again, while incrementAge adds one to age until resetAge returns it to zero.
 */
package com.sytetec.request;

import com.sytetec.input.collection.CacheEntry;

public final class PendingRequest extends CacheEntry {

        private int cacheIndex;
        private byte[] data;
        private int id;

        private boolean incomplete;

        private int age;

        public PendingRequest(int index, int id) {
                this.id = id;
                this.cacheIndex = index;
                this.incomplete = true;
        }

        public final int getAge() {
                return age;
        }

        public final void markComplete() {
                this.incomplete = false;
        }

        public final boolean isIncomplete() {
                return incomplete;
        }

        public final void reset() {
                this.incomplete = true;
        }

        public final void incrementAge() {
                age++;
        }

        public final void resetAge() {
                age = 0;
        }

        public final int getId() {
                return this.id;
        }

        public final int getIndex() {
                return cacheIndex;
        }

        public final byte[] getData() {
                return data;
        }

        /**
         * Drops the payload, so getData returns null until setData or allocate runs again; the
         * flag and age stay as they were.
         */
        public final void dispose() {
                data = null;
        }

        public final void setIndex(int index) {
                this.cacheIndex = index;
        }

        /**
         * Copies the first length bytes into a fresh array, so later writes to the caller's array
         * do not reach this request; a negative length or one above data.length makes the
         * allocation or the copy throw.
         */
        public final void setData(byte[] data, int length) {
                this.data = new byte[length];
                System.arraycopy(data, 0, this.data, 0, length);
        }

        public final void allocate(int size) {
                this.data = new byte[size];
        }

        @Override
        public final String toString() {
                return getClass().getCanonicalName() + "[index: " + cacheIndex + ", id: " + id + ", incomplete: " + incomplete + ", age: " + age + "]";
        }

}
