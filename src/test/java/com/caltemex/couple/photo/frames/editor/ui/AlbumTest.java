/*
 * Tests the saved-pictures album end to end under Robolectric. Pictures are written straight into
 * the folder the editors save into, and the album activity is built on top of it. Taps, long
 * presses and menu items are driven through real views and dialogs. Results are checked on disk,
 * in the intents the activity starts, and in the static path list it shares with the gallery
 * screen. Each test starts from host setup, a granted storage permission and an emptied
 * FileProvider cache.
 */
package com.caltemex.couple.photo.frames.editor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.caltemex.couple.photo.frames.editor.R;
import com.caltemex.couple.photo.frames.editor.TestSupport;
import com.caltemex.couple.photo.frames.editor.utils.AppUtils;
import com.caltemex.couple.photo.frames.editor.utils.BitmapUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on the JVM using Robolectric's Android framework.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /**
     * Must match the provider authority that the app's share code passes to FileProvider.
     */
    private static final String AUTHORITY = "com.caltemex.couple.photo.frames.editor.provider";
    private Context context;
    /**
     * The album's folder under external storage; the files written here are what the album lists.
     */
    private File folder;

    @Before
    public void setUp() throws Exception {
        TestSupport.host();
        TestSupport.grantStorage();
        context = RuntimeEnvironment.getApplication();
        // The folder the editors save into (BitmapUtils.saveBitmapToGallery)
        folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.folder_name));
        // Each test gets a new external-storage folder, but FileProvider keeps its roots in a static cache
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // Clearing the map drops roots that still point at the previous test's storage directory.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private ActivityMyAlbum open(String... names) throws Exception {
        for (String name : names) {
            // Files go in before the activity is built, so its first load finds them.
            TestSupport.writePhoto(folder, name);
        }
        ActivityMyAlbum album = Robolectric.buildActivity(ActivityMyAlbum.class, new Intent(context, ActivityMyAlbum.class)).setup().get();
        // Lets the album finish loading before the caller reads the grid.
        ShadowLooper.idleMainLooper();
        return album;
    }

    private static String name(GridView grid, int position) {
        // Reads the file name the grid item shows, which the tests use to find the file on disk.
        return ((TextView) grid.getChildAt(position).findViewById(R.id.txtimgname)).getText().toString();
    }

    private static void longPress(GridView grid, int position) {
        View child = grid.getChildAt(position);
        // Aims at the centre of the child, in grid coordinates.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the fake clock past the tap and long-press timeouts plus a margin, so the
        // long-press callback fires while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 50));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses the 2nd picture of four and taps the 4th, then taps the action mode's item. */
    private GridView selectSecondAndFourth(ActivityMyAlbum album, int menuItem) {
        GridView grid = album.findViewById(R.id.gvMyalbum);
        // The long press starts selection with position 1 checked, and the item click on 3 then
        // adds to it.
        longPress(grid, 1);
        // performItemClick passes the view, position and id directly, without any touch events.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        assertEquals(2, grid.getCheckedItemCount());
        // The menu item is looked up in the window's decor view because the action mode bar sits
        // outside the activity's content layout.
        album.getWindow().getDecorView().findViewById(menuItem).performClick();
        return grid;
    }

    private static Button button(View view, String text) {
        // An exact, case-sensitive label match, unlike TestSupport.withText.
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) return (Button) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** A1: the home screen's Gallery button opens the album; empty view first, then the saved pictures. */
    @Test
    public void galleryShowsTheSavedPicturesWithNamesOrTheEmptyView() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        button(main.getWindow().getDecorView(), "My Gallery").performClick();
        ActivityController<ActivityMyAlbum> controller = Robolectric.buildActivity(ActivityMyAlbum.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ActivityMyAlbum album = controller.get();
        GridView grid = album.findViewById(R.id.gvMyalbum);
        // Nothing has been written to the folder yet, so the empty view shows.
        assertEquals(View.VISIBLE, album.findViewById(R.id.no_data).getVisibility());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String saved = BitmapUtils.saveBitmapToGallery(context, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), "Frame");
        TestSupport.writePhoto(folder, "Locket_20260102120000.jpg");
        // The assertions below expect a pause and resume to reload the grid with both new files.
        controller.pause().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, album.findViewById(R.id.no_data).getVisibility());
        assertEquals(2, grid.getChildCount());
        ArrayList<String> shown = new ArrayList<>(Arrays.asList(name(grid, 0), name(grid, 1)));
        // Order is not checked, only that both names are shown.
        assertTrue(shown.containsAll(Arrays.asList(new File(saved).getName(), "Locket_20260102120000.jpg")));
    }

    /** A2: a long press starts the selection; Share sends the picked pictures in one multi-item share. */
    @Test
    public void multiSelectShareSendsFileProviderUris() throws Exception {
        ActivityMyAlbum album = open("a.jpg", "b.jpg", "c.jpg", "d.jpg");
        GridView grid = selectSecondAndFourth(album, R.id.menu_share);
        // Pumps the looper until the share intent is recorded, instead of expecting it right after
        // the click.
        TestSupport.waitFor(() -> shadowOf(album).peekNextStartedActivity() != null);

        Intent share = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals(AUTHORITY, uris.get(0).getAuthority());
        // The URIs come in grid order, and each one ends with the picked file's name.
        assertEquals(name(grid, 1), uris.get(0).getLastPathSegment());
        assertEquals(name(grid, 3), uris.get(1).getLastPathSegment());
    }

    /** A2: Delete removes the picked files through the media store, from the highest index down, and reloads. */
    @Test
    public void multiSelectDeleteRemovesPickedFilesAndReloads() throws Exception {
        ActivityMyAlbum album = open("a.jpg", "b.jpg", "c.jpg", "d.jpg");
        GridView grid = album.findViewById(R.id.gvMyalbum);
        String kept0 = name(grid, 0), gone1 = name(grid, 1), kept2 = name(grid, 2), gone3 = name(grid, 3);
        // The grid's list and adapter change on the UI thread only
        boolean[] offMainThread = {false};
        // The flag lives in an array so the anonymous observer can change it.
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Records whether any change notification arrives on a thread other than the main
                // one; the |= keeps an earlier true.
                offMainThread[0] |= Looper.myLooper() != Looper.getMainLooper();
            }
        });
        selectSecondAndFourth(album, R.id.menu_delete);
        // After deleting, the album finishes itself and starts a fresh copy, so finishing marks
        // the end of the work.
        TestSupport.waitFor(album::isFinishing);
        assertFalse(offMainThread[0]);
        // The shared static list already holds only the two remaining paths.
        assertEquals(2, ActivityMyAlbum.imagePaths.size());

        assertFalse(new File(folder, gone1).exists());
        assertFalse(new File(folder, gone3).exists());
        assertTrue(new File(folder, kept0).exists() && new File(folder, kept2).exists());
        // The recorded restart intent builds the fresh album, which is checked to list two
        // pictures.
        Intent restart = shadowOf(album).getNextStartedActivity();
        ActivityMyAlbum reloaded = Robolectric.buildActivity(ActivityMyAlbum.class, restart).setup().get();
        assertEquals(2, ((GridView) reloaded.findViewById(R.id.gvMyalbum)).getChildCount());
    }

    /** A3: the more button's sheet: Details (name, size, path), Share (chooser), Delete after a Yes. */
    @Test
    public void itemMenuShowsDetailsSharesAndDeletes() throws Exception {
        ActivityMyAlbum album = open("a.jpg", "b.jpg");
        GridView grid = album.findViewById(R.id.gvMyalbum);
        File picture = new File(folder, name(grid, 1));
        View more = grid.getChildAt(1).findViewById(R.id.imgMore);

        more.performClick();
        // The more button's sheet is the newest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.llDialogDetails).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(picture.getName(), ((TextView) details.findViewById(R.id.txtTitle)).getText().toString());
        // Compared with formatFileSize's output for the file's real length.
        assertEquals(AppUtils.formatFileSize(picture.length()), ((TextView) details.findViewById(R.id.txtSize)).getText().toString());
        assertEquals(picture.getAbsolutePath(), ((TextView) details.findViewById(R.id.txtPath)).getText().toString());
        // Choosing Details closes the sheet.
        assertFalse(sheet.isShowing());

        more.performClick();
        // Reuses the first sheet object, so the test expects every tap on more to show the same
        // dialog instance.
        sheet.findViewById(R.id.llDialogshare).performClick();
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent sits inside the chooser as EXTRA_INTENT.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(AUTHORITY, uri.getAuthority());
        assertEquals(picture.getName(), uri.getLastPathSegment());

        more.performClick();
        // Delete asks for confirmation first; the alert's positive button is tapped next.
        sheet.findViewById(R.id.llDialogdelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(picture.exists());
        // The other picture is left untouched.
        assertTrue(new File(folder, name(grid, 0)).exists());
        assertTrue(album.isFinishing());
        // Deleting restarts the album: it finishes and starts ActivityMyAlbum again.
        assertEquals(ActivityMyAlbum.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
    }

    /** A4: a tap opens the gallery view at that picture, paging through all of them. */
    @Test
    public void tapOpensGalleryAtThatPicture() throws Exception {
        ActivityMyAlbum album = open("a.jpg", "b.jpg", "c.jpg");
        GridView grid = album.findViewById(R.id.gvMyalbum);
        grid.performItemClick(grid.getChildAt(2), 2, 2);

        Intent intent = shadowOf(album).getNextStartedActivity();
        ActivityController<MyPhotoGalleryActivity> gallery = Robolectric.buildActivity(MyPhotoGalleryActivity.class, intent).setup();
        // The pager opens at the tapped index and pages over all three pictures, both read from
        // the album's static fields.
        assertEquals(2, gallery.get().viewPager.getCurrentItem());
        assertEquals(3, gallery.get().viewPager.getAdapter().getCount());
        // Driven through its lifecycle to the end, so it does not outlive the test.
        gallery.pause().stop().destroy();
    }

    @Test
    public void fileSizeTextUsesBytesKilobytesAndMegabytes() {
        // Checks the limits of each unit: 1023 stays in bytes with no decimals, 1024 switches to
        // KB and 1024*1024 to MB; 1536 and 1572864 show the two-decimal halves.
        assertEquals("1023 B", AppUtils.formatFileSize(1023));
        assertEquals("1.00 KB", AppUtils.formatFileSize(1024));
        assertEquals("1.50 KB", AppUtils.formatFileSize(1536));
        assertEquals("1.00 MB", AppUtils.formatFileSize(1024 * 1024));
        assertEquals("1.50 MB", AppUtils.formatFileSize(1572864));
    }
}
