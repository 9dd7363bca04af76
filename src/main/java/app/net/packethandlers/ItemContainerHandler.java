/*
 * Writes item ids and amounts into a container widget's slots from a packet of repeated slot, item
 * and amount records.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.graphics.widgets.extras.sidebar.SidebarPanels;
import com.sytetec.f.Buffer;
import com.sytetec.render.WidgetDefinition;

/**
 * Handles ITEM_CONTAINER
 */
public final class ItemContainerHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		int widget_id = buffer.readUnsignedShort();
		WidgetDefinition cache = WidgetDefinition.widgets[widget_id];
		// Reads records until the buffer position reaches the packet length.
		while (buffer.position < length) {
			int slot = buffer.readSmartByte();
			int item = buffer.readUnsignedShort();
			long amount = buffer.readUnsignedByte();
			// An amount byte of 255 means the real amount follows as an int.
			if (amount == 255)
				amount = buffer.getInt();
			// Out-of-range slots are skipped, but their bytes are already consumed, so later
			// records stay aligned.
			if (slot >= 0 && slot < cache.slotIds.length) {
				cache.slotIds[slot] = item;
				cache.slotValues[slot] = amount;
			}
		}
		SidebarPanels.redrawTabInterface = true;

		return true;
	}

}
