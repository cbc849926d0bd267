package com.renranex.passenger;

import com.renranex.passenger.server.Server;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs each test against a fresh back-end stand-in on this machine, as the app's setting points it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static {
        // What a phone's VM says of itself: Retrofit then answers on the main thread, as on Android.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        server = Server.start(0);
        System.setProperty("passenger.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Sends a request of the driver and dispatch side (e.g. "driver/accept?id=1") and returns its reply. */
    protected String driver(String pathAndQuery) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("passenger.server") + pathAndQuery).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
