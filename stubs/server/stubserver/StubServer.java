// Stand-in for the maker's servers: the store's app list (apps-store.example), the app configs
// (moreapps.example), the ad counters (stats.moreapps.example) and the images they name. start()
// runs it on a free loopback port and points the JVM's HTTP proxy at it, so the code's URLs stay.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class StubServer {
	private static final File DATA = new File("stubs/server");
	private static final Map<String, Integer> hits = new HashMap<>();
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", StubServer::answer);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		System.setProperty("http.proxyHost", server.getAddress().getAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	/** How often a URL, host and path and query, has been asked for. */
	public static synchronized int hits(String url) {
		return hits.getOrDefault(url, 0);
	}

	private static void answer(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = exchange.getRequestHeaders().getFirst("Host");
		String path = uri.getPath();
		String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
		int count;
		synchronized (StubServer.class) {
			count = hits.merge(host + path + (query.isEmpty() ? "" : "?" + query), 1, Integer::sum);
		}
		byte[] body = null;
		if (path.endsWith(".png")) {
			body = square(path.hashCode() & 0xffffff);
		} else if (host.equals("apps-store.example") && path.equals("/dbapp/action/get-app.php")) {
			body = read("apps.json");
		} else if (host.equals("moreapps.example") && path.equals("/config.php")
				&& query.matches("app=\\w+")) {
			body = read("config-" + query.substring(4) + ".txt");
		} else if (host.equals("stats.moreapps.example") && path.equals("/count.php")
				&& query.matches("type=(views|clicks)&ads_id=\\w+")) {
			body = String.valueOf(count).getBytes();
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (body != null) {
				out.write(body);
			}
		}
	}

	private static byte[] read(String name) throws IOException {
		File file = new File(DATA, name);
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	private static byte[] square(int rgb) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
