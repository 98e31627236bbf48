package com.caltemex.couple.photo.frames.editor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.caltemex.couple.photo.frames.editor.Model.BackgroundItem;
import com.caltemex.couple.photo.frames.editor.Model.FrameItem;
import com.caltemex.couple.photo.frames.editor.Model.LocketItem;
import com.caltemex.couple.photo.frames.editor.R;
import com.caltemex.couple.photo.frames.editor.TestSupport;
import com.caltemex.couple.photo.frames.editor.utils.PhotoFrameDatabase;
import com.caltemex.couple.photo.frames.editor.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        TestSupport.host();
        context = RuntimeEnvironment.getApplication();
    }

    /** H1: the launcher entry opens the home screen; the first launch seeds rows and assets. */
    @Test
    public void firstLaunchShowsHomeAndSeedsFramesLocketsAndBackgrounds() throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertEquals(context.getString(R.string.app_name),
                ((TextView) activity.findViewById(R.id.txtToolbarTitle)).getText().toString());
        assertTrue(activity.findViewById(R.id.drawer_layout) != null);

        TestSupport.waitFor(() -> !PrefUtils.getString(context, "FramePath").equals("0")
                && new File(PrefUtils.getString(context, "FramePath"), "love_2_5_s2.png").exists());
        PhotoFrameDatabase db = new PhotoFrameDatabase(context);
        ArrayList<FrameItem> twoImageFrames = db.getDownloadedFrames(2);
        ArrayList<LocketItem> lockets = db.getAllLockets();
        ArrayList<BackgroundItem> backgrounds = db.getDownloadedBackgrounds();
        assertEquals(12, db.getFramesByImageNo(2).size());
        assertEquals(5, twoImageFrames.size());
        assertTrue(new File(twoImageFrames.get(0).getImage()).exists());
        assertEquals(25, lockets.size());
        assertTrue(new File(lockets.get(0).getImageUrl()).exists());
        assertEquals(5, backgrounds.size());
        assertTrue(new File(backgrounds.get(0).getImage()).exists());
        assertTrue(new File(PrefUtils.getString(context, "LocketPath"), "locket_1_s1.png").exists());
        assertTrue(new File(PrefUtils.getString(context, "BgPath")).isDirectory());
        db.close();
    }
}
