package com.zalvira.facemorphing.makerapp.jh8.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zalvira.facemorphing.makerapp.jh8.Ads.manager.AdManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * The start's version check. A config server of the test's own answers each case under its own
 * folder (config.url); the start's own fetch (before each test) gets a 404 there.
 */
@RunWith(RobolectricTestRunner.class)
public class InstaFaceApplicationTest {
    private static HttpServer server;
    private static String savedUrl;
    private static final Semaphore requests = new Semaphore(0);

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String json = path.startsWith("/newer/") ? "{\"flags\":[{\"version\":3}]}"
                    : path.startsWith("/older/") ? "{\"flags\":[{\"version\":1}]}" : null;
            byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(json == null ? 404 : 200, json == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            requests.release();
        });
        server.start();
        savedUrl = System.setProperty("config.url", base());
    }

    @After
    public void pointTheNextStartAt404() {
        System.setProperty("config.url", base());
    }

    @AfterClass
    public static void stopServer() {
        System.setProperty("config.url", savedUrl);
        server.stop(0);
    }

    private static String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Runs the start again against the given folder of the test's server. */
    private void start(String folder) {
        AdManager.serverVersion = 0;
        AdManager.hasServerVersion = false;
        requests.drainPermits();
        System.setProperty("config.url", base() + folder);
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Waits until the request has been answered and every call to the server has returned. */
    private void awaitAnswer() throws Exception {
        assertTrue(requests.tryAcquire(10, TimeUnit.SECONDS));
        String callThread = "OkHttp " + base();
        for (int i = 0; i < 500 && Thread.getAllStackTraces().keySet().stream()
                .anyMatch(t -> t.getName().startsWith(callThread)); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void startRecordsANewerServerVersion() throws Exception {
        start("newer/");
        for (int i = 0; i < 500 && !AdManager.hasServerVersion; i++) {
            Thread.sleep(10);
        }
        assertTrue(AdManager.hasServerVersion);
        assertEquals(3, AdManager.serverVersion);
    }

    @Test
    public void anOlderVersionOrAFailedFetchIsNotRecorded() throws Exception {
        start("older/");
        awaitAnswer();
        assertFalse(AdManager.hasServerVersion);

        start("missing/");
        awaitAnswer();
        assertFalse(AdManager.hasServerVersion);
        assertEquals(0, AdManager.serverVersion);
    }
}
