/*
 * Parses animation sequence definitions into the static seqs array and looks them up by id. Each
 * definition is an opcode stream ending at 0: opcode 1 gives frame ids and per-frame durations,
 * and the others set the loop offset, frame sequence, priority, hand values, replay mode, delays
 * and cycle count. After each stream, load fills in defaults: one placeholder frame when none were
 * given, and pre- and post-animation delays of 2 when a frameSequence is present and 0 otherwise.
 * getSeq remaps two ids above content version 500 and falls back to entry 808 for ids past the
 * end, -1 or null entries.
 */
package com.sytetec.archive.config;

import com.sytetec.graphics.scene.animation.Frame;
import com.sytetec.graphics.scene.animation.FrameStore;
import com.sytetec.f.Buffer;
import com.sytetec.g.GameOption;

public final class SeqType
{

   public int    loopOffset        = -1;
   public int[]  frameIds;
   public int[]  frameAlt;
   public int[]  frameDurations;
   public int    frameCount;
   public int[]  frameSequence;
   public boolean stretches        = false;
   public int    priority          = 5;
   public int    leftHand          = -1;
   public int    rightHand         = -1;
   public int    replayMode        = 99;
   public int    preanimDelay      = -1;
   public int    postanimDelay     = -1;
   public int    cycleCount        = 2;
   public int    id;
   public static SeqType[] seqs;
   private static int      total;
   
   public static void load(byte[] data)
   {
      Buffer stream = new Buffer(data);
      // total is kept for the range check in getSeq.
      total = stream.readUnsignedShort();
      
      // An existing array is kept, and its existing instances are updated in place.
      if(seqs == null)
         seqs = new SeqType[total];
         
      for (int index = 0; index < total; ++index)
      {
         if (seqs[index] == null)
            seqs[index] = new SeqType();
         
         SeqType target = seqs[index];
         
         while (true)
         {
            int opcode = stream.readUnsignedByte();
            
            if (opcode == 0)
               break;
            
            if (opcode == 1)
            {
               target.frameCount = stream.readUnsignedShort();
               // The three frame arrays run in parallel, each frameCount long.
               target.frameIds = new int[target.frameCount];
               target.frameAlt = new int[target.frameCount];
               target.frameDurations = new int[target.frameCount];
               
               for (int frame = 0; frame < target.frameCount; ++frame)
               {
                  // All frame ids come first, then all durations, so the stream holds frameCount
                  // ids followed by frameCount one-byte durations.
                  target.frameIds[frame] = stream.getInt();
                  target.frameAlt[frame] = -1;
               }
               
               for (int frame = 0; frame < target.frameCount; ++frame)
               {
                  target.frameDurations[frame] = stream.readUnsignedByte();
               }
            }
            else if (opcode == 2)
            {
               target.loopOffset = stream.readUnsignedShort();
            }
            else if (opcode == 3)
            {
               int length = stream.readUnsignedByte();
               // Sized length + 1 so the sentinel fits after the values read; e.g. length 3 gives
               // 4 slots, the last one 9999999.
               target.frameSequence = new int[length + 1];
               
               for (int element = 0; element < length; ++element)
               {
                  target.frameSequence[element] = stream.readUnsignedByte();
               }
               
               // Terminating sentinel entry
               target.frameSequence[length] = 9999999;
            }
            else if (opcode == 4)
            {
               target.stretches = true;
            }
            else if (opcode == 5)
            {
               target.priority = stream.readUnsignedByte();
            }
            else if (opcode == 6)
            {
               target.leftHand = stream.readUnsignedShort();
            }
            else if (opcode == 7)
            {
               target.rightHand = stream.readUnsignedShort();
            }
            else if (opcode == 8)
            {
               target.replayMode = stream.readUnsignedByte();
            }
            else if (opcode == 9)
            {
               target.preanimDelay = stream.readUnsignedByte();
            }
            else if (opcode == 10)
            {
               target.postanimDelay = stream.readUnsignedByte();
            }
            else if (opcode == 11)
            {
               target.cycleCount = stream.readUnsignedByte();
            }
            else
            {
               System.out.println("Unrecognized seq.dat config code: " + opcode);
            }
         }
         
         // A sequence without opcode 1 gets a single frame whose id, alt and duration are all -1,
         // so indexing frame 0 still works.
         if(target.frameCount == 0)
         {
            target.frameCount = 1;
            target.frameIds = new int[1];
            target.frameIds[0] = -1;
            target.frameAlt = new int[1];
            target.frameAlt[0] = -1;
            target.frameDurations = new int[1];
            target.frameDurations[0] = -1;
         }

         // -1 means neither opcode 9 nor 10 gave a value, so the default depends on whether opcode
         // 3 supplied a frameSequence.
         if(target.preanimDelay == -1)
         {
            if(target.frameSequence != null)
            {
               target.preanimDelay = 2;
            }
            else
            {
               target.preanimDelay = 0;
            }
         }

         if(target.postanimDelay == -1)
         {
            if(target.frameSequence != null)
            {
               target.postanimDelay = 2;
            }
            else
            {
               target.postanimDelay = 0;
            }
         }
         // Each entry records its own array index as its id.
         seqs[index].id = index;
      }

   }

   /**
    * The stored duration is returned, with 0 replaced by 1; e.g. 0 gives 1 and 5 gives 5, while
    * the placeholder frame's -1 comes back as -1.
    */
   public final int getDuration( int frameIndex )
   {
      int duration = frameDurations[frameIndex];
      Frame frame;

      if(duration == 0 && (frame = FrameStore.getFrame(frameIds[frameIndex])) != null)
      {
         duration = frameDurations[frameIndex] = 0;
      }

      if(duration == 0)
      {
         duration = 1;
      }

      return duration;
   }

   public static SeqType getSeq(int i)
   {
      int contentVersion = GameOption.CONTENT_VERSION.getChoiceValue();
      int seqId = i;
      
      // Above version 500, ids 1832 and 1660 become 11973 and 11975 before the range check, so
      // they fall back to 808 unless total exceeds the new id.
      if (contentVersion > 500)
      {
         if (i == 1832)
         {
            seqId = 11973;
         }
         else if (i == 1660)
         {
            seqId = 11975;
         }
      }
      
      // Entry 808 is the fallback in every missing case, so load must have filled at least 809
      // entries.
      if (seqId > total - 1)
      {
         System.out.println("anim[" + seqId + "] doesn't exist!");
         return seqs[808];
      }
      else if (seqId == -1)
      {
         return seqs[808];
      }
      else if (seqs[seqId] == null)
      {
         System.out.println("anim[" + seqId + "] is nulled!");
         return seqs[808];
      }
      else
      {
         return seqs[seqId];
      }
   }
}
