/*
 * Stores login details read in a fixed order: version, server flags, member flag, host hash and
 * local player index. If the host hash is non-zero and no main interface is open, it sets the
 * music host, clears login state and opens the main interface of a widget of type 650 or 655.
 */
package app.net.packethandlers;

import packet.PacketHandler;
import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.music.MusicPlayer;
import com.sytetec.f.Buffer;
import com.sytetec.input.StringUtils;
import com.sytetec.render.WidgetDefinition;

/**
 * Handles LOGIN_INFO
 * Called during a successful login with various miscellaneous login details.
 */
public final class LoginInfoHandler implements PacketHandler {

	@Override
	public final boolean handle(int length, Buffer buffer) {
		Client.clientVersion = buffer.readShortAdd();
		Client.serverFlags = buffer.readShortSigned();
		Client.memberFlag = buffer.readUnsignedByte();
		Client.hostNameHash = buffer.readIntV2();
		Client.localPlayerIndex = buffer.readUnsignedShort();

		// A zero host hash or an already open main interface leaves only the stored fields
		// changed.
		if (Client.hostNameHash != 0 && Client.openMainInterface == -1) {
			MusicPlayer.setHost(StringUtils.longToName(Client.hostNameHash));
			ClientActions.clearLoginState();
			int type = 650;
			// Version 201 with memberFlag 0 keeps type 650; any other version, or memberFlag 1,
			// gives 655.
			if (Client.clientVersion != 201 || Client.memberFlag == 1)
				type = 655;
			Client.loginInput = "";
			Client.loginFlag = false;
			// Scans every widget, so the last one of the chosen type sets openMainInterface.
			for (int idx = 0; idx < WidgetDefinition.widgets.length; idx++)
				if (WidgetDefinition.widgets[idx] != null
						&& WidgetDefinition.widgets[idx].widgetType == type)
					Client.openMainInterface = WidgetDefinition.widgets[idx].mainInterface;

			return true;
		}

		return true;
	}
}
