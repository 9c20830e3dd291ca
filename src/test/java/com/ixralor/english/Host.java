package com.ixralor.english;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part for the launcher and the tests: the content server stand-in, playable raw sounds
 * and waiting on the app's threads.
 */
final class Host {
    private static HttpServer server;
    private static int port;

    /**
     * Starts the content server stand-in on one port for the whole run and points the app at it,
     * unless the run names a server of its own.
     */
    static void serve() throws IOException {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        if (server != null || (port == 0 && !System.getProperty("content.server", "").isEmpty())) return;
        server = ContentServer.start(port);
        port = server.getAddress().getPort();
        System.setProperty("content.server", "http://127.0.0.1:" + port + "/");
    }

    static void stopServer() {
        server.stop(0);
        server = null;
    }

    /**
     * Runs the main looper and lets the app's other threads work until done is true (10 s at most).
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
    }
}
