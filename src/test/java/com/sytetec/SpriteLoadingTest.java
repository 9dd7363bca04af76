package com.sytetec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sun.net.httpserver.HttpServer;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Art the cache lacks comes back blank, sized for the layouts that measure it; a failed cache download is tried again. */
class SpriteLoadingTest
{
    @BeforeAll
    static void home() throws Exception
    {
        System.setProperty("user.home", Files.createTempDirectory("sprites").toString());
    }

    @Test
    void missingSpriteIsABlankOfTheLayoutSize()
    {
        // The nav bar lays its tabs out for a 100 px sprite; a surface drawn under labels is a plain fill.
        Sprite tab = ClientActions.loadSprite("sytetec", "tab");
        assertEquals(100, tab.drawWidth);
        assertEquals(24, tab.drawHeight);
        assertEquals(0x5a4d3b, tab.pixels[100 * 24 - 1]);
        Sprite button = ClientActions.loadSprite("sytetec", "title", "button 2");
        assertEquals(100, button.drawWidth);
        assertArrayEquals(new int[100 * 30], button.pixels);
    }

    @Test
    void failedCacheDownloadLeavesNoDoneMarker() throws Exception
    {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip))
        {
            out.putNextEntry(new ZipEntry("config"));
            out.write(new byte[100]);
        }
        byte[] corrupt = zip.toByteArray();
        // The entry's data follows its 30-byte header, name and extra field; 0xff starts a block of no valid type.
        corrupt[30 + corrupt[26] + corrupt[28]] = -1;
        HttpServer site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A length of 0 sends the body in chunks, without a content length; short.zip ends 90 bytes before its length.
        site.createContext("/chunked.zip", ex -> { ex.sendResponseHeaders(200, 0); ex.getResponseBody().write(new byte[10]); ex.close(); });
        site.createContext("/short.zip", ex -> { ex.sendResponseHeaders(200, 100); ex.getResponseBody().write(new byte[10]); ex.close(); });
        site.createContext("/corrupt.zip", ex -> { ex.sendResponseHeaders(200, corrupt.length); ex.getResponseBody().write(corrupt); ex.close(); });
        site.start();
        String url = "http://127.0.0.1:" + site.getAddress().getPort();
        try
        {
            SpriteDraw.downloadAndExtract("test.dat", new String[] {url + "/chunked.zip", url + "/short.zip", url + "/corrupt.zip"}, "test.zip", "test");
        }
        finally
        {
            site.stop(0);
        }
        assertFalse(new File(PathManager.getDataDirectory(), "test.dat").exists());
    }
}
