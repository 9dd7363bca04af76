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
		Client.eventType = buffer.readUnsignedByte();
		if (Client.eventType == 1)
			Npc.npcCounter = buffer.readUnsignedShort();
		if (Client.eventType >= 2 && Client.eventType <= 6) {
			if (Client.eventType == 2) {
				Client.cameraSpanX = 64;
				Client.cameraSpanY = 64;
			}
			if (Client.eventType == 3) {
				Client.cameraSpanX = 0;
				Client.cameraSpanY = 64;
			}
			if (Client.eventType == 4) {
				Client.cameraSpanX = 128;
				Client.cameraSpanY = 64;
			}
			if (Client.eventType == 5) {
				Client.cameraSpanX = 64;
				Client.cameraSpanY = 0;
			}
			if (Client.eventType == 6) {
				Client.cameraSpanX = 64;
				Client.cameraSpanY = 128;
			}
			Client.eventType = 2;
			Client.cameraOffsetX = buffer.readUnsignedShort();
			Client.cameraOffsetY = buffer.readUnsignedShort();
			Client.cameraOffsetZ = buffer.readUnsignedByte();
		}
		if (Client.eventType == 10)
			Player.playerIndex = buffer.readUnsignedShort();

		return true;
	}
}
