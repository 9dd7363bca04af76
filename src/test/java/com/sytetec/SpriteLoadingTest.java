package com.sytetec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.sun.net.httpserver.HttpServer;
import com.sytetec.archive.IndexedArchive;
import com.sytetec.render.IndexedSprite;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Art the cache lacks comes back blank, sized for the layouts that measure it; an indexed sprite is the frame asked for; a failed cache download is tried again. */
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
    void indexedSpriteReadsTheFrameAsked() throws Exception
    {
        // x.dat: the index position, then frame 0 (1 x 1) and frame 1 (2 x 1); index.dat: the size, a palette of two, the two frames.
        byte[] dat = {0, 0, 0, 1, 1};
        byte[] index = {0, 2, 0, 1, 2, 0, -1, 0, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 2, 0, 1, 0};
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(plain);
        out.writeShort(2);
        out.writeInt(SpriteDraw.hashName("x.dat"));
        out.write(new byte[] {0, 0, 5, 0, 0, 5});
        out.writeInt(SpriteDraw.hashName("index.dat"));
        out.write(new byte[] {0, 0, 23, 0, 0, 23});
        out.write(dat);
        out.write(index);
        // A gzipped archive: its entries are stored as they are.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bytes.write(new byte[] {0, 0, (byte) plain.size(), 0, 0, 0});
        try (GZIPOutputStream z = new GZIPOutputStream(bytes))
        {
            z.write(plain.toByteArray());
        }
        IndexedSprite sprite = new IndexedSprite(new IndexedArchive(bytes.toByteArray()), "x", 1);
        assertEquals(2, sprite.drawWidth);
        assertArrayEquals(new byte[] {1, 1}, sprite.pixels);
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
