/*
 * Serves a properties file from a local HTTP server behind basic authentication and checks that
 * Configuration loads it. It uses the URL set in a system property and the credentials found in a
 * temporary home directory.
 */
package us.belvara.basis;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;

class ConfigurationTest {
    @Test
    void loadsAndServesProperties() throws Exception {
        byte[] body = "greeting=hello\nblank=\n".getBytes();
        // Port 0 lets the system pick a free port, which is read back when building
        // CONFIG_DAV_URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.properties", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        }).setAuthenticator(new BasicAuthenticator("dav") {
            public boolean checkCredentials(String user, String password) {
                return user.equals("app") && password.equals("secret");
            }
        });
        server.start();
        Path home = Files.createTempDirectory("home");
        Files.createDirectories(home.resolve(".cuatoi"));
        Files.writeString(home.resolve(".cuatoi/local.properties"),
                "CONFIG_DAV_USERNAME=app\nCONFIG_DAV_PASSWORD=secret\n");
        // Points the home directory at the temporary one so that .cuatoi/local.properties is found
        // there.
        System.setProperty("user.home", home.toString());
        // The blank user name here differs from the file's "app", and the server only accepts
        // "app" with "secret".
        System.setProperty("CONFIG_DAV_USERNAME", " ");
        System.setProperty("CONFIG_DAV_URL", "http://127.0.0.1:" +
                server.getAddress().getPort() + "/app.properties");
        try {
            Configuration configuration = Configuration.configuration();
            assertEquals("hello", configuration.getProperty("greeting"));
            assertNull(configuration.getProperty("absent"));
            assertEquals("hello", configuration.getPropertySafe("greeting"));
            // The file's "blank=" line gives an empty value, which getPropertySafe rejects while a
            // present value passes.
            assertThrows(IllegalArgumentException.class,
                    () -> configuration.getPropertySafe("blank"));
        } finally {
            server.stop(0);
        }
    }
}
