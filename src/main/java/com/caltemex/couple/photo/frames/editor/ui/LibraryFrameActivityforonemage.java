/*
 * Shows a two-column grid of photo frames for one image count and downloads the frame a user taps.
 * onCreate builds the screen in order: it sets the layout, dialog and database, fills the grid
 * from the database, then starts loading an interstitial ad. A tap builds two file names and URLs
 * from the frame's id and starts two downloads through the shared DownloadManager. Each download
 * has its own inner listener that updates the tapped FrameItem and, when that row is on screen,
 * its view holder. onAdLoaded shows the ad after a one-second dialog, and onDestroy releases the
 * ad, closes the dialog and pauses every download.
 */
package com.caltemex.couple.photo.frames.editor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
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
import com.caltemex.couple.photo.frames.editor.Adapter.LibraryFrameAdapterForSingleImage;
import com.caltemex.couple.photo.frames.editor.Adapter.LibraryFrameAdapterForSingleImage.AppViewHolder;
import com.caltemex.couple.photo.frames.editor.R;
import com.caltemex.couple.photo.frames.editor.utils.AppUtils;
import com.caltemex.couple.photo.frames.editor.utils.ItemClickListener;
import com.caltemex.couple.photo.frames.editor.utils.PhotoFrameDatabase;
import com.caltemex.couple.photo.frames.editor.utils.SpaceItemDecoration;

import com.caltemex.couple.photo.frames.editor.Model.FrameItem;
import downloader.core.DownloadException;
import downloader.core.DownloadListener;
import downloader.core.DownloadManager;
import downloader.core.DownloadRequest;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.EnumSet;

/**
 * Serves as the grid's click listener through the adapter and as the interstitial ad's listener.
 * The empty callbacks only satisfy these interfaces.
 */
public class LibraryFrameActivityforonemage extends AppCompatActivity implements ItemClickListener<FrameItem>,
        InterstitialAdExtendedListener {
    /**
     * Formats sizes with two digits after the point; formatSizeMb reuses this one static instance.
     */
    private static final DecimalFormat sizeFormat = new DecimalFormat("0.00");
    /**
     * Only ScrollListener reads or changes this flag.
     */
    private boolean isScrolling;
    Activity activity;
    File frameDir;
    SpotsDialog adsDialog;
    RecyclerView recyclerView;
    LibraryFrameAdapterForSingleImage adapter;
    PhotoFrameDatabase frameDb;
    private InterstitialAd interstitialAd;
    ArrayList<FrameItem> frames;
    int imageCount;

    public LibraryFrameActivityforonemage() {
        // Lets the adapter, database and item decoration take the activity itself as their
        // context.
        this.activity = this;
        // An empty list until setupRecyclerView replaces it with the database rows. onItemClick
        // indexes this same list by adapter position.
        this.frames = new ArrayList<>();
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        // getSupportActionBar is non-null here because setSupportActionBar ran just before; the up
        // arrow is handled in onOptionsItemSelected.
        actionBar.setDisplayHomeAsUpEnabled(true);
        TextView title = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        title.setText("Library");
    }

    private void setupRecyclerView() {
        // setContentView must already have run, or this lookup finds no view.
        this.recyclerView = (RecyclerView) this.findViewById(R.id.rvallframe);
        // GridLayoutManager is a subclass of LinearLayoutManager, which is why isPositionVisible
        // can cast it.
        GridLayoutManager manager = new GridLayoutManager(this.getApplicationContext(), 2,
                RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(manager);
        // Bundle.getInt gives 0 when the "noOfImage" key is missing.
        this.imageCount = this.getIntent().getExtras().getInt("noOfImage");
        this.adapter = new LibraryFrameAdapterForSingleImage(this.activity);
        // The activity receives the adapter's item taps through onItemClick.
        this.adapter.setDownloadListener(this);
        // frameDb must already exist, so onCreate creates it before calling this method.
        this.frames = this.frameDb.getFramesByImageNo(this.imageCount);
        this.adapter.setItems(this.frames);
        this.recyclerView.setAdapter(this.adapter);
        SpaceItemDecoration decoration = new SpaceItemDecoration(this.activity, R.dimen.item_offset);
        this.recyclerView.addItemDecoration(decoration);
        this.recyclerView.addOnScrollListener(new ScrollListener());
    }

    /**
     * Downloads the main frame image, named by getFileName, into frameDir. frameDir must be set
     * first, which onItemClick does.
     */
    private void downloadMainImage(int position, String tag, FrameItem item) {
        DownloadRequest.Builder builder = new DownloadRequest.Builder();
        builder.setFileName(item.getFileName());
        builder.setUrl(item.getUrl());
        builder.setDirectory(this.frameDir);
        DownloadRequest request = builder.build();
        DownloadManager.getInstance().download(request, tag,
                new MainImageDownloadListener(position, item));
    }

    /**
     * Downloads the second layer image, named by getSlot1FileName. Progress for it goes to the "1"
     * views of the row.
     */
    private void downloadSlot1Image(int position, String tag, FrameItem item) {
        DownloadRequest.Builder builder = new DownloadRequest.Builder();
        builder.setFileName(item.getSlot1FileName());
        builder.setUrl(item.getSlot1Url());
        builder.setDirectory(this.frameDir);
        DownloadRequest request = builder.build();
        DownloadManager.getInstance().download(request, tag,
                new FirstSlotDownloadListener(position, item));
    }

    // Formats downloaded and total bytes as megabytes, e.g. "1.20M/3.45M"
    private String formatSizeMb(long current, long total) {
        DecimalFormat format = sizeFormat;
        // Divides by 1048576 bytes per megabyte: 524288 downloaded of 2097152 total gives
        // "0.50M/2.00M".
        float currentBytes = (float) current;
        float bytesPerMb = (float) 1048576;
        StringBuilder builder = new StringBuilder();
        builder.append(format.format((double) (currentBytes / bytesPerMb)));
        builder.append("M/");
        float totalBytes = (float) total;
        builder.append(format.format((double) (totalBytes / bytesPerMb)));
        builder.append('M');
        return builder.toString();
    }

    private AppViewHolder getViewHolder(int position) {
        // Returns the holder only while the row is laid out; callers check isPositionVisible
        // first.
        return (AppViewHolder) this.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private boolean isPositionVisible(int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        // With rows 2 through 7 on screen, position 5 is visible and position 8 is not. An
        // off-screen row gets no view update, and only its FrameItem fields change.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        return first <= position && position <= last;
    }

    private void loadInterstitialAd() {
        // The placement id comes from a string resource.
        this.interstitialAd = new InterstitialAd(this, this.getResources().getString(R.string.fb_frame_download_screen_interstitial_ads));
        InterstitialAd.InterstitialLoadAdConfig config = this.interstitialAd.buildLoadAdConfig()
                .withAdListener(this).withCacheFlags(EnumSet.of(CacheFlag.VIDEO)).build();
        this.interstitialAd.loadAd(config);
    }

    /**
     * Does nothing unless the ad is loaded. Otherwise it shows the "Showing Ads..." dialog for
     * 1000 ms, then dismisses it and shows the ad, unless the screen is destroyed by then.
     */
    public void showInterstitialAd() {
        InterstitialAd ad = this.interstitialAd;
        // interstitialAd is null after onDestroy, and isAdLoaded stays false until loading
        // finishes.
        if (ad != null && ad.isAdLoaded()) {
            this.adsDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The dialog is dismissed whether or not the screen survived. The destroyed
                    // check also matters because onDestroy sets interstitialAd to null, so calling
                    // show after it would throw.
                    AppUtils.dismissDialogChecked(LibraryFrameActivityforonemage.this.adsDialog);
                    if (!LibraryFrameActivityforonemage.this.isDestroyed()) {
                        LibraryFrameActivityforonemage.this.interstitialAd.show();
                    }
                }
            }, 1000L);
        }
    }

    @Override
    public void onItemClick(View view, int position, FrameItem item) {
        // Point the item at the frame image and its second layer on the server
        item.setFileName("love_1_" + this.frames.get(position).getId() + "_img.png");
        item.setUrl("http://frames.example/ARM/app/LocketPhotoFrame/LoveFrame/love_1_" + this.frames.get(position).getId() + "_img.png");
        item.setSlot1FileName("love_1_" + this.frames.get(position).getId() + "_s1.png");
        item.setSlot1Url("http://frames.example/ARM/app/LocketPhotoFrame/LoveFrame/love_1_" + this.frames.get(position).getId() + "_s1.png");
        // The "frame" folder sits under the app's internal files directory. mkdir creates only
        // this last level, whose parent already exists.
        this.frameDir = new File(String.valueOf(this.getFilesDir()), "frame");
        if (!this.frameDir.exists()) {
            this.frameDir.mkdir();
        }

        // Both downloads use the same FrameItem, so its status, progress and size text reflect
        // whichever listener reported last. Each request is tagged with its own URL.
        this.downloadSlot1Image(position, item.getSlot1Url(), item);
        this.downloadMainImage(position, item.getUrl(), item);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The ad shows as soon as it loads, one second after the dialog appears.
        this.showInterstitialAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_library_frame);
        // The dialog must exist before loadInterstitialAd, because a quick onAdLoaded calls show
        // on it.
        this.adsDialog = new SpotsDialog(this, "Showing Ads...", R.style.Custom);
        this.frameDb = new PhotoFrameDatabase(this.activity);
        this.setupToolbar();
        this.setupRecyclerView();
        // Loading starts last, after the grid is built.
        this.loadInterstitialAd();
    }

    @Override
    protected void onDestroy() {
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            // Releases the ad's resources; nulling the field stops a pending delayed show from
            // reaching it.
            ad.destroy();
            this.interstitialAd = null;
        }
        AppUtils.dismissDialogChecked(this.adsDialog);
        // Every download in the shared DownloadManager is paused when this screen is gone, not
        // when it only pauses (an ad or another app in front), which nothing would resume.
        DownloadManager.getInstance().pauseAll();

        super.onDestroy();
    }

    @Override
    public void onError(Ad ad, AdError error) {
    }

    @Override
    public void onInterstitialActivityDestroyed() {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar up arrow is handled; returning false leaves other items to default
        // handling.
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        // The up arrow behaves like the back button and closes the screen.
        this.onBackPressed();
        return true;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onRewardedAdCompleted() {
    }

    @Override
    public void onRewardedAdServerFailed() {
    }

    @Override
    public void onRewardedAdServerSucceeded() {
    }

    // Tracks the download of the main frame image
    class MainImageDownloadListener implements DownloadListener {
        /**
         * The item and position are fixed at tap time. position later finds the row's view holder.
         */
        private FrameItem item;
        private int position;

        public MainImageDownloadListener(int position, FrameItem item) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onCanceled() {
            // Sets status 0 and clears the size text both on the item and, if shown, in the row.
            this.item.setDownloadStatus(0);
            this.item.setDownloadSize("");
            if (LibraryFrameActivityforonemage.this.isPositionVisible(this.position)) {
                LibraryFrameActivityforonemage.this.getViewHolder(this.position).tvDownloadPerSize.setText("");
            }
        }

        @Override
        public void onPaused() {
            // Pausing changes only the status and leaves the row's views unchanged.
            this.item.setDownloadStatus(4);
        }

        @Override
        public void onConnecting() {
            this.item.setDownloadStatus(1);
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onFailed(DownloadException exception) {
            // Records status 5 and clears the size text, then prints the stack trace.
            this.item.setDownloadStatus(5);
            this.item.setDownloadSize("");
            if (LibraryFrameActivityforonemage.this.isPositionVisible(this.position)) {
                LibraryFrameActivityforonemage.this.getViewHolder(this.position).tvDownloadPerSize.setText("");
            }
            exception.printStackTrace();
        }

        @Override
        public void onConnected(long total, boolean isRangeSupported) {
            this.item.setDownloadStatus(3);
        }

        @Override
        public void onProgress(long downloadedBytes, long totalBytes, int progress) {
            // The item stores the megabyte text while the row shows only the percentage.
            String sizeText = LibraryFrameActivityforonemage.this.formatSizeMb(downloadedBytes, totalBytes);
            this.item.setProgress(progress);
            this.item.setDownloadSize(sizeText);
            this.item.setDownloadStatus(3);
            if (LibraryFrameActivityforonemage.this.isPositionVisible(this.position)) {
                AppViewHolder holder = LibraryFrameActivityforonemage.this.getViewHolder(this.position);
                holder.tvDownloadPerSize.setText(progress + "%");
                holder.progressBar.setProgress(progress);
            }
        }

        @Override
        public void onCompleted() {
            this.item.setDownloadStatus(6);
            // The path comes from frameDir, which onItemClick set before the download started.
            File file = new File(LibraryFrameActivityforonemage.this.frameDir, this.item.getFileName());
            // The database path is updated only if the file is really on disk, while the item gets
            // the path either way.
            if (file.isFile() && file.exists()) {
                LibraryFrameActivityforonemage.this.frameDb.updateFrameImage(this.item.getNoOfImg(), this.item.getId(), file.getAbsolutePath());
            }

            this.item.setImage(file.getAbsolutePath());
            // Marks the item downloaded.
            this.item.setDownloaded(true);
            if (LibraryFrameActivityforonemage.this.isPositionVisible(this.position)) {
                AppViewHolder holder = LibraryFrameActivityforonemage.this.getViewHolder(this.position);
                holder.tvDownloadPerSize.setText("100%");
                holder.progressBar.setProgress(100);
                // Hides the main progress layout and downloadPIP once the image is done.
                holder.progressBar_Layout.setVisibility(View.GONE);
                holder.downloadPIP.setVisibility(View.GONE);
            }
        }
    }

    // Tracks the download of the frame's second layer image
    class FirstSlotDownloadListener implements DownloadListener {
        private FrameItem item;
        private int position;

        public FirstSlotDownloadListener(int position, FrameItem item) {
            this.item = item;
            this.position = position;
        }

        @Override
        public void onCanceled() {
            // Mirrors the main listener but writes to the row's "1" views.
            this.item.setDownloadStatus(0);
            this.item.setDownloadSize("");
            if (LibraryFrameActivityforonemage.this.isPositionVisible(this.position)) {
                LibraryFrameActivityforonemage.this.getViewHolder(this.position).tvDownloadPerSize1.setText("");
            }
        }

        @Override
        public void onPaused() {
            this.item.setDownloadStatus(4);
        }

        @Override
        public void onConnecting() {
            this.item.setDownloadStatus(1);
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onFailed(DownloadException exception) {
            // Sets status 5 and clears the size text, both on the item and, if shown, in the
            // second text view.
            this.item.setDownloadStatus(5);
            this.item.setDownloadSize("");
            if (LibraryFrameActivityforonemage.this.isPositionVisible(this.position)) {
                LibraryFrameActivityforonemage.this.getViewHolder(this.position).tvDownloadPerSize1.setText("");
            }
            exception.printStackTrace();
        }

        @Override
        public void onConnected(long total, boolean isRangeSupported) {
            this.item.setDownloadStatus(3);
        }

        @Override
        public void onProgress(long downloadedBytes, long totalBytes, int progress) {
            // Progress from this download also overwrites the item's progress and size fields that
            // the main listener uses.
            String sizeText = LibraryFrameActivityforonemage.this.formatSizeMb(downloadedBytes, totalBytes);
            this.item.setProgress(progress);
            this.item.setDownloadSize(sizeText);
            this.item.setDownloadStatus(3);
            if (LibraryFrameActivityforonemage.this.isPositionVisible(this.position)) {
                AppViewHolder holder = LibraryFrameActivityforonemage.this.getViewHolder(this.position);
                holder.tvDownloadPerSize1.setText(progress + "%");
                holder.progressBar1.setProgress(progress);
            }
        }

        @Override
        public void onCompleted() {
            // Unlike the main image, completion here updates neither the database nor the item's
            // image path. It only hides the second progress layout.
            this.item.setDownloadStatus(6);
            if (LibraryFrameActivityforonemage.this.isPositionVisible(this.position)) {
                AppViewHolder holder = LibraryFrameActivityforonemage.this.getViewHolder(this.position);
                holder.tvDownloadPerSize1.setText("100%");
                holder.progressBar1.setProgress(100);
                holder.progressBar_Layout1.setVisibility(View.GONE);
            }
        }
    }

    class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Clears the flag when scrolling comes to rest while the flag is set.
            if (LibraryFrameActivityforonemage.this.isScrolling && newState == RecyclerView.SCROLL_STATE_IDLE) {
                LibraryFrameActivityforonemage.this.isScrolling = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            recyclerView.computeVerticalScrollOffset();
        }
    }
}
