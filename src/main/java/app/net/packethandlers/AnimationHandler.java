/*
 * Starts an animation on a player or NPC from an ANIMATION packet.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.ClientActions;
import com.sytetec.f.Buffer;

/**
 * Handles ANIMATION
 * Called to play an animation.
 */
public final class AnimationHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		// Java evaluates the arguments left to right, so the wire order is index, type (1 an NPC,
		// else a player), animation, then delay in ticks.
		ClientActions.playAnimation(
				buffer.readUnsignedShort(),
				buffer.readUnsignedByte(),
				buffer.readUnsignedShort(),
				buffer.readUnsignedByte());
		return true;
	}

}
