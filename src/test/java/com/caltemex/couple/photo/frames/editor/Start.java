/*
 * Boots the app under Robolectric the way a device would. It runs the host setup, resolves the
 * launcher activity from the manifest and waits briefly for background work. It then prints the
 * visible TextViews' text and saves a PNG of the whole window.
 */
package com.caltemex.couple.photo.frames.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): does the host's part and no more, starts the manifest's launcher
 * activity, prints the texts on screen and saves a screenshot as target/screenshot.png.
 * Run on its own: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        TestSupport.host();
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Loads the launcher's class by name, so the test follows whatever the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start and resume and makes the activity visible, so the window has a
        // size to draw.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The real-time sleep gives background threads time to finish; idling then runs what they
        // posted to the main thread.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        // The path is relative to the working directory, which under Maven is the module root.
        File out = new File("target/screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Stops at any view that is not VISIBLE, which skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
