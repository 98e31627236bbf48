/*
 * Shows a two-column grid of background items read from PhotoFrameDatabase and downloads a tapped
 * item's image into the app's LocketBG folder. onCreate binds the views, then builds the toolbar
 * and the grid. A click fills in the item's file name and URL and hands a request to the shared
 * DownloadManager. BgDownloadListener callbacks write status and progress onto the item, and onto
 * its row when that row is on screen. On completion the local path is saved through the long-lived
 * bgDatabase, and all downloads are paused when the activity is destroyed.
 */
package com.caltemex.couple.photo.frames.editor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caltemex.couple.photo.frames.editor.Adapter.BgSelctionAdapter;
import com.caltemex.couple.photo.frames.editor.R;
import com.caltemex.couple.photo.frames.editor.utils.ItemClickListener;
import com.caltemex.couple.photo.frames.editor.utils.PhotoFrameDatabase;
import com.caltemex.couple.photo.frames.editor.utils.SpaceItemDecoration;

import com.caltemex.couple.photo.frames.editor.Model.BackgroundItem;
import downloader.core.DownloadException;
import downloader.core.DownloadListener;
import downloader.core.DownloadManager;
import downloader.core.DownloadRequest;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class LibraryFrameActivityforBg extends AppCompatActivity implements ItemClickListener<BackgroundItem> {

    @BindView(R.id.rvLocketBg)
    RecyclerView rvLocketBg;
    private GridLayoutManager gridLayoutManager;
    Activity activity=this;
    private PhotoFrameDatabase bgDatabase;
    private BgSelctionAdapter adapter;
    private List<BackgroundItem> bgList;
    /**
     * Stays null until the first click; onCompleted builds the finished file's path from it, so it
     * must be set before startDownload runs.
     */
    File bgDir;
    /**
     * Two fixed decimals, used by formatSize.
     */
    private static final DecimalFormat DFORMAT = new DecimalFormat("0.00");

    private void setupRecyclerView() {
        gridLayoutManager = new GridLayoutManager(this.activity, 2);
        rvLocketBg.setLayoutManager(this.gridLayoutManager);
        final PhotoFrameDatabase photoFrameDatabase = new PhotoFrameDatabase(this.activity);
        (this.adapter = new BgSelctionAdapter(this.activity)).setOnItemClickListener(this);
        // The same list instance goes to the adapter, and onItemClick indexes it by adapter
        // position, so the two must stay in step.
        this.bgList = photoFrameDatabase.getAllBackgrounds();
        rvLocketBg.setAdapter(this.adapter);
        this.adapter.setItems(this.bgList);
        final SpaceItemDecoration itemDecoration = new SpaceItemDecoration(this.activity, R.dimen.item_offset);
        rvLocketBg.addItemDecoration(itemDecoration);
        // This short-lived instance is only for the initial read; later writes go through
        // bgDatabase, opened in onCreate.
        photoFrameDatabase.close();
    }

    private void setupToolbar() {
        this.setSupportActionBar(this.findViewById(R.id.toolbar));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView)this.findViewById(R.id.txtToolbarTitle)).setText("BG SELECTION");
    }

    private void startDownload(final int position, String tag, final BackgroundItem bgItem) {
        try {
            final DownloadRequest.Builder downloadRequestBuilder = new DownloadRequest.Builder();
            downloadRequestBuilder.setFileName(bgItem.getFileName());
            downloadRequestBuilder.setUrl(bgItem.getUrl());
            downloadRequestBuilder.setDirectory(this.bgDir);
            // The URL doubles as the download tag, and each request gets its own listener holding
            // the row position and item.
            DownloadManager.getInstance().download(downloadRequestBuilder.build(), tag, new BgDownloadListener(position, bgItem));
        }
        catch (Exception ex) {
            // Failures while building or submitting the request are only logged, and the item's
            // status is left unchanged.
            Log.d("msg", ex.getMessage());
        }
    }

    private String formatSize(final long finished, final long total) {
        // Bytes are shown as mebibytes, e.g. 1572864 of 3145728 gives "1.50M/3.00M".
        return LibraryFrameActivityforBg.DFORMAT.format(finished / 1048576.0f) + "M/" + LibraryFrameActivityforBg.DFORMAT.format(total / 1048576.0f) + "M";
    }

    private BgSelctionAdapter.AppViewHolder getViewHolder(final int position) {
        // The RecyclerView returns null for rows that are not laid out, so callers check
        // isPositionVisible first.
        return (BgSelctionAdapter.AppViewHolder)this.rvLocketBg.findViewHolderForAdapterPosition(position);
    }

    private boolean isPositionVisible(final int position) {
        // The cast holds because the grid's GridLayoutManager extends LinearLayoutManager.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager)this.rvLocketBg.getLayoutManager();
        final int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        final int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
        return firstVisible <= position && position <= lastVisible;
    }

    @Override
    public void onItemClick(final View view, final int position, final BackgroundItem backgroundItem) {
        // For an item with id 7 the local name is "bg_7_bg.jpg", while the remote file ends in
        // "_img.jpg"; the id comes from bgList at the clicked position.
        backgroundItem.setFileName("bg_" + this.bgList.get(position).getId() + "_bg" + ".jpg");
        backgroundItem.setUrl("http://photoframes.example/ARM/app/LocketPhotoFrame/LocketBG/" + "bg_" + this.bgList.get(position).getId() + "_img" + ".jpg");
        // Created under the app's private files directory; mkdir makes one level only, which is
        // enough because getFilesDir already exists.
        this.bgDir = new File(String.valueOf(this.getFilesDir()), "LocketBG");
        if (!this.bgDir.exists()) {
            this.bgDir.mkdir();
        }
        this.startDownload(position, backgroundItem.getUrl(), backgroundItem);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_library_bg);
        ButterKnife.bind(this);
        this.bgDatabase = new PhotoFrameDatabase(this.activity);
        this.setupToolbar();
        this.setupRecyclerView();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return false;
        }
        this.onBackPressed();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses every download in the singleton manager, including any still running for this
        // screen.
        DownloadManager.getInstance().pauseAll();
    }

    /**
     * Keeps the model item current on every callback, so its state survives while its row is off
     * screen or recycled; view updates are skipped for rows that are not visible.
     */
    class BgDownloadListener implements DownloadListener{
        private BackgroundItem bgItem;
        private int position;

        public BgDownloadListener(final int position, final BackgroundItem bgItem) {
            this.bgItem = bgItem;
            this.position = position;
        }

        @Override
        public void onStarted() {
            bgItem.setStatus(0);
            bgItem.setDownloadPerSize("");
            if (LibraryFrameActivityforBg.this.isPositionVisible(this.position)) {
                LibraryFrameActivityforBg.this.getViewHolder(this.position).tvDownloadPerSize.setText("");
            }
        }

        @Override
        public void onPaused() {
            bgItem.setStatus(4);
        }

        @Override
        public void onConnecting() {
            bgItem.setStatus(1);
        }

        @Override
        public void onCanceled() {
        }

        @Override
        public void onFailed(final DownloadException ex) {
            bgItem.setStatus(5);
            bgItem.setDownloadPerSize("");
            Log.d("OnFailer", ex.getErrorCode() + "code" + ex.getErrorMessage() + "message" + ex.getMessage());
            // On failure the progress area is hidden and the download control shown again, so the
            // user can retry.
            if (LibraryFrameActivityforBg.this.isPositionVisible(this.position)) {
                final BgSelctionAdapter.AppViewHolder viewHolder = LibraryFrameActivityforBg.this.getViewHolder(this.position);
                viewHolder.progressBar_Layout.setVisibility(View.GONE);
                viewHolder.downloadLocketBG.setVisibility(View.VISIBLE);
            }
            ex.printStackTrace();
        }

        @Override
        public void onConnected(final long total, final boolean rangeSupported) {
            bgItem.setStatus(3);
        }

        @Override
        public void onProgress(final long finished, final long total, final int progress) {
            final String formatSize = LibraryFrameActivityforBg.this.formatSize(finished, total);
            bgItem.setProgress(progress);
            bgItem.setDownloadPerSize(formatSize);
            bgItem.setStatus(3);
            if (LibraryFrameActivityforBg.this.isPositionVisible(this.position)) {
                final BgSelctionAdapter.AppViewHolder viewHolder = LibraryFrameActivityforBg.this.getViewHolder(this.position);
                // The row shows only the percentage, while the formatted size text is stored on
                // the item.
                viewHolder.tvDownloadPerSize.setText(progress + "%");
                viewHolder.progressBar.setProgress(progress);
            }
        }

        @Override
        public void onCompleted() {
            bgItem.setStatus(6);
            final File file = new File(LibraryFrameActivityforBg.this.bgDir, bgItem.getFileName());
            // The database row is updated only if the file is really on disk, but the item below
            // is marked as downloaded with that path either way.
            if (file.isFile() && file.exists()) {
                bgDatabase.updateBackgroundImage(bgItem.getId(), file.getAbsolutePath());
            }
            bgItem.setDownloaded(true);
            bgItem.setImage(file.getAbsolutePath());
            if (LibraryFrameActivityforBg.this.isPositionVisible(this.position)) {
                final BgSelctionAdapter.AppViewHolder viewHolder = LibraryFrameActivityforBg.this.getViewHolder(this.position);
                viewHolder.tvDownloadPerSize.setText("100%");
                viewHolder.progressBar.setProgress(100);
                viewHolder.progressBar_Layout.setVisibility(View.GONE);
                viewHolder.downloadLocketBG.setVisibility(View.GONE);
            }
        }
    }
}
