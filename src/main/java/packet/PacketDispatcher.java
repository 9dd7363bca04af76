package packet;

import app.net.packethandlers.*;
import com.sytetec.Client;
import com.sytetec.f.Buffer;
import com.sytetec.g.Config;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the game socket's packets and hands each payload to the handler registered for its
 * opcode. A packet is its opcode (1 byte), its payload's length (2 bytes, big-endian) and the
 * payload; the handler gets a buffer over the payload alone, at position 0. The opcodes below
 * are the protocol's only table. The session ends when a handler returns false (LOGOUT), on an
 * opcode without a handler, or at the end of the stream.
 */
public final class PacketDispatcher {

	public static final int HINT_ICON = 1, CAMERA_ANGLE = 2, CAMERA_POSITION = 3, CHAT_MESSAGE = 4, CHAT_NAME = 5,
			SIDEBAR_OVERLAY = 6, CONTAINER_CLEAR = 7, EFFECT = 8, ENERGY = 9, FRIEND_STATUS = 10, IGNORE_LIST = 11,
			INTERFACE_OPEN = 12, ITEM_CONTAINER = 13, LOGIN_INFO = 14, LOGOUT = 15, MAP_REGION_CLEAR = 16,
			MESSAGE_OPTIONS = 17, ANIMATION = 18, NO_OP = 19, GROUND_ITEMS = 20, DISPLAY_MODE = 21, PLAIN_REFRESH = 22,
			PUBLIC_CHAT = 23, ENTER_AMOUNT = 24, ENTER_NAME = 25, VARP_RESET = 26, RESET_COUNTER = 27,
			RESET_ANIMATIONS = 28, RESET_FLAGS = 29, RESET_STATE = 30, SERVER_MESSAGE = 31, SET_TAB = 32,
			SKILL_UPDATE = 33, MAP_POSITION = 34;

	/**
	 * The login exchange, before the packets above: the client sends LOGIN_REQUEST (its opcode
	 * byte, then the username and password strings); the server answers with one packet,
	 * LOGIN_ACCEPTED (the rights byte) or LOGIN_REFUSED (the text to show), and after acceptance
	 * the game packets follow. Neither answer has a handler.
	 */
	public static final int LOGIN_REQUEST = 35, LOGIN_ACCEPTED = 36, LOGIN_REFUSED = 37;

	/**
	 * One packet as read from the socket: its opcode and its payload.
	 */
	public record Packet(int opcode, byte[] payload) {
	}

	private static final PacketHandler[] handlers = new PacketHandler[256];

	static {
		handlers[HINT_ICON] = new HintIconHandler();
		handlers[CAMERA_ANGLE] = new CameraAngleHandler();
		handlers[CAMERA_POSITION] = new CameraPositionHandler();
		handlers[CHAT_MESSAGE] = new ChatMessageHandler();
		handlers[CHAT_NAME] = new ChatNameHandler();
		handlers[SIDEBAR_OVERLAY] = new SidebarOverlayHandler();
		handlers[CONTAINER_CLEAR] = new ContainerClearHandler();
		handlers[EFFECT] = new EffectHandler();
		handlers[ENERGY] = new EnergyHandler();
		handlers[FRIEND_STATUS] = new FriendStatusHandler();
		handlers[IGNORE_LIST] = new IgnoreListHandler();
		handlers[INTERFACE_OPEN] = new InterfaceOpenHandler();
		handlers[ITEM_CONTAINER] = new ItemContainerHandler();
		handlers[LOGIN_INFO] = new LoginInfoHandler();
		handlers[LOGOUT] = new LogoutHandler();
		handlers[MAP_REGION_CLEAR] = new MapRegionClearHandler();
		handlers[MESSAGE_OPTIONS] = new MessageOptionsHandler();
		handlers[ANIMATION] = new AnimationHandler();
		handlers[NO_OP] = new NoOpHandler();
		handlers[GROUND_ITEMS] = new GroundItemsHandler();
		handlers[DISPLAY_MODE] = new DisplayModeHandler();
		handlers[PLAIN_REFRESH] = new PlainRefreshHandler();
		handlers[PUBLIC_CHAT] = new PublicChatHandler();
		handlers[ENTER_AMOUNT] = new EnterAmountHandler();
		handlers[ENTER_NAME] = new EnterNameHandler();
		handlers[VARP_RESET] = new VarpResetHandler();
		handlers[RESET_COUNTER] = new ResetCounterHandler();
		handlers[RESET_ANIMATIONS] = new ResetAnimationsHandler();
		handlers[RESET_FLAGS] = new ResetFlagsHandler();
		handlers[RESET_STATE] = new ResetStateHandler();
		handlers[SERVER_MESSAGE] = new ServerMessageHandler();
		handlers[SET_TAB] = new SetTabHandler();
		handlers[SKILL_UPDATE] = new SkillUpdateHandler();
		handlers[MAP_POSITION] = new MapPositionHandler();
	}

	/**
	 * Reads one packet, or returns null at the end of the stream.
	 */
	public static Packet read(DataInputStream in) throws IOException {
		int opcode = in.read();
		if (opcode == -1)
			return null;
		byte[] payload = new byte[in.readUnsignedShort()];
		in.readFully(payload);
		return new Packet(opcode, payload);
	}

	/**
	 * Has the packet's handler apply it. Returns false when the session ends: the handler's
	 * false, or an opcode without a handler. While DEVELOPER_MODE is on, the debug tab's packet graphs
	 * count the opcode and take the payload's size.
	 */
	public static boolean handle(Packet packet) {
		if (Config.DEVELOPER_MODE.isEnabled()) {
			Client.bottomLeftGraph.increment(packet.opcode());
			Client.bottomRightGraph.addValue(packet.payload().length);
		}
		PacketHandler handler = handlers[packet.opcode()];
		return handler != null && handler.handle(packet.payload().length, new Buffer(packet.payload()));
	}
}
