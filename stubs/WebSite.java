import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stands in for the game's web site, which can't be had. On 127.0.0.1 it serves:
 * <ul>
 * <li>port 80 (cs042.game.example): the URL list /clientfiles/urllist.dat, whose "world" line points
 * at the world list /clientfiles/worlds.dat and whose "extras" line at the cache zip
 * /clientfiles/extras.zip, both on this site;</li>
 * <li>the world list: three worlds on this machine (one Torva) as "id:name:region:address:port:
 * uport1:uport2" joined by commas, the game port being the game server stand-in's (GameServer.java,
 * 43594);</li>
 * <li>the cache zip, built at start by CacheBuilder.java;</li>
 * <li>port 8080 (reporter.game.example): the stage and error reports, answered with an empty 200;</li>
 * <li>the worlds' u-server ports (the client pings uport + 1): a connection is accepted and closed.</li>
 * </ul>
 * The client reaches it through stubs/hosts. Start it as root (port 80) from the project directory:
 *
 * <pre>java stubs/WebSite.java</pre>
 */
public final class WebSite {

	/** The u-server ports the worlds list; the client pings each one above. */
	static final int UPORT1 = 42590, UPORT2 = 42592;

	static final String WORLDS = "1:Sytetec:UK:127.0.0.1:43594:" + UPORT1 + ":" + UPORT2
			+ ",2:Sytetec Members:UK:localhost:43594:" + UPORT1 + ":" + UPORT2
			+ ",3:Torva:UK:127.0.0.1:43594:" + UPORT1 + ":" + UPORT2 + "\n";

	static final String URL_LIST = "http://cs042.game.example/clientfiles/worlds.dat?list=1\n"
			+ "http://cs042.game.example/clientfiles/extras.zip\n";

	public static void main(String[] args) throws Exception {
		File zip = File.createTempFile("extras", ".zip");
		zip.deleteOnExit();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		if (new ProcessBuilder(java, "stubs/CacheBuilder.java", zip.getPath()).inheritIO().start().waitFor() != 0) {
			throw new IOException("CacheBuilder failed");
		}
		byte[] extras = Files.readAllBytes(zip.toPath());

		InetAddress local = InetAddress.getLoopbackAddress();
		HttpServer site = HttpServer.create(new InetSocketAddress(local, 80), 0);
		site.createContext("/clientfiles/urllist.dat", ex -> send(ex, URL_LIST.getBytes(StandardCharsets.ISO_8859_1)));
		site.createContext("/clientfiles/worlds.dat", ex -> send(ex, WORLDS.getBytes(StandardCharsets.ISO_8859_1)));
		site.createContext("/clientfiles/extras.zip", ex -> send(ex, extras));
		site.start();

		HttpServer reporter = HttpServer.create(new InetSocketAddress(local, 8080), 0);
		reporter.createContext("/stagereporter", ex -> send(ex, new byte[0]));
		reporter.createContext("/errors", ex -> send(ex, new byte[0]));
		reporter.start();

		for (int port : new int[] {UPORT1 + 1, UPORT2 + 1}) {
			ServerSocket server = new ServerSocket(port, 50, local);
			new Thread(() -> {
				while (true) {
					try (Socket ping = server.accept()) {
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		System.out.println("Web site stand-in on 127.0.0.1:80 (" + extras.length + " byte extras zip), reports on :8080, pings on "
				+ (UPORT1 + 1) + " and " + (UPORT2 + 1));
	}

	/** Answers 200 with the body and its length (the client's downloads need the length); logs the request. */
	static void send(HttpExchange ex, byte[] body) throws IOException {
		System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
		ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
