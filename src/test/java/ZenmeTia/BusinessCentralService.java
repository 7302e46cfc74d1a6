/*
 * JUnit extension that runs the stub's HTTP server in a child JVM for one test class and hands out
 * connection properties that point at it. port is known only after beforeAll, so properties must
 * be called after it; afterAll ends the process.
 */
package ZenmeTia;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/**
 * Runs stubs/BusinessCentralStub.java on a free localhost port while a test class runs.
 */
final class BusinessCentralService implements BeforeAllCallback, AfterAllCallback {

	private Process process;
	private int port;

	@Override
	public void beforeAll(ExtensionContext context) throws Exception {
		// Port 0 lets the system choose a free port; the socket is closed at once so the child can
		// bind it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
		// The relative path needs the project root as the working directory; java runs the single
		// source file directly, with the port as its argument.
		process = new ProcessBuilder(java, "stubs/BusinessCentralStub.java", String.valueOf(port)).redirectErrorStream(true).start();
		// The stand-in prints one line once it listens.
		new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
	}

	/** Connection properties whose OrganizationUrl is the given path of the service. */
	Properties properties(String path) {
		Properties properties = new Properties();
		properties.setProperty("OrganizationUrl", "http://localhost:" + port + path);
		properties.setProperty("Catalog", "CRONUS");
		return properties;
	}

	@Override
	public void afterAll(ExtensionContext context) {
		process.destroy();
	}
}
