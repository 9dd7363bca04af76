/*
 * Decodes an archive blob into entries held in memory. A six-byte header gives the unpacked and
 * packed sizes as 3-byte values: a packed size of zero means the rest is gzip data, a packed size
 * that differs from the unpacked one means the whole body goes through Decompressor, and equal
 * sizes leave it as is. A table of 10-byte entry headers (4-byte hash, 3-byte size, 3-byte stored
 * size) follows, then the bodies in the same order; each body is decompressed on its own only when
 * the whole archive was not. getFile() hashes the name and scans the entries in order, returning
 * the first match or null.
 */
package com.sytetec.archive;

import com.sytetec.f.Buffer;
import com.sytetec.f.Decompressor;
import com.sytetec.render.SpriteDraw;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.zip.GZIPInputStream;

public final class IndexedArchive
{
   private final ArchiveEntry[] ai_store;
   private int i_count;
   
   public IndexedArchive( byte[] data )
   {
      super();
      boolean decompressed = false;
      Buffer buffer = new Buffer(data);
      int decompressedSize = buffer.readTriByte();
      int compressedSize = buffer.readTriByte();
      byte[] output;
      
      // A compressed size of zero marks a gzipped archive
      if(compressedSize == 0)
      {
         // The input buffer holds the bytes after the six-byte header.
         byte[] compressed = new byte[data.length - 6];
         output = new byte[decompressedSize];
         System.arraycopy(data, 6, compressed, 0, data.length - 6);
         
         try(DataInputStream stream = new DataInputStream(new GZIPInputStream(new ByteArrayInputStream(compressed))))
         {
            stream.readFully(output, 0, output.length);
         }
         catch(Exception e)
         {
            e.printStackTrace();
         }
         
         data = output;
         decompressed = true;
         // Parsing restarts on the decoded bytes, where the entry count sits at position 0 rather
         // than after the six-byte header.
         buffer = new Buffer(data);
      }
      else if(compressedSize != decompressedSize)
      {
         output = new byte[decompressedSize];
         Decompressor.decompress(output, decompressedSize, data, compressedSize, 6);
         data = output;
         decompressed = true;
         buffer = new Buffer(data);
      }

      // The table holds 10 bytes per entry; e.g. an uncompressed archive with 3 entries has its
      // first body at 6 + 2 + 30 = 38.
      i_count = buffer.readUnsignedShort();
      // Entry data starts after the table of 10-byte entry headers
      int offset = buffer.position + i_count * 10;
      ai_store = new ArchiveEntry[i_count];
      
      for (int index = 0; index < i_count; ++index)
      {
         int hash = buffer.getInt();
         int size = buffer.readTriByte();
         int storedSize = buffer.readTriByte();
         byte[] entryData = new byte[size];
         
         if(!decompressed)
         {
            // Per-entry decompression only happens when the archive as a whole was stored
            // unpacked.
            Decompressor.decompress(entryData, size, data, storedSize, offset);
         }
         else
         {
            System.arraycopy(data, offset, entryData, 0, size);
         }

         ai_store[index] = new ArchiveEntry(this, hash, entryData);
         // The offset advances by the stored size, since that is how many bytes the body takes up
         // in data.
         offset += storedSize;
      }
   }
   

   public final byte[] getFile(String name)
   {
      // The name is hashed the same way FileStore hashes its paths, and only the hash is compared,
      // so names are never stored.
      int hash = SpriteDraw.hashName(name); 
      
      for (int index = 0; index < i_count; ++index)
      {
         if(ai_store[index].matchesHash(hash))
         {
            return ai_store[index].getData();
         }
      }
      
      return null;
   }

}
