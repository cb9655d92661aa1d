// Stand-in for the company's backend server (the app's R.string.baseurl, BASE_HOSPURL at :8080, threeurl,
// questionurl): a plain HTTP server on this machine. It answers each request path with the JSON file of that
// path under a data folder (/src/phone/login/check-login -> DATA/src/phone/login/check-login.json; an older
// index.php request's route field r is a step more: /index.php with r=api/x -> DATA/index.php/api/x.json), answers 404
// where there is none, and records each request (path and its form fields, url-encoded or multipart, decoded;
// a file part is recorded as its file name) for its caller to read.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

	/** One recorded request. */
	public static class Request {
		public final String path;
		public final Map<String, String> fields;

		Request(String path, Map<String, String> fields) {
			this.path = path;
			this.fields = fields;
		}

		public String toString() {
			return path + " " + fields;
		}
	}

	private final File data;
	private final HttpServer server;
	private final List<Request> requests = new ArrayList<Request>();

	/** Serves the files under data on 127.0.0.1:port (0 picks a free port, see port()). */
	public BackendServer(File data, int port) throws IOException {
		this.data = data;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::answer);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The requests received so far, oldest first. */
	public synchronized List<Request> requests() {
		return new ArrayList<Request>(requests);
	}

	private void answer(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		Request request = new Request(path, type != null && type.startsWith("multipart/") ? multipart(body, type) : form(body));
		synchronized (this) {
			requests.add(request);
		}
		String route = request.fields.get("r");
		File file = new File(data, path + (route == null ? "" : "/" + route) + ".json");
		byte[] out = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(file.isFile() ? 200 : 404, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static Map<String, String> form(String body) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : body.split("&")) {
			if (!pair.isEmpty()) {
				int eq = pair.indexOf('=');
				fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return fields;
	}

	/** body is read as ISO-8859-1, so each part's bytes are kept; text values are decoded as UTF-8. */
	private static Map<String, String> multipart(String body, String type) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		Pattern name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
		for (String part : body.split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher m = name.matcher(head < 0 ? "" : part.substring(0, head));
			if (m.find()) {
				String value = m.group(3) != null ? m.group(3) : part.substring(head + 4, part.length() - 2);
				fields.put(utf8(m.group(1)), utf8(value));
			}
		}
		return fields;
	}

	private static String utf8(String isoText) {
		return new String(isoText.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	/** java backend.BackendServer DATA PORT: serves DATA until the process ends. */
	public static void main(String[] args) throws IOException {
		new BackendServer(new File(args[0]), Integer.parseInt(args[1])).start();
	}
}
