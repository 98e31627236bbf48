/*
 * Robolectric tests drive the locket editor end to end: each test seeds the app by running the
 * home screen once, then starts LocketImageActivity with the extras the locket picker sends. The
 * tests check results through the editor's fields and the pixels of its views. open writes a red
 * photo with a green top-left quarter plus a second photo, puts both paths in preferences and the
 * intent, and idles the main looper before returning. Expected background colours come from the
 * seeded background files, never from fixed values. Tests that open another screen take the
 * started intent and feed a result back with receiveResult.
 */
package com.caltemex.couple.photo.frames.editor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.caltemex.couple.photo.frames.editor.Adapter.LibraryLoketAdapterimages;
import com.caltemex.couple.photo.frames.editor.Model.BackgroundItem;
import com.caltemex.couple.photo.frames.editor.R;
import com.caltemex.couple.photo.frames.editor.Stickerview.TextSticker;
import com.caltemex.couple.photo.frames.editor.TestSupport;
import com.caltemex.couple.photo.frames.editor.utils.AppUtils;
import com.caltemex.couple.photo.frames.editor.utils.EditorResourceUtils;
import com.caltemex.couple.photo.frames.editor.utils.PhotoFrameDatabase;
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
import java.nio.file.Files;
import java.util.ArrayList;

import static com.caltemex.couple.photo.frames.editor.TestSupport.click;
import static com.caltemex.couple.photo.frames.editor.TestSupport.clickItem;
import static com.caltemex.couple.photo.frames.editor.TestSupport.item;
import static com.caltemex.couple.photo.frames.editor.TestSupport.near;
import static com.caltemex.couple.photo.frames.editor.TestSupport.stickers;
import static com.caltemex.couple.photo.frames.editor.TestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E1-E10 of the locket editor, started as the locket picker starts it, and the locket sizes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocketEditorTest {

    /**
     * Pure primary colours keep the photos far apart, so one pixel check tells which photo, or
     * which quarter of it, a slot shows.
     */
    static final int RED = Color.RED, GREEN = Color.GREEN, BLUE = Color.BLUE;
    Context context;
    /**
     * Paths handed to the editor, in slot order: index 0 is the red and green photo, index 1 the
     * second one. Swap and replace checks compare against this list.
     */
    ArrayList<String> paths = new ArrayList<>();
    /**
     * Folder the picked photos are written to; open creates it before its first write.
     */
    File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
    /**
     * Seeded background rows, read once seeding is done; tests index them with the same positions
     * as the editor's background list.
     */
    ArrayList<BackgroundItem> backgrounds;

    @Before
    public void setUp() throws Exception {
        // Host setup, the storage grant and mounted storage come first, so the home screen
        // launched below can seed its files onto external storage.
        TestSupport.host();
        TestSupport.grantStorage();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context = RuntimeEnvironment.getApplication();
        // The first launch seeds the lockets, their shapes and the backgrounds.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The wait ends only when a seeded frame shape file exists under the FramePath folder, so
        // the background rows read next are in place.
        TestSupport.waitFor(() -> new File(PrefUtils.getString(context, "FramePath"), "love_2_5_s2.png").exists());
        backgrounds = new PhotoFrameDatabase(context).getDownloadedBackgrounds();
    }

    /** Red photo with a green top-left quarter, then solid blue; what the locket picker's Next hands over. */
    LocketImageActivity open() throws Exception {
        // The second photo is solid blue and 300 by 400, so its centre pixel (150, 200) is blue
        // however the slot fits it.
        return open(TestSupport.writePhoto(dir, "b.jpg", BLUE, 300, 400).getPath());
    }

    LocketImageActivity open(String second) throws Exception {
        // 400 wide by 300 tall, with green over x 0-200 and y 0-150, so each quarter is distinct:
        // (300, 225) stays red until the flips move the green there.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(RED);
        Paint green = new Paint();
        green.setColor(GREEN);
        new Canvas(photo).drawRect(0, 0, 200, 150, green);
        File first = new File(dir, "a.jpg");
        // The folder is made before the stream opens, since FileOutputStream cannot create missing
        // parent folders.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(first)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        paths.add(first.getPath());
        paths.add(second);
        // Stored under the same key the intent uses, so the list is in both places the picker
        // leaves it.
        PrefUtils.saveStringList(context, paths, "selectedImgList");
        Intent intent = new Intent(context, LocketImageActivity.class);
        intent.putStringArrayListExtra("selectedImgList", paths);
        // A null current frame name and activityfrom set to true match the picker's launch extras.
        intent.putExtra("currentFrameName", (String) null);
        intent.putExtra("activityfrom", true);
        LocketImageActivity a = Robolectric.buildActivity(LocketImageActivity.class, intent).setup().get();
        // Idling runs the work posted during setup, so callers can read slot pixels at once.
        ShadowLooper.idleMainLooper();
        return a;
    }

    static Bitmap shown(ImageView view) {
        // The cast throws if a view holds anything but a BitmapDrawable, so every pixel check also
        // proves a bitmap was set.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    int backgroundColour(int position) {
        // Pixel (2, 2) of the background file itself; tests compare it with the same pixel of
        // backImage to tell which background is shown.
        return BitmapFactory.decodeFile(backgrounds.get(position).getImage()).getPixel(2, 2);
    }

    static void tab(LocketImageActivity a, int i) {
        // Tabs by position, as the tests use them: 0 lockets, 1 backgrounds, 2 symbols, 3
        // stickers, 4 text.
        a.bottomTabLayout.getTabAt(i).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void e1OpensThePhotosMaskedInLocket1OverTheFirstBackground() throws Exception {
        LocketImageActivity a = open();
        // With no frame name in the intent, the editor starts on locket_1.
        assertEquals("locket_1", a.locketName);
        // (300, 225) lies in the red bottom-right quarter of the first photo, which no flip has
        // moved yet.
        assertTrue(near(shown(a.touchImageViews[0]).getPixel(300, 225), RED));
        assertTrue(near(shown(a.touchImageViews[1]).getPixel(150, 200), BLUE));
        // The tag carries the source path of the photo in that slot.
        assertEquals(paths.get(1), a.touchImageViews[1].getTag());
        // The slot shape (locket_1_s2.png under LocketPath) hides the corners and shows the middle.
        View slot = a.touchImageViews[1];
        // Drawing the view, rather than reading its bitmap, applies the slot's shape: the pixel at
        // (1, 1) comes out fully transparent while the centre keeps the blue photo.
        Bitmap drawn = Bitmap.createBitmap(slot.getWidth(), slot.getHeight(), Bitmap.Config.ARGB_8888);
        slot.draw(new Canvas(drawn));
        assertEquals(0, Color.alpha(drawn.getPixel(1, 1)));
        assertTrue(near(drawn.getPixel(slot.getWidth() / 2, slot.getHeight() / 2), BLUE));
        assertTrue(near(shown(a.backImage).getPixel(2, 2), backgroundColour(0)));
        // The locket's frame image is set later than the slots, so the test ends only once
        // mainImage has a drawable.
        TestSupport.waitFor(() -> a.mainImage.getDrawable() != null);
    }

    /** E1: a picked file that can't be decoded leaves its slot empty; the other photo keeps its own. */
    @Test
    public void e1APhotoThatCannotBeDecodedKeepsTheOtherInItsSlot() throws Exception {
        File bad = new File(dir, "bad.jpg");
        dir.mkdirs();
        // Plain text bytes under a .jpg name make decoding fail.
        Files.write(bad.toPath(), "not a photo".getBytes());
        LocketImageActivity a = open(bad.getPath());
        assertTrue(near(shown(a.touchImageViews[0]).getPixel(300, 225), RED));
        // The failed slot holds a bitmap one pixel wide instead of a photo, yet its tag still
        // records the bad file's path.
        assertEquals(1, shown(a.touchImageViews[1]).getWidth());
        assertEquals(bad.getPath(), a.touchImageViews[1].getTag());
    }

    @Test
    public void e2ChoosingALocketRelaysTheSamePhotos() throws Exception {
        LocketImageActivity a = open();
        tab(a, 0);
        assertEquals(View.VISIBLE, a.locketLayout.getVisibility());
        // Five lockets are listed in the tab; position 1 is locket_2.
        assertEquals(5, a.locketRecycler.getAdapter().getItemCount());
        clickItem(a.locketRecycler, 1, 0);
        assertEquals("locket_2", a.locketName);
        assertTrue(a.imageUrl.endsWith("locket_2_frame.png"));
        // One child in mainFrameLayout shows the old locket's layout was replaced, not stacked
        // under the new one.
        assertEquals(1, a.mainFrameLayout.getChildCount());
        // The same photos move into the new locket's slots, and background 0 stays.
        assertTrue(near(shown(a.touchImageViews[1]).getPixel(150, 200), BLUE));
        assertTrue(near(shown(a.backImage).getPixel(2, 2), backgroundColour(0)));
    }

    /** Shape 0: square on the shorter side; 1: height/1.45 by height/1.2; 2: full width at 1:1.31. */
    @Test
    public void theThreeLocketShapesSizeTheCapture() throws Exception {
        PhotoFrameDatabase db = new PhotoFrameDatabase(context);
        // locket_2 gets shape type 0 and locket_3 type 2 before opening; locket_1 keeps its seeded
        // type, which the first assertions show to be type 1.
        db.getWritableDatabase().execSQL("UPDATE locketInfo SET locketType=? WHERE locketLayout=?", new Object[]{0, "locket_2"});
        db.getWritableDatabase().execSQL("UPDATE locketInfo SET locketType=? WHERE locketLayout=?", new Object[]{2, "locket_3"});
        LocketImageActivity a = open();
        int w = a.topLayer.getWidth(), h = a.topLayer.getHeight();
        // Density 1 makes dp and pixels equal, so the expected sizes can be computed straight from
        // topLayer's pixel size.
        assertEquals(1f, context.getResources().getDisplayMetrics().density, 0f);
        // For an 870-pixel-tall topLayer, type 1 gives 870/1.45 = 600 wide and 870/1.2 = 725 tall,
        // truncated by the int cast.
        assertEquals((int) (h / 1.45), a.captureLayout.getWidth());
        assertEquals((int) (h / 1.2), a.captureLayout.getHeight());
        tab(a, 0);
        clickItem(a.locketRecycler, 1, 0);
        assertEquals(Math.min(w, h), a.captureLayout.getWidth());
        assertEquals(Math.min(w, h), a.captureLayout.getHeight());
        clickItem(a.locketRecycler, 2, 0);
        assertEquals(w, a.captureLayout.getWidth());
        // With a 655-pixel-wide topLayer, type 2 gives 655 wide and 655/1.31 = 500 tall.
        assertEquals((int) (w / 1.31), a.captureLayout.getHeight());
    }

    @Test
    public void e3SlotMenuFiltersRotatesFlipsAndCancels() throws Exception {
        LocketImageActivity a = open();
        // A tap on a slot shows the quick menu that acts on that slot.
        a.touchImageViews[0].performClick();
        assertEquals(View.VISIBLE, a.quickLayout.getVisibility());
        // The horizontal flip moves the green quarter to the top right (x 200-400, y 0-150), so
        // (300, 75) turns green.
        click(a, R.id.imgflipH);
        assertTrue(near(shown(a.touchImageViews[0]).getPixel(300, 75), GREEN));
        // The vertical flip then moves it to the bottom right, so (300, 225), red at open, is now
        // green.
        click(a, R.id.imgFlipV);
        assertTrue(near(shown(a.touchImageViews[0]).getPixel(300, 225), GREEN));
        click(a, R.id.imgrotate);
        // A quarter turn makes the 400 by 300 photo 300 wide.
        assertEquals(300, shown(a.touchImageViews[0]).getWidth());
        click(a, R.id.imgfilter);
        // 26 filters are listed; the item at position 3 is expected to apply the effect_00004
        // image.
        assertEquals(26, a.rvFilter.getAdapter().getItemCount());
        clickItem(a.rvFilter, 3, R.id.imgFilter);
        // The expected colour is the top-left pixel of that effect image; the filtered result
        // arrives later, so the test waits until slot pixel (10, 10) matches it.
        int table = BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_00004).getPixel(0, 0);
        TestSupport.waitFor(() -> near(shown(a.touchImageViews[0]).getPixel(10, 10), table));
        // Filtering keeps the rotated width of 300.
        assertEquals(300, shown(a.touchImageViews[0]).getWidth());
        click(a, R.id.imgcancel);
        assertEquals(View.GONE, a.quickLayout.getVisibility());
    }

    @Test
    public void e3ReplaceAndCropThroughTheirScreens() throws Exception {
        LocketImageActivity a = open();
        a.touchImageViews[1].performClick();
        click(a, R.id.imgreplace);
        // Replace starts the locket picker for a result with request code 259.
        IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(259, picker.requestCode);
        assertEquals(LocketImageSelectionActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The new path goes through the static AppUtils.pickedImagePath before the result comes
        // back, because the result intent carries no data.
        AppUtils.pickedImagePath = TestSupport.writePhoto(context.getExternalFilesDir(null), "c.jpg", GREEN, 300, 400).getPath();
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, null);
        assertTrue(near(shown(a.touchImageViews[1]).getPixel(150, 200), GREEN));
        // The path list is updated at the slot's index, not only the shown bitmap.
        assertEquals(AppUtils.pickedImagePath, a.selectedImagePaths.get(1));

        a.touchImageViews[1].performClick();
        click(a, R.id.imgcrop);
        // Crop starts for a result with request code 260, and its intent is enough to build the
        // crop screen.
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(260, crop.requestCode);
        // The crop screen runs with 1:1 and Done before the result is fed back; the slot then
        // shows 300 by 300, the 300 by 400 green photo cut square.
        FrameCropActivity cropScreen = Robolectric.buildActivity(FrameCropActivity.class, crop.intent).setup().get();
        withText(cropScreen.getWindow().getDecorView(), "1:1").performClick();
        withText(cropScreen.getWindow().getDecorView(), "Done").performClick();
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertEquals(300, shown(a.touchImageViews[1]).getHeight());
        assertEquals(300, shown(a.touchImageViews[1]).getWidth());
    }

    @Test
    public void e4DroppingOneSlotOnTheOtherSwapsPhotosAndPaths() throws Exception {
        LocketImageActivity a = open();
        // The long press starts the drag from slot 0.
        a.touchImageViews[0].performLongClick();
        // The drop carries slot 0's view as its local state and is sent to slot 1, as a finished
        // drag would be.
        DragEvent drop = DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, a.touchImageViews[0],
                null, null, null, null, false);
        // dispatchDragEvent returns true only if slot 1's listener took the drop.
        assertTrue(a.touchImageViews[1].dispatchDragEvent(drop));
        assertTrue(near(shown(a.touchImageViews[0]).getPixel(150, 200), BLUE));
        assertTrue(near(shown(a.touchImageViews[1]).getPixel(300, 225), RED));
        // The path list and the tags swap along with the bitmaps.
        assertEquals(paths.get(1), a.selectedImagePaths.get(0));
        assertEquals(paths.get(0), a.touchImageViews[1].getTag());
    }

    /** At a phone's density, a finger on the middle of a just-added symbol drags it. */
    @Test
    @Config(qualifiers = "xxhdpi")
    public void e5SymbolsAndStickersJoinTheStickerLayer() throws Exception {
        // The xxhdpi qualifier gives touch sizes at a phone's density, which is when the drag from
        // the symbol's middle is checked.
        LocketImageActivity a = open();
        tab(a, 2);
        assertEquals(View.VISIBLE, a.symbolLayout.getVisibility());
        // The first symbol becomes a sticker on the sticker view that symbols, stickers and text
        // all share.
        clickItem(a.rvSymbol, 0, R.id.mainLayout);
        assertEquals(1, stickers(a.stickerView).size());
        // dragFromMiddle is shared with FrameRulesTest and is run on the symbol just added.
        FrameRulesTest.dragFromMiddle(a.stickerView, stickers(a.stickerView).get(0));
        tab(a, 3);
        assertEquals(View.VISIBLE, a.stickerFulllayout.getVisibility());
        // Picking a sticker adds a second one to the same layer and closes the sticker panel.
        clickItem(a.recyclerView_Sticker, 0, R.id.sticker_img);
        assertEquals(2, stickers(a.stickerView).size());
        assertEquals(View.GONE, a.stickerFulllayout.getVisibility());
    }

    @Test
    public void e6TextAddsAStyledTextStickerLoadsItBackAndIgnoresEmptyText() throws Exception {
        LocketImageActivity a = open();
        tab(a, 4);
        assertEquals(View.VISIBLE, a.textFullLayout.getVisibility());
        // Page 3 of the style pager and colour 2 of the Gallery are picked before Add, so the
        // sticker's colour must equal palette entry 2.
        a.textStickerPager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        ((Gallery) a.findViewById(R.id.recyclerViewTxtColor)).setSelection(2);
        ShadowLooper.idleMainLooper();
        a.addTxtEditText.setText("Love");
        withText(a.textFullLayout, "Add").performClick();
        TextSticker sticker = (TextSticker) stickers(a.stickerView).get(0);
        assertEquals("Love", sticker.getText());
        assertEquals((int) EditorResourceUtils.getColorPalette().get(2), sticker.getTextColor());
        assertEquals(View.GONE, a.textFullLayout.getVisibility());

        // The field is cleared first, so only the tap below can refill it with the sticker's text.
        a.addTxtEditText.setText("");
        float[] centre = sticker.getMappedCenter();
        // A down and an up at the sticker's mapped centre count as a tap that selects it and
        // reopens the text panel.
        FrameRulesTest.touch(a.stickerView, MotionEvent.ACTION_DOWN, centre[0], centre[1]);
        FrameRulesTest.touch(a.stickerView, MotionEvent.ACTION_UP, centre[0], centre[1]);
        assertEquals(View.VISIBLE, a.textFullLayout.getVisibility());
        assertEquals("Love", a.addTxtEditText.getText().toString());
        // Add with empty text while a sticker is selected changes nothing: still one sticker,
        // still reading Love.
        a.addTxtEditText.setText("");
        withText(a.textFullLayout, "Add").performClick();
        assertEquals(1, stickers(a.stickerView).size());
        assertEquals("Love", sticker.getText());

        // A tap away from every sticker deselects it, so the next Add makes a second sticker.
        FrameRulesTest.touch(a.stickerView, MotionEvent.ACTION_DOWN, 1, 1);
        FrameRulesTest.touch(a.stickerView, MotionEvent.ACTION_UP, 1, 1);
        a.addTxtEditText.setText("Forever");
        withText(a.textFullLayout, "Add").performClick();
        assertEquals(2, stickers(a.stickerView).size());
        // The first sticker keeps its text, so this Add made a new sticker instead of editing the
        // old one.
        assertEquals("Love", sticker.getText());
        assertEquals("Forever", ((TextSticker) stickers(a.stickerView).get(1)).getText());

        // A symbol added between two texts becomes current, so the next Add makes a new sticker.
        tab(a, 2);
        clickItem(a.rvSymbol, 0, R.id.mainLayout);
        tab(a, 4);
        a.addTxtEditText.setText("Hug");
        withText(a.textFullLayout, "Add").performClick();
        // Four stickers in order: Love, Forever, the symbol at index 2 and Hug at index 3.
        assertEquals(4, stickers(a.stickerView).size());
        assertEquals("Forever", ((TextSticker) stickers(a.stickerView).get(1)).getText());
        assertEquals("Hug", ((TextSticker) stickers(a.stickerView).get(3)).getText());
    }

    @Test
    public void e7LocketMoreOpensTheLocketLibraryAndUsesItsPick() throws Exception {
        LocketImageActivity a = open();
        tab(a, 0);
        // More in the locket tab opens the locket library with request code 263.
        click(a, R.id.llDownloadlocketMore);
        IntentForResult library = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(263, library.requestCode);
        assertEquals(LibraryLocketActivity.class.getName(), library.intent.getComponent().getClassName());
        // What the library's adapter sets for a downloaded locket before it finishes with RESULT_OK.
        LibraryLoketAdapterimages.selectedLocketName = "locket_4";
        LibraryLoketAdapterimages.selectedLocketType = 1;
        LibraryLoketAdapterimages.selectedImageCount = 2;
        shadowOf(a).receiveResult(library.intent, Activity.RESULT_OK, null);
        // On RESULT_OK the editor switches to the locket set in those static fields, and slot 0
        // still holds the red photo.
        assertEquals("locket_4", a.locketName);
        assertTrue(a.imageUrl.endsWith("locket_4_frame.png"));
        assertEquals(1, a.mainFrameLayout.getChildCount());
        assertTrue(near(shown(a.touchImageViews[0]).getPixel(300, 225), RED));
        // locket_4 sits at position 3 of the tab list, and its border marks it as chosen.
        assertEquals(View.VISIBLE, item(a.locketRecycler, 3).findViewById(R.id.border).getVisibility());
    }

    @Test
    public void e7BackgroundMoreOpensTheBackgroundLibraryAndUsesItsPick() throws Exception {
        LocketImageActivity a = open();
        tab(a, 1);
        click(a, R.id.bgllDownloadMore);
        IntentForResult library = shadowOf(a).getNextStartedActivityForResult();
        // The background library uses request code 264; its pick comes back as the file path in
        // bgclickname and the row id in bgClickId.
        assertEquals(264, library.requestCode);
        assertEquals(LibraryFrameActivityforBg.class.getName(), library.intent.getComponent().getClassName());
        BackgroundItem picked = backgrounds.get(3);
        shadowOf(a).receiveResult(library.intent, Activity.RESULT_OK,
                new Intent().putExtra("bgclickname", picked.getImage()).putExtra("bgClickId", picked.getId()));
        // The new background loads later, so the wait checks both that a bitmap drawable is set
        // and that its pixel matches row 3's file.
        TestSupport.waitFor(() -> a.backImage.getDrawable() instanceof BitmapDrawable
                && near(shown(a.backImage).getPixel(2, 2), backgroundColour(3)));
        // backgroundBitmap matches the picked file pixel for pixel.
        assertTrue(a.backgroundBitmap.sameAs(BitmapFactory.decodeFile(picked.getImage())));
        assertEquals(View.VISIBLE, item(a.rvBakeground, 3).findViewById(R.id.border).getVisibility());
    }

    /** The background list marks the chosen one; the choice stays when the locket changes. */
    @Test
    public void e8ChoosingABackgroundRedrawsTheBackImage() throws Exception {
        LocketImageActivity a = open();
        tab(a, 1);
        assertEquals(View.VISIBLE, a.bgLayout.getVisibility());
        // Five backgrounds are listed, one for each seeded row.
        assertEquals(5, a.rvBakeground.getAdapter().getItemCount());
        clickItem(a.rvBakeground, 2, R.id.imgBackground);
        assertTrue(near(shown(a.backImage).getPixel(2, 2), backgroundColour(2)));
        assertEquals(View.VISIBLE, item(a.rvBakeground, 2).findViewById(R.id.border).getVisibility());
        // Only the chosen row shows its border; the first row's border is hidden.
        assertEquals(View.GONE, item(a.rvBakeground, 0).findViewById(R.id.border).getVisibility());
        tab(a, 0);
        // Switching to locket_2 redraws the locket but keeps background 2.
        clickItem(a.locketRecycler, 1, 0);
        assertTrue(near(shown(a.backImage).getPixel(2, 2), backgroundColour(2)));
    }

    @Test
    public void e9SaveWritesTheLocketAsAJpegAndItsDialogOpensShare() throws Exception {
        LocketImageActivity a = open();
        // A file where the album folder goes stops the write: the editor says so and stays unsaved.
        File folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.folder_name));
        // createNewFile returns false if anything already exists there, so this proves the
        // blocking file was made.
        assertTrue(folder.createNewFile());
        click(a, R.id.txtSave);
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        // Back does not finish the editor after the failed save.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertTrue(folder.delete());
        click(a, R.id.txtSave);
        // savedPath names the written file, which must sit directly in the album folder.
        File saved = new File(a.savedPath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), context.getString(R.string.folder_name)), saved.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // decodeFile fills outMimeType from the file's content, so the check proves a JPEG
        // whatever the file is named.
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // The picture is larger than the on-screen capture: at least 1000 pixels on its longer
        // side.
        assertTrue(Math.max(picture.getWidth(), picture.getHeight()) >= 1000);
        // The picture holds the background and, at the second slot's centre, its photo.
        assertTrue(near(picture.getPixel(3, 3), backgroundColour(0)));
        // Maps the slot's centre into the picture. For a 200-pixel-wide slot 20 pixels right of
        // captureLayout, the centre x is 20 + 100 = 120; a 1200-pixel picture over a 600-pixel
        // capture gives scale 2, so x 240 is read.
        int[] slot = new int[2], capture = new int[2];
        a.touchImageViews[1].getLocationInWindow(slot);
        a.captureLayout.getLocationInWindow(capture);
        float scale = picture.getWidth() / (float) a.captureLayout.getWidth();
        assertTrue(near(picture.getPixel((int) ((slot[0] - capture[0] + a.touchImageViews[1].getWidth() / 2) * scale),
                (int) ((slot[1] - capture[1] + a.touchImageViews[1].getHeight() / 2) * scale)), BLUE));
        assertTrue(a.saveDialog.isShowing());
        // The dialog's btnrateus button starts ShareActivity and passes the saved path under
        // storePathKey.
        a.saveDialog.findViewById(R.id.btnrateus).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved.getPath(), share.getStringExtra(AppUtils.storePathKey));
    }

    @Test
    public void e10BackClosesPanelsThenAsksThenLeavesOnceSaved() throws Exception {
        LocketImageActivity a = open();
        tab(a, 1);
        // With the background panel open, the first back only closes the panel and shows no
        // dialog.
        a.onBackPressed();
        assertEquals(View.GONE, a.llRvFrame.getVisibility());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The second back asks before leaving; the negative button keeps the editor open.
        a.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Yes", exit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button saves, so a file exists at savedPath afterwards.
        exit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(new File(a.savedPath).exists());
        // Once saved, back finishes the editor.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
