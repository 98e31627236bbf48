/*
 * Exercises the one-image frame, two-image frame, locket and background libraries as the editors
 * open them, against a database seeded and assets copied as on a first launch. Each test starts a
 * library through start, reaches a row through row, and taps either the row's download button or
 * the row itself. Downloads run on threads named by their url, so settle waits for those threads
 * to end before files, database rows and row texts are checked. The later tests send downloads to
 * a local server that holds every file part way through, to test pausing, leaving the screen and
 * scrolling while a download is under way.
 */
package com.caltemex.couple.photo.frames.editor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltemex.couple.photo.frames.editor.Adapter.LibraryFrameAdapterForDoubleimages;
import com.caltemex.couple.photo.frames.editor.Adapter.LibraryFrameAdapterForSingleImage;
import com.caltemex.couple.photo.frames.editor.Adapter.LibraryLoketAdapterimages;
import com.caltemex.couple.photo.frames.editor.Model.BackgroundItem;
import com.caltemex.couple.photo.frames.editor.Model.FrameItem;
import com.caltemex.couple.photo.frames.editor.Model.LocketItem;
import com.caltemex.couple.photo.frames.editor.R;
import com.caltemex.couple.photo.frames.editor.TestSupport;
import com.caltemex.couple.photo.frames.editor.utils.EditorResourceUtils;
import com.caltemex.couple.photo.frames.editor.utils.PhotoFrameDatabase;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L1-L3: the frame (one and two images), locket and background libraries, as the editors open them. */
@RunWith(RobolectricTestRunner.class)
public class LibrariesTest {

    private Context context;
    /**
     * db is opened fresh in every setUp and closed in tearDown. The tests read it to see the
     * downloaded flags and paths the screens write.
     */
    private PhotoFrameDatabase db;

    @Before
    public void setUp() throws Exception {
        TestSupport.host();
        context = RuntimeEnvironment.getApplication();
        // The first launch's seeding, as MainActivity runs it.
        db = new PhotoFrameDatabase(context);
        // Every built-in locket, background and frame row is inserted before the asset copies, so
        // the rows exist by the time the libraries list them.
        for (LocketItem item : EditorResourceUtils.getLockets()) db.insertLocket(item);
        for (BackgroundItem item : EditorResourceUtils.getBackgrounds()) db.insertBackground(item);
        for (FrameItem item : EditorResourceUtils.getFrames()) db.insertFrame(item);
        // After these copies, the rows the tests treat as already downloaded, such as frame row 1
        // and five backgrounds, are ready to pick.
        EditorResourceUtils.copyLocketAssets(context, "locket", "locket");
        EditorResourceUtils.copyBackgroundAssets(context, "LocketBG", "LocketBG");
        EditorResourceUtils.copyFrameAssets(context, "frame", "frame");
    }

    @After
    public void tearDown() {
        // Closing here keeps to one open database per test.
        db.close();
    }

    /** The editor's "download more" intent. */
    private <T extends Activity> ActivityController<T> start(Class<T> screen, int noOfImage) {
        // Besides FLAG_ACTIVITY_CLEAR_TOP, noOfImage goes in as an int extra and is left out when
        // it is zero, as for the locket and background libraries. setup() runs the lifecycle
        // through resume, so the list is bound when this returns.
        Intent intent = new Intent(context, screen).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (noOfImage > 0) {
            intent.putExtra("noOfImage", noOfImage);
        }
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // scrollToPosition only requests a layout. Idling the main looper runs that layout, so
        // rows beyond the first screen get a view holder instead of null.
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(Activity activity, int listId) {
        // The adapter count includes rows that are not on screen.
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits until every download has ended (each runs on a thread named by its url) and its callbacks ran. */
    private static void settle() throws InterruptedException {
        // Because only thread names are checked, the wait passes at once when no download was
        // started.
        TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(thread -> thread.getName().startsWith("http://")));
    }

    private File file(String dir, String name) {
        return new File(new File(context.getFilesDir(), dir), name);
    }

    /** Taps download offline (toast, nothing fetched), then online on an item the server lacks. */
    private View offlineThenMissing(Activity activity, int listId, int position, int missing) throws Exception {
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real active network is saved and then restored, so the second tap runs online.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network is how the offline state is modelled here.
        shadowOf(network).setActiveNetworkInfo(null);
        row(activity, listId, position).findViewById(R.id.btnDownload).performClick();
        assertEquals("Check internet connection", ShadowToast.getTextOfLatestToast());
        shadowOf(network).setActiveNetworkInfo(online);
        // The second row is one the server has no file for, so its download fails. settle then
        // lets the failure callbacks finish before the caller checks the row.
        View row = row(activity, listId, missing);
        row.findViewById(R.id.btnDownload).performClick();
        settle();
        return row;
    }

    /**
     * Tapping a row that is not downloaded must only show a toast and keep the screen open, while
     * tapping a downloaded row returns RESULT_OK and finishes. Row 5 is not downloaded after
     * setUp; in downloadEndingOffScreenMarksTheItem it has just been downloaded, and row 7 takes
     * its place.
     */
    private static void pick(Activity activity, int listId, int notDownloaded, int downloaded) {
        row(activity, listId, notDownloaded).performClick();
        assertEquals("First Download this Image", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        row(activity, listId, downloaded).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** L1, L2: all one-image frames with their state; a download fetches frame and slot mask and marks the row. */
    @Test
    public void oneImageLibraryListsAndDownloadsFrames() throws Exception {
        Activity activity = start(LibraryFrameActivityforonemage.class, 1).get();
        // 20 one-image frames are listed. Row 0 is bundled, so its download overlay is hidden,
        // while row 5 (layout love_1_6) shows it.
        assertEquals(20, count(activity, R.id.rvallframe));
        assertEquals(View.GONE, row(activity, R.id.rvallframe, 0).findViewById(R.id.rlDownloadPIP).getVisibility());
        View row = row(activity, R.id.rvallframe, 5);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rlDownloadPIP).getVisibility());

        // A one-image frame download writes the frame and its single slot mask s1. Afterwards the
        // database points the layout's image at the local _img.png path.
        row.findViewById(R.id.btnDownload).performClick();
        settle();
        assertTrue(file("frame", "love_1_6_s1.png").isFile());
        FrameItem frame = db.getFrameByLayout("love_1_6");
        assertTrue(frame.isDownloaded());
        assertEquals(file("frame", "love_1_6_img.png").getAbsolutePath(), frame.getImage());
        // The percentage text stays at 100% after completion while the overlay hides.
        assertEquals("100%", text(row, R.id.tvDownloadPerSize));
        assertEquals(View.GONE, row.findViewById(R.id.rlDownloadPIP).getVisibility());
    }

    /** L2 errors: offline only a toast; a frame missing on the server fails and clears the row. */
    @Test
    public void oneImageLibraryOfflineAndFailedDownloads() throws Exception {
        Activity activity = start(LibraryFrameActivityforonemage.class, 1).get();
        // Row 5 is tapped while offline, and row 7 (love_1_8), which the server lacks, is tapped
        // online.
        View row = offlineThenMissing(activity, R.id.rvallframe, 5, 7);
        // The offline tap fetched nothing for love_1_6.
        assertFalse(file("frame", "love_1_6_img.png").exists());
        // Both percentage texts of the failed row are blanked.
        assertEquals("", text(row, R.id.tvDownloadPerSize));
        assertEquals("", text(row, R.id.tvDownloadPerSize1));
        assertFalse(db.getFrameByLayout("love_1_8").isDownloaded());
        assertFalse(file("frame", "love_1_8_img.png").exists());
    }

    /** L3: a downloaded frame is returned with its name, type and count of one. */
    @Test
    public void oneImageLibraryPicksDownloadedFrame() {
        Activity activity = start(LibraryFrameActivityforonemage.class, 1).get();
        // Row 1, love_1_2, is downloaded; its name, type 0 and image count 1 are left in the
        // adapter's static fields.
        pick(activity, R.id.rvallframe, 5, 1);
        assertEquals("love_1_2", LibraryFrameAdapterForSingleImage.selectedFrameName);
        assertEquals(0, LibraryFrameAdapterForSingleImage.selectedFrameType);
        assertEquals(1, LibraryFrameAdapterForSingleImage.selectedImageCount);
    }

    @Test
    public void twoImageLibraryListsAndDownloadsFrames() throws Exception {
        Activity activity = start(LibraryFrameActivityforTwoimages.class, 2).get();
        assertEquals(12, count(activity, R.id.rvallframe2));
        View row = row(activity, R.id.rvallframe2, 5);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rlDownloadPIP).getVisibility());

        row.findViewById(R.id.btnDownload).performClick();
        settle();
        // Two-image frames download one slot mask per image, s1 and s2.
        assertTrue(file("frame", "love_2_6_s1.png").isFile());
        assertTrue(file("frame", "love_2_6_s2.png").isFile());
        FrameItem frame = db.getFrameByLayout("love_2_6");
        assertTrue(frame.isDownloaded());
        assertEquals(file("frame", "love_2_6_img.png").getAbsolutePath(), frame.getImage());
        // This library reports its progress in tvDownloadPerSize2.
        assertEquals("100%", text(row, R.id.tvDownloadPerSize2));
        assertEquals(View.GONE, row.findViewById(R.id.rlDownloadPIP).getVisibility());
    }

    @Test
    public void twoImageLibraryOfflineAndFailedDownloads() throws Exception {
        Activity activity = start(LibraryFrameActivityforTwoimages.class, 2).get();
        View row = offlineThenMissing(activity, R.id.rvallframe2, 5, 7);
        assertFalse(file("frame", "love_2_6_img.png").exists());
        // Both the plain and the second percentage views are cleared after the failure.
        assertEquals("", text(row, R.id.tvDownloadPerSize));
        assertEquals("", text(row, R.id.tvDownloadPerSize2));
        assertFalse(db.getFrameByLayout("love_2_8").isDownloaded());
    }

    @Test
    public void twoImageLibraryPicksDownloadedFrame() {
        Activity activity = start(LibraryFrameActivityforTwoimages.class, 2).get();
        pick(activity, R.id.rvallframe2, 5, 2);
        // Row 2 is love_2_3, returned with an image count of two.
        assertEquals("love_2_3", LibraryFrameAdapterForDoubleimages.selectedFrameName);
        assertEquals(2, LibraryFrameAdapterForDoubleimages.selectedImageCount);
    }

    @Test
    public void locketLibraryListsAndDownloadsLockets() throws Exception {
        Activity activity = start(LibraryLocketActivity.class, 0).get();
        assertEquals(25, count(activity, R.id.rvalllocket));
        View row = row(activity, R.id.rvalllocket, 5);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rlDownloadPIP).getVisibility());

        row.findViewById(R.id.btnDownload).performClick();
        settle();
        // Lockets also get two slot masks. The downloaded locket's local path is read through
        // getImageUrl.
        assertTrue(file("locket", "locket_6_s1.png").isFile());
        assertTrue(file("locket", "locket_6_s2.png").isFile());
        LocketItem locket = db.getLocketByLayout("locket_6");
        assertTrue(locket.isDownloaded());
        assertEquals(file("locket", "locket_6_img.png").getAbsolutePath(), locket.getImageUrl());
        // This library reports its progress in tvDownloadPerSize1.
        assertEquals("100%", text(row, R.id.tvDownloadPerSize1));
        assertEquals(View.GONE, row.findViewById(R.id.rlDownloadPIP).getVisibility());
    }

    @Test
    public void locketLibraryOfflineAndFailedDownloads() throws Exception {
        Activity activity = start(LibraryLocketActivity.class, 0).get();
        View row = offlineThenMissing(activity, R.id.rvalllocket, 5, 7);
        assertFalse(file("locket", "locket_6_img.png").exists());
        assertEquals("", text(row, R.id.tvDownloadPerSize));
        assertFalse(db.getLocketByLayout("locket_8").isDownloaded());
    }

    @Test
    public void locketLibraryPicksDownloadedLocket() {
        Activity activity = start(LibraryLocketActivity.class, 0).get();
        pick(activity, R.id.rvalllocket, 5, 3);
        // Row 3 is locket_4, with type 1 and an image count of two.
        assertEquals("locket_4", LibraryLoketAdapterimages.selectedLocketName);
        assertEquals(1, LibraryLoketAdapterimages.selectedLocketType);
        assertEquals(2, LibraryLoketAdapterimages.selectedImageCount);
    }

    @Test
    public void backgroundLibraryListsAndDownloadsBackgrounds() throws Exception {
        Activity activity = start(LibraryFrameActivityforBg.class, 0).get();
        assertEquals(42, count(activity, R.id.rvLocketBg));
        // This library's overlay is downloadLocketBG instead of rlDownloadPIP; row 0 starts
        // downloaded.
        assertEquals(View.GONE, row(activity, R.id.rvLocketBg, 0).findViewById(R.id.downloadLocketBG).getVisibility());
        View row = row(activity, R.id.rvLocketBg, 5);
        row.findViewById(R.id.btnDownload).performClick();
        settle();
        // Backgrounds are saved as _bg.jpg and found by that path; the row at position 5 is id 6.
        String path = file("LocketBG", "bg_6_bg.jpg").getAbsolutePath();
        assertTrue(new File(path).isFile());
        BackgroundItem background = db.getBackgroundByImage(path);
        assertEquals(6, background.getId());
        assertTrue(background.isDownloaded());
        assertEquals("100%", text(row, R.id.tvDownloadPerSize));
        assertEquals(View.GONE, row.findViewById(R.id.downloadLocketBG).getVisibility());
    }

    /** A failed background download puts the download button back. */
    @Test
    public void backgroundLibraryOfflineAndFailedDownloads() throws Exception {
        Activity activity = start(LibraryFrameActivityforBg.class, 0).get();
        View row = offlineThenMissing(activity, R.id.rvLocketBg, 5, 7);
        assertFalse(file("LocketBG", "bg_6_bg.jpg").exists());
        assertEquals(View.GONE, row.findViewById(R.id.progressBar_Layout).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.downloadLocketBG).getVisibility());
        // Five backgrounds count as downloaded from seeding, and the failed download must not add
        // a sixth.
        assertEquals(5, db.getDownloadedBackgrounds().size());
    }

    /** L3 for backgrounds: the image path and id come back to the locket editor. */
    @Test
    public void backgroundLibraryPicksDownloadedBackground() {
        Activity activity = start(LibraryFrameActivityforBg.class, 0).get();
        pick(activity, R.id.rvLocketBg, 5, 2);
        Intent result = shadowOf(activity).getResultIntent();
        // The pick goes back in the result intent: row 2 is id 3, and its path is its _img.jpg
        // file.
        assertEquals(file("LocketBG", "bg_3_img.jpg").getAbsolutePath(), result.getStringExtra("bgclickname"));
        assertEquals(3, result.getIntExtra("bgClickId", 0));
    }

    /** A server whose every file stops after 1000 of its 20000 bytes until release opens; the proxy points at it. */
    private static HttpServer holdingServer(CountDownLatch release) throws Exception {
        // Binding to port 0 takes any free port. The declared length of 20000 with only 1000 bytes
        // sent keeps the client reading, so the percentage appears and stays under 100 until
        // release.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 20000);
            OutputStream out = exchange.getResponseBody();
            out.write(new byte[1000]);
            out.flush();
            try {
                // await returns after release or after ten seconds, and the remaining 19000 bytes
                // are sent either way.
                release.await(10, TimeUnit.SECONDS);
                out.write(new byte[19000]);
                out.close();
            } catch (Exception ignored) {
                // the client went away
            }
        });
        // A cached pool serves each held request on its own thread, so one download left waiting
        // never blocks another.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** Each library: its class, image count, list and the file its row 5 (id 6) downloads. */
    private static final Object[][] LIBRARIES = {
            {LibraryFrameActivityforonemage.class, 1, R.id.rvallframe, "frame/love_1_6_img.png"},
            {LibraryFrameActivityforTwoimages.class, 2, R.id.rvallframe2, "frame/love_2_6_img.png"},
            {LibraryLocketActivity.class, 0, R.id.rvalllocket, "locket/locket_6_img.png"},
            {LibraryFrameActivityforBg.class, 0, R.id.rvLocketBg, "LocketBG/bg_6_bg.jpg"}};

    /** Opens the library, taps download on row 5, and once it shows a percentage runs step and lets the files finish. */
    @SuppressWarnings("unchecked")
    private Activity downloadHeld(Object[] library, Consumer<ActivityController<Activity>> step) throws Exception {
        // The server is released only after step, so step always runs while the download is under
        // way. The wait's pattern matches 1% to 99%, and with 1000 of 20000 bytes sent the row
        // shows 5%.
        CountDownLatch release = new CountDownLatch(1);
        HttpServer server = holdingServer(release);
        try {
            ActivityController<Activity> screen = start((Class<Activity>) library[0], (int) library[1]);
            View row = row(screen.get(), (int) library[2], 5);
            row.findViewById(R.id.btnDownload).performClick();
            // Every library is checked through tvDownloadPerSize, so each row must show its
            // progress there.
            TestSupport.waitFor(() -> text(row, R.id.tvDownloadPerSize).matches("[1-9][0-9]?%"));
            step.accept(screen);
            release.countDown();
            settle();
            return screen.get();
        } finally {
            // The finally stops the server even when an assertion fails, so a later test never
            // meets a held request.
            server.stop(0);
        }
    }

    /** pauseAll when the screen goes: a download under way stops, keeping no file or row. */
    @Test
    public void leavingTheScreenStopsDownloadsUnderWay() throws Exception {
        // pause, stop and destroy end the screen while the file is only partly sent. Afterwards
        // neither the file nor a sixth downloaded background may exist.
        downloadHeld(LIBRARIES[3], screen -> screen.pause().stop().destroy());
        assertFalse(file("LocketBG", "bg_6_bg.jpg").exists());
        assertEquals(5, db.getDownloadedBackgrounds().size());
    }

    /** An ad or a short switch away pauses the screen: its downloads go on to the end. */
    @Test
    public void downloadsGoOnThroughAPause() throws Exception {
        for (Object[] library : LIBRARIES) {
            // A pause followed by a resume must not cancel anything: each library's row-5 file
            // exists once released.
            downloadHeld(library, screen -> screen.pause().resume());
            assertTrue((String) library[3], new File(context.getFilesDir(), (String) library[3]).isFile());
        }
    }

    /** A download that ends while its row is scrolled away still marks the item, so it can be picked. */
    @Test
    public void downloadEndingOffScreenMarksTheItem() throws Exception {
        for (Object[] library : LIBRARIES) {
            // The step scrolls to the last row, taking row 5 off screen while its download
            // completes. pick then shows that row 5 returns a result while row 7 only shows a
            // toast.
            Activity activity = downloadHeld(library, screen -> row(screen.get(), (int) library[2], count(screen.get(), (int) library[2]) - 1));
            pick(activity, (int) library[2], 7, 5);
        }
    }

    /** The ad loads and the user leaves within the second before it shows: the delayed show finds the screen gone. */
    @Test
    public void leavingBeforeTheAdShowsKeepsTheAppRunning() {
        // Only the two frame libraries and the locket library are run here.
        for (Class<? extends Activity> library : Arrays.asList(LibraryFrameActivityforonemage.class,
                LibraryFrameActivityforTwoimages.class, LibraryLocketActivity.class)) {
            ActivityController<? extends Activity> screen = start(library, 1);
            // The private interstitialAd field is swapped for an ad whose isAdLoaded always
            // returns true, so the screen behaves as if an ad had loaded.
            ReflectionHelpers.setField(screen.get(), "interstitialAd", new InterstitialAd(screen.get(), "") {
                @Override
                public boolean isAdLoaded() {
                    return true;
                }
            });
            ((InterstitialAdExtendedListener) screen.get()).onAdLoaded(null);
            screen.pause().stop().destroy();
            // Advancing the main looper by a second runs that show after destroy. The test passes
            // if nothing throws.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }
}
