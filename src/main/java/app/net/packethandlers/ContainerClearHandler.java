/*
 * Empties every slot of the container widget whose id is read from the packet.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.f.Buffer;
import com.sytetec.render.WidgetDefinition;

/**
 * Handles CONTAINER_CLEAR
 * Called to clear the items in a container.
 */
public final class ContainerClearHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		int widget_id = buffer.readUnsignedShort();
		WidgetDefinition cache = WidgetDefinition.widgets[widget_id];
		// An empty slot holds item id 0 and value -1.
		for (int idx = 0; idx < cache.slotIds.length; idx++) {
			cache.slotIds[idx] = 0;
			cache.slotValues[idx] = -1;
		}

		return true;
	}
}
