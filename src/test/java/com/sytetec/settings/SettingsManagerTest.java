package com.sytetec.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sytetec.PathManager;
import com.sytetec.g.GameOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import org.junit.jupiter.api.Test;

/** The settings tab's changes (GameOption.setValue and next, as the nav bars call them) are saved and read back at the next start. */
class SettingsManagerTest
{
    @Test
    void toggledAndCycledOptionsSurviveARestart() throws Exception
    {
        System.setProperty("user.home", Files.createTempDirectory("settings").toString());
        SettingsManager.initialize();
        boolean roofs = GameOption.DISPLAY_ROOFS.getBooleanValue();
        GameOption.DISPLAY_ROOFS.setValue(!roofs);
        Thread.sleep(300); // each change is saved on its own thread
        GameOption.HITSPLAT_VERSION.setValue(634);
        GameOption.HITSPLAT_VERSION.next(); // from the last choice back to the first
        Thread.sleep(300);
        // The file, which may hold the quick-login password, is readable by its owner alone.
        Path file = Path.of(PathManager.getWorkingDirectory() + "clientsettings.dat");
        assertEquals(PosixFilePermissions.fromString("rw-------"), Files.getPosixFilePermissions(file));

        // A restart: the defaults, then the file.
        Setting.DISPLAY_ROOFS.setValue(roofs);
        Setting.HITSPLAT_VERSION.setValue(562);
        SettingsManager.initialize();
        assertEquals(!roofs, GameOption.DISPLAY_ROOFS.getBooleanValue());
        assertEquals(317, GameOption.HITSPLAT_VERSION.getChoiceValue());

        GameOption.DISPLAY_ROOFS.setValue(roofs);
        Thread.sleep(300);
    }
}
