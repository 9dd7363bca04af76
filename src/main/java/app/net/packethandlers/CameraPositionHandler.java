/*
 * Stores a server-sent camera position: tile X and Z bytes, a height offset short, a minimum move
 * speed and a smoothing byte.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.BaseFrame;
import com.sytetec.Client;
import com.sytetec.f.Buffer;
import com.sytetec.input.Camera;

/**
 * Handles CAMERA_POSITION
 */
public final class CameraPositionHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		Camera.enabled = true;
		Camera.positionTileX = buffer.readUnsignedByte();
		Camera.positionTileZ = buffer.readUnsignedByte();
		Camera.heightOffset = buffer.readUnsignedShort();
		Camera.minMoveSpeed = buffer.readUnsignedByte();
		Camera.moveSmoothing = buffer.readUnsignedByte();
		// Smoothing of 100 or more moves the camera there at once; lower values only store the
		// target.
		if (Camera.moveSmoothing >= 100) {
			Camera.camX = Camera.positionTileX * 128 + 64;
			Camera.camZ = Camera.positionTileZ * 128 + 64;
			// The height offset is subtracted from the terrain height at the tile centre.
			Camera.camY = BaseFrame.getTileHeight(Client.plane, Camera.camZ,
					Camera.camX) - Camera.heightOffset;
		}
		return true;
	}

}
