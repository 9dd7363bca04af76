package com.sytetec.archive.config.npc;

import com.sytetec.Client;
import com.sytetec.archive.IndexedArchive;
import com.sytetec.archive.config.types.item.ItemDefinition;
import com.sytetec.f.Buffer;
import com.sytetec.graphics.model.data.ModelData;
import com.sytetec.graphics.scene.animation.FrameStore;
import com.sytetec.varbit.VarBitDefinition;

/**
 * NPC definitions read from npc.dat: a count, then for each NPC a run of opcodes ended by opcode
 * 0. Ids read as 65535 mean "none" and are stored as -1.
 */
public final class NpcDefinition
{
   public int              id;
   public String           name;
   public int              combatLevel;
   public int              size              = 1;
   public int              standAnimId       = -1;
   public int              walkAnimId        = -1;
   public int              turnAroundAnimId  = -1;
   public int              turnLeftAnimId    = -1;
   public int              turnRightAnimId   = -1;
   public int              runAnimId         = -1;
   public boolean          drawMinimapDot    = true;
   public boolean          visibleOnMap      = true;
   public int[]            transformIds;
   private int             varbitId          = -1;
   private int             varpId            = -1;
   private int[]           modelIds;
   private int[]           headModelIds;
   private static NpcDefinition[] npcs;
   public static int       count;

   public static void load(IndexedArchive archive)
   {
      Buffer stream = new Buffer(archive.getFile("npc.dat"));
      count = stream.readUnsignedShort();
      npcs = new NpcDefinition[count];

      for (int index = 0; index < count; ++index)
      {
         NpcDefinition target = npcs[index] = new NpcDefinition();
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
               target.combatLevel = stream.readUnsignedShort();
            }
            else if (opcode == 3)
            {
               target.size = stream.readUnsignedByte();
            }
            else if (opcode == 4)
            {
               target.standAnimId = readId(stream);
               target.walkAnimId = readId(stream);
               target.turnAroundAnimId = readId(stream);
               target.turnLeftAnimId = readId(stream);
               target.turnRightAnimId = readId(stream);
               target.runAnimId = readId(stream);
            }
            else if (opcode == 10 || opcode == 11)
            {
               // Body models for 10, chat head models for 11.
               int[] ids = ItemDefinition.readModelIds(stream);

               if (opcode == 10)
                  target.modelIds = ids;
               else
                  target.headModelIds = ids;
            }
            else if (opcode == 12)
            {
               target.drawMinimapDot = false;
            }
            else if (opcode == 13)
            {
               target.visibleOnMap = false;
            }
            else if (opcode == 14)
            {
               // The varbit, else the varp, picks which of the listed NPCs this one shows as.
               target.varbitId = readId(stream);
               target.varpId = readId(stream);
               target.transformIds = new int[stream.readUnsignedByte()];

               for (int i = 0; i < target.transformIds.length; ++i)
                  target.transformIds[i] = readId(stream);
            }
            else
            {
               // An unknown opcode reads no operands.
               System.out.println("Error unrecognized npc.dat code: " + opcode);
            }
         }
      }
   }

   private static int readId(Buffer stream)
   {
      int id = stream.readUnsignedShort();
      return id == 65535 ? -1 : id;
   }

   public static NpcDefinition forId(int id)
   {
      return npcs[id];
   }

   /**
    * The definition this NPC shows as, picked by the current value of its varbit or varp. Null
    * when the value is outside the list or picks -1.
    */
   public final NpcDefinition transform()
   {
      int value = -1;

      if(varbitId != -1)
      {
         VarBitDefinition varbit = VarBitDefinition.getDefinition(varbitId);
         // Bits lowBit to highBit of the varp, both included.
         value = Client.varps[varbit.varpIndex] >> varbit.lowBit & (1 << varbit.highBit - varbit.lowBit + 1) - 1;
      }
      else if(varpId != -1)
      {
         value = Client.varps[varpId];
      }

      if(value < 0 || value >= transformIds.length || transformIds[value] == -1)
         return null;

      return forId(transformIds[value]);
   }

   /**
    * The body model posed on the shared model: the interact frame mixed with frameA, or frameA
    * blended towards frameB, or frameA alone. Null until every body model is loaded.
    */
   public final ModelData getAnimatedModel(int interactFrame, int frameA, int[] frameSequence, int frameB, int duration, int delay)
   {
      if(transformIds != null)
      {
         NpcDefinition shown = transform();
         return shown == null ? null : shown.getAnimatedModel(interactFrame, frameA, frameSequence, frameB, duration, delay);
      }

      ModelData model = build(modelIds);

      if(model == null)
         return null;

      ModelData animatedModel = ModelData.sharedModel;
      animatedModel.copyFrom(model, FrameStore.isEmptyFrame(frameA) & FrameStore.isEmptyFrame(interactFrame));

      if(frameA != -1 && interactFrame != -1)
         animatedModel.applyMixedFrames(frameSequence, interactFrame, frameA);
      else if(frameA != -1 && frameB != -1)
         animatedModel.applyInterpolatedFrame(frameA, frameB, duration, delay);
      else
         animatedModel.applyFrame(frameA);

      return animatedModel;
   }

   public final ModelData getChatHeadModel()
   {
      if(transformIds != null)
      {
         NpcDefinition shown = transform();
         return shown == null ? null : shown.getChatHeadModel();
      }

      return build(headModelIds);
   }

   /**
    * Null when there are no models or one is not loaded yet. Several models are merged.
    */
   private static ModelData build(int[] ids)
   {
      return ItemDefinition.isReady(ids) ? ItemDefinition.build(ids) : null;
   }

   private NpcDefinition()
   {
   }
}
