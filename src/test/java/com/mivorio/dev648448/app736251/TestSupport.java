/*
 * Static helpers for the Robolectric tests: polling the main looper until an asynchronous
 * condition holds, clearing Glide's static instance between tests, and reading streams or bundled
 * assets into byte arrays for exact content comparisons.
 */
package com.mivorio.dev648448.app736251;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Helpers shared by the tests. */
final class TestSupport {

    /**
     * Asset folder of the bundled photos; the tests also append it to PROVIDER to build the
     * content URI for the same file.
     */
    static final String FOLDER = "Gallery126080/gallery_736251_648448_126080/";
    static final String PROVIDER = "content://com.mivorio.dev648448.app736251.provider.FileAssetProvider/";

    /** Runs the main looper until the condition holds: image loads finish off the main thread. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of a 10 ms sleep plus a looper idle, so about five seconds, and the
        // condition is checked once more after the loop so a late success still passes.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", condition.call());
    }

    /** Glide 3 keeps one instance across tests, tied to the first test's application. */
    static void resetGlide() throws Exception {
        // Setting the static field to null lets a new instance be built for the current test's
        // application.
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
    }

    static byte[] readAll(InputStream in) throws IOException {
        // The try-with-resources closes the caller's stream, so callers must not use it
        // afterwards.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies 8 KB chunks until read returns -1 at end of stream.
            for (int n; (n = stream.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    /**
     * Gives the expected bytes that provider and saved-file output are compared against.
     */
    static byte[] asset(Context context, String path) throws IOException {
        return readAll(context.getAssets().open(path));
    }
}
