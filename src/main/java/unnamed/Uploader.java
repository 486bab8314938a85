/*
 * Posts a JSON string to the profiler variables endpoint over HTTPS with a custom TLS socket
 * factory, and counts only 204 No Content as success. getInstance lazily creates one instance that
 * is shared. Failures are swallowed, so callers get no signal beyond a console message for another
 * status.
 */
package unnamed;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import sale.clear.behavior.android.util.TLSSocketFactory;

public class Uploader {
    public static Uploader instance;

    public final HttpsURLConnection openConnection(String url, String bodyPayload) throws Exception {

        URL requestURL = new URL(url);
        TLSSocketFactory factory = new TLSSocketFactory();

        HttpsURLConnection connection = (HttpsURLConnection) requestURL.openConnection();

        connection.setSSLSocketFactory(factory);
        connection.setDoOutput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        // Content-Length counts UTF-8 bytes, not characters: "é" is one character but two bytes.
        connection.setRequestProperty("Content-Length", Integer.toString(bodyPayload.getBytes(StandardCharsets.UTF_8).length));
        connection.setConnectTimeout(5000);
        // With 5-second connect and read timeouts, a stalled server holds the upload thread, and
        // the manager's lock with it, for several seconds.
        connection.setReadTimeout(5000);

        // Getting the output stream opens the connection, so the body has already been sent by the
        // time the connection is returned.
        OutputStream outputStream = connection.getOutputStream();

        Writer writer = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);
        writer.write(bodyPayload);
        writer.flush();
        writer.close();

        return connection;
    }

    public final void sendVariables(String json) {
        try {
            final String profilerRoot = "https://device.example/api/profiler";
            final String path = "variables";
            final String url = String.format("%s/%s", profilerRoot, path);
            HttpsURLConnection connection = openConnection(url, json);
            // The request was already sent in openConnection, so connect does nothing more here.
            connection.connect();
            // Reading the status waits for the server's reply, up to the read timeout.
            int statusCode = connection.getResponseCode();
            connection.disconnect();

            if (statusCode != HttpURLConnection.HTTP_NO_CONTENT) {
                System.out.printf("%s POST ERROR: %d", path, statusCode);
            }
        } catch (Exception e) {
        }
    }


    /**
     * Synchronization keeps two threads from each creating their own instance.
     */
    public static synchronized Uploader getInstance() {
        if (instance == null) {
            instance = new Uploader();
        }
        return instance;
    }

}
