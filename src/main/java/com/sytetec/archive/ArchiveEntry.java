/*
 * Holds one decoded archive entry, its 32-bit name hash and its bytes, which IndexedArchive finds
 * by comparing hashes.
 */
package com.sytetec.archive;

final class ArchiveEntry
{
   private final int hash;
   private final byte[] data;
   
   ArchiveEntry(IndexedArchive archive, int hash, byte[] data) 
   {
      super();
      this.hash = hash;
      this.data = data;
   }

   public final boolean matchesHash( int varhash )
   {
      return hash == varhash ? true : false;
   }

   public final byte[] getData()
   {
      return data;
   }
}
