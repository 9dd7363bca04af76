/*
 * Serves a world list from a loopback HttpServer and points UrlList's private urls table at it by
 * reflection. serve is public so that other test classes can load worlds the same way. The parsing
 * tests read the served lines through SpriteDraw.loadWorlds. The selection test runs the full
 * WorldList.initialize refresh against one listening and one closed local port, then reloads with
 * a default world and a favourite set.
 */
package com.sytetec.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;
import com.sytetec.Client;
import com.sytetec.Config;
import com.sytetec.reporter.UrlList;
import com.sytetec.render.SpriteDraw;
import com.sytetec.settings.SettingsManager;

/** The world list: both line formats that parseWorlds reads, the pings and the choice of the selected and current world. */
public class WorldListTest
{
    /**
     * Created once and reused; each serve call only swaps worldLines, which the handler reads at
     * request time.
     */
    private static HttpServer site;
    private static byte[] worldLines;
    private static String worldsUrl;

    /** Serves the lines as the world list and points the URL list's "world" line at them. */
    public static void serve(String lines) throws Exception
    {
        if (site == null)
        {
            // Port 0 takes a free port on the loopback address.
            site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            site.createContext("/", ex -> {
                // The content length is that of the lines current at the time of the request.
                ex.sendResponseHeaders(200, worldLines.length);
                ex.getResponseBody().write(worldLines);
                ex.close();
            });
            site.start();
            // The URL already has a query, so flags added to it are joined with "&".
            worldsUrl = "http://127.0.0.1:" + site.getAddress().getPort() + "/worlds.dat?list=1";
        }
        worldLines = lines.getBytes();
        Client.urlList = new UrlList();
        Field urls = UrlList.class.getDeclaredField("urls");
        urls.setAccessible(true);
        // A table holding this single URL replaces whatever the new UrlList loaded.
        urls.set(Client.urlList, new String[][] {{worldsUrl}});
    }

    @AfterAll
    static void stop()
    {
        site.stop(0);
        // Cleared so that a later serve call builds a new server instead of using the stopped one.
        site = null;
    }

    @Test
    void parsesBothLineFormats() throws Exception
    {
        // Fields are separated by colons, and commas separate the worlds.
        serve("1:Sytetec:UK:127.0.0.1:43594:42590:42592,3:Torva:DE:localhost:43595:42600:42602\n");
        World[] worlds = SpriteDraw.loadWorlds(new String[] {worldsUrl});
        assertEquals("[name: Torva, id: 3, address: localhost, port: 43595, u-server ports: {42600,42602}]", worlds[1].toString());
        assertEquals(WorldType.TORVA, worlds[1].getType());
        assertEquals("<col=FF0000>DE</col>", worlds[1].getDisplayColumns()[2]);
        // Stored as 42600, the port is read one higher: 42600 + 1 = 42601.
        assertEquals(42601, worlds[1].getUServerPorts()[0]);

        // One world a line without region or u-server ports: the fixed u-server ports.
        serve("// worlds\n1:Sytetec Members:127.0.0.1:43594\n2:Sytetec:localhost:43595\n");
        // The comment line is skipped, so three lines give two worlds.
        worlds = SpriteDraw.loadWorlds(new String[] {worldsUrl});
        assertEquals(2, worlds.length);
        assertEquals("[name: Sytetec Members, id: 1, address: 127.0.0.1, port: 43594, u-server ports: {42590,42592}]", worlds[0].toString());
        assertEquals(WorldType.MEMBERS, worlds[0].getType());
        assertEquals("[name: Sytetec, id: 2, address: localhost, port: 43595, u-server ports: {42590,42592}]", worlds[1].toString());
    }

    @Test
    void worldUrlKeepsOneClientFlagOverRefreshes() throws Exception
    {
        serve("");
        // Called twice: the second result still carries a single "&client=d".
        Client.urlList.getWorldUrls();
        assertEquals(worldsUrl + "&client=d", Client.urlList.getWorldUrls()[0]);
    }

    @Test
    void choosesTheFastestAsSelectedAndTheFavouriteDefaultOrFirstAsCurrent() throws Exception
    {
        try (ServerSocket up = new ServerSocket(0, 50, InetAddress.getLoopbackAddress()))
        {
            int dead;
            try (ServerSocket closed = new ServerSocket(0))
            {
                // The port is bound and then released, so nothing listens on it during the test.
                dead = closed.getLocalPort();
            }
            int live = up.getLocalPort();
            // World 2 alone answers its game port and its u-server port (read one above the stored port).
            serve("1:Sytetec:UK:127.0.0.1:" + dead + ":" + (dead - 1) + ":" + (dead - 1)
                    + ",2:Sytetec Members:UK:127.0.0.1:" + live + ":" + (live - 1) + ":" + (live - 1)
                    + ",3:Torva:UK:127.0.0.1:" + dead + ":" + (dead - 1) + ":" + (dead - 1));
            Config.set("name", "Sytetec");
            Client.displayLoaded = true;
            SettingsManager.initialize();
            SettingsManager.changeSetting("favworld", -1);
            WorldList.lastRefresh = -1;
            WorldList.initialize();
            // Waits up to about five seconds for the background refresh to finish.
            for (int wait = 0; wait < 100 && WorldList.refreshing; wait++)
            {
                Thread.sleep(50);
            }
            // World 2 is the only one that answers, so it is the selected world.
            assertEquals(2, WorldList.getSelectedWorld().getId());
            // With no favourite and no default world set, the current world is the first in the
            // list.
            assertEquals(1, WorldList.getCurrentWorld().getId());
            assertEquals("Connections established!", Client.loadingText);
            // The unreachable world's first column is marked red, and the reachable one's green.
            assertTrue(WorldList.getWorlds().get(0).getDisplayColumns()[0].startsWith("<col=FF0000>"));
            assertTrue(WorldList.getWorlds().get(1).getDisplayColumns()[0].startsWith("<col=00FF00>"));

            Config.set("default-world", 3);
            WorldList.loadWorlds(true);
            // With the default world set to 3, that world becomes current.
            assertEquals(3, WorldList.getCurrentWorld().getId());

            // The favourite is an index into the list and wins over the default world.
            SettingsManager.changeSetting("favworld", 1);
            WorldList.loadWorlds(true);
            // Favourite index 1 is the second world in the list, id 2.
            assertEquals(2, WorldList.getCurrentWorld().getId());
        }
        finally
        {
            // Resets the default world and the favourite even when an assertion fails, so tests
            // that run later start without them.
            Config.set("default-world", -1);
            SettingsManager.changeSetting("favworld", -1);
        }
    }
}
