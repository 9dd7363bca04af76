/*
 * Reads gzipped files out of a pair of files in the data directory: a .idx table of key and size
 * records, and a .dat file with the bodies stored back to back. load() must run first; it fills
 * parallel arrays of keys, offsets and sizes. readFile() joins its path parts with backslashes,
 * hashes the result with SpriteDraw.hashName, finds the matching key, reads that many bytes at the
 * offset and gunzips them. An unknown path yields null, and a read or gunzip failure sets
 * Client.cacheLoadError and also yields null.
 */
package com.sytetec.archive;

import com.sytetec.Client;
import com.sytetec.PathManager;
import com.sytetec.render.SpriteDraw;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public final class FileStore
{
   private String          s_name;
   private ArrayList       ai_keys;
   private int[]           ai_offsets;
   private int[]           ai_sizes;
   private RandomAccessFile raf_dat;
   private long            l_nameHash;
   
   public FileStore( String name )
   {
      super();
      s_name = name;
   }

   public final void load() throws IOException
   {
      RandomAccessFile indexFile = new RandomAccessFile(PathManager.getDataDirectory() + s_name + ".idx", "r");
      raf_dat = new RandomAccessFile(PathManager.getDataDirectory() + s_name + ".dat", "r");
      // The record count is a signed 16-bit value; each record after it is an 8-byte key followed
      // by a 4-byte size.
      short i_count = indexFile.readShort();
      ai_offsets = new int[i_count];
      ai_sizes = new int[i_count];
      ai_keys = new ArrayList(i_count);
      int i_nextOffset = 0;
      
      for (int i = 0; i < i_count; ++i)
      {
         long l_key = indexFile.readLong();
         int i_size = indexFile.readInt();
         // Offsets are not stored in the index but summed from earlier sizes; e.g. sizes 10, 4 and
         // 7 give offsets 0, 10 and 14.
         ai_offsets[i] = i_nextOffset;
         ai_sizes[i] = i_size;
         ai_keys.add(i, Long.valueOf(l_key));
         i_nextOffset += i_size;
      }

      indexFile.close();
   }

   public static String joinPath( String ... parts )
   {
      String s_result = "";
      
      if(parts != null)
      {
         for (int i = 0; i < parts.length; ++i)
         {
            // E.g. parts "a" and "b" give a\b; a null parts array gives an empty string.
            s_result += (i != 0 ? "\\" : "") + parts[i];
         }      
         
         return s_result;
      }
      
      return s_result;
   }

   public final byte[] readFile( String ... parts )
   {
      l_nameHash = SpriteDraw.hashName(joinPath(parts));
      // indexOf compares boxed Long values with equals, so the first record with an equal key
      // wins, and -1 means no record matched.
      int index = ai_keys.indexOf(Long.valueOf(l_nameHash));
      byte[] ai_buffer = null;

      if(index != -1)
      {
         ai_buffer = new byte[ai_sizes[index]];

         try
         {
            raf_dat.seek(ai_offsets[index]);
            raf_dat.read(ai_buffer);
         }
         catch(IOException e)
         {
            Client.cacheLoadError = true;
            e.printStackTrace();
            return null;
         }
      }

      if(ai_buffer != null)
      {
         try
         {
            return SpriteDraw.gunzip(ai_buffer);
         }
         catch(Exception e)
         {
            Client.cacheLoadError = true;
            e.printStackTrace();
            return null;
         }
      }
      
      return null;
   }
}
