package com.caltemex.couple.photo.frames.editor;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreStandIn;
import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's part that the start command also does, and small helpers the tests share. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stand-in server (it sets the API and proxy settings) and registers the media store. */
    public static void host() throws IOException {
        StandInServer.start();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    /** Grants the storage permission, as a user would in the system dialog. */
    public static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Runs the main looper until the condition holds (background tasks and network answers). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Writes a solid-colour JPEG photo of the given size. */
    public static File writePhoto(File dir, String name, int color, int width, int height) throws IOException {
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    public static File writePhoto(File dir, String name) throws IOException {
        return writePhoto(dir, name, Color.RED, 200, 150);
    }
}
