package com.sytetec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytetec.client.PrayerManager2;
import com.sytetec.config.PlayerStats;
import com.sytetec.e.b.extras.chat.ChatState;
import com.sytetec.f.Buffer;
import com.sytetec.input.KeyboardInput;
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
    @BeforeAll
    static void login() throws Exception
    {
        System.setProperty("user.home", Files.createTempDirectory("frame").toString());
        GameClient.instance = new GameClient();
        GameClient.graphics = new BufferedImage(765, 557, BufferedImage.TYPE_INT_RGB).createGraphics();
        ClientActions.loadFonts();
        SettingsManager.initialize();
        Setting.GAMEFRAME_VERSION.setValue(562);
        Client.username = "tester";
        ClientActions.startGame();
    }

    /** A left click at x, y of the canvas, taken by one game tick. */
    private static void click(int x, int y)
    {
        SpriteDraw.pointerX = SpriteDraw.pressX = x;
        SpriteDraw.pointerY = SpriteDraw.pressY = y;
        SpriteDraw.pressState = 1;
        ClientActions.processGameFrame();
        SpriteDraw.pressState = 0;
    }

    private static void type(String keys)
    {
        for (char key : keys.toCharArray())
            KeyboardInput.queueChar(key);
        ClientActions.processGameFrame();
    }

    @Test
    void chatTabClickFiltersTheHistory()
    {
        for (int i = 0; i < 10; i++)
            ClientActions.addChatMessage("", "game line " + i, 0);
        ClientActions.addChatMessage("Tester", "public line", 2);
        click(10, 540); // All
        ClientActions.drawGameFrame();
        assertTrue(BaseFrame.panelHeight > 111, "lines drawn: " + (BaseFrame.panelHeight - 12) / 14);
        click(130, 540); // Public: the one public line, the box's least height
        assertEquals(1, ChatState.filterType);
        ClientActions.drawGameFrame();
        assertEquals(111, BaseFrame.panelHeight);
        click(10, 540);
    }

    @Test
    void enterSendsCommandsAndPublicChat()
    {
        Client.outStream.position = 0;
        type("::x\n");
        assertArrayEquals(new byte[] {103, 2, 'x', 10}, Arrays.copyOf(Client.outStream.payload, 4));
        Client.outStream.position = 0;
        type("hi!\b\n");
        Buffer chat = new Buffer(Arrays.copyOf(Client.outStream.payload, 4));
        assertEquals(4, chat.readUnsignedByte());
        assertEquals("Hi", SpriteDraw.decodeText(chat.readUnsignedByte(), chat));
        assertEquals("hi", ChatState.messages[0]);
        assertEquals(2, ChatState.messageTypes[0]);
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
        int total = SectorStore.counter;
        byte[] first = {0, (byte) 0x82, 0x04, 0, 0, 10}; // attack: 1154 xp, level 10
        byte[] gain = {0, (byte) 0xd0, 0x07, 0, 0, 12}; // 2000 xp
        assertTrue(PacketDispatcher.handle(new PacketDispatcher.Packet(PacketDispatcher.SKILL_UPDATE, first)));
        assertEquals(total, SectorStore.counter);
        assertTrue(PacketDispatcher.handle(new PacketDispatcher.Packet(PacketDispatcher.SKILL_UPDATE, gain)));
        assertEquals(total + 846, SectorStore.counter);
        assertEquals(846, SectorStore.counterSlots[0]);
        byte[] dungeoneering = {24, 0, 0, 0, 0, 1}; // a skill the counter has no slot for
        PacketDispatcher.handle(new PacketDispatcher.Packet(PacketDispatcher.SKILL_UPDATE, dungeoneering));
        dungeoneering[1] = 100;
        assertTrue(PacketDispatcher.handle(new PacketDispatcher.Packet(PacketDispatcher.SKILL_UPDATE, dungeoneering)));
        assertEquals(total + 846, SectorStore.counter);

        assertFalse(Client.window.isVisible());
        click(520, 54 + 50); // the counter button beside the minimap: its menu's top entry shows the counter
        assertTrue(Client.window.isVisible());
        click(520, 54 + 50);
        assertFalse(Client.window.isVisible());
    }

    @Test
    void prayerOrbTogglesQuickPrayers()
    {
        click(727, 54 + 60);
        assertFalse(PrayerManager2.isQuickPrayerOn());
        assertEquals("Right-click the Prayer button next to the minimap to select some.", ChatState.messages[0]);

        PlayerStats.currentLevels[5] = 1;
        ClientActions.clickButton(22964); // thick skin on
        PrayerManager2.onPrayerClicked(22964);
        click(727, 54 + 60);
        assertTrue(PrayerManager2.isQuickPrayerOn());
        click(727, 54 + 60);
        assertFalse(PrayerManager2.isQuickPrayerOn());
    }

    @Test
    void extrasToggleOpensThePanel()
    {
        click(520, 54 + 86);
        assertTrue(Client.toggleFrame.isVisible());
        click(520, 54 + 86);
        assertFalse(Client.toggleFrame.isVisible());
    }
}
