/*
 * Loads identity kit definitions from idk.dat in an IndexedArchive into the static kits array and
 * builds models from them. Each kit holds body model ids, up to five head model ids and six
 * recolour slots. getModel and getHeadModel fetch ModelData for the current CONTENT_VERSION
 * choice, combine several models into one, and apply recolours in slot order until a zero source
 * value. hasModels and hasHeadModels report whether those models are loaded, so callers can check
 * them before building. validateBodyPart maps a requested index to an allowed one using the two id
 * tables.
 */
package com.sytetec.archive.config;

import com.sytetec.archive.IndexedArchive;
import com.sytetec.graphics.model.data.ModelData;
import com.sytetec.f.Buffer;
import com.sytetec.g.GameOption;
import com.sytetec.render.SpriteDraw;

public final class IdentityKit implements Cloneable
{

   /**
    * Rows are picked by the gender argument of validateBodyPart, and each row lists the indices
    * allowed for part 0.
    */
   private static int[][]  bodyPartIds       =
                                                { { 0, 1, 2, 3, 4, 5, 6, 7, 8 }, { 10, 11, 12, 13, 14, 15, 16, 17 }, { 18, 19, 20, 21, 22, 23, 24, 25 },
       { 26, 27, 28, 29, 30, 31 }, { 33, 34 }, { 36, 37, 38, 39, 40 }, { 42, 43 } };
   
   /**
    * The same layout for part 1; row 1 is empty, which is why validateBodyPart returns early for
    * gender 1.
    */
   private static int[][]  altBodyPartIds    =
                                                { { 45, 46, 47, 48, 49, 50, 51, 52, 53, 54 }, new int[0], { 56, 57, 58, 59, 60 }, { 61, 62, 63, 64, 65 },
       { 67, 68 }, { 70, 71, 72, 73, 74, 75, 76, 77 }, { 79, 80 } };
   
   private int[]           modelIds;
   public int              kitType           = -1;
   private final int[]     recolorFrom       = new int[6];
   private final int[]     recolorTo         = new int[6];
   private final int[]     headModelIds      = { -1, -1, -1, -1, -1 };
   public boolean          hidden            = false;
   public static IdentityKit[] kits;
   public static int       count;
   
   /**
    * Gender 7 and up, and parts other than 0 and 1, return index unchanged; an index that
    * SpriteDraw.contains does not find in the row falls back to the row's first entry, e.g. part
    * 0, gender 4 and index 35 give 33.
    */
   public static int validateBodyPart( int part, int gender, int index )
   {
      if(gender >= 7)
      {
         return index;
      }
      else if(part == 0)
      {
         if(!SpriteDraw.contains(bodyPartIds[gender], index))
         {
            return bodyPartIds[gender][0];
         }
      }
      else if(part == 1)
      {
         // The empty row has no first entry to fall back to, so the index is returned as is.
         if(gender == 1)
         {
            return index;
         }

         if(!SpriteDraw.contains(altBodyPartIds[gender], index))
         {
            return altBodyPartIds[gender][0];
         }
      }

      return index;
   }

   public static void load(IndexedArchive archive)
   {
      // The kit count leads the file, followed by one opcode stream per kit, each ending at 0.
      Buffer stream = new Buffer(archive.getFile("idk.dat"));
      count = stream.readUnsignedShort();
      
      // An existing array is kept, and its existing instances are updated in place.
      if(kits == null)
         kits = new IdentityKit[count];
         
      for (int index = 0; index < count; ++index)
      {
         if(kits[index] == null)
            kits[index] = new IdentityKit();
         
         IdentityKit target = kits[index];
         
         while (true)
         {
            int opcode = stream.readUnsignedByte();
            
            if (opcode == 0)
               break;
            
            if (opcode == 1)
            {
               target.kitType = stream.readUnsignedByte();
            }
            else if (opcode == 2)
            {
               // A one-byte count followed by that many 2-byte model ids.
               int modelCount = stream.readUnsignedByte();
               target.modelIds = new int[modelCount];
               
               for (int model = 0; model < modelCount; ++model)
               {
                  target.modelIds[model] = stream.readUnsignedShort();
               }
            }
            else if (opcode == 3)
            {
               target.hidden = true;
            }
            else if (opcode >= 40 && opcode < 50)
            {
               // Opcode 40 + n sets recolour source slot n, and 50 + n below sets the matching
               // target; e.g. 42 and 52 fill slot 2.
               target.recolorFrom[opcode - 40] = stream.readUnsignedShort();
            }
            else if (opcode >= 50 && opcode < 60)
            {
               target.recolorTo[opcode - 50] = stream.readUnsignedShort();
            }
            else if (opcode >= 60 && opcode < 70)
            {
               // Opcode 60 + n sets head model slot n; unset slots stay -1.
               target.headModelIds[opcode - 60] = stream.readUnsignedShort();
            }
            else
            {
               System.out.println("Error unrecognized identitykit code: " + opcode);
            }
         }
      }
   }

   public final boolean hasModels()
   {
      // A kit with no body models counts as ready.
      if(modelIds == null)
      {
         return true;
      }
      else
      {
         boolean loaded = true;

         for (int i = 0; i < modelIds.length; ++i)
         {
            // Models are checked against the current CONTENT_VERSION choice, the same version
            // getModel fetches with.
            if(!ModelData.isLoaded(modelIds[i], GameOption.CONTENT_VERSION.getChoiceValue()))
            {
               loaded = false;
            }
         }

         return loaded;
      }
   }

   public final ModelData getModel()
   {
      if(modelIds == null)
      {
         return null;
      }
      else
      {
         ModelData[] models = new ModelData[modelIds.length];

         for (int i = 0; i < modelIds.length; i++)
         {
            models[i] = ModelData.getModel(modelIds[i], GameOption.CONTENT_VERSION.getChoiceValue());
         }

         ModelData model;

         // A single id uses the fetched model directly; more are merged with the ModelData(count,
         // array) constructor.
         if(models.length == 1)
         {
            model = models[0];
         }
         else
         {
            model = new ModelData(models.length, models);
         }

         // Recolour pairs are applied in slot order, and the first zero source ends the list, so
         // slots after a zero are ignored.
         for (int i = 0; i < 6; ++i)
         {
            if(recolorFrom[i] == 0)
            {
               break;
            }

            model.recolor(recolorFrom[i], recolorTo[i]);
         }

         return model;
      }
   }

   public final boolean hasHeadModels()
   {
      boolean loaded = true;
      
      // Slots holding -1 are unused and skipped.
      for(int i = 0; i < 5; ++i)
         if(headModelIds[i] != -1 && !ModelData.isLoaded(headModelIds[i], GameOption.CONTENT_VERSION.getChoiceValue()))
            loaded = false;

      return loaded;
   }

   public final ModelData getHeadModel()
   {
      ModelData[] models = new ModelData[5];
      int validModelCount = 0;
      
      // Present ids are packed to the front; e.g. ids {-1, 5, -1, 9, -1} fill models[0] and
      // models[1] and give a count of 2.
      for(int i = 0; i < 5; i++)
         if(headModelIds[i] != -1)
            models[validModelCount++] = ModelData.getModel(headModelIds[i], GameOption.CONTENT_VERSION.getChoiceValue());

      // Unlike getModel, this always builds a merged model, even for one head model or none.
      final ModelData model = new ModelData(validModelCount, models);

      for(int i = 0; i < 6; ++i)
      {
         if(recolorFrom[i] == 0)
            break;

         model.recolor(recolorFrom[i], recolorTo[i]);
      }

      return model;
   }

   /**
    * The only constructor is private, so instances come only from load.
    */
   private IdentityKit()
   {
   }
}
