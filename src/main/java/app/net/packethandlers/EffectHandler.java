package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.ClientActions;
import com.sytetec.f.Buffer;

/**
 * Handles EFFECT
 * Called to play a gfx on the client.
 */
public final class EffectHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		ClientActions.playEffect(buffer.readUnsignedShort(), buffer.readUnsignedShort(), buffer.readUnsignedShort(), buffer.readUnsignedByte(),
				buffer.readUnsignedByte(), buffer.readUnsignedByte());

		return true;
	}
}
