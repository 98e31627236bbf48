/*
 * Shared setup and helpers for the Robolectric tests. host prepares the server and the media-store
 * provider, and grantStorage answers the permission dialog in advance. waitFor pumps the main
 * looper until a condition holds. The other helpers create sample photos, compare colours, tap
 * views and find views by text or by position. Helpers that click idle the main looper afterwards,
 * so posted work has run before the test checks results.
 */
package com.caltemex.couple.photo.frames.editor;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltemex.couple.photo.frames.editor.Stickerview.Sticker;
import com.caltemex.couple.photo.frames.editor.Stickerview.StickerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreStandIn;
import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's part that the start command also does, and small helpers the tests share. */
public final class TestSupport {

    /**
     * The class holds only static helpers and is never instantiated.
     */
    private TestSupport() {
    }

    /** Starts the stand-in server (it sets the API and proxy settings) and registers the media store. */
    public static void host() throws IOException {
        StandInServer.start();
        // Registers the media-store provider under the authority "media", so queries on
        // media-store URIs reach it.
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
        // A fixed 15-second deadline; the assert fails the test once it has passed.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            // Sleeping in real time gives background threads room to finish before the next check.
            Thread.sleep(20);
        }
        // One more idle runs any work posted by whatever made the condition true.
        ShadowLooper.idleMainLooper();
    }

    /** Writes a solid-colour JPEG photo of the given size. */
    public static File writePhoto(File dir, String name, int color, int width, int height) throws IOException {
        // Creates the folder and its parents; a folder that already exists is fine.
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90 shifts colours slightly, which is why tests compare colours with
            // near.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    public static File writePhoto(File dir, String name) throws IOException {
        // Defaults to a red photo, 200 by 150.
        return writePhoto(dir, name, Color.RED, 200, 150);
    }

    /** Whether two colours are close (JPEG and filters shift them a little). */
    public static boolean near(int c, int want) {
        // Sums the three channel differences and ignores alpha. For example, (250, 5, 0) against
        // pure red differs by 5+5+0 = 10, well under 60.
        return Math.abs(Color.red(c) - Color.red(want)) + Math.abs(Color.green(c) - Color.green(want))
                + Math.abs(Color.blue(c) - Color.blue(want)) < 60;
    }

    public static void click(android.app.Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lays the list out wide enough to hold its items and returns the item view at the position. */
    public static View item(RecyclerView list, int position) {
        // The exact 2000 by 600 specs force a layout large enough for the items; without it no
        // view holder exists and the lookup returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the item at the position, or its child view with the id (0: the item itself). */
    public static void clickItem(RecyclerView list, int position, int id) {
        View item = item(list, position);
        (id == 0 ? item : item.findViewById(id)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first view under this one that shows the text (case ignored). */
    public static View withText(View view, String text) {
        // Searches depth first and checks a view before its children, so the first match in tree
        // order wins.
        if (view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static List<Sticker> stickers(StickerView view) {
        // Reads the StickerView's private "stickers" field by reflection, so it stops working if
        // that field is renamed.
        return ReflectionHelpers.getField(view, "stickers");
    }
}
