/*
 * Checks how HollaRestClient turns replies into callback results, using a JDK HttpServer on a free
 * local port that serves one fixed body per path. Each test goes through AppTest.await, so a
 * result is either the parsed response object or the exception given to onException.
 */
package com.calnomex.android.api.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calnomex.android.AppTest;
import com.calnomex.android.api.exception.ApiException;
import com.calnomex.android.api.exception.InvalidUserCredentials;
import com.calnomex.android.api.response.ApiResponse;
import com.calnomex.android.api.response.ResultArray;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Type;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The reply rules of HollaRestClient, against a local server answering one fixed body per path. */
public class HollaRestClientTest extends AppTest {

    private static HttpServer server;
    /**
     * The full reply shape is an ApiResponse envelope whose response holds a ResultArray of
     * strings; the callback receives only the inner ResultArray.
     */
    private static final Type TYPE = new TypeToken<ApiResponse<ResultArray<String>>>() {}.getType();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; call reads the real one back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer("/ok", "{\"success\":true,\"message\":\"\",\"response\":{\"numberOfResults\":2,\"results\":[\"a\",\"b\"]}}");
        answer("/password", "{\"success\":false,\"message\":\"Incorrect password\"}");
        answer("/other", "{\"success\":false,\"message\":\"Access token invalid\"}");
        answer("/html", "<html>down</html>");
        server.start();
    }

    private static void answer(String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // Every path answers status 200, including the failure bodies, so only the JSON
            // decides success; the length tells the client where the body ends.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            // Closing the exchange completes the response.
            exchange.close();
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private Object call(String path) {
        return await(callback -> HollaRestClient.getAbsolute("http://127.0.0.1:" + server.getAddress().getPort() + path, null, callback, TYPE));
    }

    @Test
    public void successReachesOnSuccessWithTheParsedObject() throws Exception {
        ResultArray<String> results = (ResultArray<String>) call("/ok");
        assertArrayEquals(new String[]{"a", "b"}, results.getResults());
    }

    @Test
    public void failuresBecomeExceptions() throws Exception {
        assertTrue(call("/password") instanceof InvalidUserCredentials);
        Object other = call("/other");
        // The exact class is checked: any other failure message must not turn into a subclass such
        // as InvalidUserCredentials.
        assertEquals(ApiException.class, other.getClass());
        assertEquals("Access token invalid", ((ApiException) other).getMessage());
        // A page that is not JSON reaches the callback as Gson's JsonSyntaxException, not as an
        // ApiException.
        assertTrue(call("/html") instanceof JsonSyntaxException);
    }
}
