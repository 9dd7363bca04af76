/*
 * Builds an NPC's drawable model from its definition and its animation state. getModel asks
 * getModelOfNpc for the animated base model, records its height, and, when a spot animation is
 * active, merges in an animated, scaled and lit copy of the spot-animation model. Nothing is drawn
 * until npcDef is set: until then getModel returns null and isVisible returns false.
 */
package com.sytetec.actor;

import com.sytetec.archive.config.SeqType;
import com.sytetec.archive.config.SpotAnimationDefinition;
import com.sytetec.archive.config.npc.NpcDefinition;
import com.sytetec.graphics.scene.animation.FrameStore;
import com.sytetec.graphics.model.data.ModelData;

public final class Npc extends Mobile {

    /**
     * Spot-animation frames come from the spot sequence at spotAnimFrame and spotAnimSeqFrame,
     * blended by spotAnimDelay over the current frame's duration.
     */
    @Override
    public final ModelData getModel() {
        SpotAnimationDefinition spotAnimDef;
        ModelData spotModel;
        if (npcDef == null)
            return null;
        ModelData modelData = this.getModelOfNpc();
        if (modelData == null)
            return null;
        height = modelData.modelHeight;
        if (spotAnimId != -1 && spotAnimFrame != -1 && (spotModel = (spotAnimDef = SpotAnimationDefinition.cache[spotAnimId]).getModel()) != null) {
            int spotFadeFrame = spotAnimDef.sequence.frameIds[spotAnimFrame];
            int spotNextFrame = spotAnimDef.sequence.frameIds[spotAnimSeqFrame];
            int spotFadeDuration = spotAnimDef.sequence.frameDurations[spotAnimFrame];
            ModelData spotAnim = new ModelData(true, FrameStore.isEmptyFrame(spotFadeFrame), false, spotModel);
            // Shifts the effect by heightOffset on the vertical axis before the frame is applied.
            spotAnim.translate(0, -heightOffset, 0);
            spotAnim.prepareSkeleton();
            spotAnim.applyInterpolatedFrame(spotFadeFrame, spotNextFrame, spotFadeDuration, spotAnimDelay);
            spotAnim.vertexGroups = null;
            spotAnim.faceGroups = null;
            // Scaling runs only when either scale is not 128.
            if (spotAnimDef.widthScale != 128 || spotAnimDef.heightScale != 128)
                spotAnim.scale(spotAnimDef.widthScale, spotAnimDef.heightScale, spotAnimDef.widthScale);
            spotAnim.light(64 + spotAnimDef.ambience, 850 + spotAnimDef.contrast, -30, -50, -30, true, true);
            ModelData extraModel = ModelData.getModel(9996, -1);
            ModelData[] modelDatas = {modelData, spotAnim, extraModel};
            modelData = new ModelData(modelDatas);
        }
        // Only size-1 NPCs are flagged as single-tile.
        if (npcDef.size == 1)
            modelData.singleTile = true;
        return modelData;
    }

    /**
     * When a primary sequence plays in mode 0, this passes that sequence's current frame, base
     * frame and frame sequence, plus the interaction sequence's frame when that sequence differs
     * from the stand animation. Otherwise only the interaction sequence is used, with shieldAnim
     * selecting the second frame. All frames stay -1 when interactObjId is negative.
     */
    private ModelData getModelOfNpc() {
        ModelData modelData = null;
        Npc npc = this;
        if (npc.seqId >= 0 && npc.seqPlayMode == 0) {
            SeqType animation = SeqType.getSeq(npc.seqId);
            int interactFrameId = -1;
            if (npc.interactObjId >= 0 && npc.interactObjId != npc.standAnim)
                interactFrameId = SeqType.getSeq(npc.interactObjId).frameIds[npc.interactFrame];
            modelData = npc.npcDef.getAnimatedModel(interactFrameId, animation.frameIds[npc.seqFrame], SeqType.getSeq(npc.seqId).frameSequence, animation.frameIds[npc.seqBaseFrame],
                    animation.frameDurations[npc.seqFrame], npc.seqDelay);
        } else {
            int animationId = -1;
            int frameA = -1;
            int frameB = -1;
            int duration = 0;
            int delay = 0;
            if (npc.interactObjId >= 0) {
                SeqType seqWeapon = SeqType.getSeq(npc.interactObjId);
                frameA = seqWeapon.frameIds[npc.interactFrame];
                frameB = seqWeapon.frameIds[npc.shieldAnim];
                duration = seqWeapon.frameDurations[npc.interactFrame];
                delay = npc.interactDelay;
            }
            modelData = npc.npcDef.getAnimatedModel(animationId, frameA, null, frameB, duration, delay);
        }
        return modelData;
    }

    @Override
    public final boolean isVisible() {
        if (npcDef != null)
            return true;
        return false;
    }

    public final int getTargetId() {
        return targetId;
    }

    private int targetId = -1;

    public NpcDefinition npcDef;

    public static int npcCounter;

    public static int[] npcIndices;

    public static int lastNpcIndex;

    public static Npc[] npcs;
}
