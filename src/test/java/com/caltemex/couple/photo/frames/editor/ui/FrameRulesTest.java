/*
 * Tests the editor's building blocks in isolation: the index-to-lookup-table rule for filters,
 * StickerView's add, drag, scale, delete and lock behaviour, and the crop arithmetic. touch() and
 * dragFromMiddle() are package-level helpers that FrameActivityTest reuses to drive stickers with
 * synthetic touches.
 */
package com.caltemex.couple.photo.frames.editor.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.caltemex.couple.photo.frames.editor.Stickerview.DrawableSticker;
import com.caltemex.couple.photo.frames.editor.Stickerview.Sticker;
import com.caltemex.couple.photo.frames.editor.Stickerview.StickerView;
import com.caltemex.couple.photo.frames.editor.TestSupport;
import com.caltemex.couple.photo.frames.editor.utils.EditorResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


import jp.co.cyberagent.android.gpuimage.GPUImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The rules the frame editor's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameRulesTest {

    /** Effect i applies table effect_000(i+1); 0 is the plain filter; indices past 25 give none. */
    @Test
    public void filterIndexPicksItsLookupTable() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // A solid photo makes any pixel stand for the whole filtered result.
        photo.eraseColor(Color.rgb(200, 100, 50));
        GPUImage gpuImage = new GPUImage(activity);
        gpuImage.setFilter(EditorResourceUtils.createEffectFilter(0, activity));
        // Index 0 leaves the pixel unchanged.
        assertEquals(photo.getPixel(3, 3), gpuImage.getBitmapWithFilterApplied(photo).getPixel(3, 3));
        for (int i = 1; i < 26; i++) {
            // Index i maps to name effect_ plus i+1 padded to five digits, so i = 1 gives
            // effect_00002.
            int id = activity.getResources().getIdentifier(String.format("effect_%05d", i + 1), "drawable", activity.getPackageName());
            // The test expects a solid filtered pixel to equal the table's first pixel.
            int table = BitmapFactory.decodeResource(activity.getResources(), id).getPixel(0, 0);
            gpuImage.setFilter(EditorResourceUtils.createEffectFilter(i, activity));
            assertEquals("effect " + i, table, gpuImage.getBitmapWithFilterApplied(photo).getPixel(3, 3));
        }
        // Index 26 is past the last effect and yields null.
        assertNull(EditorResourceUtils.createEffectFilter(26, activity));
    }

    static boolean touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are equal, with meta state 0; the return value says whether the
        // view consumed the event.
        return view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** A finger on the sticker's middle moves it with the finger. */
    static void dragFromMiddle(StickerView view, Sticker sticker) {
        float[] c = sticker.getMappedCenter();
        touch(view, MotionEvent.ACTION_DOWN, c[0], c[1]);
        // Moves by (60, 40); the centre must follow within 0.5 px and the sticker must survive.
        touch(view, MotionEvent.ACTION_MOVE, c[0] + 60, c[1] + 40);
        touch(view, MotionEvent.ACTION_UP, c[0] + 60, c[1] + 40);
        assertEquals(1, TestSupport.stickers(view).size());
        assertEquals(c[0] + 60, sticker.getMappedCenter()[0], 0.5f);
        assertEquals(c[1] + 40, sticker.getMappedCenter()[1], 0.5f);
    }

    /** Added centred at most half the view; dragged and scaled by touch; deleted by its handle; locked ignores touch. */
    @Test
    public void stickerViewAddsMovesScalesDeletesAndLocks() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerView view = new StickerView(activity, null);
        FrameLayout root = new FrameLayout(activity);
        // A 400 x 400 view, measured and laid out by hand so its size is fixed before stickers
        // arrive.
        root.addView(view, new FrameLayout.LayoutParams(400, 400));
        activity.setContentView(root);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        DrawableSticker sticker = new DrawableSticker(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        view.addSticker(sticker);
        // The 400 px bitmap is scaled to half the view, 200 px, and centred: left x 100, and c[4]
        // is 300.
        float[] c = sticker.getMappedCorners();
        assertEquals(100f, c[0], 0.5f);
        assertEquals(300f, c[4], 0.5f);

        // A drag from inside the body moves the centre from x 200 to 250.
        touch(view, MotionEvent.ACTION_DOWN, 200, 200);
        touch(view, MotionEvent.ACTION_MOVE, 250, 200);
        touch(view, MotionEvent.ACTION_UP, 250, 200);
        assertEquals(250f, sticker.getMappedCenter()[0], 0.5f);

        // After the move the body spans x 150..350 and y 100..300, so (350, 300) is the
        // bottom-right handle. Dragging it from 141 px to 212 px away from the centre scales by
        // 1.5, so the width goes from 200 to 300.
        touch(view, MotionEvent.ACTION_DOWN, 350, 300);
        touch(view, MotionEvent.ACTION_MOVE, 400, 350);
        touch(view, MotionEvent.ACTION_UP, 400, 350);
        c = sticker.getMappedCorners();
        assertEquals(300f, c[4] - c[0], 1f);

        view.setLocked(true);
        // A locked view consumes no touches.
        assertFalse(touch(view, MotionEvent.ACTION_DOWN, c[0], c[1]));
        view.setLocked(false);
        // A tap on the top-left corner hits the delete handle; removeSticker then returns false
        // because the sticker is already gone.
        touch(view, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(view, MotionEvent.ACTION_UP, c[0], c[1]);
        assertFalse(view.removeSticker(sticker));
    }

    /** The largest centred part of the picture at the chosen ratio. */
    @Test
    public void cropKeepsTheLargestCentredPartAtTheRatio() {
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.WHITE);
        source.setPixel(200, 150, Color.BLACK);
        // A 1:1 crop of 400 x 300 keeps 300 x 300 starting at x 50, so the black centre pixel
        // (200, 150) lands at (150, 150).
        Bitmap square = FrameCropActivity.crop(source, 1, 1);
        assertEquals(300, square.getWidth());
        assertEquals(300, square.getHeight());
        assertEquals(Color.BLACK, square.getPixel(150, 150));
        Bitmap tall = FrameCropActivity.crop(source, 9, 16);
        // For 9:16 the height stays 300 and the width is 300 * 9 / 16 = 168.75, truncated to 168.
        assertEquals(168, tall.getWidth());
        assertEquals(300, tall.getHeight());
        Bitmap wide = FrameCropActivity.crop(source, 16, 9);
        // For 16:9 the width stays 400 and the height is 400 * 9 / 16 = 225.
        assertEquals(400, wide.getWidth());
        assertEquals(225, wide.getHeight());
    }
}
