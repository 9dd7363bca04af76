/*
 * Stand-in for the game's cache download, which can't be had: writes the zip that the client's
 * download (SpriteDraw.downloadAndExtract) unpacks into its data directory. The zip holds one file,
 * "config", the definitions archive that ClientActions.loadDefinitions reads: a gzipped archive of
 * seq.dat, idk.dat, underlays.dat, overlays.dat, varbit.dat, legacyvarbit.dat, obj.dat, npc.dat and
 * spotanim.dat, each with a few entries in the format its decoder reads. There is no sprite
 * archive, so the client draws blank sprites.
 *
 * Run: java stubs/CacheBuilder.java <out.zip>
 */
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class CacheBuilder
{
    /** A growing buffer with the big-endian writes of the definition formats. */
    static final class Out extends ByteArrayOutputStream
    {
        Out b(int v) { write(v); return this; }
        Out s(int v) { return b(v >> 8).b(v); }
        Out t(int v) { return b(v >> 16).s(v); }
        Out i(int v) { return s(v >> 16).s(v); }
        Out str(String v) { writeBytes((v + "\n").getBytes(StandardCharsets.ISO_8859_1)); return this; }
    }

    public static void main(String[] args) throws IOException
    {
        Map<String, byte[]> files = new LinkedHashMap<>();
        files.put("seq.dat", sequences());
        files.put("idk.dat", identityKits());
        files.put("underlays.dat", new Out().s(3).b(1).t(0x50a030).b(0).b(1).t(0xc0b080).b(0).b(1).t(0x705030).b(0).toByteArray());
        files.put("overlays.dat", new Out().s(3).b(1).t(0x808080).b(0).b(1).t(0x3060c0).b(2).b(1).b(0).b(1).t(0x8a5a2a).b(0).toByteArray());
        // Varbits 0 to 3 are modern; the legacy table is read from index 4 on, its first four slots empty.
        files.put("varbit.dat", new Out().s(4).b(1).s(300).b(0).b(0).b(0).b(1).s(300).b(1).b(3).b(0)
                .b(1).s(301).b(0).b(7).b(0).b(1).s(302).b(0).b(15).b(0).toByteArray());
        files.put("legacyvarbit.dat", new Out().s(6).s(0).s(0).s(0).s(0).s(6).b(1).s(400).b(0).b(1).b(0)
                .s(6).b(1).s(400).b(2).b(5).b(0).toByteArray());
        files.put("obj.dat", items());
        files.put("npc.dat", npcs());
        files.put("spotanim.dat", new Out().s(3).b(1).s(3000).b(2).s(900).b(0)
                .b(1).s(3001).b(2).s(900).b(3).s(64).b(4).s(64).b(0)
                .b(1).s(3002).b(2).s(900).b(5).b(30).b(6).b(40).b(0).toByteArray());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(args[0])))
        {
            zip.putNextEntry(new ZipEntry("config"));
            zip.write(archive(files));
            zip.closeEntry();
        }
    }

    /** 901 sequences (808 is the fallback of unknown ids): stand 808, walk 819, run 824 and 900 have four frames, the others one. */
    static byte[] sequences()
    {
        Out o = new Out().s(901);
        for (int id = 0; id < 901; id++)
        {
            int frames = id == 808 || id == 819 || id == 824 || id == 900 ? 4 : 1;
            o.b(1).s(frames);
            for (int f = 0; f < frames; f++)
                o.i(id << 16 | f);
            for (int f = 0; f < frames; f++)
                o.b(5);
            o.b(0);
        }
        return o.toByteArray();
    }

    /** Kits 0 to 80 by body part (male 0 to 6, female 7 to 13), one model each, heads for hair and jaws. */
    static byte[] identityKits()
    {
        int[] firstKit = {0, 10, 18, 26, 33, 36, 42, 45, 56, 56, 61, 67, 70, 79};
        Out o = new Out().s(81);
        for (int id = 0, type = 0; id < 81; id++)
        {
            while (type < 13 && firstKit[type + 1] <= id)
                type++;
            o.b(1).b(type).b(2).b(1).s(200 + id);
            if (type == 0 || type == 1 || type == 7)
                o.b(60).s(300 + id);
            o.b(0);
        }
        return o.toByteArray();
    }

    /** Items up to the recolourable capes' ids; the named ones are worn, the helm also on the head. */
    static byte[] items()
    {
        int[] ids = {1, 2, 3, 4, 5, 6, 20767, 20769, 20771};
        String[] names = {"Bronze sword", "Iron sword", "Cape", "Rune cape", "Bronze full helm", "Lantern",
                "Recolour cape", "Trimmed recolour cape", "Hooded recolour cape"};
        Out o = new Out().s(20772);
        for (int id = 0, n = 0; id < 20772; id++)
        {
            if (n < ids.length && ids[n] == id)
            {
                o.b(1).str(names[n]).b(10).b(1).s(1000 + n).b(11).b(1).s(1100 + n);
                if (id == 5)
                    o.b(20).b(1).s(1200).b(21).b(1).s(1201);
                if (id == 6)
                    o.b(2).b(2);
                n++;
            }
            o.b(0);
        }
        return o.toByteArray();
    }

    /** Man, Woman, Guard, Banker, a two-tile Cow, and NPC 5, a Man or a Guard by varbit 0. */
    static byte[] npcs()
    {
        String[] names = {"Man", "Woman", "Guard", "Banker", "Cow"};
        int[] levels = {2, 2, 21, 0, 2};
        Out o = new Out().s(6);
        for (int n = 0; n < names.length; n++)
        {
            o.b(1).str(names[n]).b(2).s(levels[n]).b(3).b(n == 4 ? 2 : 1);
            o.b(4).s(808).s(819).s(820).s(821).s(822).s(824).b(10).b(1).s(2000 + n).b(11).b(1).s(2100 + n).b(0);
        }
        o.b(14).s(0).s(65535).b(2).s(0).s(2).b(0);
        return o.toByteArray();
    }

    /**
     * The archive: three-byte plain and stored sizes (stored 0: gzipped), then gzipped a count,
     * for each file its name hash and size twice, and the files. The client reads the gzip into a
     * buffer the plain size, so zeros pad a plain archive shorter than its gzip.
     */
    static byte[] archive(Map<String, byte[]> files) throws IOException
    {
        Out body = new Out().s(files.size());
        for (Map.Entry<String, byte[]> file : files.entrySet())
            body.i(hash(file.getKey())).t(file.getValue().length).t(file.getValue().length);
        for (byte[] file : files.values())
            body.writeBytes(file);
        byte[] plain = body.toByteArray(), gzipped;
        while ((gzipped = gzip(plain)).length > plain.length)
            plain = Arrays.copyOf(plain, gzipped.length);
        Out out = new Out().t(plain.length).t(0);
        out.writeBytes(gzipped);
        return out.toByteArray();
    }

    static byte[] gzip(byte[] data) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out))
        {
            gz.write(data);
        }
        return out.toByteArray();
    }

    /** The archive's name hash (SpriteDraw.hashName). */
    static int hash(String name)
    {
        int hash = 0;
        for (char c : name.toUpperCase().toCharArray())
            hash = hash * 61 + c - 32;
        return hash;
    }
}
