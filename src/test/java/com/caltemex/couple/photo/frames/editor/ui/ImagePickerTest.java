/*
 * Drives the image picker screen under Robolectric against three photos written to external
 * storage. It checks the album list, the image grid, the selection counter and strip, the error
 * dialog on a failed media query, back navigation and the result handed to the editors. Every test
 * builds the screen through open, which waits for the album list's adapter, and then usually
 * enters an album through openAlbum, which waits until every grid cell is laid out so that later
 * clicks reach real child views. Album positions follow name order: position 0 is camera and
 * position 1 is Wedding.
 */
package com.caltemex.couple.photo.frames.editor.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.caltemex.couple.photo.frames.editor.R;
import com.caltemex.couple.photo.frames.editor.TestSupport;
import com.caltemex.couple.photo.frames.editor.utils.AppUtils;
import com.caltemex.couple.photo.frames.editor.utils.PrefUtils;

import mediastore.MediaStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    /**
     * These are the three photos written in setUp, and their modification times order them camera,
     * then older, then newer.
     */
    private File camera, older, newer;

    @Before
    public void setUp() throws Exception {
        TestSupport.host();
        TestSupport.grantStorage();
        File ext = Environment.getExternalStorageDirectory();
        // Two of the photos share the Wedding folder, so one album holds two images and the other
        // holds one. The folder names, not the file names, become the album names asserted later.
        camera = TestSupport.writePhoto(new File(ext, "DCIM/camera"), "c1.jpg");
        older = TestSupport.writePhoto(new File(ext, "Pictures/Wedding"), "w1.jpg");
        newer = TestSupport.writePhoto(new File(ext, "Pictures/Wedding"), "w2.jpg");
        // Fixed timestamps keep the newest-first order from depending on write speed. Because
        // newer (1200000000000) sorts ahead of older (1100000000000), Wedding's grid cell 0 is
        // w2.jpg and cell 1 is w1.jpg.
        camera.setLastModified(1000000000000L);
        older.setLastModified(1100000000000L);
        newer.setLastModified(1200000000000L);
    }

    /** P1: the image folders, sorted by name (ignoring case), with the newest image as cover and the count. */
    @Test
    public void albumsAreSortedByNameWithCoverAndCount() throws Exception {
        FrameImageSelctionAcivity picker = open(twoImages());
        ListView list = picker.findViewById(R.id.listViewAlbumName);
        // The list fills asynchronously, so waiting for two children ensures both rows are bound
        // before they are read.
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        // camera comes before Wedding only because the comparison ignores case; a case-sensitive
        // order would put the capital W first.
        assertEquals("camera", text(list.getChildAt(0), R.id.album_name));
        assertEquals("(1)", text(list.getChildAt(0), R.id.album_total));
        assertEquals("Wedding", text(list.getChildAt(1), R.id.album_name));
        assertEquals("(2)", text(list.getChildAt(1), R.id.album_total));
        // The albums field is read directly: index 1 is Wedding, and its newest file, w2.jpg, must
        // be the cover.
        assertEquals(newer.getPath(), picker.albums.get(1).getCoverPath());
    }

    /** P1: a media query that fails shows the sd-card error; its Ok closes the screen. */
    @Test
    public void failedQueryShowsSdCardErrorAndCloses() throws Exception {
        // Registering NoMedia for the media authority makes every query return a null cursor.
        Robolectric.setupContentProvider(NoMedia.class, "media");
        FrameImageSelctionAcivity picker = open(twoImages());
        // The dialog is created while the screen is set up, so it is already the latest dialog
        // when open returns.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(picker.getString(R.string.sdcard_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click posts the finish, and idling the main looper lets it run before the assertion.
        ShadowLooper.idleMainLooper();
        assertTrue(picker.isFinishing());
    }

    /** P2: newest first; a tap marks and counts; the strip's cross removes one; Clear resets all. */
    @Test
    public void tapMarksAndCountsCrossRemovesAndClearResets() throws Exception {
        FrameImageSelctionAcivity picker = open(twoImages());
        // Album 1 is Wedding, so grid cell 0 is newer and cell 1 is older.
        GridView grid = openAlbum(picker, 1);
        TextView count = picker.findViewById(R.id.btnImgCount);
        grid.getChildAt(0).findViewById(R.id.imageView).performClick();
        grid.getChildAt(1).findViewById(R.id.imageView).performClick();
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.selectedLayout).getVisibility());
        assertEquals("2", count.getText().toString());
        // The selection keeps tap order; here tap order and grid order coincide.
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), picker.selectedImages);

        RecyclerView strip = picker.findViewById(R.id.rvSelectedImage);
        // The strip is a RecyclerView that lays out after the selection changes, so both items
        // must exist before one is clicked.
        TestSupport.waitFor(() -> strip.getChildCount() == 2);
        // Strip item 0 is the first pick, newer. Removing it leaves only older, unmarks grid cell
        // 0 and must leave cell 1 marked.
        strip.getChildAt(0).findViewById(R.id.delete_img).performClick();
        assertEquals("1", count.getText().toString());
        assertEquals(Arrays.asList(older.getPath()), picker.selectedImages);
        // The grid redraws after the removal, so the test waits instead of asserting at once.
        TestSupport.waitFor(() -> grid.getChildAt(0).findViewById(R.id.selectedLayout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.selectedLayout).getVisibility());

        picker.findViewById(R.id.txtclear).performClick();
        assertEquals("0", count.getText().toString());
        assertTrue(picker.selectedImages.isEmpty());
        TestSupport.waitFor(() -> grid.getChildAt(1).findViewById(R.id.selectedLayout).getVisibility() == View.GONE);
        // A second Clear with an empty selection only shows a toast.
        picker.findViewById(R.id.txtclear).performClick();
        assertEquals("No Image to delete", ShadowToast.getTextOfLatestToast());
    }

    /** P2/P3: the editors' Replace asks for one image: a second tap is refused, Next returns the path. */
    @Test
    public void oneImageRefusesASecondAndReturnsThroughRateUrl() throws Exception {
        // noOfImage is a String extra, the same type that twoImages uses. A limit of one makes the
        // second tap below exceed it.
        Intent replace = new Intent(RuntimeEnvironment.getApplication(), FrameImageSelctionAcivity.class)
                .putExtra("noOfImage", "1").putExtra("secondarySelection", false);
        FrameImageSelctionAcivity picker = open(replace);
        GridView grid = openAlbum(picker, 1);
        // Cell 1 (older) is tapped first so that the refused tap on cell 0 (newer) can be told
        // apart: the returned path must still be older.
        grid.getChildAt(1).findViewById(R.id.imageView).performClick();
        grid.getChildAt(0).findViewById(R.id.imageView).performClick();
        assertEquals("Can't select more than 1 image(s)", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) picker.findViewById(R.id.btnImgCount)).getText().toString());

        picker.findViewById(R.id.txtNext).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The chosen path is read from the static AppUtils.pickedImagePath.
        assertEquals(older.getPath(), AppUtils.pickedImagePath);
        assertTrue(picker.isFinishing());
    }

    /** P3: Next with nothing picked asks for images and stays. */
    @Test
    public void nextWithNothingPickedAsks() throws Exception {
        FrameImageSelctionAcivity picker = open(twoImages());
        picker.findViewById(R.id.txtNext).performClick();
        assertEquals("Please select image(s)", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    /** P3, frame flow: home's Frame button, one photo from each album, Next opens the frame editor. */
    @Test
    public void frameFlowOpensFrameEditorWithBothPaths() throws Exception {
        // The home button is found by its visible label, so changing that string breaks this test.
        pickTwoFromHomeAndNext("Photo Frame", FrameActivity.class);
    }

    /** P3, locket flow: home's Locket button, one photo from each album, Next opens the locket editor. */
    @Test
    public void locketFlowOpensLocketEditorWithBothPaths() throws Exception {
        pickTwoFromHomeAndNext("Love Locket", LocketImageActivity.class);
    }

    /** P4: back goes from the grid to the album list, then out; the album reopens with its pick marked. */
    @Test
    public void backGoesFromGridToAlbumsThenOut() throws Exception {
        FrameImageSelctionAcivity picker = open(twoImages());
        openAlbum(picker, 1).getChildAt(0).findViewById(R.id.imageView).performClick();
        // The first back, from the grid, shows the album list and hides the grid without finishing
        // the screen.
        picker.onBackPressed();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.llListView).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.rlgrid).getVisibility());
        assertFalse(picker.isFinishing());
        // Reopening the same album must still show the earlier pick marked, which shows the
        // selection survives leaving the grid.
        GridView grid = openAlbum(picker, 1);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.selectedLayout).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.selectedLayout).getVisibility());
        // The first of these backs leaves the reopened grid and the second closes the screen from
        // the album list.
        picker.onBackPressed();
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    /**
     * Starts from the home screen so the picker gets exactly the extras that button sets. It then
     * picks camera's only photo and Wedding's newest, and expects both paths in pick order, both
     * in the started editor's intent and in the saved preference list.
     */
    private void pickTwoFromHomeAndNext(String button, Class<?> editor) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.withText(main.getWindow().getDecorView(), button).performClick();
        // open takes the class from the started intent's component, so whichever picker class home
        // launches is the one built.
        FrameImageSelctionAcivity picker = open(shadowOf(main).getNextStartedActivity());
        openAlbum(picker, 0).getChildAt(0).findViewById(R.id.imageView).performClick();
        // Back returns to the album list so that a second album can add to the same selection.
        picker.onBackPressed();
        openAlbum(picker, 1).getChildAt(0).findViewById(R.id.imageView).performClick();
        picker.findViewById(R.id.txtNext).performClick();

        Intent started = shadowOf(picker).getNextStartedActivity();
        List<String> paths = Arrays.asList(camera.getPath(), newer.getPath());
        assertEquals(editor.getName(), started.getComponent().getClassName());
        assertEquals(paths, started.getStringArrayListExtra("selectedImgList"));
        assertEquals(paths, PrefUtils.getStringList(picker, "selectedImgList"));
        assertTrue(picker.isFinishing());
    }

    /** The extras MainActivity's Frame button sets. */
    private static Intent twoImages() {
        // The value "2" allows two picks.
        return new Intent(RuntimeEnvironment.getApplication(), FrameImageSelctionAcivity.class).putExtra("noOfImage", "2");
    }

    @SuppressWarnings("unchecked")
    private static FrameImageSelctionAcivity open(Intent intent) throws Exception {
        // The class named in the intent may be a subclass of the picker, so it is loaded by name
        // and cast; that unchecked cast is why the warning is suppressed.
        Class<? extends FrameImageSelctionAcivity> screen =
                (Class<? extends FrameImageSelctionAcivity>) Class.forName(intent.getComponent().getClassName());
        FrameImageSelctionAcivity picker = Robolectric.buildActivity(screen, intent).setup().get();
        ListView list = picker.findViewById(R.id.listViewAlbumName);
        // The method returns only once the album list has an adapter, so callers can click its
        // rows.
        TestSupport.waitFor(() -> list.getAdapter() != null);
        return picker;
    }

    private static GridView openAlbum(FrameImageSelctionAcivity picker, int position) throws Exception {
        // performItemClick goes through the list's item click listener, as a real tap on a row
        // would.
        shadowOf((ListView) picker.findViewById(R.id.listViewAlbumName)).performItemClick(position);
        GridView grid = picker.findViewById(R.id.gridViewImages);
        // Waits until every image in the album has a laid-out cell, so getChildAt is valid at each
        // position.
        TestSupport.waitFor(() -> grid.getChildCount() == grid.getAdapter().getCount());
        return grid;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }


    /** A media store whose query fails, as on a device without readable storage. */
    public static class NoMedia extends MediaStoreStandIn {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A null cursor instead of a result is the failure the sd-card error test depends on.
            return null;
        }
    }
}
