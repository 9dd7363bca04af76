package com.sytetec.archive.config.types.item;

import com.sytetec.archive.IndexedArchive;
import com.sytetec.f.Buffer;
import com.sytetec.g.GameOption;
import com.sytetec.graphics.model.data.ModelData;
import com.sytetec.render.Sprite;

/**
 * Item definitions read from obj.dat: a count, then for each item a run of opcodes ended by opcode
 * 0. Worn and head models are kept per appearance type (0 and 1).
 */
public final class ItemDefinition
{
   public int               id;
   public String            name;
   public int               lightLevel;
   private final int[][]    wornModelIds      = new int[2][];
   private final int[][]    headModelIds      = new int[2][];
   private static ItemDefinition[] items;
   private static int       count;

   public static void load(IndexedArchive archive)
   {
      Buffer stream = new Buffer(archive.getFile("obj.dat"));
      count = stream.readUnsignedShort();
      items = new ItemDefinition[count];

      for (int index = 0; index < count; ++index)
      {
         ItemDefinition target = items[index] = new ItemDefinition();
         target.id = index;

         while (true)
         {
            int opcode = stream.readUnsignedByte();

            if (opcode == 0)
               break;

            if (opcode == 1)
            {
               target.name = stream.readString();
            }
            else if (opcode == 2)
            {
               target.lightLevel = stream.readUnsignedByte();
            }
            else if (opcode == 10 || opcode == 11)
            {
               // The appearance type is the opcode minus 10, and for head models minus 20.
               target.wornModelIds[opcode - 10] = readModelIds(stream);
            }
            else if (opcode == 20 || opcode == 21)
            {
               target.headModelIds[opcode - 20] = readModelIds(stream);
            }
            else
            {
               // An unknown opcode reads no operands.
               System.out.println("Error unrecognized obj.dat code: " + opcode);
            }
         }
      }
   }

   /**
    * A byte count followed by that many unsigned-short model ids.
    */
   public static int[] readModelIds(Buffer stream)
   {
      int[] modelIds = new int[stream.readUnsignedByte()];

      for (int model = 0; model < modelIds.length; ++model)
      {
         modelIds[model] = stream.readUnsignedShort();
      }

      return modelIds;
   }

   public static ItemDefinition forId(int id)
   {
      return items[id];
   }

   public static int getCount()
   {
      return count;
   }

   /**
    * The inventory picture is drawn from the item's model by the 3D renderer, which this client
    * does not have: every item gets a blank 32x32 placeholder.
    */
   public static Sprite getSprite(int id, long amount, int outlineColour)
   {
      return new Sprite(32, 32);
   }

   public static boolean isWornModelReady(int id, int appearanceType)
   {
      return isReady(forId(id).wornModelIds[appearanceType]);
   }

   public static ModelData getWornModel(int id, int appearanceType)
   {
      return build(forId(id).wornModelIds[appearanceType]);
   }

   public static boolean isHeadModelReady(int id, int appearanceType)
   {
      return isReady(forId(id).headModelIds[appearanceType]);
   }

   public static ModelData getHeadModel(int id, int appearanceType)
   {
      return build(forId(id).headModelIds[appearanceType]);
   }

   /**
    * True when every model is loaded. An item with no models for the type counts as ready.
    */
   public static boolean isReady(int[] modelIds)
   {
      if(modelIds != null)
         for (int i = 0; i < modelIds.length; ++i)
            if(!ModelData.isLoaded(modelIds[i], GameOption.CONTENT_VERSION.getChoiceValue()))
               return false;

      return true;
   }

   /**
    * Null when there are no models. A single model is used directly, while several are merged.
    */
   public static ModelData build(int[] modelIds)
   {
      if(modelIds == null)
         return null;

      ModelData[] models = new ModelData[modelIds.length];

      for (int i = 0; i < modelIds.length; i++)
         models[i] = ModelData.getModel(modelIds[i], GameOption.CONTENT_VERSION.getChoiceValue());

      return models.length == 1 ? models[0] : new ModelData(models.length, models);
   }

   private ItemDefinition()
   {
   }
}
