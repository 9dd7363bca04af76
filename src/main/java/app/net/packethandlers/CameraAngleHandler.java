/*
 * Applies a server-sent camera look-at target, read as two tile bytes, a height short, a turn
 * speed and a smoothing byte. When smoothing is 100 or more, it snaps pitch and yaw at once by
 * aiming from the current camera position at the target's world point.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.BaseFrame;
import com.sytetec.Client;
import com.sytetec.f.Buffer;
import com.sytetec.input.Camera;

/**
 * Handles CAMERA_ANGLE
 */
public final class CameraAngleHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		Camera.enabled = true;
		Camera.targetX = buffer.readUnsignedByte();
		Camera.targetZ = buffer.readUnsignedByte();
		Camera.targetY = buffer.readUnsignedShort();
		Camera.turnSpeed = buffer.readUnsignedByte();
		Camera.turnSmoothing = buffer.readUnsignedByte();
		// Smoothing below 100 only stores the target, and the new pitch and yaw are left for other
		// code.
		if (Camera.turnSmoothing >= 100) {
			// Converts tile to world units at the tile centre: tile 10 gives 10*128+64 = 1344.
			int lookX = Camera.targetX * 128 + 64;
			int lookZ = Camera.targetZ * 128 + 64;
			int lookY = BaseFrame.getTileHeight(Client.plane, lookZ,
					lookX) - Camera.targetY;
			int dx = lookX - Camera.camX;
			int dy = lookY - Camera.camY;
			int dz = lookZ - Camera.camZ;
			// Horizontal distance only, so the atan2 below gives the elevation angle.
			int distance = (int) Math.sqrt(dx * dx + dz * dz);
			// 325.949 is about 2048/(2π), so a full turn maps onto 0..2047 and the 0x7ff mask
			// wraps negative angles into that range.
			Camera.pitch = (int) (Math.atan2(dy, distance) * 325.94900000000001D) & 0x7ff;
			Camera.yaw = (int) (Math.atan2(dx, dz) * -325.94900000000001D) & 0x7ff;
			// Pitch is clamped to 128..383 whatever the computed angle.
			if (Camera.pitch < 128)
				Camera.pitch = 128;
			if (Camera.pitch > 383)
				Camera.pitch = 383;
		}
		
		return true;
	}

}
