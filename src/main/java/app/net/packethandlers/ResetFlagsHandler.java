/*
 * Turns the scripted camera off and clears the first five base-frame section flags.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.BaseFrame;
import com.sytetec.f.Buffer;
import com.sytetec.input.Camera;

/**
 * Handles RESET_FLAGS
 * Called to reset base build flags.
 */
public final class ResetFlagsHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		Camera.enabled = false;
		
		// Only indices 0 to 4 are cleared.
		for (int idx = 0; idx < 5; idx++) {
			BaseFrame.sectionFlags[idx] = false;
		}

		return true;
	}

}
