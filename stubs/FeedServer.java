// Stand-in for the app's feed servers (www.tennisfeed.example, www.appserver.example,
// www.tennisapp.example), which can't be had here. It serves the files of a folder by host and
// path, <folder>/<host>/<path>, for GET and POST alike, over http on port 80 and over https on
// port 443. The https certificate names www.appserver.example; keytool makes it, with the trust
// store the app's JVM is pointed at, in stubs/target/ on the first start.
// Run: java stubs/FeedServer.java stubs/feeds  (as root, for the low ports)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class FeedServer {
	static final String PASS = "changeit";

	public static void main(String[] args) throws Exception {
		File root = new File(args[0]).getCanonicalFile();
		File keys = new File(root.getParentFile(), "target/feeds-key.p12");
		File trust = new File(root.getParentFile(), "target/feeds-trust.p12");
		if (!trust.exists()) {
			makeCertificate(keys, trust);
		}

		HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
		http.createContext("/", ex -> serve(root, ex));
		http.start();

		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keys)) {
			ks.load(in, PASS.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, PASS.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", ex -> serve(root, ex));
		https.start();
		System.out.println("FeedServer: serving " + root + " on ports 80 and 443");
	}

	static void serve(File root, HttpExchange ex) throws java.io.IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceAll(":\\d+$", "");
		File file = new File(root, host + ex.getRequestURI().getPath()).getCanonicalFile();
		ex.getRequestBody().readAllBytes();
		if (!file.getPath().startsWith(root.getPath()) || !file.isFile()) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] body = Files.readAllBytes(file.toPath());
		String name = file.getName();
		ex.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json"
				: name.endsWith(".png") ? "image/png" : "text/html");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static void makeCertificate(File keys, File trust) throws Exception {
		keys.getParentFile().mkdirs();
		File cert = new File(keys.getParentFile(), "feeds.cer");
		run("-genkeypair", "-alias", "feeds", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
				"-dname", "CN=www.appserver.example", "-ext", "SAN=dns:www.appserver.example",
				"-keypass", PASS, "-keystore", keys.getPath());
		run("-exportcert", "-rfc", "-alias", "feeds", "-file", cert.getPath(), "-keystore", keys.getPath());
		run("-importcert", "-noprompt", "-alias", "feeds", "-file", cert.getPath(), "-keystore", trust.getPath());
	}

	static void run(String... args) throws Exception {
		List<String> cmd = new ArrayList<>();
		cmd.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
		cmd.addAll(Arrays.asList(args));
		cmd.addAll(Arrays.asList("-storepass", PASS, "-storetype", "PKCS12"));
		if (new ProcessBuilder(cmd).inheritIO().start().waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}
	}
}
