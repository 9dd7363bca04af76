/*
 * Eases a camera toward a focus tile and turns it toward a look-at tile, or places it at once at a
 * set distance and angle from a point. update() steps camX, camY and camZ by an amount that grows
 * with the remaining gap, then turns pitch and yaw the same way using turnSpeed and turnSmoothing.
 * setPosition() writes the same shared fields directly. Tile coordinates become world units by
 * shifting left 7 (128 per tile) and adding 64 to reach the tile's centre, and angles run from 0
 * to 2047 for one full turn.
 */
package com.sytetec.input;

import com.sytetec.BaseFrame;
import com.sytetec.Client;

public final class Camera {

	public static boolean enabled = false;

	public static void update() {
		//move the camera position towards the focused tile
		int destX = (positionTileX << 7) + 64;
		int destZ = (positionTileZ << 7) + 64;
		int destY = BaseFrame.getTileHeight(Client.plane, destZ, destX) - heightOffset;
		
		if (camX < destX) {
			// Each step is the minimum speed plus a per-mille share of the gap, then clamped so it
			// never overshoots; for example camX 0, destX 1000, minMoveSpeed 2 and moveSmoothing
			// 100 give a step of 2 + 100 = 102.
			camX += minMoveSpeed + (destX - camX) * moveSmoothing / 1000;
			if (camX > destX) {
				camX = destX;
			}
		}
		if (camX > destX) {
			camX -= minMoveSpeed + (camX - destX) * moveSmoothing / 1000;
			if (camX < destX) {
				camX = destX;
			}
		}
		if (camY < destY) {
			camY += minMoveSpeed + (destY - camY) * moveSmoothing / 1000;
			if (camY > destY) {
				camY = destY;
			}
		}
		if (camY > destY) {
			camY -= minMoveSpeed + (camY - destY) * moveSmoothing / 1000;
			if (camY < destY) {
				camY = destY;
			}
		}
		if (camZ < destZ) {
			camZ += minMoveSpeed + (destZ - camZ) * moveSmoothing / 1000;
			if (camZ > destZ) {
				camZ = destZ;
			}
		}

		if (camZ > destZ) {
			camZ -= minMoveSpeed + (camZ - destZ) * moveSmoothing / 1000;
			if (camZ < destZ) {
				camZ = destZ;
			}
		}


		//turn the camera towards the look-at tile
		int cameraLookX = (targetX << 7) + 64;
		int cameraLookZ = (targetZ << 7) + 64;
		int cameraLookY = BaseFrame.getTileHeight(Client.plane, cameraLookZ, cameraLookX) - targetY;
		int deltaX = cameraLookX - camX;
		int deltaY = cameraLookY - camY;
		int deltaZ = cameraLookZ - camZ;
		int step = (int) Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

		// 325.949 is 2048 / 2π, which converts radians to the 2048-unit angle scale; masking with
		// 0x7ff wraps negative results into 0..2047.
		int targetPitch = (int) (Math.atan2(deltaY, step) * 325.94900000000001D) & 0x7ff;
		int targetYaw = (int) (Math.atan2(deltaX, deltaZ) * -325.94900000000001D) & 0x7ff;
		if (targetPitch < 128) {
			targetPitch = 128;
		}
		if (targetPitch > 383) {
			targetPitch = 383;
		}
		if (pitch < targetPitch) {
			pitch += turnSpeed + (targetPitch - pitch) * turnSmoothing / 1000;
			if (pitch > targetPitch) {
				pitch = targetPitch;
			}
		}
		if (pitch > targetPitch) {
			pitch -= turnSpeed + (pitch - targetPitch) * turnSmoothing / 1000;
			if (pitch < targetPitch) {
				pitch = targetPitch;
			}
		}
		int deltaYaw = targetYaw - yaw;
		// Wrapping the difference into -1024..1024 makes yaw turn the short way round: yaw 2000
		// turning toward target 100 gives -1900, which becomes +148.
		if (deltaYaw > 1024) {
			deltaYaw -= 2048;
		}
		if (deltaYaw < -1024) {
			deltaYaw += 2048;
		}
		if (deltaYaw > 0) {
			yaw += turnSpeed + deltaYaw * turnSmoothing / 1000;
			yaw &= 0x7ff;
		}
		if (deltaYaw < 0) {
			yaw -= turnSpeed + -deltaYaw * turnSmoothing / 1000;
			yaw &= 0x7ff;
		}
		int remainingYaw = targetYaw - yaw;
		if (remainingYaw > 1024) {
			remainingYaw -= 2048;
		}
		if (remainingYaw < -1024) {
			remainingYaw += 2048;
		}
		// If the step carried yaw past the target, the remaining difference changes sign, so yaw
		// snaps to the target instead of swinging back.
		if (remainingYaw < 0 && deltaYaw > 0 || remainingYaw > 0 && deltaYaw < 0) {
			yaw = targetYaw;
		}
	}

	public static void setPosition(int distance, int pitch, int x, int y, int yaw, int z)
	{
		// Negating the angles and rotating the vector (0, 0, distance) by pitch and then yaw
		// through the sine and cosine tables gives the offset from the point to the camera; >> 16
		// removes the fixed-point scale of the products. Subtracting that offset puts the camera
		// distance units away from (x, y, z), and an angle of zero skips its rotation.
		final int pitchAngle = 2048 - pitch & 0x7ff;
		final int yawAngle = 2048 - yaw & 0x7ff;
		int offsetX = 0;
		int offsetY = 0;
		int offsetZ = distance;
		if(pitchAngle != 0)
		{
			final int sin = com.sytetec.graphics.model.data.ModelData.sine[pitchAngle];
			final int cos = com.sytetec.graphics.model.data.ModelData.cosine[pitchAngle];
			final int rotatedY = offsetY * cos - offsetZ * sin >> 16;
			offsetZ = offsetY * sin + offsetZ * cos >> 16;
			offsetY = rotatedY;
		}
		if(yawAngle != 0)
		{
			final int sin = com.sytetec.graphics.model.data.ModelData.sine[yawAngle];
			final int cos = com.sytetec.graphics.model.data.ModelData.cosine[yawAngle];
			final int rotatedX = offsetZ * sin + offsetX * cos >> 16;
			offsetZ = offsetZ * cos - offsetX * sin >> 16;
			offsetX = rotatedX;
		}
		camX = x - offsetX;
		camY = y - offsetY;
		camZ = z - offsetZ;
		Camera.pitch = pitch;
		Camera.yaw = yaw;
	}

	public static int camX;

	public static int camY;

	public static int camZ;

	public static int pitch;

	public static int yaw;

	public static int targetX;

	public static int targetZ;

	public static int targetY;

	public static int turnSpeed;

	public static int turnSmoothing;

	public static int positionTileX;

	public static int positionTileZ;

	public static int heightOffset;

	public static int minMoveSpeed;

	public static int moveSmoothing;

	public static int anchorX;

	public static int anchorZ;

	public static boolean locked;

}
