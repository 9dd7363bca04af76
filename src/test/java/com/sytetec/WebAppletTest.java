/*
 * Runs WebApplet.init twice with a stub that serves a parameter map, then reads what Client and
 * Config took from it. With no parameters, the default name and the main server's world -1 stay in
 * place. With "name" and "world-id" given, they replace the defaults, and world 2 selects the
 * sister server.
 */
package com.sytetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The applet start: the container's "name" and "world-id" parameters, else the defaults. */
class WebAppletTest
{
    @Test
    void parametersReplaceTheDefaultNameAndWorld()
    {
        // An empty map makes getParameter return null for every name asked.
        start(Map.of());
        assertTrue(Client.usesDefaultName);
        assertTrue(Config.isMainServer());
        assertEquals(-1, Config.getInt("default-world"));

        start(Map.of("name", "Torva", "world-id", "2"));
        assertFalse(Client.usesDefaultName);
        assertEquals("Torva", Config.getString("name"));
        assertTrue(Config.isSisterServer());
        assertEquals(2, Config.getInt("default-world"));
        GameClient.instance.stop();
    }

    private static void start(Map<String, String> parameters)
    {
        WebApplet applet = new WebApplet();
        // Only getParameter carries data; the document base, code base and context are null,
        // isActive is always true, and resizes are ignored.
        applet.setStub(new AppletStub()
        {
            public boolean isActive()
            {
                return true;
            }

            public URL getDocumentBase()
            {
                return null;
            }

            public URL getCodeBase()
            {
                return null;
            }

            public String getParameter(String name)
            {
                return parameters.get(name);
            }

            public AppletContext getAppletContext()
            {
                return null;
            }

            public void appletResize(int width, int height)
            {
            }
        });
        applet.init();
    }
}
