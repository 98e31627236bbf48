/*
 * Drives an image picker built on the device MediaStore. On create, a background task scans every
 * image row, groups rows into albums with a cover path and an image count, and fills the album
 * list. Tapping an album swaps that list for a grid loaded by a second query on the album name.
 * Grid taps append paths to the shared selection list and raise the counter label; the horizontal
 * strip of picked thumbnails shows that list and can shrink it, and the Next button hands it on. A
 * banner ad is built once the ad container has been laid out, and it follows the activity's pause,
 * resume and destroy.
 */
package com.caltemex.couple.photo.frames.editor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.caltemex.couple.photo.frames.editor.R;
import com.caltemex.couple.photo.frames.editor.utils.AppUtils;
import com.caltemex.couple.photo.frames.editor.utils.PrefUtils;

import imagepicker.model.Album;
import imagepicker.model.ImageItem;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

/**
 * Lets the user pick an album, then pick up to maxImageCount images from it. Picked paths collect
 * in selectedImages in tap order. With one image the path goes back through
 * AppUtils.pickedImagePath. With more, FrameActivity is started with the list. Both ways this screen then finishes.
 */
public class FrameImageSelctionAcivity extends AppCompatActivity {

    /**
     * selectedAlbum is set when an album is tapped; outputPath is parsed as a URI in
     * onActivityResult.
     */
    String selectedAlbum,outputPath;

    Activity activity = this;
    LinearLayout llListView;
    RecyclerView selectedImageRecycler;

    private AdView adView;
    private FrameLayout adContainer;

    /**
     * selectedCount moves with every add and remove in selectedImages, and countButton shows it;
     * the grid's limit check and the Next button read that label text rather than the list.
     * maxImageCount comes from the "noOfImage" extra.
     */
    int selectedCount = 0,maxImageCount;
    Button nextButton, countButton;
    TextView toolbarTitle, clearButton;
    Toolbar toolbar;
     SpotsDialog loadingDialog;
    GridView imageGrid;
    ListView albumList;
    RelativeLayout gridLayout;

    /**
     * Set by loadAlbums on the worker thread and tested for null in onPostExecute on the main
     * thread; a null value means the MediaStore query returned no cursor.
     */
    Cursor cursor;

    /**
     * Column order matters: the loaders read BUCKET_ID, BUCKET_DISPLAY_NAME and DATA as indexes 0,
     * 1 and 2 of this array, and the image loader reads _ID at 3 as the image id.
     */
    private final String[] projection = new String[]{
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID
    };

    /**
     * Filled in place by loadAlbums and sorted by name; AlbumListAdapter holds this same list
     * object.
     */
    ArrayList<Album> albums = new ArrayList<>();
    /**
     * Holds only the images of the album now shown, replaced in place by loadImagesForAlbum so
     * that the grid adapter's reference stays valid.
     */
    ArrayList<ImageItem> images = new ArrayList<>();
    /**
     * Paths in tap order; the grid does not check for repeats, so the same path can appear twice.
     */
    ArrayList<String> selectedImages = new ArrayList<>();

    /** The editor opened with two or more images; LocketImageSelectionActivity sets its own. */
    Class<?> editorClass = FrameActivity.class;

    /**
     * Null until the first grid tap creates it.
     */
    SelectedImageAdapter selectedImageAdapter;
    AlbumListAdapter albumListAdapter;
    ImageGridAdapter imageGridAdapter;



    private void initViews() {
        nextButton = (Button) findViewById(R.id.txtNext);
        // getExtras() must be non-null here; a missing count defaults to "1", and a non-numeric
        // value makes Integer.valueOf throw NumberFormatException.
        String imageCountExtra=getIntent().getExtras().getString("noOfImage","1");
        maxImageCount=Integer.valueOf(imageCountExtra);

        countButton = (Button) findViewById(R.id.btnImgCount);
        imageGrid = (GridView) findViewById(R.id.gridViewImages);
        albumList = (ListView) findViewById(R.id.listViewAlbumName);
        llListView = (LinearLayout) findViewById(R.id.llListView);
        gridLayout = (RelativeLayout) findViewById(R.id.rlgrid);
        clearButton = (TextView) findViewById(R.id.txtclear);
        selectedImageRecycler = (RecyclerView) findViewById(R.id.rvSelectedImage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        selectedImageRecycler.setLayoutManager(layoutManager);
        // The label starts at "0", which the Next button reads as "nothing picked".
        countButton.setText("" + selectedCount);

    }

    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.txtToolbarTitle);
        toolbarTitle.setText("Album");
    }

    /**
     * Converts the container width from pixels to dp for the adaptive banner, e.g. 1080 px at
     * density 2.75 gives 392 dp after the int cast truncates 392.7.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();
        // If the ad hasn't been laid out, default to the full screen width

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void setupListeners() {
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The list is hidden and the grid shown; onBackPressed reads these visibilities to
                // decide whether back leaves the screen or returns to the list.
                llListView.setVisibility(View.INVISIBLE);
                gridLayout.setVisibility(View.VISIBLE);

                selectedAlbum = albums.get(position).getName();
                toolbarTitle.setText(albums.get(position).getName());
                // Runs synchronously on the main thread, so images is already refilled when the
                // size check below runs.
                loadImagesForAlbum(albums.get(position).getName());

                // A new grid adapter is built only when the album yielded at least one existing
                // file.
                if (images.size() > 0) {
                    imageGridAdapter = new ImageGridAdapter(activity, images);
                    imageGrid.setAdapter(imageGridAdapter);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check compares the label text, so it depends on countButton being updated
                // with every change to selectedImages.
                if (!countButton.getText().equals("0")) {
                    // The caller gets RESULT_OK with no intent data; the chosen path travels only
                    // through AppUtils.pickedImagePath.
                    if(maxImageCount==1) {
                        AppUtils.pickedImagePath=selectedImages.get(0);
                        setResult(RESULT_OK);
                    }else{
                        // Two or more images: the list is both saved to preferences and passed as
                        // an extra under the same "selectedImgList" key, along with the caller's
                        // "currentFrameName".
                        Intent editorIntent=new Intent(activity, editorClass);
                        PrefUtils.saveStringList(activity,selectedImages,"selectedImgList");
                        editorIntent.putStringArrayListExtra("selectedImgList",selectedImages);
                        String frameName = getIntent().getExtras().getString("currentFrameName");
                        editorIntent.putExtra("currentFrameName", frameName);
                        editorIntent.putExtra("activityfrom",true);
                        startActivity(editorIntent);
                    }

                   // Runs in both branches, so this picker closes whether it returns a result or
                   // opens the editor.
                   finish();

                } else {
                    Toast.makeText(activity, "Please select image(s)", Toast.LENGTH_SHORT).show();
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedImages.size() == 0) {
                    Toast.makeText(getApplicationContext(), "No Image to delete", Toast.LENGTH_SHORT).show();
                } else {
                    // Empties the selection, resets the counter and label to "0", and then clears
                    // the marks on the album now shown.
                    selectedImages.clear();
                    selectedCount = 0;
                    countButton.setText("" + selectedCount);
                    selectedImageAdapter.notifyDataSetChanged();

                    // Only the current album's items are unmarked, because images holds no others.
                    for (int i = 0; i < images.size(); i++) {
                        images.get(i).setSelected(false);
                    }
                    selectedImageAdapter.notifyDataSetChanged();
                    imageGridAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * onPreExecute shows the blocking dialog on the main thread, doInBackground runs the album
     * scan on a worker thread, and onPostExecute shows the results back on the main thread.
     */
    private class LoadImagesTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            reloadAlbums();

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A null cursor means the query failed; the dialog's only button closes the screen.
            if (cursor == null) {

                // The media query failed: show the error and close the screen.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setMessage(getResources().getString(R.string.sdcard_error));
                dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();

            }

            // The loading dialog is dismissed on both paths, error or success.
            AppUtils.dismissDialogChecked(loadingDialog);

            // The adapter is created only on the first completion; it is bound to the albums list,
            // which loadAlbums refills in place.
            if (albumListAdapter == null) {
                albumListAdapter = new AlbumListAdapter(activity, albums);
                albumList.setAdapter(albumListAdapter);
            }
        }
    }


    private void loadAlbums() {
        // Lowers the priority of whichever thread calls this method.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        // Rows come back ordered by DATE_ADDED ascending, and the loop walks them from last to
        // first, newest first.
        cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_ADDED);

        if (cursor != null) {
            // getCount() only sizes the list; the final album count is usually much smaller.
            ArrayList<Album> loadedAlbums = new ArrayList<Album>(cursor.getCount());
            HashSet<Long> albumSet = new HashSet<Long>();
            File file;
            if (cursor.moveToLast()) {
                do {
                    // An interrupt ends the scan early and leaves albums unchanged.
                    if (Thread.interrupted()) {
                        return;
                    }

                    // Columns are looked up by the names in projection, so the value matches the
                    // field even if the column positions differ.
                    long albumId = cursor.getLong(cursor.getColumnIndex(projection[0]));
                    String albumName = cursor.getString(cursor.getColumnIndex(projection[1]));
                    String coverPath = cursor.getString(cursor.getColumnIndex(projection[2]));


                    // Each bucket id is kept once. A row whose file is missing or whose album name
                    // is null does not record the id, so the next older row of that bucket is
                    // tried. For example, if a bucket's newest file was deleted, its second newest
                    // existing file becomes the cover.
                    if (!albumSet.contains(albumId)) {
                        file = new File(coverPath);
                        if (file.exists()) {
                            if (albumName != null) {

                                // The count comes from a second query by display name, not by
                                // bucket id. It counts every row, including files missing on disk,
                                // and buckets that share a name both show the combined total.
                                Cursor albumCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{albumName},
                                        MediaStore.Images.Media.DATE_ADDED);
                                loadedAlbums.add(new Album(albumName, coverPath, "" + albumCursor.getCount()));

                                albumSet.add(albumId);

                                albumCursor.close();
                            }
                        }
                    }
                } while (cursor.moveToPrevious());
            }
            cursor.close();

            // albums is replaced only after the full scan, so an interrupted scan leaves the old
            // list in place.
            albums.clear();
            albums.addAll(loadedAlbums);
            // Case-insensitive name order; names are non-null because rows with a null name were
            // skipped.
            Collections.sort(albums, new Comparator<Album>() {

                @Override
                public int compare(Album lhs, Album rhs) {
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            });
        }
    }

    /**
     * Carries over the selected marks that exist in the list being replaced, then reloads images
     * from a query by display name. Only ids from the album just shown can match, so reopening
     * that album keeps its marks while switching albums starts the new one unmarked.
     */
    private void loadImagesForAlbum(String albumName) {

        HashSet<Long> selectedIds = new HashSet<Long>();

        int photoSize = 0;
        ImageItem imageItem;

        if (images != null) {
            photoSize = images.size();
            for (int i = 0; i < photoSize; i++) {
                imageItem = images.get(i);

                File file = new File(imageItem.path);
                // Only items whose file still exists pass their mark on.
                if (file.exists() && imageItem.selected) {

                    selectedIds.add(imageItem.id);
                }
            }
        }

        // This local cursor shadows the field; the field is reserved for the album scan's null
        // check.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " =?", new String[]{albumName},
                MediaStore.Images.Media.DATE_ADDED);
        ArrayList<ImageItem> loadedImages = new ArrayList<ImageItem>(cursor.getCount());

        File file;
        // Walks from newest to oldest, matching the album scan order, so the grid lists the newest
        // images first.
        if (cursor.moveToLast()) {
            do {
                if (Thread.interrupted()) {
                    return;
                }
                long imageId = cursor.getLong(cursor.getColumnIndex(projection[3]));
                String bucketName = cursor.getString(cursor.getColumnIndex(projection[1]));
                String imagePath = cursor.getString(cursor.getColumnIndex(projection[2]));

                boolean isSelected = selectedIds.contains(imageId);

                file = new File(imagePath);
                // Rows whose file is missing on disk or whose bucket name is null are left out of
                // the grid.
                if (file.exists()) {
                    if (bucketName != null) {
                        loadedImages.add(new ImageItem(imageId, bucketName, imagePath, isSelected, false));
                    }
                }

            } while (cursor.moveToPrevious());
        }
        cursor.close();

        if (images == null) {
            images = new ArrayList<>();
        }

        // Refilled in place rather than reassigned, so adapters that hold this list see the new
        // contents.
        images.clear();
        images.addAll(loadedImages);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_image_selction_acivity);

        // The dialog must exist before the task starts, because onPreExecute shows it.
        loadingDialog=new SpotsDialog(this,"Fetch Images...",R.style.Custom);
        setupToolbar();
        // initViews runs before the task, since onPostExecute sets the adapter on albumList.
        initViews();

        // execute() runs onPreExecute right away on this thread, so the non-cancelable dialog is
        // already up before the listeners below are wired.
        new LoadImagesTask().execute();

        setupListeners();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Set the test device ids.
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        builder.setTestDeviceIds(Arrays.asList(""));
        RequestConfiguration configuration = builder.build();
        MobileAds.setRequestConfiguration(configuration);

        // Since we're loading the banner based on the adContainerView size, we need to wait until this
        // view is laid out before we can get the width.
        adContainer = (FrameLayout) findViewById(R.id.ad_view_container);
        // post queues the ad load until after the container's layout pass, when createAdSize can
        // read a real width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                loadAdBanner();
            }
        });
    }

    private void loadAdBanner() {
        // Create a banner ad sized to the width of its container.

        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.image_selection_banner_placement));
        // Clearing the container first means a repeated call replaces the banner instead of
        // stacking a second one.
        adContainer.removeAllViews();
        adContainer.addView(adView);
        AdSize adSize = createAdSize();
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        // Show the ad container once the listener reports back.

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The container is made visible only once an ad has actually loaded.
                adContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroy() {
        // adView is still null if the activity is destroyed before the posted ad load has run.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed, so it steps from the grid back to
            // the list just as the back key does.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
    }

    private void reloadAlbums() {
        loadAlbums();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result with request code 258 is handled; the output path is handed to
        // the media scanner so the new file is indexed.
        if (resultCode == RESULT_OK && requestCode == 258) {

            MediaScannerConnection.scanFile(activity,
                    new String[]{Uri.parse(outputPath).getPath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });

            // Calls onResume directly, which resumes the ad view again, then reruns the album scan
            // on this thread.
            onResume();
            reloadAlbums();

        }
    }


    @Override
    public void onBackPressed() {

        // From the album list, back leaves the screen; from the grid, it returns to the list. If
        // neither view is visible, back does nothing.
        if (llListView.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else if (gridLayout.getVisibility() == View.VISIBLE) {
            gridLayout.setVisibility(View.GONE);
            llListView.setVisibility(View.VISIBLE);
            toolbarTitle.setText("ALBUM");
        }

    }

    /**
     * Shows the current album's images; it holds the activity's images list by reference and uses
     * positions as both item and id.
     */
    public class ImageGridAdapter extends BaseAdapter {

        ArrayList<ImageItem> images;
        Context context;
        private int selectedPosition;

        public ImageGridAdapter(Context context, ArrayList<ImageItem> images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // A fresh cell is inflated on every call and never reused, so the holder and click
            // listener are always bound to this position.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_grid_image, viewGroup, false);
            final ImageViewHolder holder = new ImageViewHolder();

            holder.imageView = (ImageView) view.findViewById(R.id.imageView);
            holder.selectedLayout = (LinearLayout) view.findViewById(R.id.selectedLayout);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The limit check compares the label to maxImageCount; with a maximum of 3,
                    // the fourth tap finds the label at "3" and shows the toast. An already marked
                    // image is not rejected, so tapping it again adds its path once more and uses
                    // up another slot.
                    if (!countButton.getText().equals("" + maxImageCount)) {

                        holder.selectedLayout.setVisibility(View.VISIBLE);
                        selectedCount++;

                        countButton.setText("" + selectedCount);

                        selectedImages.add(images.get(position).path);
                        // The strip's adapter is created on the first pick and reused after that,
                        // sharing selectedImages by reference.
                        if (selectedImages.size() == 1) {

                            selectedImageAdapter = new SelectedImageAdapter(activity, selectedImages);
                            selectedImageRecycler.setAdapter(selectedImageAdapter);

                        } else {
                            selectedImageAdapter.notifyDataSetChanged();
                        }

                        // The flag on the item is what getView reads to draw the overlay when the
                        // cell is rebuilt.
                        images.get(position).setSelected(true);
                        selectedImageAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, "Can't select more than "+maxImageCount+" image(s)", Toast.LENGTH_SHORT).show();
                    }


                }
            });

            RequestBuilder<Drawable> glideRequest = Glide.with(context)
                    .load(images.get(position).path)
                    .placeholder(R.drawable.placeholder);

            glideRequest.into(holder.imageView);


            // The overlay follows the item's flag, since every call builds a new cell.
            if (images.get(position).isSelected())
                holder.selectedLayout.setVisibility(View.VISIBLE);
            else
                holder.selectedLayout.setVisibility(View.GONE);

            view.setActivated(position == selectedPosition && selectedPosition != -1);

            return view;
        }

        public class ImageViewHolder {

            ImageView imageView;
            LinearLayout selectedLayout;
        }
    }


    /**
     * One row per album showing the name, the cover image and the image count in parentheses, e.g.
     * "(12)".
     */
    public class AlbumListAdapter extends BaseAdapter {

        ArrayList<Album> albums;
        Context context;

        public AlbumListAdapter(Context context, ArrayList<Album> albums) {
            this.albums = albums;
            this.context = context;
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_album_select, parent, false);
            final AlbumViewHolder holder = new AlbumViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.album_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.album_name);
            holder.countText = (TextView) convertView.findViewById(R.id.album_total);

            holder.nameText.setText(albums.get(position).getName());

            RequestBuilder<Drawable> glideRequest = Glide.with(context)
                    .load(albums.get(position).getCoverPath())
                    .placeholder(R.drawable.placeholder);


            glideRequest.into(holder.imageView);


            holder.countText.setText("("+albums.get(position).getCount()+")");


            return convertView;
        }

        public class AlbumViewHolder {

            TextView nameText, countText;
            ImageView imageView;
        }
    }


    /**
     * A horizontal strip showing selectedImages by reference; each thumbnail's delete control
     * removes its path and rolls back the count.
     */
    public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.SelectedImageViewHolder> {

        ArrayList<String> selectedImages;
        Context context;


        public SelectedImageAdapter(Context context, ArrayList<String> selectedPhotos) {
            this.selectedImages = selectedPhotos;
            this.context = context;
        }

        @Override
        public SelectedImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SelectedImageViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_selected_image, parent, false));
        }

        @Override
        public void onBindViewHolder(SelectedImageViewHolder holder, final int position) {

            RequestBuilder<Drawable> glideRequest = Glide.with(context)
                    .load(selectedImages.get(position))
                    .placeholder(R.drawable.placeholder);


            glideRequest.into(holder.imageView);

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (selectedImages != null && selectedImages.size() > 0) {
                        // Removes by the bound position. The counter and label are lowered
                        // together below so the grid's limit check stays in step, and the grid
                        // unmarks the image unless it is still picked.
                        String removedPath = selectedImages.remove(position);
                        for (int i = 0; i < images.size(); i++) {
                            if (images.get(i).path.equals(removedPath)) images.get(i).setSelected(selectedImages.contains(removedPath));
                        }
                        imageGridAdapter.notifyDataSetChanged();


                        // notifyItemRemoved animates the removal, and the range change rebinds the
                        // rows after it so their delete listeners capture the shifted positions.
                        // For example, removing position 1 of 3 rebinds the old position 2 with
                        // position 1.
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, getItemCount());

                        selectedCount--;
                        countButton.setText("" + selectedCount);

                    }

                }
            });


        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return selectedImages != null ? selectedImages.size() : 0;
        }

        /**
         * Holds the thumbnail and the delete control found in each inflated row.
         */
        public class SelectedImageViewHolder extends RecyclerView.ViewHolder {

            ImageView imageView;
            RelativeLayout deleteButton;

            public SelectedImageViewHolder(View itemView) {
                super(itemView);

                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                deleteButton = (RelativeLayout) itemView.findViewById(R.id.delete_img);
            }
        }
    }


}
