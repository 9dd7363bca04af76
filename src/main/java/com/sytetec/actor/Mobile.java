/*
 * Keeps the movement, animation and hitsplat state shared by NPCs and players; subclasses supply
 * the model and visibility. Tile waypoints live in pathX, pathY and pathRunFlags, with index 0 the
 * newest tile and older ones shifted toward index 9. moveInDirection and setPosition push onto
 * that queue, while a teleport or a jump of more than 8 tiles resets it and recomputes sceneX and
 * sceneY. addHitsplat writes a hit into one of four parallel slots, reusing a slot once its expiry
 * cycle has passed.
 */
package com.sytetec.actor;

import com.sytetec.archive.config.SeqType;
import com.sytetec.graphics.scene.Entity;
import com.sytetec.settings.SettingsManager;

public class Mobile extends Entity {

    public int[] hitDamages;

    public byte[] hitTypes;

    public byte[] hitIcons;

    public int[] hitFades;

    public int[] hitYOffsets;

    /**
     * Waypoint tile X coordinates: index 0 is the newest tile and indices 1 to pathLength hold
     * older ones, so at most ten tiles are kept.
     */
    public final int[] pathX = new int[10];

    public final int[] pathY = new int[10];

    public int pendingAnim = -1;

    public int moveCounter;

    public int tileSize = 32;

    public int lastSeqId = -1;

    public String displayName;

    public int height = 200;

    public int orientation;

    public int standAnim = -1;

    public int walkAnim = -1;

    public int hitDelay;

    /**
     * Cycle at which each of the four hitsplat slots becomes free; a slot is reused once this is
     * at or below the current cycle.
     */
    public final int[] hitExpiries;

    public int interactObjId;

    public int interactFrame;

    public int interactDelay;

    public int spotAnimId;

    public int spotAnimFrame;

    public int spotAnimDelay;

    public int attackDelay;

    public int heightOffset;

    public int pathLength;

    public int seqId;

    public int seqFrame;

    public int seqDelay;

    public int seqPlayMode;

    public int seqLoops;

    public int seqTicks;

    public int lastUpdateTick;

    public int hitpointsLeft;

    public int hitCycle;

    public int healthScale;

    public int turnSpeed;

    public int stepSpeed;

    public int walkSpeed;

    public int sizeTiles;

    public int idleTicks;

    public int moveDelay;

    public int faceDirection;

    public int faceTarget;

    public int pathFlag;

    public boolean lowPriority;

    public int sceneLevel;

    public int chunkX;

    public int chunkY;

    public int sceneX;

    public int sceneY;

    public int sceneLevelOffset;

    public final boolean[] pathRunFlags;

    public int turnAroundAnim;

    public int turnLeftAnim;

    public int turnRightAnim;

    public int runAnim;

    public int shieldAnim;

    public int spotAnimSeqFrame;

    public int seqBaseFrame;


    /**
     * Steps one tile from the newest waypoint in the given direction and pushes the result, so
     * (10, 20) with direction 2 becomes (11, 21). A direction outside 0 to 7 pushes the same tile
     * again.
     */
    public final void moveInDirection(boolean run, int direction) {
        int x = pathX[0];
        int y = pathY[0];
        // directions 0..7: NW, N, NE, W, E, SW, S, SE
        if (direction == 0) {
            x--;
            y++;
        }
        if (direction == 1)
            y++;
        if (direction == 2) {
            x++;
            y++;
        }
        if (direction == 3)
            x--;
        if (direction == 4)
            x++;
        if (direction == 5) {
            x--;
            y--;
        }
        if (direction == 6)
            y--;
        if (direction == 7) {
            x++;
            y--;
        }
        if (seqId != -1 && SeqType.getSeq(seqId).postanimDelay == 1)
            seqId = -1;
        // Capping at 9 keeps the shift inside the ten-element arrays; once the queue is full, the
        // oldest waypoint falls off the end.
        if (pathLength < 9)
            pathLength++;
        // Copies from the back so each entry is moved before it is overwritten.
        for (int i = pathLength; i > 0; i--) {
            pathX[i] = pathX[i - 1];
            pathY[i] = pathY[i - 1];
            pathRunFlags[i] = pathRunFlags[i - 1];
        }
        pathX[0] = x;
        pathY[0] = y;
        pathRunFlags[0] = run;
    }

    /**
     * A non-teleport move of at most 8 tiles on each axis is queued like a walk step with the run
     * flag off. From (10, 10), a move to (15, 12) is queued, but a move to (19, 10) snaps,
     * clearing the queue and the idle and move counters.
     */
    public final void setPosition(int x, int y, boolean teleport) {
        if (seqId != -1 && SeqType.getSeq(seqId).postanimDelay == 1)
            seqId = -1;
        if (!teleport) {
            int deltaX = x - pathX[0];
            int deltaY = y - pathY[0];
            if (deltaX >= -8 && deltaX <= 8 && deltaY >= -8 && deltaY <= 8) {
                if (pathLength < 9)
                    pathLength++;
                for (int i = pathLength; i > 0; i--) {
                    pathX[i] = pathX[i - 1];
                    pathY[i] = pathY[i - 1];
                    pathRunFlags[i] = pathRunFlags[i - 1];
                }
                pathX[0] = x;
                pathY[0] = y;
                pathRunFlags[0] = false;
                return;
            }
        }
        pathLength = 0;
        idleTicks = 0;
        moveCounter = 0;
        pathX[0] = x;
        pathY[0] = y;
        // centre of the occupied tiles in scene units
        sceneX = pathX[0] * 128 + sizeTiles * 64;
        sceneY = pathY[0] * 128 + sizeTiles * 64;
    }

    /**
     * Drops the queued waypoints but leaves the current tile in pathX[0] and pathY[0].
     */
    public final void clearPath() {
        pathLength = 0;
        idleTicks = 0;
    }

    /**
     * Takes the first free slot and stops; if all four slots are still live, the hit is dropped.
     * Each hit lasts 70 cycles, so one added at cycle 100 frees its slot at 170. The damagex10
     * setting stores ten times the damage.
     */
    public final void addHitsplat(int hitmarkId, int iconId, int damage, int cycle) {
        for (int i = 0; i < 4; i++)
            if (hitExpiries[i] <= cycle) {
                if (Boolean.parseBoolean(SettingsManager.getString("damagex10"))) {
                    damage = damage * 10;
                }
                hitDamages[i] = damage;
                hitTypes[i] = (byte) hitmarkId;
                hitIcons[i] = (byte) iconId;
                hitFades[i] = 256;
                hitYOffsets[i] = 0;
                hitExpiries[i] = cycle + 70;
                break;
            }
    }

    public boolean isVisible() {
        return false;
    }


    /**
     * Sets -1 on the id and animation fields that are tested against -1 or for negativity, so they
     * read as absent until assigned.
     */
    Mobile() {
        hitDamages = new int[4];
        hitTypes = new byte[4];
        hitIcons = new byte[4];
        hitFades = new int[4];
        hitYOffsets = new int[4];
        hitExpiries = new int[4];
        interactObjId = -1;
        spotAnimId = -1;
        seqId = -1;
        lastUpdateTick = -1000;
        healthScale = 100;
        sizeTiles = 1;
        lowPriority = false;
        pathRunFlags = new boolean[10];
        turnAroundAnim = -1;
        turnLeftAnim = -1;
        turnRightAnim = -1;
        runAnim = -1;
    }
}
