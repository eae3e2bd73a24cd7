package com.ixnotix.walls;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import stubs.StubServer;

/**
 * Starts the server stand-in on the address of the app's server setting, with the sample images
 * and a settings file of the test's own.
 */
public class TestSupport {
    static final File BASE = new File(System.getProperty("walls.basedir", "."));

    static StubServer server;
    static File settings;

    static void startServer(File images) throws IOException {
        settings = Files.createTempFile("server", ".properties").toFile();
        server = StubServer.start(port(), images, settings);
    }

    /** The port of the app's server setting. */
    static int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort();
    }

    static void startServer() throws IOException {
        startServer(new File(BASE, "stubs/images"));
    }

    static void stopServer() {
        if (server != null) server.stop();
        server = null;
    }

    /** Writes the server's settings, one "key=value" a line. */
    static void serverSettings(String... lines) throws IOException {
        try (FileWriter writer = new FileWriter(settings)) {
            writer.write(String.join("\n", lines));
        }
    }

    /** A new folder with the first n sample images. */
    static File images(int n) throws IOException {
        File dir = Files.createTempDirectory("images").toFile();
        for (int i = 1; i <= n; i++) {
            String name = String.format("wall%02d.png", i);
            Files.copy(new File(BASE, "stubs/images/" + name).toPath(), new File(dir, name).toPath());
        }
        return dir;
    }

    /** Runs the main looper until the condition holds, 15 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
