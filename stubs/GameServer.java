import com.sytetec.f.Buffer;
import com.sytetec.input.StringUtils;
import com.sytetec.render.SpriteDraw;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static packet.PacketDispatcher.*;

/**
 * Stands in for the game server, which can't be had. Listens on the world's port, checks logins
 * (PacketDispatcher's LOGIN_REQUEST) against the accounts given at start, sends a logged-in client
 * its login info, skills, run energy, friends (the other accounts) and ignore lists, an inventory
 * and a welcome line, answers each command and chat line with a game message naming it, and sends
 * any of the 34 packets typed at its console ("help" lists them). A connection closed before it
 * sends anything is a WorldList ping. Start it from the project directory after a build:
 *
 * <pre>java -cp 'target/classes:target/dependency/*' stubs/GameServer.java [port] user:password:rights ...</pre>
 *
 * The port defaults to 43594; with the client's LOCALHOST toggle on, worlds use 43599.
 */
public final class GameServer {

	/**
	 * The console's packets: word, opcode, argument formats and usage. Formats, one argument each:
	 * b byte, s short, a short with its low byte plus 128, l short low byte first, i int, e int
	 * low byte first, v and m the two middle-endian ints, S smart (byte below 128, else short
	 * plus 32768), A amount (byte, or 255 and an int), n a name as its hash, w a word as a string,
	 * t the rest of the line as a string, p the rest packed as chat text, L the rest split at '|'
	 * (count, strings, then 0: no chat room). After '?' or '*' the packet ends where the arguments
	 * do, and after '*' the formats repeat while arguments remain; before them a missing argument
	 * is 0.
	 */
	static final Object[][] COMMANDS = {
			{"hint", HINT_ICON, "b?ssb", "type (0 none, 1 npc, 2-6 tile, 10 player) index | x y height"},
			{"camangle", CAMERA_ANGLE, "bbsbb", "x y height speed smoothing"},
			{"campos", CAMERA_POSITION, "bbsbb", "x y height speed smoothing"},
			{"chat", CHAT_MESSAGE, "t", "text"},
			{"chatname", CHAT_NAME, "wws", "name word prefix"},
			{"overlay", SIDEBAR_OVERLAY, "s", "interface over the sidebar (65535 none)"},
			{"invclear", CONTAINER_CLEAR, "s", "interface"},
			{"gfx", EFFECT, "sssbbb", "id x y height delay plane"},
			{"energy", ENERGY, "b", "percent"},
			{"friend", FRIEND_STATUS, "nb", "name world (0 offline)"},
			{"ignore", IGNORE_LIST, "*n", "name ..."},
			{"chatif", INTERFACE_OPEN, "s", "interface in the chat box"},
			{"inv", ITEM_CONTAINER, "s*SsA", "interface slot item+1 amount ..."},
			{"logininfo", LOGIN_INFO, "asbvs", "version flags member host index"},
			{"logout", LOGOUT, "", ""},
			{"regionclear", MAP_REGION_CLEAR, "al", "x y (scene tiles, 0-96)"},
			{"popup", MESSAGE_OPTIONS, "bL", "type line|line..."},
			{"anim", ANIMATION, "sbsb", "index type (0 player, 1 npc) animation delay"},
			{"noop", NO_OP, "", ""},
			{"ground", GROUND_ITEMS, "ba*bbsi", "y x (scene tiles) then per item: type (0 add, 1 take) tile (x << 4 | y) id [amount]"},
			{"displaymode", DISPLAY_MODE, "b", "mode"},
			{"refresh", PLAIN_REFRESH, "bbb", ""},
			{"say", PUBLIC_CHAT, "nbp", "name rank text"},
			{"amount", ENTER_AMOUNT, "", ""},
			{"name", ENTER_NAME, "", ""},
			{"varpreset", VARP_RESET, "*s", "varp ..."},
			{"resetcounter", RESET_COUNTER, "", ""},
			{"resetanims", RESET_ANIMATIONS, "", ""},
			{"resetflags", RESET_FLAGS, "", ""},
			{"closeall", RESET_STATE, "", ""},
			{"message", SERVER_MESSAGE, "t", "text"},
			{"tab", SET_TAB, "ms", "interface (-1 the tab's own) tab"},
			{"skill", SKILL_UPDATE, "beb", "skill xp level"},
			{"mapmove", MAP_POSITION, "ss", "function x"}};

	/** Byte order of the number formats, as shifts. */
	static final Map<Character, int[]> ORDERS = Map.of('b', new int[] {0}, 's', new int[] {8, 0}, 'a', new int[] {8, 0},
			'l', new int[] {0, 8}, 'i', new int[] {24, 16, 8, 0}, 'e', new int[] {0, 8, 16, 24},
			'v', new int[] {8, 0, 24, 16}, 'm', new int[] {16, 24, 0, 8});

	/** Sizes of the client's packets by opcode; -1: a length byte first. */
	static final Map<Integer, Integer> CLIENT_SIZES = Map.of(4, -1, 63, 9, 64, 17, 65, 16, 66, 2, 67, 8, 95, 3, 103, -1,
			185, 2);

	/** The accounts: name (lower case) to password and rights. */
	static final Map<String, String[]> accounts = new ConcurrentHashMap<>();

	/** The logged-in clients by name. */
	static final Map<String, DataOutputStream> online = new ConcurrentHashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 && args[0].matches("\\d+") ? Integer.parseInt(args[0]) : 43594;
		for (String arg : args)
			if (arg.split(":").length == 3)
				accounts.put(arg.split(":")[0].toLowerCase(), arg.split(":"));
		ServerSocket server = new ServerSocket(port);
		System.out.println("Game server stand-in on port " + port + ", accounts " + accounts.keySet() + "; type help");
		Thread console = new Thread(GameServer::console);
		console.setDaemon(true);
		console.start();
		while (true) {
			Socket socket = server.accept();
			new Thread(() -> serve(socket)).start();
		}
	}

	/** Reads console lines and sends each as a packet to every logged-in client. */
	static void console() {
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = readLine(in)) != null;) {
			if (line.isBlank())
				continue;
			if (line.trim().equals("help")) {
				for (Object[] command : COMMANDS)
					System.out.println(command[0] + " " + command[3]);
				continue;
			}
			if (find(line.trim().split(" ")[0]) == null) {
				System.out.println("unknown command; type help");
				continue;
			}
			try {
				for (DataOutputStream out : online.values())
					send(out, line.trim());
				System.out.println("sent to " + online.keySet());
			} catch (Exception e) {
				System.out.println("not sent: " + e);
			}
		}
	}

	static String readLine(BufferedReader in) {
		try {
			return in.readLine();
		} catch (IOException e) {
			return null;
		}
	}

	/** One connection: the login, what a logged-in client gets, then its packets until it closes. */
	static void serve(Socket socket) {
		String name = null;
		try (socket) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			int opcode = in.read();
			if (opcode != LOGIN_REQUEST) {
				if (opcode != -1)
					System.out.println("not a login: opcode " + opcode);
				return;
			}
			String user = readString(in), password = readString(in);
			String[] account = accounts.get(user.toLowerCase());
			if (account == null || !account[1].equals(password)) {
				System.out.println("login refused: " + user);
				write(out, LOGIN_REFUSED, "Invalid username or password.\n".getBytes());
				return;
			}
			name = account[0];
			System.out.println("login: " + name + ", rights " + account[2]);
			write(out, LOGIN_ACCEPTED, new byte[] {(byte) Integer.parseInt(account[2])});
			send(out, "logininfo 201 0 1 0 1");
			for (int skill = 0; skill < 25; skill++)
				send(out, skill == 3 ? "skill 3 1154 10" : "skill " + skill + " 0 1");
			send(out, "energy 100");
			for (String friend : accounts.keySet())
				if (!friend.equals(name.toLowerCase()))
					send(out, "friend " + friend + (online.containsKey(friend) ? " 10" : " 0"));
			send(out, "ignore");
			send(out, "inv 3214 0 996 10000 1 1352 1 2 380 5");
			send(out, "message Welcome to the stand-in game server, " + name + ".");
			online.put(name.toLowerCase(), out);
			for (int op; (op = in.read()) != -1;) {
				Integer size = CLIENT_SIZES.get(op);
				if (size == null) {
					System.out.println(name + ": unknown packet " + op + ", connection closed");
					return;
				}
				byte[] data = new byte[size == -1 ? in.read() : size];
				in.readFully(data);
				String said = op == 103 ? "command: ::" + new String(data, 0, data.length - 1)
						: op == 4 ? "chat: " + SpriteDraw.decodeText(data.length, new Buffer(data))
						: op == 185 ? "button: " + ((data[0] & 0xff) << 8 | data[1] & 0xff)
						: "packet " + op + ": " + Arrays.toString(data);
				System.out.println(name + " " + said);
				if (said.equals("button: 2458")) {
					send(out, "logout");
					return;
				}
				send(out, "message Server got " + said);
			}
		} catch (IOException e) {
			System.out.println("connection: " + e);
		} finally {
			if (name != null) {
				online.remove(name.toLowerCase());
				System.out.println("logout: " + name);
			}
		}
	}

	/** Sends a console line ("word args...") as its packet. */
	static void send(DataOutputStream out, String line) throws IOException {
		String[] words = line.split(" ");
		Object[] command = find(words[0]);
		String format = (String) command[2];
		Buffer buffer = new Buffer(new byte[5000]);
		int arg = 1, repeat = format.indexOf('*');
		boolean optional = false;
		for (int i = 0; i < format.length(); i++) {
			char type = format.charAt(i);
			if (type == '?' || type == '*') {
				optional = true;
				continue;
			}
			if (optional && arg >= words.length)
				break;
			String value = arg < words.length ? words[arg] : "0";
			if (type == 't' || type == 'p' || type == 'L') {
				String text = line.split(" ", arg + 1).length > arg ? line.split(" ", arg + 1)[arg] : "";
				if (type == 't')
					buffer.putString(text);
				else if (type == 'p')
					SpriteDraw.encodeText(text, buffer);
				else {
					buffer.putByte(text.split("\\|").length);
					for (String part : text.split("\\|"))
						buffer.putString(part);
					buffer.putByte(0);
				}
				break;
			}
			arg++;
			if (type == 'n')
				buffer.writeLong(StringUtils.nameToLong(value));
			else if (type == 'w')
				buffer.putString(value);
			else {
				int number = Integer.decode(value);
				if (type == 'S') {
					type = number < 128 ? 'b' : 's';
					number += type == 's' ? 32768 : 0;
				} else if (type == 'A') {
					type = number < 255 ? 'b' : 'i';
					if (type == 'i')
						buffer.putByte(255);
				}
				int[] order = ORDERS.get(type);
				for (int j = 0; j < order.length; j++)
					buffer.putByte((type == 'a' && j == 1 ? number + 128 : number) >> order[j]);
			}
			if (i == format.length() - 1 && repeat != -1 && arg < words.length)
				i = repeat;
		}
		write(out, (Integer) command[1], Arrays.copyOf(buffer.payload, buffer.position));
	}

	static Object[] find(String word) {
		return Arrays.stream(COMMANDS).filter(command -> command[0].equals(word)).findFirst().orElse(null);
	}

	/** Writes one packet: opcode, payload length as a short, payload. */
	static void write(DataOutputStream out, int opcode, byte[] payload) throws IOException {
		synchronized (out) {
			out.write(opcode);
			out.writeShort(payload.length);
			out.write(payload);
			out.flush();
		}
	}

	static String readString(DataInputStream in) throws IOException {
		StringBuilder text = new StringBuilder();
		for (int c; (c = in.read()) != 10 && c != -1;)
			text.append((char) c);
		return text.toString();
	}
}
