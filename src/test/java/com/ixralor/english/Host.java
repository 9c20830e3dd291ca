/*
 * Static helpers shared by Launcher and the tests. serve starts ContentServer once and points the
 * app at it through the content.server property. store and stored each open a Realm per call, and
 * video builds rows whose links reach that server. runWork and waitUntil drive Robolectric's
 * paused main looper while WorkManager, Realm and ExoPlayer threads run. The server and port are
 * static, so one server answers every test in the JVM.
 */
package com.ixralor.english;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.ixralor.english.model.RealmVideo;
import com.sun.net.httpserver.HttpServer;

import contentserver.ContentServer;

import io.realm.Realm;
import io.realm.RealmObject;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part for the launcher and the tests: the content server stand-in, playable raw sounds
 * and waiting on the app's threads.
 */
final class Host {
    private static HttpServer server;
    /**
     * Zero until the first start; stopServer keeps it, so the next serve reopens the same port and
     * links already stored still reach it.
     */
    private static int port;

    /**
     * Starts the content server stand-in on one port for the whole run and points the app at it,
     * unless the run names a server of its own.
     */
    static void serve() throws IOException {
        // Placed before the early return so every run gets it: each data source gets an empty
        // MediaInfo, which lets MediaPlayer.create succeed on raw sounds under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // Skipped when a server is already running, or on the first call when -Dcontent.server is
        // set; after stopServer port is nonzero, so the property set below does not block a
        // restart.
        if (server != null || (port == 0 && !System.getProperty("content.server", "").isEmpty())) return;
        server = ContentServer.start(port);
        port = server.getAddress().getPort();
        // The trailing slash lets the app append paths such as "hls/master.m3u8".
        System.setProperty("content.server", "http://127.0.0.1:" + port + "/");
    }

    static String link(String path) {
        return "http://127.0.0.1:" + port + "/" + path;
    }

    static void stopServer() {
        server.stop(0);
        server = null;
    }

    static void store(RealmObject... rows) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // One transaction for all rows; insertOrUpdate overwrites a row with the same primary
            // key.
            realm.executeTransaction(r -> Arrays.stream(rows).forEach(r::insertOrUpdate));
        }
    }

    static <E extends RealmObject> List<E> stored(Class<E> clazz) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(clazz).findAll();
        }
    }

    /**
     * nextRefreshTime stays 0, so the row is due at the next refresh; the title is left unset.
     */
    static RealmVideo video(String id, String category, boolean favourite) {
        RealmVideo video = new RealmVideo();
        video.setId(id);
        video.setVideoCategory(category);
        video.setVideoImage(link("images/" + id + ".png"));
        video.setVideoLink(link("hls/master.m3u8"));
        video.setFavourite(favourite);
        return video;
    }

    /**
     * Enqueues the worker as HomeActivity does and waits until it has finished.
     */
    static void runWork(Class<? extends ListenableWorker> worker) throws InterruptedException {
        WorkManager workManager = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker).build();
        workManager.enqueue(request);
        // Exceptions from the WorkInfo future become AssertionError, so the test fails at once
        // instead of polling on.
        waitUntil(() -> {
            try {
                return workManager.getWorkInfoById(request.getId()).get().getState().isFinished();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Runs the main looper and lets the app's other threads work until done is true (10 s at most).
     */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // Each round advances the main looper's clock 10 ms, running due tasks such as Realm
        // listeners, then sleeps 20 ms of real time for background threads; once 10,000 ms pass
        // the assertion fails.
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(20);
        }
    }
}
