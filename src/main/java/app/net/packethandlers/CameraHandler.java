package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.Client;
import com.sytetec.actor.Npc;
import com.sytetec.actor.Player;
import com.sytetec.f.Buffer;

/**
 * Handles CAMERA
 * Called to set the character attached to the camera.
 */
public final class CameraHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		Client.hintIconType = buffer.readUnsignedByte();
		if (Client.hintIconType == 1)
			Npc.npcCounter = buffer.readUnsignedShort();
		if (Client.hintIconType >= 2 && Client.hintIconType <= 6) {
			if (Client.hintIconType == 2) {
				Client.cameraSpanX = 64;
				Client.cameraSpanY = 64;
			}
			if (Client.hintIconType == 3) {
				Client.cameraSpanX = 0;
				Client.cameraSpanY = 64;
			}
			if (Client.hintIconType == 4) {
				Client.cameraSpanX = 128;
				Client.cameraSpanY = 64;
			}
			if (Client.hintIconType == 5) {
				Client.cameraSpanX = 64;
				Client.cameraSpanY = 0;
			}
			if (Client.hintIconType == 6) {
				Client.cameraSpanX = 64;
				Client.cameraSpanY = 128;
			}
			Client.hintIconType = 2;
			Client.cameraOffsetX = buffer.readUnsignedShort();
			Client.cameraOffsetY = buffer.readUnsignedShort();
			Client.cameraOffsetZ = buffer.readUnsignedByte();
		}
		if (Client.hintIconType == 10)
			Player.playerIndex = buffer.readUnsignedShort();

		return true;
	}
}
