// Stand-in for the app's servers that can't be had here: the city's XML feeds and images and the
// feedback mailer. JDK only. It listens on port 80 of this machine (stubs/hosts resolves the
// app's host names to it) and serves FOLDER/HOST/PATH; a missing file answers 404. A POST to the
// mailer path with the expected Basic authorization appends its four form fields to OUTBOX
// (a form that names no charset is read as ISO-8859-1, as the app's HTTP client encodes it).
// Run: java stubs/server/stubserver/FeedServer.java [FOLDER [OUTBOX [USER:PASSWORD]]]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class FeedServer {

	public static final String MAILER_PATH = "/web/_mailer/mailer.php";
	private static final String[] FIELDS = { "vorname", "nachname", "email", "nachricht" };

	private final HttpServer server;
	private final File folder;
	private final File outbox;
	private final String authorization;

	public FeedServer(File folder, File outbox, String credentials) throws IOException {
		this.folder = folder;
		this.outbox = outbox;
		this.authorization = "Basic "
				+ Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			if ("POST".equals(exchange.getRequestMethod())
					&& MAILER_PATH.equals(exchange.getRequestURI().getPath())) {
				mail(exchange);
			} else {
				String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
				File file = new File(new File(folder, host), exchange.getRequestURI().getPath());
				if (file.isFile()) {
					exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
					send(exchange, 200, Files.readAllBytes(file.toPath()));
				} else {
					send(exchange, 404, new byte[0]);
				}
			}
		} finally {
			exchange.close();
		}
	}

	private void mail(HttpExchange exchange) throws IOException {
		if (!authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
			send(exchange, 401, new byte[0]);
			return;
		}
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		String charset = type != null && type.contains("charset=")
				? type.substring(type.indexOf("charset=") + 8).trim() : "ISO-8859-1";
		String body = new String(exchange.getRequestBody().readAllBytes(), charset);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] nameValue = pair.split("=", 2);
			form.put(URLDecoder.decode(nameValue[0], charset),
					nameValue.length > 1 ? URLDecoder.decode(nameValue[1], charset) : "");
		}
		synchronized (this) {
			try (Writer out = Files.newBufferedWriter(outbox.toPath(), StandardCharsets.UTF_8,
					java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND)) {
				for (String field : FIELDS) {
					out.write(field + ": " + form.get(field) + "\n");
				}
				out.write("\n");
			}
		}
		send(exchange, 200, new byte[0]);
	}

	private static String contentType(String name) {
		if (name.endsWith(".xml")) {
			return "text/xml";
		} else if (name.endsWith(".png")) {
			return "image/png";
		} else if (name.endsWith(".jpg")) {
			return "image/jpeg";
		}
		return "application/octet-stream";
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		File folder = new File(args.length > 0 ? args[0] : "stubs/data");
		File outbox = new File(args.length > 1 ? args[1] : "feedback-outbox.txt");
		new FeedServer(folder, outbox, args.length > 2 ? args[2] : "USERNAME:PASSWORD").start();
		System.out.println("Serving " + folder + " on port 80; feedback goes to " + outbox);
	}
}
