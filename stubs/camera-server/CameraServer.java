/*
 * Stand-in for the camera-database update server that database/UpdateChecker talks to. It is not
 * the real service: written here from the app's callers, it serves GET /versions (versions.json, a
 * JSON array of {"version": n}, the last one newest) and GET /cameras (cameras.json, the camera
 * list in the shape Camera.fromJson reads) over HTTPS with keystore.p12 (CN=localhost, store
 * password changeit). The data files are read once at start; a missing file answers 404.
 *
 * Start from the project root: java stubs/camera-server/CameraServer.java [dataFolder] [port]
 */
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class CameraServer {

	public static void main(String[] args) throws Exception {
		Path data = Path.of(args.length > 0 ? args[0] : "stubs/camera-server");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8443;
		start(Path.of("stubs/camera-server/keystore.p12"), data, port);
		System.out.println("Camera server on https://localhost:" + port + " serving " + data);
	}

	public static HttpsServer start(Path keyStoreFile, Path data, int port) throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStoreFile.toFile())) {
			keyStore.load(in, password);
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (String name : new String[] { "versions", "cameras" }) {
			Path file = data.resolve(name + ".json");
			byte[] body = Files.exists(file) ? Files.readAllBytes(file) : null;
			server.createContext("/" + name, exchange -> {
				System.out.println("Camera server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
				exchange.getResponseHeaders().set("Content-Type", "application/json");
				byte[] answer = body != null ? body : ("no " + name).getBytes();
				exchange.sendResponseHeaders(body != null ? 200 : 404, answer.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(answer);
				}
			});
		}
		server.start();
		return server;
	}
}
