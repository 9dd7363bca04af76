/*
 * Picks a cache root once at class load and derives working and data paths under it. It prefers
 * .ss2 under the user's home and falls back to ./cache, and every returned path ends in a
 * separator. Static initializers run in text order, so directory is set before the static block
 * and dataDirectory use it.
 */
package com.sytetec;

import java.io.File;

public final class PathManager
{
    private static final String directory = resolveCacheDirectory();
    private static final String workingDirectory;

    static
    {
        // The working folder is created here, but its path is stored even if creation fails.
        final File file = new File(directory + "working" + File.separator);
        if (!file.exists())
        {
            if (file.mkdirs())
            {
                System.out.println("[PathManager] The working directory was created successfully: " + file.getAbsolutePath());
            }
            else
            {
                System.out.println("[PathManager] An error occurred while creating working cache directory: " + file.getAbsolutePath());
            }
        }
        workingDirectory = directory + "working" + File.separator;
    }
    /**
     * Unlike the working folder, the data folder is only named here, not created.
     */
    private static final String dataDirectory = directory + "data" + System.getProperty("file.separator");

    public static final String getDataDirectory()
    {
        return dataDirectory;
    }

    public static final String getDirectory()
    {
        return directory;
    }


    /**
     * Prefers .ss2 under the user's home. If that cannot be made or any exception occurs, it falls
     * back to cache in the current directory. Returned paths end in the system's separator.
     */
    private static final String resolveCacheDirectory() {
        final String cacheDirectoryName = ".ss2";
        try {
            final String usr_home = System.getProperty("user.home") + System.getProperty("file.separator");
            final File cacheDir = new File(usr_home + cacheDirectoryName);
            if (!cacheDir.exists()) {
                if (cacheDir.mkdirs()) {
                    System.out.println("[PathManager] The cache directory was created successfully: " + cacheDir.getAbsolutePath());
                }
                else {
                    System.out.println("[PathManager] An error occurred while creating the cache directory: " + cacheDir.getAbsolutePath());
                }
            }
            // Checked again because mkdirs may fail, in which case the home choice is dropped for
            // the local one.
            if (cacheDir.exists()) {
                return usr_home + cacheDirectoryName + System.getProperty("file.separator");
            }
        }
        catch (Exception ex) {}
        // This path is relative to the process's current directory, and it is returned even if it
        // could not be created.
        final String workDirName = "." + File.separator + "cache" + File.separator;
        final File workDir = new File(workDirName);
        if (!workDir.exists()) {
            if (workDir.mkdirs()) {
                System.out.println("[PathManager] The cache directory was created successfully: " + workDir.getAbsolutePath());
            }
            else {
                System.out.println("[PathManager] An error occurred while creating the cache directory: " + workDir.getAbsolutePath());
            }
        }
        return workDirName;
    }

    public static final String getWorkingDirectory()
    {
        return workingDirectory;
    }
}
