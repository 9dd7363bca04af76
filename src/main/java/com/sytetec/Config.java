/*
 * Holds string settings in a static Properties table seeded with a server name and a default
 * world, which callers may overwrite with set.
 */
package com.sytetec;

import java.util.Properties;

public final class  Config
{
    private static final Properties properties = new Properties();

    static
    {
        set("name", "Sytetec");
        set("default-world", "-1");
    }

    public static final boolean isSisterServer()
    {
        return properties.getProperty("name")
                .toLowerCase().contains("torva");
    }

    /**
     * Both server checks are case-insensitive substring matches on the name, so the seeded name
     * counts as the main server.
     */
    public static final boolean isMainServer()
    {
        return properties.getProperty("name")
                .toLowerCase().contains("sytetec");
    }

    public static final String getString(String key)
    {
        return properties.getProperty(key);
    }

    /**
     * A missing key and non-numeric text both give -1, since parseInt throws NumberFormatException
     * for null too.
     */
    public static final int getInt(String key)
    {
        try
        {
            return Integer.parseInt(properties.getProperty(key));
        }
        catch (NumberFormatException ignored)
        {
        }
        return -1;
    }

    public static void set(String key, Object val)
    {
        properties.setProperty(key, val.toString());
    }
}
