/*
 * Drives the staff tools of the Swing window with no user present. A one-time setup builds the
 * GUI, ends its game loop while keeping its window, and loads three named item definitions from an
 * in-memory archive. Helpers fire menu commands straight into GUI.actionListener and find buttons
 * among the developer panel's direct children. They also read a modal message dialog by running
 * the action that opens it on a separate thread. The tests share static client state (stored
 * rights, Client.loggedIn, Client.outStream), so each one sets what it reads before acting.
 */
package com.sytetec.swing;

import static org.junit.jupiter.api.Assertions.*;

import com.sytetec.Client;
import com.sytetec.GameClient;
import com.sytetec.archive.IndexedArchive;
import com.sytetec.archive.config.npc.NpcDefinition;
import com.sytetec.archive.config.types.item.ItemDefinition;
import com.sytetec.g.Config;
import com.sytetec.render.SpriteDraw;
import com.sytetec.settings.SettingsManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The staff side panel through the window's menu listener and its buttons, and the item search frame. */
class StaffPanelTest
{
    @BeforeAll
    static void start() throws Exception
    {
        // Set before the GUI is built, so anything the client resolves from the home directory
        // during setup goes to a fresh temporary directory.
        System.setProperty("user.home", Files.createTempDirectory("staff").toString());
        // The instance is dropped; every test reaches the window through GUI's static fields.
        new GUI();
        // Ends the game loop (without a frame, exit ends only the loop), so nothing empties outStream.
        JFrame frame = GUI.frame;
        GUI.frame = null;
        GameClient.instance.exit();
        // Restored only after exit() has run, so menu events and the isDescendingFrom checks still
        // have a window to work with.
        GUI.frame = frame;
        // Gives the loop time to stop before any test resets or reads outStream.position.
        Thread.sleep(200);

        // An archive holding obj.dat (items 1-3 named), gzipped, the plain part padded to outsize the gzip.
        ByteArrayOutputStream obj = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(obj);
        o.writeShort(4);
        o.write(0);
        // The order gives the names ids 1, 2 and 3, which itemSearchAndSpawn checks by name and by
        // id.
        for (String name : new String[] { "Bronze sword", "Iron sword", "Rune cape" })
        {
            o.write(1);
            o.writeBytes(name + "\n");
            o.write(0);
        }
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(plain);
        p.writeShort(1);
        p.writeInt(SpriteDraw.hashName("obj.dat"));
        // obj.size() is 2 + 1 + (1 + 12 + 1) + (1 + 10 + 1) + (1 + 9 + 1) = 43 here, so its low
        // byte alone carries the whole value.
        p.write(new byte[] { 0, 0, (byte) obj.size(), 0, 0, (byte) obj.size() });
        // Pads the 43 bytes with 213 zero bytes up to 256.
        p.write(Arrays.copyOf(obj.toByteArray(), 256));
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        // The prefix splits plain.size() into a high and a low byte: 2 + 4 + 6 + 256 = 268 is
        // written as 1 and 12.
        archive.write(new byte[] { 0, (byte) (plain.size() >> 8), (byte) plain.size(), 0, 0, 0 });
        // Closing the gzip stream writes its trailer, which must happen before toByteArray is read
        // below.
        try (GZIPOutputStream z = new GZIPOutputStream(archive))
        {
            z.write(plain.toByteArray());
        }
        ItemDefinition.load(new IndexedArchive(archive.toByteArray()));
    }

    @AfterAll
    static void close()
    {
        GUI.frame.dispose();
    }

    static void menu(String command)
    {
        // Runs on the caller's thread, as if the menu item with this command had been chosen.
        GUI.actionListener.actionPerformed(new ActionEvent(GUI.frame, ActionEvent.ACTION_PERFORMED, command));
    }

    static JButton button(String text)
    {
        // Looks only at direct children and returns null when no label matches, so a renamed
        // button makes the caller's doClick throw NullPointerException.
        for (Component c : GUI.developerPanel.getComponents())
            if (c instanceof JButton && ((JButton) c).getText().equals(text))
                return (JButton) c;
        return null;
    }

    static void clickSearch(Container panel)
    {
        // Clicks every direct child labelled Search; nested containers are not searched.
        for (Component c : panel.getComponents())
            if (c instanceof JButton && ((JButton) c).getText().equals("Search"))
                ((JButton) c).doClick();
    }

    /** Runs the action on its own thread and returns the text of the message dialog it opens, closing it. */
    static String dialogText(Runnable action) throws Exception
    {
        // The action runs on its own thread because a modal dialog blocks the thread that opens it
        // until the dialog is closed.
        Thread thread = new Thread(action);
        thread.start();
        // The sleep in the loop update runs after each pass that finds no dialog: at most 100
        // passes 50 ms apart, about five seconds.
        for (int i = 0; i < 100; i++, Thread.sleep(50))
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                {
                    // Reads the message of the JOptionPane that fills the dialog's content pane.
                    String text = ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage().toString();
                    w.dispose();
                    // Disposing the dialog lets the action finish; the join makes its remaining
                    // effects land before the caller asserts.
                    thread.join();
                    return text;
                }
        // If no dialog shows in time, the action thread is left running.
        return null;
    }

    @Test
    void panelAuthorizationFollowsTheStoredRights() throws Exception
    {
        // With stored rights 2, the same command adds the panel and then removes it.
        SettingsManager.changeSetting("lastrights", 2);
        menu("Panel Authorization");
        assertTrue(SwingUtilities.isDescendingFrom(GUI.developerPanel, GUI.frame));
        menu("Panel Authorization");
        assertFalse(SwingUtilities.isDescendingFrom(GUI.developerPanel, GUI.frame));

        SettingsManager.changeSetting("lastrights", 0);
        assertTrue(dialogText(() -> menu("Panel Authorization")).startsWith("Your account has not been authorized."));
        assertFalse(SwingUtilities.isDescendingFrom(GUI.developerPanel, GUI.frame));
    }

    @Test
    void toggleFlipsItsFlagAndLabel()
    {
        boolean was = Config.DEVELOPER_MODE.isEnabled();
        button("Developer Mode").doClick();
        assertEquals(!was, Config.DEVELOPER_MODE.isEnabled());
        assertEquals("Developer Mode: " + (was ? "Disabled" : "Enabled"), GUI.developerPanel.developerModeLabel.getText());
    }

    @Test
    void commandWhileLoggedOutIsRefused() throws Exception
    {
        Client.loggedIn = false;
        Client.outStream.position = 0;
        assertEquals("You must be logged into the game to do this.", dialogText(() -> button("Meet Up").doClick()));
        // The position is unchanged from 0, so the refused command wrote nothing.
        assertEquals(0, Client.outStream.position);
    }

    @Test
    void itemSearchAndSpawn() throws Exception
    {
        ItemSearchFrame frame = new ItemSearchFrame();
        // Upper-case "SWORD" matches the mixed-case names, so the name search ignores case.
        frame.searchField.setText("SWORD");
        frame.searchField.postActionEvent();
        assertEquals("[1: Bronze sword, 2: Iron sword]", frame.listModel.toString());
        frame.searchField.setText("axe");
        frame.searchField.postActionEvent();
        assertTrue(frame.listModel.isEmpty());

        frame.searchByIdBox.setSelected(true);
        frame.searchField.setText("3");
        frame.searchField.postActionEvent();
        assertEquals("[3: Rune cape]", frame.listModel.toString());
        // An id past the last definition gives an empty list, by Enter and by the Search button.
        frame.searchField.setText("4");
        frame.searchField.postActionEvent();
        assertTrue(frame.listModel.isEmpty());
        clickSearch(frame.searchField.getParent());
        assertTrue(frame.listModel.isEmpty());
        frame.searchField.setText("3a");
        // The list stays empty from the previous search of "4", so the rejected text left it
        // unchanged.
        assertEquals("When searching by ID you may only use numbers.", dialogText(frame.searchField::postActionEvent));
        assertTrue(frame.listModel.isEmpty());

        // Logged in with rights: selecting a row enables Spawn, which writes the command packet.
        Client.loggedIn = true;
        Client.playerRights = 2;
        frame.searchField.setText("2");
        frame.searchField.postActionEvent();
        // Row 0 is the only result of the id search for 2.
        frame.list.setSelectedIndex(0);
        Client.outStream.position = 0;
        frame.spawnButton.doClick();
        // The command text in the packet carries the selected item's id, 2.
        assertArrayEquals(new byte[] { 103, 7, 'i', 't', 'e', 'm', '-', '2', 10 }, Arrays.copyOf(Client.outStream.payload, Client.outStream.position));
        // Logged out again so that later tests start from the refused state.
        Client.loggedIn = false;
        frame.dispose();
    }

    @Test
    void npcSearchByIdPastTheLastDefinitionFindsNothing()
    {
        NpcSearchFrame frame = new NpcSearchFrame();
        frame.searchByIdBox.setSelected(true);
        // Searches by the id equal to NpcDefinition.count, using the Search button rather than
        // Enter.
        frame.searchField.setText(String.valueOf(NpcDefinition.count));
        clickSearch(frame.searchField.getParent());
        assertTrue(frame.listModel.isEmpty());
        frame.dispose();
    }
}
