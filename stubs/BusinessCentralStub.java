// Stand-in for the Business Central OData service, which these machines lack. It serves the
// $metadata documents kept beside it over HTTP on localhost: one for a path under /ODataV4 (the
// web services endpoint), one for a path under /api/v2.0 (the common services endpoint).
// Run from the project's root: java stubs/BusinessCentralStub.java PORT

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class BusinessCentralStub {

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
		server.createContext("/", BusinessCentralStub::serve);
		server.start();
		System.out.println("Business Central stand-in on port " + args[0]);
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String document = null;
		// Only $metadata under the two prefixes is served; any other path, entity data included,
		// gets 404, whereas a real OData service serves that data.
		if (path.endsWith("/$metadata")) {
			if (path.startsWith("/ODataV4/")) {
				document = "stubs/web-services-metadata.xml";
			} else if (path.startsWith("/api/v2.0/")) {
				document = "stubs/common-services-metadata.xml";
			}
		}
		byte[] body = document == null ? "Not found".getBytes() : Files.readAllBytes(Path.of(document));
		exchange.getResponseHeaders().set("Content-Type", document == null ? "text/plain" : "application/xml");
		exchange.sendResponseHeaders(document == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
