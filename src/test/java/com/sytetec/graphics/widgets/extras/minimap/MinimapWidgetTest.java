package com.sytetec.graphics.widgets.extras.minimap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.GameClient;
import com.sytetec.actor.Npc;
import com.sytetec.archive.IndexedArchive;
import com.sytetec.archive.config.npc.NpcDefinition;
import com.sytetec.graphics.Rasterizer;
import com.sytetec.render.Sprite;
import com.sytetec.render.SpriteDraw;
import com.sytetec.settings.SettingsManager;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.jupiter.api.Test;
import packet.PacketDispatcher;

/** The minimap's NPC dots and NPC hint arrow, drawn from definitions read out of an npc.dat archive. */
class MinimapWidgetTest
{
    /** An archive holding npc.dat alone, its entry bzip2-compressed the way the cache stores it. */
    static IndexedArchive npcArchive(byte[] dat) throws Exception
    {
        ByteArrayOutputStream bz = new ByteArrayOutputStream();
        try (BZip2CompressorOutputStream z = new BZip2CompressorOutputStream(bz))
        {
            z.write(dat);
        }
        byte[] stored = Arrays.copyOfRange(bz.toByteArray(), 4, bz.size());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] {0, 0, 1, 0, 0, 1, 0, 1});
        out.writeInt(SpriteDraw.hashName("npc.dat"));
        out.write(new byte[] {0, 0, (byte) dat.length, 0, (byte) (stored.length >> 8), (byte) stored.length});
        out.write(stored);
        return new IndexedArchive(bytes.toByteArray());
    }

    static Sprite square(int rgb)
    {
        Sprite sprite = new Sprite(3, 3);
        Arrays.fill(sprite.pixels, rgb);
        return sprite;
    }

    /** An NPC of definition id at tile (x, 50), in the NPC table at index, listed at slot. */
    static void place(int slot, int index, int id, int x)
    {
        Npc npc = Npc.npcs[index] = new Npc();
        npc.npcDef = NpcDefinition.forId(id);
        npc.setPosition(x, 50, true);
        Npc.npcIndices[slot] = index;
    }

    /** The minimap's pixel at x, y after one draw of the panel. */
    static int drawnAt(int x, int y)
    {
        SpriteDraw.update();
        SpriteDraw.minimapWidget.render();
        return Rasterizer.pixels[x + y * Rasterizer.width];
    }

    @Test
    void npcDotsAndHintArrow() throws Exception
    {
        // NPC 0 shows a dot, NPC 1 has opcode 12: no minimap dot.
        NpcDefinition.load(npcArchive(new byte[] {0, 2, 0, 12, 0}));
        System.setProperty("user.home", Files.createTempDirectory("minimap").toString());
        GameClient.instance = new GameClient();
        GameClient.graphics = new BufferedImage(765, 557, BufferedImage.TYPE_INT_RGB).createGraphics();
        ClientActions.loadFonts();
        SettingsManager.initialize();
        ClientActions.startGame();
        // Without the sprite archive the dots are blank; coloured squares stand in for them.
        Client.npcDotSprite = square(0xffff00);
        Client.hintArrowSprite = square(0xff00ff);
        Client.localPlayer.setPosition(50, 50, true);
        place(0, 7, 0, 60);
        place(1, 9, 1, 40);
        Npc.lastNpcIndex = 2;

        // Ten tiles are 40 px, east and west of the map's centre, (93, 85) in the default (old) frame.
        assertEquals(0xffff00, drawnAt(133, 85));
        assertNotEquals(0xffff00, drawnAt(53, 85));
        PacketDispatcher.handle(new PacketDispatcher.Packet(PacketDispatcher.HINT_ICON, new byte[] {1, 0, 9}));
        assertEquals(0xff00ff, drawnAt(53, 85));
    }
}
