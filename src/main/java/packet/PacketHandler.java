package packet;

import com.sytetec.f.Buffer;

/**
 * Handles one kind of incoming game packet: reads its payload from the buffer and applies it to
 * the client. Returning false ends the session.
 */
public interface PacketHandler {

	boolean handle(int length, Buffer buffer);
}
