package com.ralvivo.labelprinter.common.http;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralvivo.labelprinter.server.CloudServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import rx.Observable;

/** Starts the cloud stand-in on a free loopback port and points the app's server setting at it. */
public class TestCloud {

    public static CloudServer start() throws Exception {
        File store = Files.createTempDirectory("cloud-store").toFile();
        CloudServer server = new CloudServer(new File(CloudServer.DEFAULT_DATA), store).start(0);
        System.setProperty(HttpHelper.SERVER_PROPERTY, server.getUrl());
        return server;
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The first value the observable delivers; it must arrive on the main thread. */
    public static <T> T await(Observable<T> observable) throws InterruptedException {
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        observable.subscribe(v -> {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            value.set(v);
        }, error::set);
        waitFor(() -> value.get() != null || error.get() != null);
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return value.get();
    }
}
