/*
 * Turns a player's appearance block into models. decode reads equipment, colours, recolour
 * overrides, animation ids and the name from the buffer, then folds them into modelKey. buildModel
 * looks that key up in the shared modelCache, adjusted for any hand items a sequence swaps in; on
 * a miss it builds and caches the unanimated body, then animates it into ModelData.sharedModel.
 * getModel layers a spot animation and a timed overlay model on top; when decode sets npcMask, the
 * NPC definition's models are used instead, and nothing is returned until decode has set visible.
 */
package com.sytetec.actor;

import com.sytetec.BaseFrame;
import com.sytetec.Client;
import com.sytetec.archive.config.IdentityKit;
import com.sytetec.archive.config.SeqType;
import com.sytetec.archive.config.SpotAnimationDefinition;
import com.sytetec.archive.config.npc.NpcDefinition;
import com.sytetec.archive.config.types.item.ItemDefinition;
import com.sytetec.graphics.scene.animation.FrameStore;
import com.sytetec.graphics.model.data.ModelData;
import com.sytetec.input.StringUtils;
import com.sytetec.input.collection.LruCache;
import com.sytetec.f.Buffer;

public final class Player extends Mobile {

    /**
     * Returns null until decode has run or while parts are still loading; with rawModelOnly set,
     * it returns the base model without effects.
     */
    @Override
    public final ModelData getModel() {
        if (!visible) {
            return null;
        }
        ModelData playersModel;
        if ((playersModel = buildModel()) == null) {
            return null;
        }
        height = playersModel.modelHeight;
        playersModel.singleTile = true;
        if (rawModelOnly) {
            return playersModel;
        }
        SpotAnimationDefinition spotAnimDef;
        ModelData spotAnimModel;
        // Same spot-animation layering as for NPCs: sequence frames are blended by spotAnimDelay,
        // shifted by heightOffset, scaled only when a scale is not 128, then lit and merged.
        if (spotAnimId != -1 && spotAnimFrame != -1 && (spotAnimModel = (spotAnimDef = SpotAnimationDefinition.cache[spotAnimId]).getModel()) != null) {
            ModelData spotAnim = new ModelData(true, FrameStore.isEmptyFrame(spotAnimFrame), false, spotAnimModel);
            int spotNextFrame = spotAnimDef.sequence.frameIds[spotAnimSeqFrame];
            int spotFadeDuration = spotAnimDef.sequence.frameDurations[spotAnimFrame];
            spotAnim.translate(0, -heightOffset, 0);
            spotAnim.prepareSkeleton();
            spotAnim.applyInterpolatedFrame(spotAnimDef.sequence.frameIds[spotAnimFrame], spotNextFrame, spotFadeDuration, spotAnimDelay);
            spotAnim.vertexGroups = null;
            spotAnim.faceGroups = null;
            if (spotAnimDef.widthScale != 128 || spotAnimDef.heightScale != 128) {
                spotAnim.scale(spotAnimDef.widthScale, spotAnimDef.heightScale, spotAnimDef.widthScale);
            }
            spotAnim.light(64 + spotAnimDef.ambience, 850 + spotAnimDef.contrast, -30, -50, -30, true, true);
            ModelData[] models = {playersModel, spotAnim};
            playersModel = new ModelData(models);
        }
        // The overlay is dropped once loopCycle reaches clearEndTick, and it is merged only while
        // loopCycle lies in [clearStartTick, clearEndTick).
        if (overlayModel != null) {
           if (Client.loopCycle >= clearEndTick) {
                overlayModel = null;
            }
            if (Client.loopCycle >= clearStartTick && Client.loopCycle < clearEndTick) {
                ModelData overlayModel = this.overlayModel;
                // Moves the overlay by its world position minus the player's, which puts it into
                // the player's model space.
                overlayModel.translate(modelX - sceneX, modelY - sceneYOffset, modelZ - sceneY);
                // turn the overlay to the player's orientation before merging
                if (orientation == 512) {
                    overlayModel.rotate90();
                    overlayModel.rotate90();
                    overlayModel.rotate90();
                } else if (orientation == 1024) {
                    overlayModel.rotate90();
                    overlayModel.rotate90();
                } else if (orientation == 1536) {
                    overlayModel.rotate90();
                }
                // The quarter turns before and after the merge always total four (3+1, 2+2 or
                // 1+3), so the overlay returns to its starting orientation. Together with the
                // reverse translation, this leaves the overlayModel field unchanged for the next
                // call.
                ModelData[] overlayModels = {playersModel, overlayModel};
                playersModel = new ModelData(overlayModels);
                // undo the rotation and translation on the shared overlay
                if (orientation == 512) {
                    overlayModel.rotate90();
                } else if (orientation == 1024) {
                    overlayModel.rotate90();
                    overlayModel.rotate90();
                } else if (orientation == 1536) {
                    overlayModel.rotate90();
                    overlayModel.rotate90();
                    overlayModel.rotate90();
                }
                overlayModel.translate(sceneX - modelX, sceneYOffset - modelY, sceneY - modelZ);
            }
        }
        playersModel.singleTile = true;
        return playersModel;
    }


    /**
     * Reads from the start of the buffer on each call and replaces the appearance state; visible
     * becomes true at the end.
     */
    public final void decode(Buffer buffer) {
        buffer.position = 0;
        appearanceType = buffer.readUnsignedByte();
        hatId = buffer.readUnsignedByte();
        bodyId = buffer.readUnsignedByte();
        npcMask = null;
        lightLevel = 0;
        // Each of the 12 slots is one zero byte when empty, otherwise two bytes forming a 16-bit
        // value. Values 256 to 511 name an identity kit (value - 256) and values from 512 up name
        // an item (value - 512), so bytes 2 and 10 give 522, which is item 10.
        for (int slot = 0; slot < 12; slot++) {
            int hi = buffer.readUnsignedByte();
            if (hi == 0) {
                equipIds[slot] = 0;
                continue;
            }
            int lo = buffer.readUnsignedByte();
            equipIds[slot] = (hi << 8) + lo;
            // A value of 65535 in the first slot reads an NPC id to appear as and stops reading
            // equipment, leaving slots 1 to 11 as they were.
            if (slot == 0 && equipIds[0] == 65535) {
                npcMask = NpcDefinition.forId(buffer.readUnsignedShort());
                break;
            }
            // The last worn item with a non-zero light level sets lightLevel.
            if (equipIds[slot] >= 512 && equipIds[slot] - 512 < ItemDefinition.getCount()) {
                int itemLightLevel = ItemDefinition.forId(equipIds[slot] - 512).lightLevel;
                if (itemLightLevel != 0) {
                    lightLevel = itemLightLevel;
                }
            }
        }
        shieldId = -1;
        // shieldId is the item id in slot 3, or -1 when that slot holds a kit or is empty.
        if ((shieldId = equipIds[3]) >= 512) {
            shieldId -= 512;
        } else {
            shieldId = -1;
        }
        for (int index = 0; index < 5; index++) {
            int colour = buffer.readUnsignedByte();
            // A colour index outside its row of appearanceColours is reset to 0, which buildModel
            // treats as no recolour.
            if (colour < 0 || colour >= Client.appearanceColours[index].length) {
                colour = 0;
            }
            colourOverrides[index] = colour;
        }
        // The override count and pair counts are signed bytes, so a negative count reads no
        // entries. Entries past the 11 slots are still read, keeping the buffer in step, but are
        // discarded.
        int length = buffer.getByte();
        for (int index = 0; index < length; index++) {
            int frameId = buffer.readUnsignedShort();
            int originalLength = Math.max(0, buffer.getByte());
            int[] originals = new int[originalLength];
            int[] replacements = new int[originalLength];
            for (int replacementIndex = 0; replacementIndex < originalLength; replacementIndex++) {
                originals[replacementIndex] = buffer.readUnsignedShort();
                replacements[replacementIndex] = buffer.readUnsignedShort();
            }
            if (index < equipOverrides.length) {
                equipOverrides[index] = new ModelOverride(frameId, originals, replacements);
            }
        }
        // Clears the slots this decode did not fill, so overrides from an earlier appearance do
        // not carry over. With a negative count the index starts below zero, and the bounds check
        // skips those values.
        if (length < overrideSlots) {
            for (int index = length; index < equipOverrides.length; index++) {
                if (index >= 0 && index < equipOverrides.length) {
                    equipOverrides[index] = null;
                }
            }
        }
        // A value of 65535 in each animation field means none and becomes -1.
        standAnim = buffer.readUnsignedShort();
        if (standAnim == 65535) {
            standAnim = -1;
        }
        walkAnim = buffer.readUnsignedShort();
        if (walkAnim == 65535) {
            walkAnim = -1;
        }
        turnAroundAnim = buffer.readUnsignedShort();
        if (turnAroundAnim == 65535) {
            turnAroundAnim = -1;
        }
        turnLeftAnim = buffer.readUnsignedShort();
        if (turnLeftAnim == 65535) {
            turnLeftAnim = -1;
        }
        turnRightAnim = buffer.readUnsignedShort();
        if (turnRightAnim == 65535) {
            turnRightAnim = -1;
        }
        runAnim = buffer.readUnsignedShort();
        if (runAnim == 65535) {
            runAnim = -1;
        }
        lastSeqId = buffer.readUnsignedShort();
        if (lastSeqId == 65535) {
            lastSeqId = -1;
        }
        // An NPC disguise takes its stand, turn and run animations from the NPC definition;
        // walkAnim keeps the decoded value.
        if (npcMask != null) {
            standAnim = npcMask.standAnimId;
            turnAroundAnim = npcMask.turnAroundAnimId;
            turnLeftAnim = npcMask.turnLeftAnimId;
            turnRightAnim = npcMask.turnRightAnimId;
            runAnim = npcMask.runAnimId;
        }
        // Skips an 8-byte field before the title.
        buffer.getLong();
        title = buffer.readString().trim();
        name = StringUtils.formatName(StringUtils.longToName(buffer.getLong()));
        combatStyle = buffer.readUnsignedByte();
        renderFlags = buffer.readUnsignedShort();
        visible = true;
        // cache key built from equipment, colours, body type and overrides
        modelKey = 0L;
        // Each slot shifts the key 4 bits, and the colours and body bit add 16 more. Slot 0 ends
        // 60 bits up and slot 1 ends 56 bits up, so all but their low 4 and 8 bits are pushed out
        // of the long.
        for (int index = 0; index < 12; index++) {
            modelKey <<= 4;
            if (equipIds[index] >= 256) {
                modelKey += equipIds[index] - 256;
            }
        }
        // Adds back the bits of slots 0 and 1 that the shifts push out, at lower positions, so
        // those slots still affect the key.
        if (equipIds[0] >= 256) {
            modelKey += equipIds[0] - 256 >> 4;
        }
        if (equipIds[1] >= 256) {
            modelKey += equipIds[1] - 256 >> 8;
        }
        // Colours take 3 bits each and the body type takes 1 bit.
        for (int index = 0; index < 5; index++) {
            modelKey <<= 3;
            modelKey += colourOverrides[index];
        }
        modelKey <<= 1;
        modelKey += appearanceType;
        // Each override slot adds 1 when it is empty or its item id is -1; otherwise it adds the
        // sum of its original and replacement colours.
        for (ModelOverride override : equipOverrides) {
            if (override == null) {
                modelKey += 1;
            } else {
                if (override.getFrameId() != -1) {
                    int[] originals = override.getOriginals();
                    int[] replacements = override.getReplacements();
                    for (int index = 0; index < originals.length; index++) {
                        modelKey += originals[index];
                        modelKey += replacements[index];
                    }
                    continue;
                }
                modelKey += 1;
            }
        }
    }

    /**
     * An NPC disguise uses the NPC definition's animated model, preferring a primary sequence in
     * play mode 0 over the interaction sequence.
     */
    public final ModelData buildModel() {
        if (npcMask != null) {
            int frameA = -1;
            int frameB = -1;
            int duration = 0;
            int delay = 0;
            if (seqId >= 0 && seqPlayMode == 0) {
                SeqType seqAnim = SeqType.getSeq(seqId);
                frameA = seqAnim.frameIds[seqFrame];
                frameB = seqAnim.frameIds[seqBaseFrame];
                duration = seqAnim.frameDurations[seqFrame];
                delay = seqDelay;
            } else if (interactObjId >= 0) {
                SeqType seqWeapon = SeqType.getSeq(interactObjId);
                frameA = seqWeapon.frameIds[interactFrame];
                frameB = seqWeapon.frameIds[shieldAnim];
                duration = seqWeapon.frameDurations[interactFrame];
                delay = interactDelay;
            }
            return npcMask.getAnimatedModel(-1, frameA, null, frameB, duration, delay);
        }
        // The cache key starts from modelKey. When the primary sequence swaps in hand items, the
        // key adds the difference from the worn id: a rightHand of 600 over slot 3 holding 520
        // adds 80 << 48, so the swapped look is cached separately.
        long key = modelKey;
        int animationId = -1;
        int frameA = -1;
        int frameB = -1;
        int duration = 0;
        int delay = 0;
        int leftOverride = -1;
        int rightOverride = -1;
        if (seqId >= 0 && seqPlayMode == 0) {
            SeqType seq = SeqType.getSeq(seqId);
            frameA = seq.frameIds[seqFrame];
            frameB = seq.frameIds[seqBaseFrame];
            duration = seq.frameDurations[seqFrame];
            delay = seqDelay;
            // The interaction sequence's frame is kept apart only when that sequence differs from
            // the stand animation; it is later mixed with the primary frame.
            if (interactObjId >= 0 && interactObjId != standAnim) {
                SeqType seqWeapon = SeqType.getSeq(interactObjId);
                animationId = seqWeapon.frameIds[interactFrame];
            }
            if (seq.leftHand >= 0) {
                leftOverride = seq.leftHand;
                key += (long) (leftOverride - equipIds[5]) << 40;
            }
            if (seq.rightHand >= 0) {
                rightOverride = seq.rightHand;
                key += (long) (rightOverride - equipIds[3]) << 48;
            }
        } else if (interactObjId >= 0) {
            SeqType seqWeapon = SeqType.getSeq(interactObjId);
            frameA = seqWeapon.frameIds[interactFrame];
            frameB = seqWeapon.frameIds[shieldAnim];
            duration = seqWeapon.frameDurations[interactFrame];
            delay = interactDelay;
        }
        // On a cache miss, if any kit or item model is not yet loaded, the last built model stands
        // in; with none cached, the method returns null.
        ModelData model = (ModelData) modelCache.get(key);
        if (model == null) {
            boolean dirty = false;
            for (int slot = 0; slot < 12; slot++) {
                int equipId = equipIds[slot];
                if (rightOverride >= 0 && slot == 3) {
                    equipId = rightOverride;
                }
                if (leftOverride >= 0 && slot == 5) {
                    equipId = leftOverride;
                }
                if (equipId >= 256 && equipId < 512 && !IdentityKit.kits[equipId - 256].hasModels()) {
                    dirty = true;
                }
                if (equipId >= 512 && !ItemDefinition.isWornModelReady(equipId - 512, appearanceType)) {
                    dirty = true;
                }
            }
            if (dirty) {
                // fall back to the last built model until all parts are loaded
                if (cachedModelKey != -1L) {
                    model = (ModelData) modelCache.get(cachedModelKey);
                }
                if (model == null) {
                    return null;
                }
            }
        }
        // Builds the body from the 12 slots with the same hand swaps, recolouring each item by
        // every override whose id matches it.
        if (model == null) {
            ModelData models[] = new ModelData[12];
            int length = 0;
            for (int slot = 0; slot < 12; slot++) {
                int equipId = equipIds[slot];
                if (rightOverride >= 0 && slot == 3) {
                    equipId = rightOverride;
                }
                if (leftOverride >= 0 && slot == 5) {
                    equipId = leftOverride;
                }
                if (equipId >= 256 && equipId < 512) {
                    ModelData equipModel = IdentityKit.kits[equipId - 256].getModel();
                    if (equipModel != null)
                        models[length++] = equipModel;
                }
                if (equipId >= 512) {
                    ModelData item = ItemDefinition.getWornModel(equipId - 512, appearanceType);
                    if (item != null) {
                        for (int index = 0; index < equipOverrides.length; index++) {
                            ModelOverride override;
                            if ((override = equipOverrides[index]) != null && override.getFrameId() == equipId - 512) {
                                int[] originals = override.getOriginals();
                                int[] replacements = override.getReplacements();
                                for (int pair = 0; pair < originals.length; pair++) {
                                    item.recolor(originals[pair], replacements[pair]);
                                }
                            }
                        }
                        models[length++] = item;
                    }
                }
            }
            model = new ModelData(length, models);
            // Colour index 0 leaves a part as it is. Otherwise the row's first colour is replaced
            // by the chosen one, and slot 1 also swaps the matching secondary colour.
            for (int slot = 0; slot < 5; slot++) {
                if (colourOverrides[slot] != 0) {
                    model.recolor(Client.appearanceColours[slot][0], Client.appearanceColours[slot][colourOverrides[slot]]);
                    if (slot == 1) {
                        model.recolor(BaseFrame.secondaryColours[0], BaseFrame.secondaryColours[colourOverrides[slot]]);
                    }
                }
            }
            // After lighting and scaling to 132 on each axis, the model is cached and its key is
            // kept as the fallback for later misses.
            model.prepareSkeleton();
            model.light(64, 768, -50, -30, -40, true, true);
            model.scale(modelScaleX, modelScaleZ, modelScaleY);
            modelCache.put(key, model);
            cachedModelKey = key;
        }
        if (rawModelOnly) {
            return model;
        }
        ModelData animatedModel;
        (animatedModel = ModelData.sharedModel).copyFrom(model, FrameStore.isEmptyFrame(frameA) & FrameStore.isEmptyFrame(animationId));
        // When both primary and interaction frames are set, they are mixed through the primary
        // sequence's frame sequence. A primary frame with a frameB is interpolated by delay over
        // duration; otherwise the single frame is applied, even when it is -1.
        if (frameA != -1 && animationId != -1) {
            animatedModel.applyMixedFrames(SeqType.getSeq(seqId).frameSequence, animationId, frameA);
        } else if (frameA != -1 && frameB != -1) {
            animatedModel.applyInterpolatedFrame(frameA, frameB, duration, delay);
        } else {
            animatedModel.applyFrame(frameA);
        }
        animatedModel.calculateBounds();
        animatedModel.vertexGroups = null;
        animatedModel.faceGroups = null;
        return animatedModel;
    }

    @Override
    public final boolean isVisible() {
        return visible;
    }

    /**
     * Returns the disguise's chat head, or null until every kit and item head part is ready. It
     * then merges the head parts and applies the same colour swaps as buildModel, without caching.
     */
    public final ModelData getHeadModel() {
        if (!visible) {
            return null;
        }
        if (npcMask != null) {
            return npcMask.getChatHeadModel();
        }
        boolean dirty = false;
        for (int slot = 0; slot < 12; slot++) {
            int equipId = equipIds[slot];
            if (equipId >= 256 && equipId < 512 && !IdentityKit.kits[equipId - 256].hasHeadModels()) {
                dirty = true;
            }
            if (equipId >= 512 && !ItemDefinition.isHeadModelReady(equipId - 512, appearanceType)) {
                dirty = true;
            }
        }
        if (dirty) {
            return null;
        }
        ModelData models[] = new ModelData[12];
        int length = 0;
        for (int slot = 0; slot < 12; slot++) {
            int equipId = equipIds[slot];
            ModelData kitModel;
            if (equipId >= 256 && equipId < 512 && (kitModel = IdentityKit.kits[equipId - 256].getHeadModel()) != null) {
                models[length++] = kitModel;
            }
            ModelData itemModel;
            if (equipId >= 512 && (itemModel = ItemDefinition.getHeadModel(equipId - 512, appearanceType)) != null) {
                models[length++] = itemModel;
            }
        }
        ModelData model = new ModelData(models.length, models);
        for (int slot = 0; slot < 5; slot++) {
            if (colourOverrides[slot] != 0) {
                model.recolor(Client.appearanceColours[slot][0], Client.appearanceColours[slot][colourOverrides[slot]]);
                if (slot == 1) {
                    model.recolor(BaseFrame.secondaryColours[0], BaseFrame.secondaryColours[colourOverrides[slot]]);
                }
            }
        }
        return model;
    }

    public String title;

    public int cacheVersion;

    /**
     * Twelve equipment slots using the kit and item value ranges that decode reads; 0 means empty.
     */
    public final int[] equipIds = new int[12];

    private int modelScaleX = 132;

    private int modelScaleY = 132;

    private int modelScaleZ = 132;

    /**
     * Key of the last model built into modelCache, or -1 when there is none; used as the fallback
     * while parts load.
     */
    private long cachedModelKey = -1L;

    /**
     * Unanimated body models shared by all players, keyed by the adjusted modelKey; the capacity
     * is set to 260 in the static block.
     */
    public static LruCache modelCache;


    public int shieldId;


    public int lightLevel;

    private long modelKey;

    public int headEquipId;

    public int chestEquipId;

    public int legEquipId;

    public int feetEquipId;

    public int renderFlags;

    public int combatStyle;

    private int appearanceType;

    /**
     * Five chosen colour indices, each into its row of Client.appearanceColours; 0 keeps the base
     * colour.
     */
    public final int[] colourOverrides;

    public static int playerCounter;

    public static int[] playerIndices;

    public String name;

    public int hatId;

    public int bodyId;

    /**
     * Recolour entries from decode, one per slot up to overrideSlots; null marks an empty slot.
     */
    private final ModelOverride[] equipOverrides;

    public static Buffer[] playerBuffers;

    public static int playerIndex;

    /**
     * Loop cycle at which overlayModel is discarded; until then it is merged from clearStartTick
     * onward.
     */
    public int clearEndTick;

    public int clearStartTick;

    public NpcDefinition npcMask;

    public static int idMask;

    public ModelData overlayModel;

    public int sceneYOffset;

    /**
     * Set by decode; until then getModel and getHeadModel return null and isVisible returns false.
     */
    public boolean visible;

    /**
     * Overlay position: getModel subtracts sceneX, sceneYOffset and sceneY from modelX, modelY and
     * modelZ.
     */
    public int modelX;

    public int modelY;

    public int modelZ;

    public static Player[] players;

    public static int playerLimit;

    /**
     * When set, buildModel and getModel return the unanimated cached body, without frames, spot
     * animation or overlay.
     */
    public boolean rawModelOnly;

    /**
     * Size of equipOverrides; decode reads any entries past this size and drops them.
     */
    private static int overrideSlots = 11;

    static {
        modelCache = new LruCache(260);
        playerIndex = 0;
        idMask = 2046;
        playerCounter = 0;
    }

    public Player() {
        visible = false;
        rawModelOnly = false;
        colourOverrides = new int[5];
        equipOverrides = new ModelOverride[overrideSlots];
    }
}
