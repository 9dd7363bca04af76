/*
 * Tests drive PacketDispatcher end to end. Each test builds a payload in a Buffer and frames it as
 * opcode, two-byte length and payload. PacketDispatcher.read parses the frame back and
 * PacketDispatcher.handle runs it. The test then asserts on the static client state that the
 * handler changed. handle returns true for the handled packets and false for logout and an unknown
 * opcode. State is static and shared between tests, so the login test calls setUp again when it
 * finishes.
 */
package packet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sytetec.Client;
import com.sytetec.ClientActions;
import com.sytetec.config.PlayerStats;
import com.sytetec.e.b.extras.chat.ChatState;
import com.sytetec.f.Buffer;
import com.sytetec.input.StringUtils;
import com.sytetec.render.WidgetDefinition;
import com.sytetec.render.SpriteDraw;
import com.sytetec.world.World;
import com.sytetec.world.WorldList;
import com.sytetec.world.WorldType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Framed packets fed through the dispatcher, each group's handlers checked by the client state they change. */
class PacketDispatcherTest {

	@BeforeAll
	static void setUp() {
		ChatState.initialize();
		// refusedLoginShowsTheServersText swaps this world for one on its own port, so this one
		// must be reinstated after it.
		WorldList.setCurrentWorld(new World("Test", "localhost", 1, 43594, WorldType.NORMAL, ""));
	}

	/** One framed packet (opcode, length, payload) read and handled by PacketDispatcher. */
	private static boolean dispatch(int opcode, Consumer<Buffer> payload) throws IOException {
		// Payloads must fit in these 256 bytes; position counts the bytes written.
		Buffer buffer = new Buffer(new byte[256]);
		payload.accept(buffer);
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(frame);
		out.write(opcode);
		// The length is written as a big-endian short of the payload's byte count.
		out.writeShort(buffer.position);
		out.write(buffer.payload, 0, buffer.position);
		return PacketDispatcher.handle(PacketDispatcher.read(new DataInputStream(new ByteArrayInputStream(frame.toByteArray()))));
	}

	/**
	 * High byte first: 3214 is 0x0C8E, written 0x0C then 0x8E.
	 */
	private static void putShort(Buffer buffer, int value) {
		buffer.putByte(value >> 8);
		buffer.putByte(value);
	}

	@Test
	void chatLinesAreAdded() throws IOException {
		assertTrue(dispatch(PacketDispatcher.CHAT_MESSAGE, b -> b.putString("Hello")));
		// The newest line sits at index 0, so each assertion sees the packet just sent.
		assertEquals("Hello", ChatState.messages[0]);
		assertTrue(dispatch(PacketDispatcher.SERVER_MESSAGE, b -> b.putString("Welcome")));
		assertEquals("Welcome", ChatState.messages[0]);
		assertEquals(0, ChatState.messageTypes[0]);
		assertTrue(dispatch(PacketDispatcher.PUBLIC_CHAT, b -> {
			b.writeLong(StringUtils.nameToLong("bob"));
			b.putByte(0);
			SpriteDraw.encodeText("hi there", b);
		}));
		// The text comes back with its first letter capitalised, and public chat gets type 3 where
		// server messages get 0.
		assertEquals("Hi there", ChatState.messages[0]);
		assertEquals(3, ChatState.messageTypes[0]);
		// Public chat goes through the chat filter, which masks web addresses.
		assertTrue(dispatch(PacketDispatcher.PUBLIC_CHAT, b -> {
			b.writeLong(StringUtils.nameToLong("bob"));
			b.putByte(0);
			SpriteDraw.encodeText("see dotnet now", b);
		}));
		assertEquals("See ****** now", ChatState.messages[0]);
	}

	@Test
	void skillAndEnergyChange() throws IOException {
		assertTrue(dispatch(PacketDispatcher.SKILL_UPDATE, b -> {
			b.putByte(3);
			// Experience is four bytes, low byte first: 1200 is 0x4B0, sent as 0xB0, 0x04, 0, 0,
			// and the level byte follows.
			b.putByte(1200);
			b.putByte(1200 >> 8);
			b.putByte(0);
			b.putByte(0);
			b.putByte(10);
		}));
		assertEquals(1200, PlayerStats.experience[3]);
		assertEquals(10, PlayerStats.currentLevels[3]);
		assertEquals(10, PlayerStats.skillLevels[3]);
		assertTrue(dispatch(PacketDispatcher.ENERGY, b -> b.putByte(50)));
		assertEquals(50, Client.runEnergy);
	}

	@Test
	void friendsAndIgnoresAreListed() throws IOException {
		long bob = StringUtils.nameToLong("bob");
		// World 0 adds the friend as offline; the second status, world 10, produces the logged-in
		// line.
		assertTrue(dispatch(PacketDispatcher.FRIEND_STATUS, b -> {
			b.writeLong(bob);
			b.putByte(0);
		}));
		assertTrue(dispatch(PacketDispatcher.FRIEND_STATUS, b -> {
			b.writeLong(bob);
			b.putByte(10);
		}));
		// Names are stored capitalised; a miss gives index -1 and the next line throws.
		int index = java.util.Arrays.asList(Client.friendNames).indexOf("Bob");
		assertEquals(10, Client.friendWorlds[index]);
		assertEquals("Bob has logged in.", ChatState.messages[0]);
		assertTrue(dispatch(PacketDispatcher.IGNORE_LIST, b -> b.writeLong(StringUtils.nameToLong("spam"))));
		assertTrue(ClientActions.isIgnored("Spam"));
	}

	@Test
	void inventoryFillsAndClears() throws IOException {
		// A 4 by 7 widget gives the 28 slots the arrays are sized for.
		WidgetDefinition inventory = SpriteDraw.createBlankWidget(3214, 4, 7);
		inventory.slotIds = new int[28];
		inventory.slotValues = new long[28];
		assertTrue(dispatch(PacketDispatcher.ITEM_CONTAINER, b -> {
			putShort(b, 3214);
			// Per item: a one-byte slot, a short item id, then the amount. A 255 byte escapes to a
			// four-byte amount, so 0 and 16 make 16, and otherwise the byte is the amount itself.
			b.putByte(0);
			putShort(b, 996);
			b.putByte(255);
			putShort(b, 0);
			putShort(b, 16);
			b.putByte(5);
			putShort(b, 1352);
			b.putByte(1);
		}));
		assertEquals(996, inventory.slotIds[0]);
		assertEquals(16, inventory.slotValues[0]);
		assertEquals(1352, inventory.slotIds[5]);
		assertTrue(dispatch(PacketDispatcher.CONTAINER_CLEAR, b -> putShort(b, 3214)));
		assertArrayEquals(new int[28], inventory.slotIds);
	}

	@Test
	void tabAndInterfacesSwitch() throws IOException {
		assertTrue(dispatch(PacketDispatcher.SET_TAB, b -> {
			// Four 0xFF bytes read as -1 in any byte order, followed by tab 6.
			for (int i = 0; i < 4; i++)
				b.putByte(-1);
			putShort(b, 6);
		}));
		assertEquals(6, Client.currentTab);
		assertEquals(-1, Client.sidebarOverlayId);
		assertTrue(dispatch(PacketDispatcher.SIDEBAR_OVERLAY, b -> putShort(b, 3213)));
		assertEquals(3213, Client.sidebarOverlayId);
		assertTrue(dispatch(PacketDispatcher.RESET_STATE, b -> {
		}));
		assertEquals(-1, Client.sidebarOverlayId);
	}

	@Test
	void logoutAndUnknownOpcodeEndTheSession() throws IOException {
		Client.loggedIn = true;
		Client.onTitleScreen = false;
		assertFalse(dispatch(PacketDispatcher.LOGOUT, b -> {
		}));
		assertFalse(Client.loggedIn);
		assertTrue(Client.onTitleScreen);
		// An unknown opcode ends the session even with a payload.
		assertFalse(dispatch(200, b -> b.putByte(1)));
		// An empty stream yields no frame.
		assertNull(PacketDispatcher.read(new DataInputStream(new ByteArrayInputStream(new byte[0]))));
	}

	@Test
	void refusedLoginShowsTheServersText() throws Exception {
		// Port 0 lets the system pick a free port.
		try (ServerSocket server = new ServerSocket(0)) {
			WorldList.setCurrentWorld(new World("Test", "localhost", 1, server.getLocalPort(), WorldType.NORMAL, ""));
			ClientActions.login("alice", "wrong", false);
			// The listening socket queues the client's connection, so accept can come after login.
			try (Socket socket = server.accept()) {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				// The login request is one opcode byte followed by name and password, each ending
				// in a newline.
				byte[] request = new byte[1 + "alice\nwrong\n".length()];
				in.readFully(request);
				assertEquals(PacketDispatcher.LOGIN_REQUEST, request[0]);
				assertEquals("alice\nwrong\n", new String(request, 1, request.length - 1));
				DataOutputStream out = new DataOutputStream(socket.getOutputStream());
				out.write(PacketDispatcher.LOGIN_REFUSED);
				// 9 is the byte length of "Refused.\n".
				out.writeShort(9);
				out.write("Refused.\n".getBytes());
			}
			// The loop polls for up to 100 rounds of 20 ms and stops once loggingIn clears.
			for (int i = 0; i < 100 && Client.loggingIn; i++) {
				Thread.sleep(20);
				ClientActions.processPackets();
			}
			// The trailing newline has been dropped from the shown text.
			assertEquals("Refused.", Client.loadingMessage);
			assertFalse(Client.loggingIn);
			assertFalse(Client.loggedIn);
		} finally {
			setUp();
		}
	}
}
