import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the hiscores API (https://emberfall.example/api/hs/?_auth=...&name=...), which can't
 * be had. On 127.0.0.1:443 it answers a name it holds in its small table of players with the JSON that
 * the client's HiscorePlayer reads (game mode, combat level, overall rank, total level, kills, total
 * XP and the skills, each with its name, level, XP and rank among the players held), and any other name
 * with 404 and an error object. The _auth token is not checked.
 * <p>
 * At start it makes a key pair for emberfall.example with keytool and puts the certificate into a trust
 * store (password changeit, default /tmp/hiscores-trust.p12), which the client is started with. Start it
 * as root (port 443) from the project directory, then the client:
 *
 * <pre>java stubs/HiscoresApi.java [trust store]
 * java -Djdk.net.hosts.file=stubs/hosts -Djavax.net.ssl.trustStore=/tmp/hiscores-trust.p12
 *      -Djavax.net.ssl.trustStorePassword=changeit ...</pre>
 */
public final class HiscoresApi {

	static final String[] SKILLS = {"Attack", "Defence", "Strength", "Hitpoints", "Ranged", "Prayer", "Magic",
			"Cooking", "Woodcutting", "Fletching", "Fishing", "Firemaking", "Crafting", "Smithing", "Mining", "Herblore",
			"Agility", "Thieving", "Slayer", "Farming", "Runecrafting", "Hunter", "Construction", "Summoning"};

	/** The players: name in lower case to game mode, kills and the level of each skill above. */
	static final Map<String, Object[]> PLAYERS = new LinkedHashMap<>();

	static {
		PLAYERS.put("ember knight", new Object[] {"Normal", 1312, new int[] {99, 99, 99, 99, 95, 80, 94, 99, 85, 90, 88,
				99, 75, 82, 86, 78, 70, 72, 91, 65, 77, 68, 60, 88}});
		PLAYERS.put("ironhide", new Object[] {"Ironman", 204, new int[] {80, 75, 82, 81, 70, 52, 66, 70, 72, 60, 68, 64,
				58, 71, 74, 50, 55, 61, 57, 40, 44, 38, 35, 30}});
		PLAYERS.put("cinder", new Object[] {"Hardcore Ironman", 12, new int[] {40, 35, 42, 41, 30, 25, 33, 20, 31, 15, 28,
				22, 10, 18, 25, 5, 17, 12, 8, 1, 6, 3, 1, 1}});
	}

	public static void main(String[] args) throws Exception {
		File trust = new File(args.length > 0 ? args[0] : "/tmp/hiscores-trust.p12");
		File dir = Files.createTempDirectory("hiscores").toFile();
		String keys = new File(dir, "keys.p12").getPath(), cert = new File(dir, "hs.cer").getPath();
		trust.delete();
		keytool("-genkeypair", "-alias", "hs", "-keyalg", "RSA", "-dname", "CN=emberfall.example", "-ext",
				"SAN=dns:emberfall.example", "-keystore", keys, "-storepass", "changeit", "-validity", "365");
		keytool("-exportcert", "-alias", "hs", "-keystore", keys, "-storepass", "changeit", "-file", cert);
		keytool("-importcert", "-noprompt", "-alias", "hs", "-file", cert, "-keystore", trust.getPath(), "-storepass",
				"changeit");

		KeyStore store = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keys)) {
			store.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(store, "changeit".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(factory.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/api/hs/", HiscoresApi::answer);
		server.start();
		System.out.println("Hiscores API stand-in on https://127.0.0.1:443/api/hs/ for " + PLAYERS.keySet()
				+ "; trust store " + trust.getAbsolutePath() + " (password changeit)");
	}

	static void keytool(String... args) throws Exception {
		String[] command = new String[args.length + 1];
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		System.arraycopy(args, 0, command, 1, args.length);
		if (new ProcessBuilder(command).inheritIO().start().waitFor() != 0) {
			throw new IOException("keytool " + args[0] + " failed");
		}
	}

	/** Answers the player named by the query's name parameter, or 404 for a name not held. */
	static void answer(HttpExchange ex) throws IOException {
		String name = "";
		for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
			if (pair.startsWith("name=")) {
				name = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8).toLowerCase();
			}
		}
		int status = PLAYERS.containsKey(name) ? 200 : 404;
		byte[] body = (status == 200 ? json(name) : "{\"error\":\"Player not found.\"}").getBytes(StandardCharsets.UTF_8);
		System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static String json(String name) {
		Object[] player = PLAYERS.get(name);
		int[] levels = (int[]) player[2];
		StringBuilder skills = new StringBuilder();
		int totalLevel = 0;
		for (int i = 0; i < SKILLS.length; i++) {
			totalLevel += levels[i];
			skills.append(i == 0 ? "" : ",").append(String.format("{\"name\":\"%s\",\"level\":%d,\"exp\":%d,\"rank\":%d}",
					SKILLS[i], levels[i], exp(levels[i]), rank(i, exp(levels[i]))));
		}
		double base = (levels[1] + levels[3] + levels[5] / 2 + levels[23] / 2) / 4.0;
		double attack = Math.max(levels[0] + levels[2], Math.max(levels[4], levels[6]) * 3 / 2) * 13 / 40.0;
		return String.format("{\"gameMode\":\"%s\",\"combatLevel\":%d,\"overallRank\":%d,\"totalLevel\":%d,\"kills\":%d,"
				+ "\"totalExp\":%d,\"skills\":[%s]}", player[0], (int) (base + attack), rank(-1, totalExp(levels)),
				totalLevel, player[1], totalExp(levels), skills);
	}

	/** The XP at which a level starts. */
	static int exp(int level) {
		int points = 0;
		for (int l = 1; l < level; l++) {
			points += (int) (l + 300 * Math.pow(2, l / 7.0));
		}
		return points / 4;
	}

	static long totalExp(int[] levels) {
		long total = 0;
		for (int level : levels) {
			total += exp(level);
		}
		return total;
	}

	/** 1 plus the players held with more XP in the skill (-1: in total). */
	static int rank(int skill, long exp) {
		int rank = 1;
		for (Object[] other : PLAYERS.values()) {
			int[] levels = (int[]) other[2];
			rank += (skill < 0 ? totalExp(levels) : exp(levels[skill])) > exp ? 1 : 0;
		}
		return rank;
	}
}
