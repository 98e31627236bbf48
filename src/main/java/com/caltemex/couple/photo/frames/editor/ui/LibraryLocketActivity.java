/*
 * Shows a two-column grid of locket entries read from the local database and, when one is tapped,
 * downloads its frame and two sample images into a "locket" folder under the app's files
 * directory. Each of the three downloads goes through the shared DownloadManager with its own
 * listener. Each listener updates the tapped item's state, progress and size, and updates the
 * matching widgets of its row only while that row is on screen. Finishing the frame download
 * stores the file path in the database and marks the item downloaded. An interstitial ad is
 * requested in onCreate and shown through showInterstitial as soon as it reports loaded.
 */
package com.caltemex.couple.photo.frames.editor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.caltemex.couple.photo.frames.editor.Adapter.LibraryLoketAdapterimages;
import com.caltemex.couple.photo.frames.editor.R;
import com.caltemex.couple.photo.frames.editor.utils.AppUtils;
import com.caltemex.couple.photo.frames.editor.utils.ItemClickListener;
import com.caltemex.couple.photo.frames.editor.utils.PhotoFrameDatabase;
import com.caltemex.couple.photo.frames.editor.utils.SpaceItemDecoration;

import com.caltemex.couple.photo.frames.editor.Model.LocketItem;
import downloader.core.DownloadException;
import downloader.core.DownloadManager;
import downloader.core.DownloadRequest;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Acts both as the click listener given to the adapter and as the listener of its own interstitial
 * ad, so tap handling and ad callbacks all run on this one instance.
 */
public class LibraryLocketActivity extends AppCompatActivity implements ItemClickListener<LocketItem>, InterstitialAdExtendedListener {
    /**
     * Alias of this, handed to the database, adapter and item decoration wherever they need the
     * activity.
     */
    Activity activity = this;
    /**
     * Replaced in setupRecycler by the list the database returns. onItemClick looks up ids in it
     * by the clicked position, so its order has to match the rows the adapter shows.
     */
    ArrayList<LocketItem> items = new ArrayList<>();
    RecyclerView recyclerView;
    LibraryLoketAdapterimages adapter;
    /**
     * Null until the first item click. The three download methods and
     * FrameProgressListener.onCompleted read it, so no download may start before onItemClick sets
     * it.
     */
    File folder;
    PhotoFrameDatabase database;
    private boolean scrolling;
    /**
     * Static, so every instance shares it; gives the two decimal places of the megabyte figures
     * built in formatSizes.
     */
    private static final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private InterstitialAd interstitialAd;
    SpotsDialog progressDialog;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locket_selction_libary);
        // Must exist before setupRecycler, which reads the lockets from it.
        database = new PhotoFrameDatabase(activity);
        // Created before loadInterstitial because onAdLoaded calls showInterstitial, which shows
        // this dialog.
        progressDialog = new SpotsDialog(LibraryLocketActivity.this, "Showing Ads...", R.style.Custom);

        setupToolbar();
        setupRecycler();
        loadInterstitial();
    }

    @Override
    public void onDestroy() {
        // Nulling the field after destroy makes any later showInterstitial call skip the ad.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // Needed here as well, because a showInterstitial runnable may still be pending with the
        // dialog on screen when the activity goes away.
        AppUtils.dismissDialogChecked(progressDialog);
        // Pauses every download held by the shared DownloadManager instance once the screen is
        // gone. A mere pause (an ad or another app in front) lets them run on.
        DownloadManager.getInstance().pauseAll();
        super.onDestroy();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The home arrow enabled here reaches onOptionsItemSelected, which turns it into
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) toolbar.findViewById(R.id.txtToolbarTitle)).setText("Library");
    }

    private void setupRecycler() {
        recyclerView = (RecyclerView) findViewById(R.id.rvalllocket);
        // isPositionVisible casts this manager to LinearLayoutManager, which GridLayoutManager
        // extends, so a replacement manager has to keep that base class.
        GridLayoutManager glm = new GridLayoutManager(getApplicationContext(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(glm);
        adapter = new LibraryLoketAdapterimages(activity);
        // Registers this activity with the adapter; onItemClick below is the ItemClickListener
        // callback this class provides.
        adapter.setDownloadListener(this);
        items = database.getAllLockets();
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        SpaceItemDecoration decoration = new SpaceItemDecoration(activity, R.dimen.item_offset);
        recyclerView.addItemDecoration(decoration);

        // Resets the scrolling flag once scrolling stops.
        recyclerView.addOnScrollListener(new ScrollListener());
    }

    /**
     * Fills in the names and URLs of the three files from the id of the entry at position, then
     * starts their downloads. For id 7 the frame URL ends in locket_7_frame.png, but the file is
     * saved as locket_7_img.png, because downloadFrame names it by getImageName. The samples use
     * locket_7_s1.png and locket_7_s2.png for both URL and file. The id is read from items at
     * position, while the setters write to the passed item.
     */
    @Override
    public void onItemClick(View view, int position, LocketItem item) {
        item.setImageName("locket_" + items.get(position).getId() + "_img.png");
        item.setFrameUrl("http://assets.example/app/LocketPhotoFrame/LocketFrame/locket_" + items.get(position).getId() + "_frame.png");

        item.setSample1Name("locket_" + items.get(position).getId() + "_s1.png");
        item.setSample1Url("http://assets.example/app/LocketPhotoFrame/LocketFrame/locket_" + items.get(position).getId() + "_s1.png");

        item.setSample2Name("locket_" + items.get(position).getId() + "_s2.png");
        item.setSample2Url("http://assets.example/app/LocketPhotoFrame/LocketFrame/locket_" + items.get(position).getId() + "_s2.png");

        // Set again on each click; mkdir creates only this one level, below the app's private
        // files directory.
        folder = new File(String.valueOf(getFilesDir()), "locket");
        if (!folder.exists()) {
            folder.mkdir();
        }
        // Queued in the order sample 1, sample 2, frame. Each download passes its own URL as the
        // unique id, so the three ids differ, and a second tap on the same entry produces the same
        // three ids again.
        downloadSample1(position, item.getSample1Url(), item);
        downloadSample2(position, item.getSample2Url(), item);
        downloadFrame(position, item.getFrameUrl(), item);
    }

    /**
     * Sets the scrolling flag back to false when the list reaches SCROLL_STATE_IDLE while the flag
     * is true.
     */
    class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (scrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrolling = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            recyclerView.computeVerticalScrollOffset();
        }
    }

    /**
     * Saves the frame into folder under getImageName, not under the name in the frame URL. The
     * manager gets uniqueId as the download key, and position and item travel on to
     * FrameProgressListener.
     */
    private void downloadFrame(int position, String uniqueId, LocketItem item) {
        DownloadRequest.Builder downloadRequestBuilder = new DownloadRequest.Builder();
        downloadRequestBuilder.setFileName(item.getImageName());
        downloadRequestBuilder.setUrl(item.getFrameUrl());
        downloadRequestBuilder.setDirectory(folder);
        DownloadRequest downloadRequest = downloadRequestBuilder.build();
        DownloadManager.getInstance().download(downloadRequest, uniqueId, new
                FrameProgressListener(position, item));
    }

    /**
     * Built the same way as downloadFrame, but for the first sample. Its listener drives the row
     * widgets whose names end in 1.
     */
    private void downloadSample1(int position, String uniqueId, LocketItem item) {
        DownloadRequest.Builder downloadRequestBuilder = new DownloadRequest.Builder();
        downloadRequestBuilder.setFileName(item.getSample1Name());
        downloadRequestBuilder.setUrl(item.getSample1Url());
        downloadRequestBuilder.setDirectory(folder);
        DownloadRequest downloadRequest = downloadRequestBuilder.build();
        DownloadManager.getInstance().download(downloadRequest, uniqueId, new
                Sample1ProgressListener(position, item));
    }

    /**
     * Same as downloadSample1 for the second sample, whose listener drives the widgets ending in
     * 2.
     */
    private void downloadSample2(int position, String uniqueId, LocketItem item) {
        DownloadRequest.Builder downloadRequestBuilder = new DownloadRequest.Builder();
        downloadRequestBuilder.setFileName(item.getSample2Name());
        downloadRequestBuilder.setUrl(item.getSample2Url());
        downloadRequestBuilder.setDirectory(folder);
        DownloadRequest downloadRequest = downloadRequestBuilder.build();
        DownloadManager.getInstance().download(downloadRequest, uniqueId, new
                Sample2ProgressListener(position, item));
    }

    /**
     * Keeps the item and the adapter position from click time. Every write to the row first passes
     * isPositionVisible, because a row off screen may have no view holder; the item fields carry
     * the state in that case.
     */
    class FrameProgressListener implements downloader.core.DownloadListener {
        private LocketItem item;
        private int position;

        public FrameProgressListener(int position, LocketItem item) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onCanceled() {
            this.item.setDownloadState(0);
            this.item.setDownloadSize("");
            if (LibraryLocketActivity.this.isPositionVisible(this.position)) {
                LibraryLocketActivity.this.getViewHolder(this.position).tvDownloadPerSize.setText("");
            }
        }

        @Override
        public void onPaused() {
            this.item.setDownloadState(4);
        }

        @Override
        public void onStarted() {
            this.item.setDownloadState(1);
        }

        @Override
        public void onConnecting() {
        }

        @Override
        public void onFailed(DownloadException exception) {
            this.item.setDownloadState(5);
            this.item.setDownloadSize("");
            if (LibraryLocketActivity.this.isPositionVisible(this.position)) {
                LibraryLocketActivity.this.getViewHolder(this.position).tvDownloadPerSize.setText("");
            }
            exception.printStackTrace();
        }

        @Override
        public void onConnected(long total, boolean isRangeSupported) {
            // State 3 is set here and again on each progress tick, so it holds from connection
            // until completion, failure or pause.
            this.item.setDownloadState(3);
        }

        @Override
        public void onProgress(long downloadedBytes, long totalBytes, int progress) {
            // The megabyte string is kept only on the item; the row itself shows a percentage, so
            // progress 42 shows as 42%.
            String totalDownloadSize = LibraryLocketActivity.this.formatSizes(downloadedBytes, totalBytes);
            this.item.setProgress(progress);
            this.item.setDownloadSize(totalDownloadSize);
            this.item.setDownloadState(3);
            if (LibraryLocketActivity.this.isPositionVisible(this.position)) {
                LibraryLoketAdapterimages.AppViewHolder holder = LibraryLocketActivity.this.getViewHolder(this.position);
                holder.tvDownloadPerSize.setText(progress + "%");
                holder.progressBar.setProgress(progress);
            }
        }

        /**
         * Only the frame download writes its path to the database, and only when the file is
         * really there. The item's image path and downloaded flag are set whether or not the row
         * is visible.
         */
        @Override
        public void onCompleted() {
            this.item.setDownloadState(6);
            // Looked up under getImageName because downloadFrame saved the file under that name.
            File imageFile = new File(LibraryLocketActivity.this.folder, this.item.getImageName());
            if (imageFile.isFile() && imageFile.exists()) {
                LibraryLocketActivity.this.database.updateLocketImage(this.item.getId(), imageFile.getAbsolutePath());
            }
            // Set to the absolute path even when the file check above fails, in which case the
            // database row is left unchanged.
            this.item.setImageUrl(imageFile.getAbsolutePath());
            this.item.setDownloaded(true);
            if (LibraryLocketActivity.this.isPositionVisible(this.position)) {
                LibraryLoketAdapterimages.AppViewHolder holder = LibraryLocketActivity.this.getViewHolder(this.position);
                holder.tvDownloadPerSize.setText("100%");
                holder.progressBar.setProgress(100);
                holder.progressBar_Layout.setVisibility(View.GONE);
                // Only the frame listener hides downloadPIP; each sample listener hides just its
                // own progress layout.
                holder.downloadPIP.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Has the same callbacks as FrameProgressListener but is bound to the second set of row
     * widgets. All three listeners of one click write to the same item's state, progress and size,
     * so whichever download reports last sets the values the item holds.
     */
    class Sample2ProgressListener implements downloader.core.DownloadListener {
        private LocketItem item;
        private int position;

        public Sample2ProgressListener(int position, LocketItem item) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onCanceled() {
            this.item.setDownloadState(0);
            this.item.setDownloadSize("");
            if (LibraryLocketActivity.this.isPositionVisible(this.position)) {
                LibraryLocketActivity.this.getViewHolder(this.position).tvDownloadPerSize2.setText("");
            }
        }

        @Override
        public void onPaused() {
            this.item.setDownloadState(4);
        }

        @Override
        public void onStarted() {
            this.item.setDownloadState(1);
        }

        @Override
        public void onConnecting() {
        }

        @Override
        public void onFailed(DownloadException exception) {
            this.item.setDownloadState(5);
            this.item.setDownloadSize("");
            if (LibraryLocketActivity.this.isPositionVisible(this.position)) {
                LibraryLocketActivity.this.getViewHolder(this.position).tvDownloadPerSize2.setText("");
            }
            exception.printStackTrace();
        }

        @Override
        public void onConnected(long total, boolean isRangeSupported) {
            this.item.setDownloadState(3);
        }

        @Override
        public void onProgress(long downloadedBytes, long totalBytes, int progress) {
            String totalDownloadSize = LibraryLocketActivity.this.formatSizes(downloadedBytes, totalBytes);
            this.item.setProgress(progress);
            this.item.setDownloadSize(totalDownloadSize);
            this.item.setDownloadState(3);
            if (LibraryLocketActivity.this.isPositionVisible(this.position)) {
                LibraryLoketAdapterimages.AppViewHolder holder = LibraryLocketActivity.this.getViewHolder(this.position);
                holder.tvDownloadPerSize2.setText(progress + "%");
                holder.progressBar2.setProgress(progress);
            }
        }

        @Override
        public void onCompleted() {
            // Completion of a sample touches neither the database nor the downloaded flag; only
            // the frame listener sets those.
            this.item.setDownloadState(6);
            if (LibraryLocketActivity.this.isPositionVisible(this.position)) {
                LibraryLoketAdapterimages.AppViewHolder holder = LibraryLocketActivity.this.getViewHolder(this.position);
                holder.tvDownloadPerSize2.setText("100%");
                holder.progressBar2.setProgress(100);
                holder.progressBar_Layout2.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Counterpart of Sample2ProgressListener for the first sample, using the widgets whose names
     * end in 1.
     */
    class Sample1ProgressListener implements downloader.core.DownloadListener {
        private LocketItem item;
        private int position;

        public Sample1ProgressListener(int position, LocketItem item) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onCanceled() {
            this.item.setDownloadState(0);
            this.item.setDownloadSize("");
            if (LibraryLocketActivity.this.isPositionVisible(this.position)) {
                LibraryLocketActivity.this.getViewHolder(this.position).tvDownloadPerSize1.setText("");
            }
        }

        @Override
        public void onPaused() {
            this.item.setDownloadState(4);
        }

        @Override
        public void onStarted() {
            this.item.setDownloadState(1);
        }

        @Override
        public void onConnecting() {
        }

        @Override
        public void onFailed(DownloadException exception) {
            this.item.setDownloadState(5);
            this.item.setDownloadSize("");
            if (LibraryLocketActivity.this.isPositionVisible(this.position)) {
                LibraryLocketActivity.this.getViewHolder(this.position).tvDownloadPerSize1.setText("");
            }
            // The failure is only printed; nothing retries, and state 5 stays until another
            // callback for the same item overwrites it.
            exception.printStackTrace();
        }

        @Override
        public void onConnected(long total, boolean isRangeSupported) {
            this.item.setDownloadState(3);
        }

        @Override
        public void onProgress(long downloadedBytes, long totalBytes, int progress) {
            String totalDownloadSize = LibraryLocketActivity.this.formatSizes(downloadedBytes, totalBytes);
            this.item.setProgress(progress);
            this.item.setDownloadSize(totalDownloadSize);
            this.item.setDownloadState(3);
            if (LibraryLocketActivity.this.isPositionVisible(this.position)) {
                LibraryLoketAdapterimages.AppViewHolder holder = LibraryLocketActivity.this.getViewHolder(this.position);
                holder.tvDownloadPerSize1.setText(progress + "%");
                holder.progressBar1.setProgress(progress);
            }
        }

        @Override
        public void onCompleted() {
            this.item.setDownloadState(6);
            if (LibraryLocketActivity.this.isPositionVisible(this.position)) {
                LibraryLoketAdapterimages.AppViewHolder holder = LibraryLocketActivity.this.getViewHolder(this.position);
                holder.tvDownloadPerSize1.setText("100%");
                holder.progressBar1.setProgress(100);
                holder.progressBar_Layout1.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Divides by 1048576 bytes per megabyte in float, then formats both values with two decimals.
     * For 1572864 of 3145728 bytes this gives 1.50M/3.00M.
     */
    private String formatSizes(long downloadedBytes, long totalBytes) {
        String currentSize = decimalFormat.format(downloadedBytes / 1048576.0f);
        String maxSize = decimalFormat.format(totalBytes / 1048576.0f);
        return currentSize + "M/" + maxSize + "M";
    }

    /**
     * findViewHolderForAdapterPosition returns null when no holder is laid out at that position,
     * which is why every caller checks isPositionVisible first.
     */
    private LibraryLoketAdapterimages.AppViewHolder getViewHolder(int position) {
        return (LibraryLoketAdapterimages.AppViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
    }

    /**
     * Inclusive range test against the first and last visible rows. With an empty or not yet laid
     * out list, both ends are NO_POSITION (-1), so no position of 0 or more passes. With rows 2 to
     * 7 visible, position 5 passes and 8 fails.
     */
    private boolean isPositionVisible(int position) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        return firstVisibleItemPosition <= position && position <= lastVisibleItemPosition;
    }

    private void loadInterstitial() {

        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_locket_download_screen_interstitial_asd));
        // Load the interstitial with video caching enabled.
        EnumSet<CacheFlag> cacheFlags = EnumSet.of(CacheFlag.VIDEO);
        // Registers this activity as the ad listener, so onAdLoaded runs on this instance and,
        // through it, so does showInterstitial.
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd
                .buildLoadAdConfig()
                .withAdListener(this)
                .withCacheFlags(cacheFlags)
                .build();
        // Loading runs asynchronously; nothing here waits for it, and display follows from
        // onAdLoaded.
        interstitialAd.loadAd(loadAdConfig);

    }

    /**
     * The ad is shown only once it has loaded. The dialog stays up for 1000 ms before it is
     * dismissed and the ad appears, unless the screen is destroyed by then. The Handler uses the
     * looper of the calling thread.
     */
    public void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            progressDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.dismissDialogChecked(progressDialog);
                    if (!isDestroyed()) {
                        interstitialAd.show();
                    }

                }
            }, 1000);

        }

    }

    /**
     * The display, dismiss, error, click and impression callbacks have empty bodies, so a
     * dismissed or failed ad leaves the screen as it was.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    /**
     * The ad is shown as soon as it loads, with no user action in between.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        showInterstitial();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialActivityDestroyed() {

    }

    /**
     * Only the toolbar's home arrow is handled, by going back; any other item returns false, as
     * not handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != android.R.id.home) {
            return false;
        }
        onBackPressed();
        return true;
    }

    /**
     * The three rewarded callbacks come with InterstitialAdExtendedListener and do nothing in this
     * activity.
     */
    @Override
    public void onRewardedAdServerSucceeded() {

    }

    @Override
    public void onRewardedAdServerFailed() {

    }

    @Override
    public void onRewardedAdCompleted() {

    }
}
