/*
 * Browser entry applet that applies page parameters to Config, then embeds a GameClient filling
 * the expanded window size and initializes it.
 */
package com.sytetec;

import com.sytetec.config.GameConfig;

import java.applet.Applet;

public final class WebApplet extends Applet
{
    @Override
    public final void init()
    {
        String serverName = null;
        String forcedRemoteWorld = null;
        // The parameters overwrite Config's seeded defaults before the client is created, so the
        // server name checks see them; a missing parameter keeps the default.
        if ((serverName = getParameter("name")) != null)
        {
            Client.usesDefaultName = false;
            Config.set("name",
                    serverName);
        }
        if ((forcedRemoteWorld = getParameter("world-id")) != null)
        {
            Config.set("default-world",
                    forcedRemoteWorld);
        }
        setSize(GameConfig.expandedWindowSize);
        setPreferredSize(GameConfig.expandedWindowSize);
        setMinimumSize(GameConfig.expandedWindowSize);

        // With no layout manager, the setBounds call alone places the client at the top-left.
        setLayout(null);
        GameClient.instance = new GameClient();
        GameClient.instance.setSize(GameConfig.expandedWindowSize);
        GameClient.instance.setPreferredSize(GameConfig.expandedWindowSize);
        GameClient.instance.setMinimumSize(GameConfig.expandedWindowSize);
        GameClient.instance.setBounds(0, 0,
                GameConfig.expandedWindowSize.width,
                GameConfig.expandedWindowSize.height);
        add(GameClient.instance);
        GameClient.instance.setVisible(true);
        // GameClient.init starts the game thread.
        GameClient.instance.init();

        setVisible(true);
        setFocusTraversalKeysEnabled(false);
    }
}
