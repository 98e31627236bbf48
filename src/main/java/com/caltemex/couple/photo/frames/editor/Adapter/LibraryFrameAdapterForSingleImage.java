/*
 * Lists frames for one-image editing, each row showing a thumbnail, a download overlay and two
 * progress displays. setItems loads the adapter's list, onCreateViewHolder inflates the row
 * layout, and onBindViewHolder passes the holder to bindItem, which sets the views and attaches
 * two click listeners. The download button forwards to the listener from setDownloadListener once
 * a connection is present. Tapping a downloaded row stores its name and type in the static fields
 * with a count of 1, sets RESULT_OK and closes the host activity.
 */
package com.caltemex.couple.photo.frames.editor.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.caltemex.couple.photo.frames.editor.R;
import com.caltemex.couple.photo.frames.editor.Model.FrameItem;
import com.caltemex.couple.photo.frames.editor.utils.EditorResourceUtils;
import com.caltemex.couple.photo.frames.editor.utils.ItemClickListener;

import java.util.ArrayList;

public class LibraryFrameAdapterForSingleImage
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the adapter's own copy of the items; setItems clears it and adds the caller's
     * elements.
     */
    private ArrayList<FrameItem> items = new ArrayList<>();

    private ItemClickListener downloadListener;
    /**
     * Static, so the pick stays readable after the activity finishes; setResult is called with no
     * Intent data.
     */
    public static String selectedFrameName = "";

    public static int selectedFrameType = 0;
    public static int selectedImageCount = 0;
    Activity activity;


    public LibraryFrameAdapterForSingleImage(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false lets the layout's params apply while
        // RecyclerView does the attaching.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_adaper_download_frame, viewGroup, false);
        return new AppViewHolder(view);
    }

    private void bindItem(final AppViewHolder holder, final int position) {
        final FrameItem item = this.items.get(position);

        // The overlay is set in both branches on every bind, so it always matches the item's
        // current downloaded flag.
        if (item.isDownloaded()) {
            holder.downloadPIP.setVisibility(View.GONE);
        } else {
            holder.downloadPIP.setVisibility(View.VISIBLE);
        }

        // Both progress sets show the same value; an item at 75 reads "75%" on both labels and
        // both bars.
        holder.tvDownloadPerSize.setText(item.getProgress() + "%");
        holder.progressBar.setProgress(item.getProgress());

        holder.tvDownloadPerSize1.setText(item.getProgress() + "%");
        holder.progressBar1.setProgress(item.getProgress());

        Glide.with(holder.itemView.getContext())
                .load(item.getThumb())
                .into(holder.ivIcon);

        // This holder is never handed to another item, so the visibility set by a download click
        // stays on this row.
        holder.setIsRecyclable(false);

        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, the user gets a toast and nothing else. With a network but no
                // listener set, the click does nothing. Otherwise the button layout turns
                // INVISIBLE, keeping its space, both progress layouts appear, and the listener
                // gets the view, the bound position and the item.
                if (EditorResourceUtils.isNetworkConnected(activity)) {

                    if (downloadListener != null) {
                        holder.download_Btn_Layout.setVisibility(View.INVISIBLE);
                        holder.progressBar_Layout.setVisibility(View.VISIBLE);
                        holder.progressBar_Layout1.setVisibility(View.VISIBLE);
                        downloadListener.onItemClick(v, position, item);
                    }
                } else {
                    Toast.makeText(activity, "Check internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only downloaded items can be chosen; the count 1 marks a pick from this
                // one-image list.
                if (item.isDownloaded()) {
                    selectedFrameName = item.getName();
                    selectedFrameType = item.getType();
                    selectedImageCount = 1;
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();

                } else {
                    // A not-yet-downloaded row only shows this toast and leaves the activity open.
                    Toast.makeText(v.getContext(), "First Download this Image", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because every holder comes from onCreateViewHolder.
        bindItem((AppViewHolder) viewHolder, position);
    }

    /**
     * Calling this again replaces the items, and it sends no change notification.
     */
    public void setItems(ArrayList<FrameItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setDownloadListener(ItemClickListener listener) {
        this.downloadListener = listener;
    }

    public static final class AppViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btnDownload)
        public ImageView btnDownload;
        @BindView(R.id.ivIcon)
        public ImageView ivIcon;
        @BindView(R.id.progressBar)
        public ProgressBar progressBar;
        @BindView(R.id.progressBar1)
        public ProgressBar progressBar1;
        @BindView(R.id.tvDownloadPerSize)
        public TextView tvDownloadPerSize;
        @BindView(R.id.tvDownloadPerSize1)
        public TextView tvDownloadPerSize1;
        @BindView(R.id.tvName)
        public TextView tvName;
        @BindView(R.id.tvStatus)
        public TextView tvStatus;
        @BindView(R.id.tvStatus1)
        public TextView tvStatus1;

        @BindView(R.id.rlDownloadPIP)
        public RelativeLayout downloadPIP;
        @BindView(R.id.download_Btn_Layout)
        public RelativeLayout download_Btn_Layout;
        @BindView(R.id.progressBar_Layout)
        public RelativeLayout progressBar_Layout;
        @BindView(R.id.progressBar_Layout1)
        public RelativeLayout progressBar_Layout1;

        public AppViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
