/*
 * Shows a two-column grid of frames, read from the local database for the image count passed in
 * the launching intent, and downloads a tapped frame's three images (two slot images and the main
 * image) into an app-private "frame" directory. Each download gets its own listener, which writes
 * status, progress and size into the shared FrameItem and, only when that row is on screen,
 * updates the row's progress views through the adapter's view holder. When the main image
 * completes, its path is stored in the database and the item is marked downloaded. An interstitial
 * ad is loaded in onCreate and shown as soon as it loads, after a one-second loading dialog.
 * onDestroy releases the ad and pauses all downloads.
 */
package com.caltemex.couple.photo.frames.editor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import downloader.core.DownloadException;
import downloader.core.DownloadListener;
import downloader.core.DownloadManager;
import downloader.core.DownloadRequest;
import com.caltemex.couple.photo.frames.editor.Model.FrameItem;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;
import com.caltemex.couple.photo.frames.editor.Adapter.LibraryFrameAdapterForDoubleimages;
import com.caltemex.couple.photo.frames.editor.Adapter.LibraryFrameAdapterForDoubleimages.AppViewHolder;
import com.caltemex.couple.photo.frames.editor.R;
import com.caltemex.couple.photo.frames.editor.utils.AppUtils;
import com.caltemex.couple.photo.frames.editor.utils.ItemClickListener;
import com.caltemex.couple.photo.frames.editor.utils.PhotoFrameDatabase;
import com.caltemex.couple.photo.frames.editor.utils.SpaceItemDecoration;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.EnumSet;

public class LibraryFrameActivityforTwoimages extends AppCompatActivity implements ItemClickListener<FrameItem>, InterstitialAdExtendedListener {

    /**
     * Always prints two decimals with at least one integer digit, so 0.5 MB shows as "0.50". It is
     * shared by every call to formatSizes.
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.00");
    /**
     * Set only inside onItemClick, so the download methods and the main listener's onCompleted
     * depend on a click having run first.
     */
    File frameDir;
    PhotoFrameDatabase frameDatabase;
    LibraryFrameAdapterForDoubleimages adapter;
    RecyclerView recyclerView;
    /**
     * Taken from the "noOfImage" intent extra. It selects which frames the database returns.
     */
    int imageCount;
    SpotsDialog loadingDialog;
    Activity activity = this;
    /**
     * Only ever cleared here, once the list settles to idle.
     */
    private boolean scrollPending;
    /**
     * Starts empty and is replaced by the database result in setupRecyclerView. The same list is
     * handed to the adapter, so positions here match adapter positions.
     */
    ArrayList<FrameItem> frames = new ArrayList<>();
    private InterstitialAd interstitialAd;


    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText("Library");
    }

    /**
     * The launching intent must carry extras. A missing "noOfImage" key makes getInt return 0,
     * which is then used as the image count for the query.
     */
    private void setupRecyclerView() {
        RecyclerView.LayoutManager recyclerViewLayoutManager;
        recyclerView = findViewById(R.id.rvallframe2);
        // Two columns, scrolling vertically. GridLayoutManager extends LinearLayoutManager, which
        // lets isItemVisible cast it.
        recyclerViewLayoutManager = new GridLayoutManager(getApplicationContext(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        imageCount = getIntent().getExtras().getInt("noOfImage");

        adapter = new LibraryFrameAdapterForDoubleimages(activity);
        // The activity itself is the click listener, so taps arrive in onItemClick with the tapped
        // FrameItem.
        adapter.setDownloadListener(this);

        frames = frameDatabase.getFramesByImageNo(imageCount);
        adapter.setItems(frames);
        recyclerView.setAdapter(adapter);

        RecyclerView.ItemDecoration itemDecoration = new SpaceItemDecoration(activity, R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        recyclerView.addOnScrollListener(new ScrollListener());
    }

    class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (LibraryFrameActivityforTwoimages.this.scrollPending && newState == RecyclerView.SCROLL_STATE_IDLE) {
                LibraryFrameActivityforTwoimages.this.scrollPending = false;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            recyclerView.computeVerticalScrollOffset();
        }
    }

    /**
     * Downloads the frame's main image into frameDir under its file name. The URL passed as tag
     * identifies this request to the DownloadManager singleton, and results go to a
     * MainImageDownloadListener bound to this position and item.
     */
    private void downloadMainImage(int position, String tag, FrameItem frameItem) {
        DownloadRequest.Builder downloadRequestBuilder;
        DownloadRequest downloadRequest;
        downloadRequestBuilder = new DownloadRequest.Builder();
        downloadRequestBuilder.setFileName(frameItem.getFileName());
        downloadRequestBuilder.setUrl(frameItem.getUrl());
        downloadRequestBuilder.setDirectory(frameDir);
        downloadRequest = downloadRequestBuilder.build();
        DownloadManager.getInstance().download(downloadRequest, tag, new MainImageDownloadListener(position, frameItem));
    }

    /**
     * Same request shape as downloadMainImage, but for the first slot's file name and URL,
     * reported through FirstSlotDownloadListener.
     */
    private void downloadSlot1Image(int position, String tag, FrameItem frameItem) {
        DownloadRequest.Builder downloadRequestBuilder;
        DownloadRequest downloadRequest;
        downloadRequestBuilder = new DownloadRequest.Builder();
        downloadRequestBuilder.setFileName(frameItem.getSlot1FileName());
        downloadRequestBuilder.setUrl(frameItem.getSlot1Url());
        downloadRequestBuilder.setDirectory(frameDir);
        downloadRequest = downloadRequestBuilder.build();
        DownloadManager.getInstance().download(downloadRequest, tag, new FirstSlotDownloadListener(position, frameItem));
    }

    /**
     * Same request shape again for the second slot, reported through SecondSlotDownloadListener.
     */
    private void downloadSlot2Image(int position, String tag, FrameItem frameItem) {
        DownloadRequest.Builder downloadRequestBuilder;
        DownloadRequest downloadRequest;
        downloadRequestBuilder = new DownloadRequest.Builder();
        downloadRequestBuilder.setFileName(frameItem.getSlot2FileName());
        downloadRequestBuilder.setUrl(frameItem.getSlot2Url());
        downloadRequestBuilder.setDirectory(frameDir);
        downloadRequest = downloadRequestBuilder.build();
        DownloadManager.getInstance().download(downloadRequest, tag, new SecondSlotDownloadListener(position, frameItem));
    }

    /**
     * Converts byte counts to mebibytes (1024 × 1024 bytes) and joins them. For example, 1572864
     * of 3145728 bytes gives 1.5 and 3.0, so the result is "1.50M/3.00M".
     */
    private String formatSizes(long current, long total) {
        long megaBytes = 1024 * 1024;
        DecimalFormat df = LibraryFrameActivityforTwoimages.DECIMAL_FORMAT;
        // Both values are cast to float before dividing, so the fraction survives instead of being
        // truncated by long division.
        float currentMb = (float) current / (float) megaBytes;
        float totalMb = (float) total / (float) megaBytes;
        return df.format(currentMb) + "M/" + df.format(totalMb) + "M";
    }

    @Override
    public void onItemClick(View view, int position, FrameItem frameItem) {

        // Rewrites all six file names and URLs on the clicked item from the id of the list entry
        // at the same position. Each name has the pattern love_2_<id> with an _img, _s1 or _s2
        // suffix.
        frameItem.setFileName("love_2_" + frames.get(position).getId() + "_img.png");
        frameItem.setUrl("http://frames.example/ARM/app/LocketPhotoFrame/LoveFrame/love_2_" + frames.get(position).getId() + "_img.png");
        frameItem.setSlot1FileName("love_2_" + frames.get(position).getId() + "_s1.png");
        frameItem.setSlot1Url("http://frames.example/ARM/app/LocketPhotoFrame/LoveFrame/love_2_" + frames.get(position).getId() + "_s1.png");
        frameItem.setSlot2FileName("love_2_" + frames.get(position).getId() + "_s2.png");
        frameItem.setSlot2Url("http://frames.example/ARM/app/LocketPhotoFrame/LoveFrame/love_2_" + frames.get(position).getId() + "_s2.png");
        // Assigns frameDir on every click and creates the directory once. A failed mkdir is not
        // checked, so later downloads would target a missing directory.
        if (!(frameDir = new File(String.valueOf(getFilesDir()), "frame")).exists()) {
            frameDir.mkdir();
        }

        // All three downloads start at once and run independently. Each uses its own URL as tag,
        // while all write status into the same frameItem, so the fields hold whichever callback
        // arrived last.
        downloadSlot1Image(position, frameItem.getSlot1Url(), frameItem);
        downloadSlot2Image(position, frameItem.getSlot2Url(), frameItem);
        downloadMainImage(position, frameItem.getUrl(), frameItem);
    }

    /**
     * Checks whether a row is on screen by comparing its position with the first and last visible
     * positions, both inclusive. Listeners use it to avoid touching holders of rows that are
     * scrolled away. For example, with rows 4 to 9 visible, position 9 counts and 10 does not.
     */
    private boolean isItemVisible(int itemPosition) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        return first <= itemPosition && itemPosition <= last;
    }

    @Override
    public void onRewardedAdServerSucceeded() {

    }

    @Override
    public void onRewardedAdServerFailed() {

    }

    @Override
    public void onRewardedAdCompleted() {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialActivityDestroyed() {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    /**
     * The ad is shown as soon as it finishes loading, so it appears shortly after the screen opens
     * rather than at a chosen moment.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        showInterstitialAd();
    }

    /**
     * Tracks the main image download for one grid position. Every callback updates the shared
     * FrameItem, and only the main progress views (tvDownloadPerSize and progressBar) are touched
     * when the row is visible.
     */
    class MainImageDownloadListener implements DownloadListener {

        private int position;
        private FrameItem frameItem;

        public MainImageDownloadListener(int position, FrameItem frameItem) {
            this.frameItem = frameItem;
            this.position = position;
        }

        @Override
        public void onStarted() {
            frameItem.setDownloadStatus(0);
            frameItem.setDownloadSize("");
            // The view holder is looked up only for a visible row, so an off-screen row keeps its
            // state only in frameItem.
            if (isItemVisible(position)) {
                AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize.setText("");
            }
        }

        @Override
        public void onCanceled() {
        }

        @Override
        public void onFailed(DownloadException ex) {
            frameItem.setDownloadStatus(5);
            frameItem.setDownloadSize("");

            if (isItemVisible(position)) {
                AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize.setText("");
            }
            ex.printStackTrace();
        }

        @Override
        public void onPaused() {
            frameItem.setDownloadStatus(4);
        }

        @Override
        public void onConnected(long total, boolean isRangeSupported) {
            frameItem.setDownloadStatus(3);
        }

        @Override
        public void onConnecting() {
            frameItem.setDownloadStatus(1);
        }

        @Override
        public void onProgress(long processedBytes, long totalBytes, int progress) {
            // The percentage comes from the download library. processedBytes and totalBytes feed
            // only the size text stored on the item.
            String sizes = formatSizes(processedBytes, totalBytes);
            frameItem.setProgress(progress);
            frameItem.setDownloadSize(sizes);
            frameItem.setDownloadStatus(3);

            if (isItemVisible(position)) {
                AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize.setText(progress + "%");
                viewHolder.progressBar.setProgress(progress);
            }
        }

        @Override
        public void onCompleted() {
            // Unlike the slot listeners, this one records the result. The database row is updated
            // only if the file is actually present, while the item's image path and downloaded
            // flag are set in every case.
            frameItem.setDownloadStatus(6);

            // The path is rebuilt from frameDir and the file name given to the request, which
            // matches where the download was written.
            File imageFile = new File(frameDir, frameItem.getFileName());
            if (imageFile.isFile() && imageFile.exists()) {
                frameDatabase.updateFrameImage(frameItem.getNoOfImg(), frameItem.getId(), imageFile.getAbsolutePath());
            }

            frameItem.setImage(imageFile.getAbsolutePath());
            frameItem.setDownloaded(true);
            if (isItemVisible(position)) {
                AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize.setText("100%");
                viewHolder.progressBar.setProgress(100);
                // Hides the main progress layout and also downloadPIP. Neither slot listener hides
                // downloadPIP, so it disappears only when the main image completes.
                viewHolder.progressBar_Layout.setVisibility(View.GONE);
                viewHolder.downloadPIP.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Mirrors the main listener for the second slot image, using tvDownloadPerSize2, progressBar2
     * and progressBar_Layout2. It stores no path and makes no database update on completion.
     */
    class SecondSlotDownloadListener implements DownloadListener {

        private int position;
        private FrameItem frameItem;

        public SecondSlotDownloadListener(int position, FrameItem frameItem) {
            this.frameItem = frameItem;
            this.position = position;
        }

        @Override
        public void onStarted() {
            frameItem.setDownloadStatus(0);
            frameItem.setDownloadSize("");
            if (isItemVisible(position)) {
                AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize2.setText("");
            }
        }

        @Override
        public void onCanceled() {
        }

        @Override
        public void onFailed(DownloadException ex) {
            frameItem.setDownloadStatus(5);
            frameItem.setDownloadSize("");

            if (isItemVisible(position)) {
                AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize2.setText("");
            }
            ex.printStackTrace();
        }

        @Override
        public void onPaused() {
            frameItem.setDownloadStatus(4);
        }

        @Override
        public void onConnected(long total, boolean isRangeSupported) {
            frameItem.setDownloadStatus(3);
        }

        @Override
        public void onConnecting() {
            frameItem.setDownloadStatus(1);
        }

        @Override
        public void onProgress(long processedBytes, long totalBytes, int progress) {
            String sizes = formatSizes(processedBytes, totalBytes);
            frameItem.setProgress(progress);
            frameItem.setDownloadSize(sizes);
            frameItem.setDownloadStatus(3);

            if (isItemVisible(position)) {
                AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize2.setText(progress + "%");
                viewHolder.progressBar2.setProgress(progress);
            }
        }

        @Override
        public void onCompleted() {
            frameItem.setDownloadStatus(6);

            if (isItemVisible(position)) {
                AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize2.setText("100%");
                viewHolder.progressBar2.setProgress(100);
                viewHolder.progressBar_Layout2.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Mirrors the main listener for the first slot image, using tvDownloadPerSize1, progressBar1
     * and progressBar_Layout1. Like the second slot, it records nothing in the database when done.
     */
    class FirstSlotDownloadListener implements DownloadListener {

        private int position;
        private FrameItem frameItem;

        public FirstSlotDownloadListener(int position, FrameItem frameItem) {
            this.frameItem = frameItem;
            this.position = position;
        }

        @Override
        public void onStarted() {
            frameItem.setDownloadStatus(0);
            frameItem.setDownloadSize("");
            if (isItemVisible(position)) {
                AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize1.setText("");
            }
        }

        @Override
        public void onCanceled() {
        }

        @Override
        public void onFailed(DownloadException ex) {
            frameItem.setDownloadStatus(5);
            frameItem.setDownloadSize("");

            if (isItemVisible(position)) {
                AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize1.setText("");
            }
            ex.printStackTrace();
        }

        @Override
        public void onPaused() {
            frameItem.setDownloadStatus(4);
        }

        @Override
        public void onConnected(long total, boolean isRangeSupported) {
            frameItem.setDownloadStatus(3);
        }

        @Override
        public void onConnecting() {
            frameItem.setDownloadStatus(1);
        }

        @Override
        public void onProgress(long processedBytes, long totalBytes, int progress) {
            String sizes = formatSizes(processedBytes, totalBytes);
            frameItem.setProgress(progress);
            frameItem.setDownloadSize(sizes);
            frameItem.setDownloadStatus(3);

            if (isItemVisible(position)) {
                AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize1.setText(progress + "%");
                viewHolder.progressBar1.setProgress(progress);
            }
        }

        @Override
        public void onCompleted() {
            frameItem.setDownloadStatus(6);

            if (isItemVisible(position)) {
                AppViewHolder viewHolder = getViewHolder(position);
                viewHolder.tvDownloadPerSize1.setText("100%");
                viewHolder.progressBar1.setProgress(100);
                viewHolder.progressBar_Layout1.setVisibility(View.GONE);
            }

        }
    }


    /**
     * Returns the bound holder for an adapter position. Callers reach it only after isItemVisible,
     * since rows that are not laid out have no holder to return.
     */
    private LibraryFrameAdapterForDoubleimages.AppViewHolder getViewHolder(int itemPosition){
        LibraryFrameAdapterForDoubleimages.AppViewHolder viewHolder =  (LibraryFrameAdapterForDoubleimages.AppViewHolder) recyclerView.findViewHolderForAdapterPosition(itemPosition);
        return viewHolder;
    }

    /**
     * Order matters here. The loading dialog must exist before the ad can load and be shown, and
     * frameDatabase must exist before setupRecyclerView queries it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_frame2);
        loadingDialog=new SpotsDialog(this,"Showing Ads...",R.style.Custom);
        frameDatabase = new PhotoFrameDatabase(activity);
        setupToolbar();
        setupRecyclerView();
        loadInterstitialAd();
    }

    /**
     * The placement id comes from a string resource. The activity is registered as the ad
     * listener, so onAdLoaded and onError arrive here, and video assets are cached with the load.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_frame_download_screen_interstitial_ads));
        // Set a listener to get notified on changes or when the user interact with the ad.
        // Load a new interstitial ad.
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(this)
                .withCacheFlags(EnumSet.of(CacheFlag.VIDEO))
                .build();
        interstitialAd.loadAd(loadAdConfig);
    }

    /**
     * Does nothing unless an ad has loaded. Otherwise it shows the loading dialog for 1000 ms,
     * then dismisses it and shows the ad.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            loadingDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppUtils.dismissDialogChecked(loadingDialog);
                    // The activity may have been destroyed during the one-second delay. The check
                    // keeps the ad from being shown on a finished screen, which onDestroy has
                    // already released.
                    if (!isDestroyed()) {
                        interstitialAd.show();
                    }
                }
            },1000);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up arrow is enabled in setupToolbar and behaves like the back button. Any
        // other item returns false without calling super.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }
    /**
     * Releases the ad and dismisses the dialog so neither outlives the activity. pauseAll pauses
     * every request in the shared DownloadManager, not only those started here, so no listener
     * keeps updating this screen's views after it is gone.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        AppUtils.dismissDialogChecked(loadingDialog);
        DownloadManager.getInstance().pauseAll();
        super.onDestroy();
    }

}
