/*
 * Stops the animation of every player and NPC by setting seqId to -1 in both entity tables,
 * skipping empty slots.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.actor.Npc;
import com.sytetec.actor.Player;
import com.sytetec.f.Buffer;

/**
 * Handles RESET_ANIMATIONS
 */
public final class ResetAnimationsHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		for (int idx = 0; idx < Player.players.length; idx++) {
			if (Player.players[idx] != null) {
				// This is the same field that ClientActions.playAnimation sets when a sequence
				// starts.
				Player.players[idx].seqId = -1;
			}
		}

		for (int idx = 0; idx < Npc.npcs.length; idx++) {
			if (Npc.npcs[idx] != null) {
				Npc.npcs[idx].seqId = -1;
			}
		}

		return true;
	}

}
