/*
 * Parses the spot animation table into a static cache indexed by position in the file. Each entry
 * starts from the field defaults, and only the opcodes present change them. getModel looks up the
 * model with the current content version on each call.
 */
package com.sytetec.archive.config;

import com.sytetec.archive.IndexedArchive;
import com.sytetec.f.Buffer;
import com.sytetec.g.GameOption;
import com.sytetec.graphics.model.data.ModelData;

/**
 * Spot animation (graphic) definitions read from spotanim.dat: a count, then for each entry a run
 * of opcodes ended by opcode 0. Sequences must be loaded first.
 */
public final class SpotAnimationDefinition
{
   /**
    * -1 means no model. Only opcode 1 sets it.
    */
   private int              modelId           = -1;
   public SeqType           sequence;
   /**
    * 128 is the default for both scales, kept unless opcode 3 or 4 sets them.
    */
   public int               widthScale        = 128;
   public int               heightScale       = 128;
   public int               ambience;
   public int               contrast;
   /**
    * Each load call replaces the whole array.
    */
   public static SpotAnimationDefinition[] cache;

   public static void load(IndexedArchive archive)
   {
      Buffer stream = new Buffer(archive.getFile("spotanim.dat"));
      int count = stream.readUnsignedShort();
      cache = new SpotAnimationDefinition[count];

      for (int index = 0; index < count; ++index)
      {
         SpotAnimationDefinition target = cache[index] = new SpotAnimationDefinition();

         while (true)
         {
            // For example, bytes 1, a short and then 0 set modelId and end this entry.
            int opcode = stream.readUnsignedByte();

            if (opcode == 0)
               break;

            if (opcode == 1)
            {
               target.modelId = stream.readUnsignedShort();
            }
            else if (opcode == 2)
            {
               // Stores the resolved sequence object, not its id.
               target.sequence = SeqType.getSeq(stream.readUnsignedShort());
            }
            else if (opcode == 3)
            {
               target.widthScale = stream.readUnsignedShort();
            }
            else if (opcode == 4)
            {
               target.heightScale = stream.readUnsignedShort();
            }
            else if (opcode == 5)
            {
               target.ambience = stream.readUnsignedByte();
            }
            else if (opcode == 6)
            {
               target.contrast = stream.readUnsignedByte();
            }
            else
            {
               // An unknown opcode reads no operands.
               System.out.println("Error unrecognized spotanim.dat code: " + opcode);
            }
         }
      }
   }

   /**
    * Null while the model is not loaded.
    */
   public final ModelData getModel()
   {
      // getModel is only reached once isLoaded reports the model for this content version.
      if(!ModelData.isLoaded(modelId, GameOption.CONTENT_VERSION.getChoiceValue()))
         return null;

      return ModelData.getModel(modelId, GameOption.CONTENT_VERSION.getChoiceValue());
   }

   /**
    * Instances are created only by load.
    */
   private SpotAnimationDefinition()
   {
   }
}
