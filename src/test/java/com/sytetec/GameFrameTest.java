/*
 * Drives a logged-in client through its frame without a window. login builds one client that draws
 * on an offscreen 765 by 557 canvas. press sets the pointer and press fields that processGameFrame
 * reads for one tick, and type queues characters and then ticks. The assertions read the static
 * fields that the tick and drawGameFrame leave behind: outgoing packet bytes, chat state, menu
 * entries, panel height and canvas pixels. Every test shares that one static client, so several
 * tests close the tab, panel or filter they open, leaving the next test a known frame.
 */
package com.sytetec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytetec.client.NormalPrayerManager;
import com.sytetec.config.PlayerStats;
import com.sytetec.e.b.extras.chat.ChatState;
import com.sytetec.f.Buffer;
import com.sytetec.g.Config;
import com.sytetec.input.KeyboardInput;
import com.sytetec.render.WidgetDefinition;
import com.sytetec.render.SpriteDraw;
import com.sytetec.settings.SectorStore;
import com.sytetec.settings.Setting;
import com.sytetec.settings.SettingsManager;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import packet.PacketDispatcher;

/** The game frame as a logged-in player uses it: startGame builds it, processGameFrame takes keys and clicks, drawGameFrame draws it. */
class GameFrameTest
{
    /**
     * hasColour and the menu-look test read pixels straight from this image, which login hands to
     * the client as GameClient.graphics.
     */
    private static final BufferedImage canvas = new BufferedImage(765, 557, BufferedImage.TYPE_INT_RGB);

    @BeforeAll
    static void login() throws Exception
    {
        // A fresh temporary home makes anything the tests save, such as the pubmode setting, land
        // there.
        System.setProperty("user.home", Files.createTempDirectory("frame").toString());
        GameClient.instance = new GameClient();
        GameClient.graphics = canvas.createGraphics();
        ClientActions.loadFonts();
        SettingsManager.initialize();
        // The 562 frame is chosen before startGame builds the layout; every coordinate the tests
        // click assumes that layout.
        Setting.GAMEFRAME_VERSION.setValue(562);
        Client.username = "tester";
        ClientActions.startGame();
    }

    /** A press of the button (1 left, 2 right) at x, y of the canvas, taken by one game tick. */
    private static void press(int x, int y, int button)
    {
        // The pointer and the press point are set to the same spot, so hover and click agree on
        // what lies under them.
        SpriteDraw.pointerX = SpriteDraw.pressX = x;
        SpriteDraw.pointerY = SpriteDraw.pressY = y;
        SpriteDraw.pressState = button;
        ClientActions.processGameFrame();
        // Clearing the press after its one tick keeps the next processGameFrame call from seeing
        // it again.
        SpriteDraw.pressState = 0;
    }

    private static void click(int x, int y)
    {
        press(x, y, 1);
    }

    private static void rightClick(int x, int y)
    {
        press(x, y, 2);
    }

    /** A left click on the open menu's entry, 0 the top one (the entries are 15 px high under a 19 px title). */
    private static void chooseEntry(int entry)
    {
        // The extra 5 px lands inside the entry rather than on its edge; for example, entry 1 is
        // clicked at menuY + 19 + 15 + 5 = menuY + 39.
        click(BaseFrame.menuX + 5, BaseFrame.menuY + 19 + 15 * entry + 5);
    }

    private static void type(String keys)
    {
        // All the characters are queued first and then taken by one tick, so a trailing "\n"
        // submits the typed line within this call.
        for (char key : keys.toCharArray())
            KeyboardInput.queueChar(key);
        ClientActions.processGameFrame();
    }

    @Test
    void chatTabClickFiltersTheHistory()
    {
        // Ten game lines and one public line are more than the box's least height holds, so under
        // All the box grows; the failure message counts lines as (height - 12) / 14.
        for (int i = 0; i < 10; i++)
            ClientActions.addChatMessage("", "game line " + i, 0);
        ClientActions.addChatMessage("Tester", "public line", 2);
        click(10, 540); // All
        ClientActions.drawGameFrame();
        assertTrue(BaseFrame.panelHeight > 111, "lines drawn: " + (BaseFrame.panelHeight - 12) / 14);
        click(130, 540); // Public: the one public line, the box's least height
        assertEquals(1, ChatState.filterType);
        ClientActions.drawGameFrame();
        // One public line leaves the box at its least height of 111.
        assertEquals(111, BaseFrame.panelHeight);
        // This puts the filter back to All, which the wheel test and others read as unfiltered.
        click(10, 540);
    }

    @Test
    void enterSendsCommandsAndPublicChat()
    {
        // With position reset, the next packet starts at payload[0], and only the first bytes are
        // compared.
        Client.outStream.position = 0;
        type("::x\n");
        // The 2 counts the two bytes after it: 'x' and the closing 10.
        assertArrayEquals(new byte[] {103, 2, 'x', 10}, Arrays.copyOf(Client.outStream.payload, 4));
        Client.outStream.position = 0;
        // The backspace removes the '!', so "hi" is what gets sent.
        type("hi!\b\n");
        Buffer chat = new Buffer(Arrays.copyOf(Client.outStream.payload, 4));
        assertEquals(4, chat.readUnsignedByte());
        // The sent text decodes capitalised as "Hi", while the history keeps "hi" as typed, as
        // message type 2.
        assertEquals("Hi", SpriteDraw.decodeText(chat.readUnsignedByte(), chat));
        assertEquals("hi", ChatState.messages[0]);
        assertEquals(2, ChatState.messageTypes[0]);
        // The input line is empty once the text has been sent.
        assertEquals("", ChatState.messageText);
    }

    @Test
    void tabClickSwitchesTheSidebar()
    {
        click(617, 525); // the bottom row's clan chat tab
        assertEquals(7, Client.currentTab);
        click(525, 227); // combat options: the tab has no interface, so it isn't there to click
        assertEquals(7, Client.currentTab);
        click(647, 227); // inventory
        assertEquals(3, Client.currentTab);
    }

    @Test
    void skillUpdatesAfterTheFirstAddTheirGainToTheCounter()
    {
        // The counter is read first because other tests may already have moved it, so only the
        // difference is checked.
        int total = SectorStore.counter;
        byte[] first = {0, (byte) 0x82, 0x04, 0, 0, 10}; // attack: 1154 xp, level 10
        byte[] gain = {0, (byte) 0xd0, 0x07, 0, 0, 12}; // 2000 xp
        assertTrue(PacketDispatcher.handle(new PacketDispatcher.Packet(PacketDispatcher.SKILL_UPDATE, first)));
        // The first update for a skill only sets its starting xp, so the counter stays where it
        // was.
        assertEquals(total, SectorStore.counter);
        assertTrue(PacketDispatcher.handle(new PacketDispatcher.Packet(PacketDispatcher.SKILL_UPDATE, gain)));
        // Bytes 1 to 4 hold the xp, low byte first: 0xd0 + 0x07 * 256 = 2000, and 2000 - 1154 =
        // 846 is added to the total and to attack's slot 0.
        assertEquals(total + 846, SectorStore.counter);
        assertEquals(846, SectorStore.counterSlots[0]);
        byte[] dungeoneering = {24, 0, 0, 0, 0, 1}; // a skill the counter has no slot for
        PacketDispatcher.handle(new PacketDispatcher.Packet(PacketDispatcher.SKILL_UPDATE, dungeoneering));
        // The xp becomes 100, a gain for a skill with no slot, so the total below is unchanged.
        dungeoneering[1] = 100;
        assertTrue(PacketDispatcher.handle(new PacketDispatcher.Packet(PacketDispatcher.SKILL_UPDATE, dungeoneering)));
        assertEquals(total + 846, SectorStore.counter);

        assertFalse(Client.xpCounter.isVisible());
        click(520, 54 + 50); // the counter button beside the minimap: its menu's top entry shows the counter
        assertTrue(Client.xpCounter.isVisible());
        // A second click on the same entry hides the counter again.
        click(520, 54 + 50);
        assertFalse(Client.xpCounter.isVisible());
    }

    @Test
    void prayerOrbTogglesQuickPrayers()
    {
        // With no quick prayers chosen, the orb stays off and explains why in chat; messages[0] is
        // always the newest line.
        click(727, 54 + 60);
        assertFalse(NormalPrayerManager.isQuickPrayerOn());
        assertEquals("Right-click the Prayer button next to the minimap to select some.", ChatState.messages[0]);

        // Prayer (index 5) at level 1 makes the level check on steel skin below fail.
        PlayerStats.currentLevels[5] = 1;
        ClientActions.clickButton(22964); // thick skin on
        NormalPrayerManager.onPrayerClicked(22964);
        NormalPrayerManager.onPrayerClicked(22977); // steel skin: refused at level 1, so thick skin stays on
        assertEquals("You need a Prayer level of 28 to use Steel Skin.", ChatState.messages[0]);
        // With thick skin chosen, the orb now switches quick prayers on, and the next click
        // switches them off.
        click(727, 54 + 60);
        assertTrue(NormalPrayerManager.isQuickPrayerOn());
        click(727, 54 + 60);
        assertFalse(NormalPrayerManager.isQuickPrayerOn());
    }

    @Test
    void extrasToggleOpensThePanel()
    {
        click(520, 54 + 86);
        assertTrue(Client.extrasPanel.isVisible());
        click(520, 54 + 86);
        assertFalse(Client.extrasPanel.isVisible());
    }

    @Test
    void rightClickMenuRunsTheEntryChosen()
    {
        rightClick(520, 54 + 50); // the counter button
        assertTrue(BaseFrame.menuVisible);
        // Cancel sits at index 0 while chooseEntry counts from the top, so the top entry on screen
        // is menuEntries[menuActionCount - 1]; with three entries, entry 1 is index 1.
        assertEquals("Cancel", Client.menuEntries[0].getName());
        assertEquals(3, Client.menuActionCount);
        chooseEntry(1); // Pause counter
        assertFalse(BaseFrame.menuVisible);
        assertFalse(Client.xpCounter.isActive());
        rightClick(520, 54 + 50);
        // Moving the pointer 11 px past the menu's right edge, with no press, closes the menu on
        // the next tick.
        SpriteDraw.pointerX = BaseFrame.menuX + BaseFrame.menuWidth + 11; // moved away
        ClientActions.processGameFrame();
        assertFalse(BaseFrame.menuVisible);
        rightClick(520, 54 + 50);
        // The same entry now resumes the counter, so entry 1 toggles between pausing and resuming.
        chooseEntry(1); // Resume counter
        assertTrue(Client.xpCounter.isActive());
    }

    @Test
    void chatFilterMenuSetsSavesAndSendsTheChannelMode()
    {
        Client.outStream.position = 0;
        rightClick(147, 545); // the Public tab: its name, then On, Friends, Off...
        // Counting the tab's name as entry 0, entry 3 is Off. Choosing it sets publicMode 2, saves
        // that as "pubmode" and writes a packet starting 95, 2, 0, 0.
        chooseEntry(3);
        assertEquals(2, ChatState.publicMode);
        assertEquals("2", SettingsManager.getString("pubmode"));
        assertArrayEquals(new byte[] {95, 2, 0, 0}, Arrays.copyOf(Client.outStream.payload, 4));
    }

    @Test
    void menuLookFollowsTheOptionAndIdsShowWhenToggled()
    {
        // Both looks are drawn over this one open menu, so only MENU_VERSION differs between the
        // two samples.
        rightClick(520, 54 + 50);
        int[] looks = new int[2];
        for (int i = 0; i < looks.length; i++)
        {
            Setting.MENU_VERSION.setValue(i == 0 ? 317 : 562);
            ClientActions.drawGameFrame();
            // The sampled point lies inside the first entry, below the 19 px title; the loop
            // leaves MENU_VERSION at 562.
            looks[i] = canvas.getRGB(BaseFrame.menuX + 2, BaseFrame.menuY + 25);
        }
        assertNotEquals(looks[0], looks[1]);
        // The width without ids, kept for the comparison below.
        int width = BaseFrame.menuWidth;
        click(0, 0); // a press outside closes it
        // Ids appear only in a menu built while the option is on; menuWidth keeps the width from
        // that build after the menu is closed.
        Config.DISPLAY_RIGHT_CLICK_IDS.setEnabled(true);
        rightClick(520, 54 + 50);
        Config.DISPLAY_RIGHT_CLICK_IDS.setEnabled(false);
        click(0, 0);
        assertTrue(BaseFrame.menuWidth > width + Client.chatFont.getTextWidth(" (1050)") - 4);
    }

    /** Whether a pixel of the colour lies in the canvas box at x, y. */
    private static boolean hasColour(int x, int y, int width, int height, int colour)
    {
        // The box is walked as one index, column i % width and row i / width. The alpha byte is
        // masked off because getRGB returns it set on this RGB image.
        for (int i = 0; i < width * height; i++)
            if ((canvas.getRGB(x + i % width, y + i / width) & 0xffffff) == colour)
                return true;
        return false;
    }

    @Test
    void extrasReclaimButtonAsksTheServer()
    {
        click(520, 54 + 86); // the extras toggle
        // The click below depends on this draw, because the panel's buttons get their places only
        // when the panel is drawn.
        ClientActions.drawGameFrame(); // places the panel's buttons
        Client.outStream.position = 0;
        click(484, 174); // the third button
        // The 8 counts "reclaim" (7 bytes) plus the closing 10.
        assertArrayEquals(new byte[] {103, 8, 'r', 'e', 'c', 'l', 'a', 'i', 'm', 10}, Arrays.copyOf(Client.outStream.payload, 10));
        // This closes the panel so later tests don't draw it.
        click(520, 54 + 86);
    }

    @Test
    void clanChatButtonIsSentAsAButtonActionWithItsIdShownWhenToggled()
    {
        click(617, 525); // the clan chat tab
        // The id is shown only while the menu is built, and the entry's name keeps the " [35135]"
        // it got.
        Config.DISPLAY_WIDGET_IDS.setEnabled(true);
        rightClick(572, 54 + 205 + 230); // Join Chat
        Config.DISPLAY_WIDGET_IDS.setEnabled(false);
        assertEquals("Join Chat [35135]", Client.menuEntries[Client.menuActionCount - 1].getName());
        Client.outStream.position = 0;
        chooseEntry(0);
        // The packet is 185, then the id high byte first: 35135 >> 8 = 137 and 35135 & 255 = 63,
        // and 137 * 256 + 63 = 35135.
        assertArrayEquals(new byte[] {(byte) 185, (byte) (35135 >> 8), (byte) 35135}, Arrays.copyOf(Client.outStream.payload, 3));
    }

    @Test
    void recolourCapeInTheInventoryOffersCustomize()
    {
        click(647, 227); // inventory
        // The slot holds the item id plus one, 20768, and the menu argument below is the plain
        // 20767.
        WidgetDefinition.widgets[3214].slotIds[1] = 20767 + 1;
        SpriteDraw.pointerX = 547 + 16 + 42 + 10; // the second slot
        SpriteDraw.pointerY = 54 + 205 + 8 + 10;
        // A tick with the pointer over the slot and no press still builds that slot's menu
        // entries.
        ClientActions.processGameFrame();
        // The slot is emptied again so later tests see the inventory as it was.
        WidgetDefinition.widgets[3214].slotIds[1] = 0;
        assertEquals("Customize", Client.menuEntries[Client.menuActionCount - 1].getName());
        assertEquals(20767, Client.menuEntries[Client.menuActionCount - 1].getArgument());
    }

    @Test
    void fpsAndSplitPrivateChatDrawOverTheGameView()
    {
        for (int i = 0; i < 9; i++)
            ClientActions.addChatMessage("Bob", "psst", 3);
        int[] chatHeights = new int[2];
        // Split and the fps display are on for the first pass and off for the second, so the loop
        // ends with both off.
        for (int split = 1; split >= 0; split--)
        {
            Config.DISPLAY_FPS.setEnabled(split == 1);
            Setting.SPLIT_PRIVATE_CHAT.setValue(split == 1);
            ChatState.refreshAll(false);
            ClientActions.drawGameFrame();
            chatHeights[split] = BaseFrame.panelHeight;
            assertEquals(split == 1, hasColour(440, 54, 72, 20, 0xffff00)); // Fps
            // While split, the private lines are drawn over the game view in their own colour;
            // otherwise they stay in the chat box.
            assertEquals(split == 1, hasColour(4, 54 + 300, 200, 34, 0xff5256)); // From Bob: psst
        }
        assertTrue(chatHeights[1] < chatHeights[0], "private lines leave the chat box while split");
    }

    @Test
    void chatInterfaceFromTheServerIsDrawnInTheChatBoxTillAllAreClosed()
    {
        // Item 996 with a count of 10000 in slot 0 makes the chat interface draw a yellow count
        // that hasColour can find.
        WidgetDefinition.widgets[3214].slotIds[0] = 996;
        WidgetDefinition.widgets[3214].slotValues[0] = 10000;
        // The interface id 3213 is sent as two bytes, high byte first.
        PacketDispatcher.handle(new PacketDispatcher.Packet(PacketDispatcher.INTERFACE_OPEN, new byte[] {3213 >> 8, (byte) 3213}));
        ClientActions.drawGameFrame();
        assertTrue(hasColour(7, 54 + 345, 100, 40, 0xffff00)); // the inventory's first count
        // RESET_STATE carries no payload, and it closes every open chat interface, so the yellow
        // count goes.
        PacketDispatcher.handle(new PacketDispatcher.Packet(PacketDispatcher.RESET_STATE, new byte[0]));
        WidgetDefinition.widgets[3214].slotIds[0] = 0;
        ClientActions.drawGameFrame();
        assertFalse(hasColour(7, 54 + 345, 100, 40, 0xffff00));
    }

    @Test
    void wheelOverTheChatBoxScrollsWholeLinesWithinTheHistory()
    {
        // The All filter makes every one of the twenty lines count toward the history height.
        click(10, 540); // All
        for (int i = 0; i < 20; i++)
            ClientActions.addChatMessage("", "line " + i, 0);
        ClientActions.drawGameFrame();
        SpriteDraw.pointerX = 250;
        SpriteDraw.pointerY = 54 + 200; // the game view
        SpriteDraw.wheelRotation = -5; // five notches away from the user
        ClientActions.processGameFrame();
        // With the pointer over the game view, the wheel leaves the chat scroll alone.
        assertEquals(0, BaseFrame.scrollPos);
        SpriteDraw.pointerY = 54 + 400; // the chat box
        ClientActions.processGameFrame();
        // Each notch scrolls one 14 px line: 5 * 14 = 70.
        assertEquals(5 * 14, BaseFrame.scrollPos);
        SpriteDraw.wheelRotation = -100;
        ClientActions.processGameFrame();
        // A large wheel turn stops at panelHeight - 114, the oldest line of the history.
        assertEquals(BaseFrame.panelHeight - 114, BaseFrame.scrollPos);
        SpriteDraw.wheelRotation = 100;
        ClientActions.processGameFrame();
        // The rotation is cleared before the assertion, so later ticks don't keep scrolling.
        SpriteDraw.wheelRotation = 0;
        assertEquals(0, BaseFrame.scrollPos);
    }
}
