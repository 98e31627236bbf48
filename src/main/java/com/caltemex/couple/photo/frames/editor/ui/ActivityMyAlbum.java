/*
 * Shows the files found directly in an album folder on external storage as a grid of thumbnails,
 * in reverse listing order, and lets the user open, delete, share or inspect them. A long press
 * starts a multi-select action mode whose delete and share actions run in background tasks over
 * the adapter's selection flags, while each item's more button opens one reused bottom sheet that
 * acts on a single remembered index. Tapping an item stores its position in a static field and
 * opens the photo gallery screen, showing a loaded interstitial ad first if one is ready. The
 * static path list is shared by the adapter, the tasks and the bottom sheet actions, and it is
 * rebuilt from disk on every onResume, so both delete paths restart the activity to reload it.
 */
package com.caltemex.couple.photo.frames.editor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.caltemex.couple.photo.frames.editor.R;
import com.caltemex.couple.photo.frames.editor.utils.AppUtils;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class ActivityMyAlbum extends AppCompatActivity implements View.OnClickListener {
    /**
     * Absolute paths in grid order. The adapter holds this same list object, so removals show
     * after notifyDataSetChanged. Being static, it outlives the activity instance and is cleared
     * before each reload.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Position of the last tapped grid item, set just before the gallery screen is opened.
     */
    public static int selectedPosition;
    /**
     * Index of the item whose more button last opened the bottom sheet; the sheet's delete,
     * details and share actions all read it.
     */
    int selectedImageIndex;

    Activity activity;
    GridView gridView;
    PhotoAlbumAdapter adapter;
    /**
     * Paths from the latest listing, in listing order before the reversal applied to imagePaths.
     */
    String[] filePaths;

    TextView emptyView;

    private ActionMode actionMode;

    /**
     * Set to the album folder while loading, but getView reassigns it to each bound item's file.
     */
    File albumFolder;

    /**
     * Set by getView to the file name of the most recently bound item.
     */
    String imageName;
    /**
     * Position whose check state changed most recently in action mode.
     */
    int lastCheckedPosition;
    /**
     * Non-null only from a successful load until that ad is dismissed or fails to show; the item
     * click handler chooses its path by it.
     */
    private InterstitialAd interstitialAd;

    /**
     * Lists the folder's direct entries with no filter by type, reverses them, installs a new
     * adapter and sets both listeners. If the folder is missing or listFiles returns null, the
     * list stays empty and the grid shows its empty view.
     */
    private void loadAlbumImages() {
        gridView = (GridView) findViewById(R.id.gvMyalbum);
        emptyView = (TextView) findViewById(R.id.no_data);

        // Needed because the list is static and survives the instance; without it every resume
        // would append another copy of the listing.
        imagePaths.clear();

        albumFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.folder_name));
        if (albumFolder.isDirectory()) {
            File[] listFiles = albumFolder.listFiles();
            if (listFiles != null) {
                filePaths = new String[listFiles.length];
                for (int i = 0; i < listFiles.length; i++) {
                    filePaths[i] = listFiles[i].getAbsolutePath();
                    imagePaths.add(filePaths[i]);
                }
            }
        }

        gridView.setEmptyView(emptyView);
        // Reverses whatever order listFiles returned, which File does not guarantee. For example,
        // a listing of a, b, c is shown as c, b, a.
        Collections.reverse(imagePaths);

        // A fresh adapter has no selection arrays until an action mode starts and calls
        // initSelection.
        adapter = new PhotoAlbumAdapter(activity, imagePaths);
        gridView.setAdapter(adapter);
        // A long press starts the action mode; after that, taps toggle checks instead of firing
        // the item click listener.
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The count comes from the grid itself, for example "3 Selected".
                mode.setTitle(gridView.getCheckedItemCount() + " Selected");
                // Mirrors the check into the adapter, so getView can draw the overlay and the
                // tasks know which positions to act on.
                adapter.setItemChecked(position, checked);
                lastCheckedPosition = position;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_delete:
                        new DeleteImagesTask().execute();
                        break;
                    case R.id.menu_share:
                        new ShareImagesTask().execute();
                        break;
                }
                return true;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Kept so the tasks can finish the mode and getView can tell that selection mode
                // is active.
                actionMode = mode;
                // Sizes selectedStates to the current list. This must run before any
                // setItemChecked call, which indexes that array.
                adapter.initSelection();
                mode.getMenuInflater().inflate(R.menu.menu_setting, menu);
                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears every flag, then the sparse selection, then drops actionMode. The tasks
                // call finish only from onPostExecute, so their background loops still see the
                // flags set.
                int index = 0;
                while (true) {
                    boolean[] states = adapter.selectedStates;
                    if (index >= states.length) {
                        adapter.clearSelection();
                        actionMode = null;
                        return;
                    }
                    states[index] = false;
                    index++;
                }
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return true;
            }

        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View v, final int position, long id) {
                selectedPosition = position;
                // A loaded interstitial is shown first; the gallery opens once it is dismissed
                if (interstitialAd != null) {
                    // The gallery is then started from the ad's dismiss or failure callback, not
                    // here.
                    showInterstitialAd();
                } else {
                    // With no ad ready, the gallery opens directly; any failure is printed and
                    // reported to Crashlytics.
                    try {
                        Intent i = new Intent(activity, MyPhotoGalleryActivity.class);
                        activity.startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        });
    }

    BottomSheetBehavior bottomSheetBehavior;
    BottomSheetDialog bottomSheetDialog;
    ImageView deleteIcon, detailsIcon, shareIcon;
    TextView shareText;
    TextView deleteText;
    TextView detailsText;
    SpotsDialog spotsDialog;

    /**
     * Content URI of the image most recently shared from the bottom sheet.
     */
    Parcelable shareUri;

    /**
     * The up arrow enabled here is handled in onOptionsItemSelected as a back press.
     */
    private void setupToolbar() {
        Toolbar toolbar =  findViewById(R.id.toolbar1);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Gallery");
    }

    /**
     * Builds the sheet once in onCreate and reuses it for every item. Its three rows route clicks
     * to this activity's onClick.
     */
    private void initBottomSheet() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_bottomsheet_dialog, null);
        bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetDialog.setContentView(view);

        deleteIcon = view.findViewById(R.id.ivdelet);
        detailsIcon = view.findViewById(R.id.ivdetails);
        shareIcon = view.findViewById(R.id.ivshare);
        deleteText = view.findViewById(R.id.txtdelt);
        detailsText = view.findViewById(R.id.txtdetails);
        shareText = view.findViewById(R.id.txtshare);

        // The behavior belongs to the container view the dialog wraps around the inflated content,
        // which exists only after setContentView.
        bottomSheetBehavior = BottomSheetBehavior.from(((View) view.getParent()));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Swiping the sheet away dismisses the dialog as well.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resets the state so the next show does not start hidden.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        bottomSheetDialog.findViewById(R.id.llDialogdelete).setOnClickListener(this);
        bottomSheetDialog.findViewById(R.id.llDialogDetails).setOnClickListener(this);
        bottomSheetDialog.findViewById(R.id.llDialogshare).setOnClickListener(this);
    }

    /**
     * Dismisses the sheet and puts back the default look that onClick changed: transparent icon
     * filters and white labels.
     */
    private void hideBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetDialog.dismiss();

        shareIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
        detailsIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
        deleteIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));

        shareText.setTextColor(getResources().getColor(R.color.white));
        detailsText.setTextColor(getResources().getColor(R.color.white));
        deleteText.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Shows the shared sheet. The caller sets selectedImageIndex right after this call, before any
     * row can be tapped.
     */
    private void showBottomSheet(int position) {
        bottomSheetDialog.show();
    }

    /**
     * Grid adapter over the path list. Selection is kept both as a per-position flag array and as
     * a sparse set of checked positions.
     */
    public class PhotoAlbumAdapter extends BaseAdapter {

        Activity activity;
        LayoutInflater inflater;
        /**
         * The same list object as the outer static imagePaths.
         */
        ArrayList<String> imagePaths;

        /**
         * Holds only checked positions and stays null until initSelection.
         */
        private SparseBooleanArray selectedPositions;
        /**
         * One flag per position, sized when the action mode started; read by getView, both tasks
         * and onDestroyActionMode.
         */
        public boolean[] selectedStates;

        public class ItemViewHolder {
            ImageView imageView, moreButton;
            TextView nameText;
            RelativeLayout selectedOverlay;
        }

        public PhotoAlbumAdapter(Activity activity, ArrayList<String> paths) {
            this.activity = activity;
            this.imagePaths = paths;
            this.inflater = LayoutInflater.from(activity);
        }

        public int getCount() {
            return this.imagePaths.size();
        }

        /**
         * Returns the position itself, not the path.
         */
        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Requires initSelection to have run, since selectedPositions starts null.
         */
        public void clearSelection() {
            this.selectedPositions.clear();
            notifyDataSetChanged();
        }

        /**
         * Sized from the outer static list, which is the same object this adapter reads.
         */
        public void initSelection() {
            this.selectedStates = new boolean[ActivityMyAlbum.imagePaths.size()];
            this.selectedPositions = new SparseBooleanArray();
        }

        /**
         * Precondition: position is below selectedStates.length, as set by the last initSelection.
         */
        public void setItemChecked(int position, boolean isChecked) {
            this.selectedStates[position] = isChecked;
            if (isChecked) {
                this.selectedPositions.put(position, isChecked);
            } else {
                this.selectedPositions.delete(position);
            }
            notifyDataSetChanged();
        }

        /**
         * Inflates a new row on every call and ignores the recycled view. Glide loads the
         * thumbnail from the path, with a placeholder shown until it arrives.
         */
        public View getView(final int position, View view, ViewGroup viewGroup) {

            View itemView = inflater.inflate(R.layout.adapter_myphoto, null, false);
            ItemViewHolder itemViewHolder = new ItemViewHolder();
            itemViewHolder.imageView = itemView.findViewById(R.id.imageView);
            itemViewHolder.nameText = itemView.findViewById(R.id.txtimgname);
            itemViewHolder.moreButton = itemView.findViewById(R.id.imgMore);
            itemViewHolder.selectedOverlay = itemView.findViewById(R.id.llSelected);

            Glide.with(activity).load(imagePaths.get(position)).placeholder(R.drawable.placeholder).into(itemViewHolder.imageView);

            // Reassigns the outer activity's fields, not locals.
            albumFolder = new File(this.imagePaths.get(position));
            imageName = albumFolder.getName();

            itemViewHolder.nameText.setText(imageName);
            // actionMode is checked first, so selectedStates is never read while it is still null
            // before the first action mode.
            if (actionMode != null && selectedStates[position]) {
                itemViewHolder.selectedOverlay.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.selectedOverlay.setVisibility(View.GONE);
            }

            // Records the row's position so the sheet actions know which image to use.
            itemViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showBottomSheet(position);
                    selectedImageIndex = position;
                }
            });
            return itemView;
        }
    }

    /**
     * Walks the flagged positions on a background thread and removes each file's media-store
     * entry. List removal is posted to the UI thread, and afterward the activity restarts to
     * reload from disk.
     */
    private class DeleteImagesTask extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;
        boolean deleteFailed;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Runs from the highest index down, so removing an entry never shifts the lower
                // indices still to be visited. For example, with flags at 1 and 3 in [a, b, c, d],
                // d goes first and then b, leaving [a, c].
                for (int i = adapter.selectedStates.length - 1; i >= 0; i--) {
                    if (adapter.selectedStates[i]) {
                        File imageFile = new File(imagePaths.get(i));
                        if (imageFile.exists()) {
                            try {
                                deleteFileFromMediaStore(getContentResolver(), imageFile);
                                // Removes the first equal string. Paths from one directory listing
                                // are unique, so that is the entry at i. The list and the grid
                                // change on the UI thread, which draws the grid from them.
                                final int index = i;
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        imagePaths.remove(imagePaths.get(index));
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            } catch (Exception e) {
                                // Reported by a toast in onPostExecute; the loop carries on with
                                // the other images.
                                deleteFailed = true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            AppUtils.dismissDialogChecked(progressDialog);
            if (actionMode != null)
                actionMode.finish();
            if (deleteFailed)
                Toast.makeText(activity, "Could not delete image(s)", Toast.LENGTH_SHORT).show();

            // Restarts without animation so onResume relists the folder.
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(activity, R.style.CustomDialog);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Deletes media-store rows whose _data column equals the file's path. It tries the canonical
     * path first, or the absolute path if canonicalization throws. If no row matched and the
     * absolute path differs, for example when it goes through a symbolic link, it tries the
     * absolute path as well.
     */
    public void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        if (contentResolver.delete(contentUri, "_data=?", new String[]{canonicalPath}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(contentUri, "_data=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Builds share URIs for the flagged positions in ascending order, then sends a single
     * multi-item share intent.
     */
    private class ShareImagesTask extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;
        ArrayList<Uri> shareUris = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            try {
                for (int i = 0; i < adapter.selectedStates.length; i++) {
                    if (adapter.selectedStates[i]) {
                        File imageFile = new File(imagePaths.get(i));
                        try {
                            // The authority must match the FileProvider declared by the app.
                            Uri contentUri = FileProvider.getUriForFile(activity, "com.caltemex.couple.photo.frames.editor.provider", imageFile);
                            shareUris.add(contentUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Falls back to a plain file URI when getUriForFile throws, for
                            // example for a path outside the provider's configured roots.
                            shareUris.add(Uri.fromFile(imageFile));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            AppUtils.dismissDialogChecked(progressDialog);
            if (actionMode != null)
                actionMode.finish();

            // The list is created with the task and only cleared, never reassigned, so this branch
            // always runs.
            if (shareUris != null) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                shareIntent.setType("image/*");
                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, shareUris);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(shareIntent);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(activity, R.style.CustomDialog);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Runs before doInBackground, so the list starts empty.
            shareUris.clear();
        }
    }


    /**
     * The grid is not filled here; onResume, which follows onCreate, calls loadAlbumImages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);

        activity = this;
        setupToolbar();
        initBottomSheet();

        // Shown briefly before the interstitial appears.
        spotsDialog = new SpotsDialog(this, "Showing ADS...", R.style.Custom);
        loadInterstitialAd();
    }

    /**
     * Only onCreate calls this, so each ad is used once. After it, taps go straight to the gallery
     * until the activity is created again, for example by the delete restarts.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.admob_gallery_interstitial_ads), adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Cleared before opening the gallery, so later taps do not try to
                                // show a used ad.
                                interstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                                Intent i = new Intent(activity, MyPhotoGalleryActivity.class);
                                activity.startActivity(i);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                                Intent i = new Intent(activity, MyPhotoGalleryActivity.class);
                                activity.startActivity(i);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                }
        );
    }

    /**
     * Shows a non-cancelable dialog for 1000 ms, then dismisses it and shows the ad. The ad
     * callbacks then start the gallery.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null) {
            spotsDialog.setCancelable(false);
            spotsDialog.setCanceledOnTouchOutside(false);
            spotsDialog.show();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    AppUtils.dismissDialogChecked(spotsDialog);
                    interstitialAd.show(ActivityMyAlbum.this);
                }
            }, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case highlights its own row, then acts on selectedImageIndex. After the switch,
        // hideBottomSheet closes the sheet and resets the colors; an unknown id returns without
        // closing it.
        switch (v.getId()) {
            case R.id.llDialogdelete:
                shareText.setTextColor(getResources().getColor(R.color.white));
                detailsText.setTextColor(getResources().getColor(R.color.white));
                deleteText.setTextColor(getResources().getColor(R.color.collage_imageselection_bg_color));
                shareIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                detailsIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                deleteIcon.setColorFilter(activity.getResources().getColor(R.color.collage_imageselection_bg_color));

                // The Yes button deletes the media-store entry, removes the path by index and
                // restarts the activity; No only closes the dialog.
                AlertDialog.Builder deleteDialogBuilder = new AlertDialog.Builder(activity, R.style.MyDialogTheme);
                deleteDialogBuilder.setMessage("Are you sure want to delete this image?");
                deleteDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        File imageFile = new File(imagePaths.get(selectedImageIndex));
                        if (imageFile.exists()) {
                            deleteFileFromMediaStore(getContentResolver(), imageFile);
                        }
                        // The entry is removed by index even when the file no longer exists on
                        // disk.
                        imagePaths.remove(selectedImageIndex);
                        adapter.notifyDataSetChanged();
                        // Restarts without animation so the grid is rebuilt from disk in onResume.
                        finish();
                        overridePendingTransition(0, 0);
                        startActivity(getIntent());
                        overridePendingTransition(0, 0);
                    }
                });
                deleteDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                deleteDialogBuilder.setCancelable(false);
                deleteDialogBuilder.show();
                break;
            case R.id.llDialogDetails:
                shareText.setTextColor(getResources().getColor(R.color.white));
                detailsText.setTextColor(getResources().getColor(R.color.collage_imageselection_bg_color));
                deleteText.setTextColor(getResources().getColor(R.color.white));
                shareIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                detailsIcon.setColorFilter(activity.getResources().getColor(R.color.collage_imageselection_bg_color));
                deleteIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));

                // Shows the file's name, its size as formatted by AppUtils, and its absolute path.
                // File.length gives 0 for a missing file.
                final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
                dialog.setContentView(R.layout.dialog_for_album_detail);

                File imageFile = new File(imagePaths.get(selectedImageIndex));

                TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
                txtTitle.setText(imageFile.getName());

                TextView txtSize = (TextView) dialog.findViewById(R.id.txtSize);
                txtSize.setText(AppUtils.formatFileSize(imageFile.length()));

                TextView txtPath = (TextView) dialog.findViewById(R.id.txtPath);
                txtPath.setText(imageFile.getAbsolutePath());

                (dialog.findViewById(R.id.txtDialogClose)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        AppUtils.dismissDialogChecked(dialog);
                    }
                });
                dialog.show();
                break;
            case R.id.llDialogshare:
                shareIcon.setColorFilter(activity.getResources().getColor(R.color.collage_imageselection_bg_color));
                detailsIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));
                deleteIcon.setColorFilter(activity.getResources().getColor(R.color.transparent));

                shareText.setTextColor(getResources().getColor(R.color.collage_imageselection_bg_color));
                detailsText.setTextColor(getResources().getColor(R.color.white));
                deleteText.setTextColor(getResources().getColor(R.color.white));
                // Same provider authority as the batch share. Unlike there, no fallback is tried
                // if getUriForFile throws.
                shareUri = FileProvider.getUriForFile(activity, "com.caltemex.couple.photo.frames.editor.provider", new File(imagePaths.get(selectedImageIndex)));
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.shareText);
                // The chooser lets the user pick a target app; the image URI and
                // AppUtils.shareText are attached.
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
                break;
            default:
                return;
        }
        hideBottomSheet();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up arrow is handled, as a back press; any other item returns false.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    /**
     * Reloads on every return to the foreground, picking up files added while away. It also
     * installs a new adapter, which drops any selection arrays.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadAlbumImages();
    }
}
