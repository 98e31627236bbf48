/*
 * Robolectric tests with native graphics that drive the frame editor from launch to save and
 * share, checking real pixels. setUp launches the main screen once so frames and masks are seeded,
 * then each test calls open(), which writes coloured photos into the camera folder and starts the
 * editor with their paths. shown() reads a slot's bitmap back, and tab() switches bottom panels;
 * tabs 0 to 3 are frames, symbols, stickers and text. Each photo region has its own colour, so a
 * flip, swap, rotation or replacement shows up as a colour change at a fixed coordinate.
 */
package com.caltemex.couple.photo.frames.editor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.caltemex.couple.photo.frames.editor.R;
import com.caltemex.couple.photo.frames.editor.Stickerview.TextSticker;
import com.caltemex.couple.photo.frames.editor.TestSupport;
import com.caltemex.couple.photo.frames.editor.utils.AppUtils;
import com.caltemex.couple.photo.frames.editor.utils.EditorResourceUtils;
import com.caltemex.couple.photo.frames.editor.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static com.caltemex.couple.photo.frames.editor.TestSupport.click;
import static com.caltemex.couple.photo.frames.editor.TestSupport.clickItem;
import static com.caltemex.couple.photo.frames.editor.TestSupport.near;
import static com.caltemex.couple.photo.frames.editor.TestSupport.stickers;
import static com.caltemex.couple.photo.frames.editor.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E1-E7, E9, E10 of the frame editor, started as the frame picker starts it, with C1 and C2. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameActivityTest {

    /**
     * Three well-separated colours, so each region of a photo stays identifiable after JPEG
     * encoding; pixels are compared with near() rather than by exact equality.
     */
    static final int RED = Color.RED, GREEN = Color.GREEN, BLUE = Color.BLUE;
    Context context;
    File dir;
    /**
     * Picked photo paths in slot order: slot i is expected to show paths.get(i). JUnit makes a new
     * instance per test, so this starts empty each time.
     */
    ArrayList<String> paths = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.host();
        TestSupport.grantStorage();
        // Saving and photo lookup use external storage, so it is mounted here; e9 unmounts it on
        // purpose.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context = RuntimeEnvironment.getApplication();
        dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The first launch seeds the frames and their masks.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Seeding finishes asynchronously, so the test waits until one known mask file exists in
        // the folder stored under FramePath before any editor is opened.
        TestSupport.waitFor(() -> new File(PrefUtils.getString(context, "FramePath"), "love_2_5_s2.png").exists());
    }

    /** Red photo with a green top-left quarter, then solid blue; the picker's Next with them. */
    FrameActivity open(int count) throws Exception {
        // Worked layout: 400 x 300 red, with x 0..199 and y 0..149 painted green, so (300, 225) is
        // red and (300, 75) is red until a horizontal flip mirrors it to x 99, which is green.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(RED);
        // The clip limits the next drawColor to the top-left quarter.
        canvas.clipRect(0, 0, 200, 150);
        canvas.drawColor(GREEN);
        File first = new File(dir, "a.jpg");
        dir.mkdirs();
        // try-with-resources closes the file before the editor reads it.
        try (FileOutputStream out = new FileOutputStream(first)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        paths.add(first.getPath());
        // With two photos, a solid blue one goes in slot 1; slot 1 is only ever probed for blue.
        if (count == 2) paths.add(TestSupport.writePhoto(dir, "b.jpg", BLUE, 300, 400).getPath());
        // The same list is stored in preferences and sent as an intent extra under the same key.
        PrefUtils.saveStringList(context, paths, "selectedImgList");
        // A null current frame and activityfrom true reproduce the frame picker's launch, so the
        // editor picks its default frame for the photo count.
        Intent intent = new Intent(context, FrameActivity.class).putStringArrayListExtra("selectedImgList", paths)
                .putExtra("currentFrameName", (String) null).putExtra("activityfrom", true);
        FrameActivity a = Robolectric.buildActivity(FrameActivity.class, intent).setup().get();
        // Drains work posted during setup, such as image loading, so slots hold bitmaps before the
        // test reads them.
        ShadowLooper.idleMainLooper();
        return a;
    }

    static Bitmap shown(FrameActivity a, int slot) {
        // Throws ClassCastException if the slot holds anything but a BitmapDrawable.
        return ((BitmapDrawable) a.frameImageViews[slot].getDrawable()).getBitmap();
    }

    static void tab(FrameActivity a, int i) {
        // Tab indices as the tests use them: 0 frames, 1 symbols, 2 stickers, 3 text.
        a.bottomTabLayout.getTabAt(i).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void e1OpensThePickedPhotosMaskedUnderTheFrame() throws Exception {
        FrameActivity a = open(2);
        // Two photos and no named frame give love_2_1.
        assertEquals("love_2_1", a.frameName);
        assertTrue(near(shown(a, 0).getPixel(300, 225), RED));
        assertTrue(near(shown(a, 1).getPixel(150, 200), BLUE));
        // Each slot's tag holds the path of the photo it shows.
        assertEquals(paths.get(1), a.frameImageViews[1].getTag());
        // The slot shape (a heart from FramePath) hides the corners and shows the middle.
        View slot = a.frameImageViews[1];
        // The slot is rendered into a bitmap of its own size so the mask's effect can be read as
        // pixels.
        Bitmap drawn = Bitmap.createBitmap(slot.getWidth(), slot.getHeight(), Bitmap.Config.ARGB_8888);
        slot.draw(new Canvas(drawn));
        // Alpha 0 at (1, 1) shows the mask cut the corner away.
        assertEquals(0, Color.alpha(drawn.getPixel(1, 1)));
        assertTrue(near(drawn.getPixel(slot.getWidth() / 2, slot.getHeight() / 2), BLUE));
        // The overlay frame image loads asynchronously, so the test waits for it instead of
        // reading it after one looper pass.
        TestSupport.waitFor(() -> a.mainImageView.getDrawable() != null);
    }

    @Test
    public void e2ChoosingAFrameRelaysTheSamePhotos() throws Exception {
        FrameActivity a = open(2);
        tab(a, 0);
        // Two-photo frames number five; list item i opens love_2_(i+1), so item 2 gives love_2_3.
        assertEquals(5, a.frameRecyclerView.getAdapter().getItemCount());
        clickItem(a.frameRecyclerView, 2, R.id.framemainLayout);
        assertEquals("love_2_3", a.frameName);
        // One child means the new frame replaced the old layout instead of stacking on it.
        assertEquals(1, a.mainFrameLayout.getChildCount());
        assertTrue(near(shown(a, 1).getPixel(150, 200), BLUE));
    }

    @Test
    public void e3SlotMenuFiltersRotatesFlipsAndCancels() throws Exception {
        FrameActivity a = open(2);
        // Clicking a slot opens its quick menu of edit actions.
        a.frameImageViews[0].performClick();
        assertEquals(View.VISIBLE, a.quickLayout.getVisibility());
        click(a, R.id.imgflipH);
        // Flip H moves the green quarter to the top right: (300, 75) mirrors to x 99, which is
        // green.
        assertTrue(near(shown(a, 0).getPixel(300, 75), GREEN));
        click(a, R.id.imgFlipV);
        // After both flips, green sits bottom-right, so (300, 225) is green.
        assertTrue(near(shown(a, 0).getPixel(300, 225), GREEN));
        click(a, R.id.imgrotate);
        // Rotating by a quarter turn swaps the 400 x 300 photo to 300 wide.
        assertEquals(300, shown(a, 0).getWidth());
        click(a, R.id.imgfilter);
        // 26 filters: the plain one at 0 plus effects 1 to 25, the range FrameRulesTest checks.
        assertEquals(26, a.filterRecyclerView.getAdapter().getItemCount());
        clickItem(a.filterRecyclerView, 3, R.id.imgFilter);
        // Item 3 uses table effect_00004, by the i to effect_(i+1) rule; the expected output is
        // the table's first pixel, as in filterIndexPicksItsLookupTable.
        int table = BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00004).getPixel(0, 0);
        // The filter is applied off the main thread, so the test polls until the pixel changes.
        TestSupport.waitFor(() -> near(shown(a, 0).getPixel(10, 10), table));
        // Filtering keeps the rotated size.
        assertEquals(300, shown(a, 0).getWidth());
        click(a, R.id.imgcancel);
        assertEquals(View.GONE, a.quickLayout.getVisibility());
    }

    @Test
    public void e3ReplaceAndCropThroughTheirScreens() throws Exception {
        FrameActivity a = open(2);
        a.frameImageViews[1].performClick();
        click(a, R.id.imgreplace);
        IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        // 259 is the replace request code; noOfImage is sent as the string "1", not an int.
        assertEquals(259, picker.requestCode);
        assertEquals(FrameImageSelctionAcivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("1", picker.intent.getStringExtra("noOfImage"));
        // The replacement path is passed through the static AppUtils.pickedImagePath; the result
        // intent carries no data.
        AppUtils.pickedImagePath = TestSupport.writePhoto(dir, "c.jpg", GREEN, 300, 400).getPath();
        // The request intent is passed back so the shadow can match it to request 259.
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, null);
        assertTrue(near(shown(a, 1).getPixel(150, 200), GREEN));
        // Replacing updates framePaths too, not just the shown bitmap.
        assertEquals(AppUtils.pickedImagePath, a.framePaths.get(1));

        // C1: the crop screen offers getCropRatios, crops to the chosen one and hands it back.
        a.frameImageViews[1].performClick();
        click(a, R.id.imgcrop);
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        // 260 is the crop request code.
        assertEquals(260, crop.requestCode);
        FrameCropActivity cropScreen = Robolectric.buildActivity(FrameCropActivity.class, crop.intent).setup().get();
        View root = cropScreen.getWindow().getDecorView();
        // Buttons are found by label, so the crop screen must show "1:1" and "Done".
        withText(root, "1:1").performClick();
        withText(root, "Done").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The 300 x 400 replacement cropped at 1:1 becomes its largest centred square, 300 x 300.
        assertEquals(300, shown(a, 1).getHeight());
        assertEquals(300, shown(a, 1).getWidth());
    }

    @Test
    public void e4DroppingOneSlotOnTheOtherSwapsPhotosAndPaths() throws Exception {
        FrameActivity a = open(2);
        // The long click starts the drag that the drop below completes.
        a.frameImageViews[0].performLongClick();
        // Slot 0 is passed as the event's local state, which tells the drop target where the drag
        // began.
        DragEvent drop = DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, a.frameImageViews[0],
                null, null, null, null, false);
        // The drop goes to slot 1, which must accept it.
        assertTrue(a.frameImageViews[1].dispatchDragEvent(drop));
        // After the swap slot 0 shows blue and slot 1 the red-and-green photo; paths and tags move
        // with the photos.
        assertTrue(near(shown(a, 0).getPixel(150, 200), BLUE));
        assertTrue(near(shown(a, 1).getPixel(300, 225), RED));
        assertEquals(paths.get(1), a.framePaths.get(0));
        assertEquals(paths.get(0), a.frameImageViews[1].getTag());
    }

    /** At a phone's density, a finger on the middle of a just-added symbol drags it. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void e5SymbolsAndStickersJoinTheStickerLayer() throws Exception {
        FrameActivity a = open(2);
        tab(a, 1);
        // Item 0 in the symbol list adds one sticker.
        clickItem(a.symbolRecyclerView, 0, R.id.mainLayout);
        assertEquals(1, stickers(a.stickerView).size());
        // The drag helper also checks that the touch did not remove the sticker.
        FrameRulesTest.dragFromMiddle(a.stickerView, stickers(a.stickerView).get(0));
        tab(a, 2);
        assertEquals(View.VISIBLE, a.stickerFullLayout.getVisibility());
        // Picking a sticker adds it and closes the sticker panel.
        clickItem(a.stickerRecyclerView, 0, R.id.sticker_img);
        assertEquals(2, stickers(a.stickerView).size());
        assertEquals(View.GONE, a.stickerFullLayout.getVisibility());
    }

    @Test
    public void e6TextPanelAddsAStyledTextStickerAndLoadsItBack() throws Exception {
        FrameActivity a = open(2);
        tab(a, 3);
        assertEquals(View.VISIBLE, a.textFullLayout.getVisibility());
        // Page 3 of the text pager holds the colour gallery used below.
        a.textViewPager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        ((Gallery) a.findViewById(R.id.recyclerViewTxtColor)).setSelection(2);
        ShadowLooper.idleMainLooper();
        a.textEditText.setText("Love");
        // Add is found by its label within the text panel.
        withText(a.textFullLayout, "Add").performClick();
        TextSticker sticker = (TextSticker) stickers(a.stickerView).get(0);
        assertEquals("Love", sticker.getText());
        assertEquals((int) EditorResourceUtils.getColorPalette().get(2), sticker.getTextColor());
        assertEquals(View.GONE, a.textFullLayout.getVisibility());

        // The field is cleared first, so the "Love" read back below must come from the tapped
        // sticker.
        a.textEditText.setText("");
        float[] centre = sticker.getMappedCenter();
        // A tap on the sticker's centre selects it and reopens the text panel with its text.
        FrameRulesTest.touch(a.stickerView, MotionEvent.ACTION_DOWN, centre[0], centre[1]);
        FrameRulesTest.touch(a.stickerView, MotionEvent.ACTION_UP, centre[0], centre[1]);
        assertEquals(View.VISIBLE, a.textFullLayout.getVisibility());
        assertEquals("Love", a.textEditText.getText().toString());
        a.textEditText.setText("");
        // An empty Add while a text sticker is selected creates nothing; the count stays 1 and its
        // text stays "Love".
        withText(a.textFullLayout, "Add").performClick();
        assertEquals(1, stickers(a.stickerView).size());

        // A tap away from every sticker deselects it, so the next Add makes a second sticker.
        FrameRulesTest.touch(a.stickerView, MotionEvent.ACTION_DOWN, 1, 1);
        FrameRulesTest.touch(a.stickerView, MotionEvent.ACTION_UP, 1, 1);
        a.textEditText.setText("Forever");
        withText(a.textFullLayout, "Add").performClick();
        assertEquals(2, stickers(a.stickerView).size());
        assertEquals("Love", sticker.getText());
        assertEquals("Forever", ((TextSticker) stickers(a.stickerView).get(1)).getText());

        // A symbol added between two texts becomes current, so the next Add makes a new sticker.
        tab(a, 1);
        clickItem(a.symbolRecyclerView, 0, R.id.mainLayout);
        tab(a, 3);
        a.textEditText.setText("Hug");
        withText(a.textFullLayout, "Add").performClick();
        // Four stickers: Love, Forever, the symbol and Hug; Forever at index 1 is unchanged.
        assertEquals(4, stickers(a.stickerView).size());
        assertEquals("Forever", ((TextSticker) stickers(a.stickerView).get(1)).getText());
        assertEquals("Hug", ((TextSticker) stickers(a.stickerView).get(3)).getText());
    }

    @Test
    public void e7DownloadMoreOpensTheTwoImageLibraryAndUsesItsPick() throws Exception {
        FrameActivity a = open(2);
        tab(a, 0);
        click(a, R.id.llDownloadMore);
        IntentForResult library = shadowOf(a).getNextStartedActivityForResult();
        // 262 opens the two-image library; a one-photo editor uses 261.
        assertEquals(262, library.requestCode);
        LibraryFrameActivityforTwoimages screen = Robolectric.buildActivity(LibraryFrameActivityforTwoimages.class, library.intent).setup().get();
        // Library item 3 gives love_2_4 once the result returns.
        clickItem(screen.findViewById(R.id.rvallframe2), 3, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(a).receiveResult(library.intent, Activity.RESULT_OK, null);
        assertEquals("love_2_4", a.frameName);
        assertTrue(near(shown(a, 1).getPixel(150, 200), BLUE));
    }

    @Test
    public void e7OneImageOpensLove11AndTheOneImageLibrary() throws Exception {
        FrameActivity a = open(1);
        // One photo gives the default frame love_1_1.
        assertEquals("love_1_1", a.frameName);
        tab(a, 0);
        click(a, R.id.llDownloadMore);
        IntentForResult library = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(261, library.requestCode);
        LibraryFrameActivityforonemage screen = Robolectric.buildActivity(LibraryFrameActivityforonemage.class, library.intent).setup().get();
        // Library item 2 gives love_1_3; the red pixel shows the same photo was kept.
        clickItem(screen.findViewById(R.id.rvallframe), 2, 0);
        shadowOf(a).receiveResult(library.intent, Activity.RESULT_OK, null);
        assertEquals("love_1_3", a.frameName);
        assertTrue(near(shown(a, 0).getPixel(300, 225), RED));
    }

    @Test
    public void e9SaveWritesAJpegAndItsDialogOpensShare() throws Exception {
        FrameActivity a = open(2);
        // Without mounted storage nothing is saved: the editor says so and still asks before leaving.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(a, R.id.txtSave);
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        // Unsaved work means Back asks instead of finishing.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(a, R.id.txtSave);
        File saved = new File(a.savedImagePath);
        // The file goes in a folder named by folder_name at the storage root.
        assertEquals(new File(Environment.getExternalStorageDirectory(), context.getString(R.string.folder_name)), saved.getParentFile());
        BitmapFactory.Options jpeg = new BitmapFactory.Options();
        // At default density the saved width is still at least 1000 px; the decode also fills
        // outMimeType.
        assertTrue(BitmapFactory.decodeFile(saved.getPath(), jpeg).getWidth() >= 1000);
        assertEquals("image/jpeg", jpeg.outMimeType);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The btnrateus button in the save dialog opens ShareActivity with the saved path.
        dialog.findViewById(R.id.btnrateus).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved.getPath(), share.getStringExtra(AppUtils.storePathKey));
    }

    @Test
    public void e10BackClosesPanelsThenAsksThenLeavesOnceSaved() throws Exception {
        FrameActivity a = open(2);
        tab(a, 0);
        // Taken before Back, so identity shows that closing the panel opened no dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        a.onBackPressed();
        // The first Back closes the open frame list.
        assertEquals(View.GONE, a.frameListLayout.getVisibility());
        assertTrue(before == ShadowDialog.getLatestDialog());
        a.onBackPressed();
        // The second Back opens the exit dialog, whose positive button reads "Yes".
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Yes", exit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button keeps the editor open.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button saves; the looper pass lets the save finish before the file check.
        exit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(new File(a.savedImagePath).exists());
        // Once saved, Back leaves without asking.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    /** Save rule: a capture already 1000 px wide or more (here at 4x density) is saved at its own size. */
    @Test
    @Config(qualifiers = "xxxhdpi")
    public void saveKeepsACaptureOfAtLeast1000PxAsItIs() throws Exception {
        FrameActivity a = open(2);
        // At xxxhdpi the capture is already over 1000 px wide.
        assertTrue(a.captureLayout.getWidth() > 1000);
        // saveFrame is called directly, so no dialog is involved.
        a.saveFrame();
        Bitmap saved = BitmapFactory.decodeFile(a.savedImagePath);
        // The saved file has the capture's exact size, with no rescaling.
        assertEquals(a.captureLayout.getWidth(), saved.getWidth());
        assertEquals(a.captureLayout.getHeight(), saved.getHeight());
    }

    @Test
    public void c2ShareShowsThePictureAndSharesItThroughTheProvider() throws Exception {
        File picture = TestSupport.writePhoto(dir, "saved.jpg");
        Intent intent = new Intent(context, ShareActivity.class).putExtra(AppUtils.storePathKey, picture.getPath());
        ShareActivity s = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        View root = s.getWindow().getDecorView();
        // The shown picture is the first child of the content root's first child, so the layout
        // must keep that nesting.
        ImageView shown = (ImageView) ((ViewGroup) ((ViewGroup) root.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The image loads asynchronously.
        TestSupport.waitFor(() -> shown.getDrawable() != null);
        withText(root, "Share").performClick();
        // Share starts a chooser that wraps the ACTION_SEND intent under EXTRA_INTENT.
        Intent chooser = shadowOf(s).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI comes from the app's own provider authority, not a file path.
        assertEquals("com.caltemex.couple.photo.frames.editor.provider", uri.getAuthority());
    }
}
