package com.sytetec.f;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.SequenceInputStream;

/**
 * Unpacks the compressed blocks of an IndexedArchive: bzip2 streams stored without their
 * four-byte "BZh" header. The header is put back in front before decoding, with the largest
 * block size (9), which decodes blocks of any size.
 */
public final class Decompressor
{
   private static final byte[] HEADER = { 'B', 'Z', 'h', '9' };

   /**
    * Decodes inLen bytes of in, from inOff on, into the first outLen bytes of out. A failure is
    * only printed, like the archive's gzip branch, and the bytes not yet read stay zero.
    */
   public static void decompress( byte[] out, int outLen, byte[] in, int inLen, int inOff )
   {
      try
      {
         DataInputStream stream = new DataInputStream(new BZip2CompressorInputStream(new SequenceInputStream(
               new ByteArrayInputStream(HEADER), new ByteArrayInputStream(in, inOff, inLen))));
         stream.readFully(out, 0, outLen);
         stream.close();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }
}
