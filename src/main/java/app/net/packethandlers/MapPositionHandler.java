/*
 * Reads two unsigned shorts from MAP_POSITION and passes them, in read order, to the world map's
 * setMapPosition.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.Client;
import com.sytetec.f.Buffer;

/**
 * Handles MAP_POSITION
 */
public final class MapPositionHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		int mapFunc = buffer.readUnsignedShort();
		int mapX = buffer.readUnsignedShort();
		Client.mapView.setMapPosition(mapFunc, mapX);
		return true;
	}

}
