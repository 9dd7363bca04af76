/*
 * load writes the packed archive into the data directory as "config" and calls loadDefinitions
 * once. Each test then reads the static tables and lookups that the load filled. archive writes
 * the header entries and the compressed data in the same order, one entry per file. gzippedArchive
 * builds its own small archive and reads it back through IndexedArchive directly.
 */
package com.sytetec.archive;

import static org.junit.jupiter.api.Assertions.*;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.PathManager;
import com.sytetec.archive.config.FloorOverlay;
import com.sytetec.archive.config.FloorUnderlay;
import com.sytetec.archive.config.IdentityKit;
import com.sytetec.archive.config.SeqType;
import com.sytetec.archive.config.SpotAnimationDefinition;
import com.sytetec.archive.config.npc.NpcDefinition;
import com.sytetec.archive.config.types.item.ItemDefinition;
import com.sytetec.render.SpriteDraw;
import com.sytetec.varbit.LegacyVarBit;
import com.sytetec.varbit.VarBitDefinition;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Writes one small file per definition format, packs them into the config archive of bzip2 entries
 * the way the cache stores them, loads it as start-up does, and checks what each decoder read.
 */
class DefinitionsTest
{
    /**
     * Lets each file's bytes be written by a lambda, whose DataOutputStream calls can throw
     * IOException.
     */
    interface Writer
    {
        void write(DataOutputStream out) throws IOException;
    }

    @BeforeAll
    static void load() throws IOException
    {
        // A LinkedHashMap keeps the files in the order they are put, so the archive's layout is
        // the same on every run.
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("seq.dat", file(o -> { o.writeShort(2); o.write(new byte[] {1, 0, 2, 0, 0, 0, 7, 0, 0, 0, 8, 3, 0, 5, 9, 0, 0}); }));
        files.put("idk.dat", file(o -> { o.writeShort(1); o.write(new byte[] {1, 3, 2, 2, 0, 10, 0, 11, 3, 60, 0, 12, 0}); }));
        files.put("underlays.dat", file(o -> { o.writeShort(1); o.write(new byte[] {1, 0, (byte) 0xff, 0, 0}); }));
        files.put("overlays.dat", file(o -> { o.writeShort(1); o.write(new byte[] {1, (byte) 0xff, 0, 0, 3, -1, -1, 2, 4, 0}); }));
        files.put("varbit.dat", file(o -> { o.writeShort(1); o.write(new byte[] {1, 1, 44, 2, 5, 0}); }));
        files.put("legacyvarbit.dat", file(o -> { o.writeShort(2); o.writeShort(0); o.writeShort(6); o.write(new byte[] {1, 1, (byte) 144, 1, 3, 0}); }));
        files.put("obj.dat", file(o -> { o.writeShort(2); o.write(new byte[] {0, 1}); o.writeBytes("Bronze sword\n"); o.write(new byte[] {2, 3, 0}); }));
        files.put("npc.dat", file(o -> {
            o.writeShort(2);
            o.write(1); o.writeBytes("Guard\n"); o.write(new byte[] {2, 0, 21, 3, 2, 4, 3, 40, 3, 51, -1, -1, -1, -1, -1, -1, -1, -1, 12, 0});
            o.write(new byte[] {14, 0, 0, -1, -1, 2, -1, -1, 0, 0, 0});
        }));
        files.put("spotanim.dat", file(o -> { o.writeShort(1); o.write(new byte[] {1, 0, 40, 2, 0, 0, 3, 0, 64, 6, 50, 0}); }));
        // The temporary home is set before PathManager.getDataDirectory is asked, so the config
        // file is written under it.
        System.setProperty("user.home", Files.createTempDirectory("definitions").toString());
        new File(PathManager.getDataDirectory()).mkdirs();
        Files.write(Paths.get(PathManager.getDataDirectory(), "config"), archive(files));
        // These three static tables are nulled before loadDefinitions runs; the tests read them as
        // filled by this load.
        SeqType.seqs = null;
        IdentityKit.kits = null;
        FloorUnderlay.underlays = null;
        ClientActions.loadDefinitions();
        // Every test below depends on this load having gone through without cacheLoadError.
        assertFalse(Client.cacheLoadError);
    }

    static byte[] file(Writer writer) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        writer.write(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    /** Equal three-byte sizes in the header: each entry is compressed alone, bzip2 without "BZh9". */
    static byte[] archive(Map<String, byte[]> files) throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[] {0, 0, 1, 0, 0, 1});
        // After the count, each file gets a 4-byte name hash, a 3-byte plain size and a 3-byte
        // stored size.
        out.writeShort(files.size());
        List<byte[]> stored = new ArrayList<>();
        for (Map.Entry<String, byte[]> file : files.entrySet())
        {
            ByteArrayOutputStream bz = new ByteArrayOutputStream();
            try (BZip2CompressorOutputStream z = new BZip2CompressorOutputStream(bz))
            {
                z.write(file.getValue());
            }
            // The first 4 bytes are the "BZh9" stream header, which the stored entry leaves out.
            stored.add(Arrays.copyOfRange(bz.toByteArray(), 4, bz.size()));
            out.writeInt(SpriteDraw.hashName(file.getKey()));
            // A 3-byte size is the byte from length >> 16, then writeShort, which keeps the low 16
            // bits; for example, 300 is written 0, 1, 44, and sizes up to 16,777,215 fit.
            out.writeByte(file.getValue().length >> 16);
            out.writeShort(file.getValue().length);
            out.writeByte(stored.get(stored.size() - 1).length >> 16);
            out.writeShort(stored.get(stored.size() - 1).length);
        }
        // All the data follows the headers, in the same order as the headers.
        for (byte[] data : stored)
            out.write(data);
        return bytes.toByteArray();
    }

    @Test
    void gzippedArchive() throws IOException
    {
        // A compressed size of 0 marks a gzipped archive; gzipped, this small one is longer than its 14 bytes.
        byte[] plain = file(o -> { o.writeShort(1); o.writeInt(SpriteDraw.hashName("a.dat")); o.write(new byte[] {0, 0, 2, 0, 0, 2, 5, 6}); });
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The plain size is 14 (2 count + 4 hash + 6 sizes + 2 data), and the compressed size of 0
        // marks the gzip; 14 fits the byte cast.
        bytes.write(new byte[] {0, 0, (byte) plain.length, 0, 0, 0});
        try (GZIPOutputStream z = new GZIPOutputStream(bytes))
        {
            z.write(plain);
        }
        // The file is found by the hash of its name; its equal sizes, 2 and 2, mean the bytes 5, 6
        // are stored as they are.
        assertArrayEquals(new byte[] {5, 6}, new IndexedArchive(bytes.toByteArray()).getFile("a.dat"));
    }

    @Test
    void sequences()
    {
        assertArrayEquals(new int[] {7, 8}, SeqType.seqs[0].frameIds);
        assertEquals(3, SeqType.seqs[0].getDuration(0));
        assertEquals(1, SeqType.seqs[0].getDuration(1));
        assertEquals(9, SeqType.seqs[0].priority);
        // getSeq returns the second sequence, whose first frame id is -1.
        assertEquals(-1, SeqType.getSeq(1).frameIds[0]);
    }

    @Test
    void identityKits()
    {
        assertEquals(1, IdentityKit.count);
        assertEquals(3, IdentityKit.kits[0].kitType);
        assertTrue(IdentityKit.kits[0].hidden);
    }

    @Test
    void floors()
    {
        assertEquals(0x00ff00, FloorUnderlay.underlays[0].rgb);
        assertEquals(127, FloorUnderlay.underlays[0].lightness);
        assertEquals(0xff0000, FloorOverlay.floors[0].rgb);
        assertEquals(4, FloorOverlay.floors[0].texture);
        assertEquals(255, FloorOverlay.floors[0].saturation);
    }

    @Test
    void varbits()
    {
        assertEquals(300, VarBitDefinition.getDefinition(0).varpIndex);
        assertEquals(5, VarBitDefinition.getDefinition(0).highBit);
        // Definition 1 comes from the legacy data with varp 400, while legacy slot 0 stays null.
        assertNull(LegacyVarBit.definitions[0]);
        assertEquals(400, VarBitDefinition.getDefinition(1).varpIndex);
        assertEquals(3, VarBitDefinition.getDefinition(1).highBit);
    }

    @Test
    void items()
    {
        assertEquals(2, ItemDefinition.getCount());
        assertNull(ItemDefinition.forId(0).name);
        assertEquals("Bronze sword", ItemDefinition.forId(1).name);
        assertEquals(3, ItemDefinition.forId(1).lightLevel);
    }

    @Test
    void npcs()
    {
        NpcDefinition guard = NpcDefinition.forId(0);
        assertEquals("Guard", guard.name);
        assertEquals(21, guard.combatLevel);
        assertEquals(2, guard.size);
        assertEquals(808, guard.standAnimId);
        assertEquals(-1, guard.turnAroundAnimId);
        assertFalse(guard.drawMinimapDot);
        // NPC 1 shows as nothing or as the guard by bits 2 to 5 of varp 300.
        Client.varps[300] = 0;
        // With the field at 0, the transform shows nothing.
        assertNull(NpcDefinition.forId(1).transform());
        // 1 << 2 puts the value 1 into the field that starts at bit 2.
        Client.varps[300] = 1 << 2;
        assertSame(guard, NpcDefinition.forId(1).transform());
    }

    @Test
    void spotAnimations()
    {
        SpotAnimationDefinition spot = SpotAnimationDefinition.cache[0];
        // The spot animation's sequence is the very SeqType object held in seqs[0], not a copy, so
        // the sequences are loaded before it.
        assertSame(SeqType.seqs[0], spot.sequence);
        assertEquals(64, spot.widthScale);
        assertEquals(128, spot.heightScale);
        assertEquals(50, spot.contrast);
    }
}
