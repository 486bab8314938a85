/*
 * Stand-in for the profiler server that Uploader posts to, which can't be had here. It serves HTTPS
 * on 127.0.0.1:443 with the certificate for device.example in stubs/device.example.p12; the JDK's
 * jdk.net.hosts.file setting (stubs/hosts) points device.example at this machine, and the client
 * trusts stubs/truststore.p12. POST /api/profiler/variables answers 204 when the body is a JSON
 * payload with App, SessionID and Variables, and 400 otherwise; every body is kept in received.
 */
package profiler;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ProfilerServer {
    public static final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private static HttpsServer server;

    public static synchronized void start() throws Exception {
        if (server != null) return;
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/device.example.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        server.createContext("/api/profiler/variables", ProfilerServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        received.add(body);
        int status = 400;
        try {
            JsonObject payload = JsonParser.parseString(body).getAsJsonObject();
            if (exchange.getRequestMethod().equals("POST") && payload.has("App") && payload.has("SessionID")
                    && payload.has("Variables") && payload.get("Variables").isJsonObject()) {
                status = 204;
            }
        } catch (RuntimeException notAPayload) {
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
