/*
 * Starts one Jetty server for the whole class, built from the project's jetty.xml with the webapp
 * directory mounted at the root, then checks it over plain HTTP. The start method fills the shared
 * server and base URL, so it must run before any test; get only prepares a connection, which
 * getResponseCode or body then sends.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.webapp.WebAppContext;
import org.eclipse.jetty.xml.XmlConfiguration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the webapp in Jetty as mvn jetty:run does: the server from src/main/jetty/jetty.xml and
 * the servlets joined by web.xml.
 */
public class ServletsTest {
    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception {
        server = new Server();
        XmlConfiguration xml = new XmlConfiguration(Resource.newResource(Path.of("src/main/jetty/jetty.xml")));
        // Registering this instance under the id "Server" makes the XML configure it rather than
        // build its own server.
        xml.getIdMap().put("Server", server);
        // Port 0 lets the system pick a free port, so a server already running elsewhere is no
        // clash; the real port is read back after start.
        xml.getProperties().put("jetty.http.port", "0");
        xml.configure();
        server.setHandler(new WebAppContext("src/main/webapp", "/"));
        server.start();
        // Takes the first connector to be the HTTP ServerConnector from jetty.xml.
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    private static HttpURLConnection get(String path, Map<String, String> headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        // Redirects are not followed, so the 302 and its Location header reach the test.
        c.setInstanceFollowRedirects(false);
        headers.forEach(c::setRequestProperty);
        return c;
    }

    private static String body(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            // ISO-8859-1 maps every byte to one char, so the text checks work whatever charset the
            // page declares.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    @Test
    public void redirectSendsTheClientHome() throws Exception {
        HttpURLConnection c = get("/redirect", Map.of());
        assertEquals(302, c.getResponseCode());
        assertEquals("http://home.example", c.getHeaderField("Location"));
    }

    @Test
    public void pageEscapesTheRequestAndSetsTheSampleCookie() throws Exception {
        // The second x decodes to "<b>" and the header holds a raw "<", so both must come back
        // escaped.
        HttpURLConnection c = get("/WASPServlet/some/path?x=1&x=%3Cb%3E", Map.of("X-Probe", "a<b"));
        assertEquals(200, c.getResponseCode());
        String page = body(c);
        assertTrue(page, page.contains("x=1 &lt;b&gt; "));
        assertTrue(page, page.contains("Path Info:</B> /some/path<"));
        assertTrue(page, page.contains("X-Probe=a&lt;b"));
        assertTrue(c.getHeaderField("Set-Cookie").startsWith("WASPCookie="));
    }

    @Test
    public void pageListsAReturnedCookieAndSetsNone() throws Exception {
        // The bare "?" gives an empty query string; the quoted cookie value is expected listed
        // without its quotes.
        HttpURLConnection c = get("/WASPServlet?", Map.of("Cookie", "WASPCookie=\"nothing - just a cookie\""));
        assertEquals(200, c.getResponseCode());
        String page = body(c);
        assertTrue(page, page.contains("Name=WASPCookie Value=nothing - just a cookie"));
        assertTrue(page, page.contains("Query String:</B> empty"));
        assertNull(c.getHeaderField("Set-Cookie"));
    }
}
