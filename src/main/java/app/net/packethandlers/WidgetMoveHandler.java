package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.Client;
import com.sytetec.f.Buffer;

/**
 * Handles WIDGET_MOVE
 */
public final class WidgetMoveHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		int mapFunc = buffer.readUnsignedShort();
		int mapX = buffer.readUnsignedShort();
		Client.mapView.setMapPosition(mapFunc, mapX);
		return true;
	}

}
