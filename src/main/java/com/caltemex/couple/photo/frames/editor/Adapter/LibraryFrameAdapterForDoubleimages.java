/*
 * Shows a list of frames for two-image editing, each row with a thumbnail, a download overlay and
 * three progress displays. From each row the user can start a download or pick a frame that is
 * already downloaded. setItems fills the adapter's own list, onCreateViewHolder inflates a row,
 * and onBindViewHolder hands it to bindItem, which sets the row's views and wires two click
 * listeners. Download clicks go to the listener given to setDownloadListener. A click on a
 * downloaded row writes the choice into the static selected fields, sets RESULT_OK and finishes
 * the host activity.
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

public class LibraryFrameAdapterForDoubleimages
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter: setItems copies the caller's elements into it, so later changes to the
     * caller's list don't reach the rows.
     */
    private ArrayList<FrameItem> items = new ArrayList<>();

    private ItemClickListener downloadListener;
    /**
     * The static selected fields carry the pick out of the activity, because setResult is called
     * without an Intent. They keep their last values until the next pick overwrites them.
     */
    public static String selectedFrameName = "";

    public static int selectedFrameType = 0;
    public static int selectedImageCount = 0;
    Activity activity;


    public LibraryFrameAdapterForDoubleimages(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout's size params apply. viewType is ignored, since there is a single
        // row type.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_adaper_download_frame_for_double_mage, viewGroup, false);
        return new AppViewHolder(view);
    }

    private void bindItem(final AppViewHolder holder, final int position) {
        final FrameItem item = this.items.get(position);

        if (item.isDownloaded()) {
            holder.downloadPIP.setVisibility(View.GONE);
        } else {
            holder.downloadPIP.setVisibility(View.VISIBLE);
        }

        // All three labels and bars get the same value, so a progress of 40 shows "40%" on each
        // label and sets each bar to 40.
        holder.tvDownloadPerSize.setText(item.getProgress() + "%");
        holder.progressBar.setProgress(item.getProgress());

        holder.tvDownloadPerSize1.setText(item.getProgress() + "%");
        holder.progressBar1.setProgress(item.getProgress());

        holder.tvDownloadPerSize2.setText(item.getProgress() + "%");
        holder.progressBar2.setProgress(item.getProgress());

        Glide.with(holder.itemView.getContext())
                .load(item.getThumb())
                .into(holder.ivIcon);

        // This holder is not reused for other items, so the visibility changes that the download
        // click makes stay with this row.
        holder.setIsRecyclable(false);

        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View v) {
                // Without a connection, only a toast appears. With one, nothing happens unless a
                // listener is set; if one is, the button layout turns INVISIBLE (the row keeps its
                // size) and all three progress layouts are shown. Then the listener receives the
                // view, the position captured at bind time and the item.
                if (EditorResourceUtils.isNetworkConnected(activity)) {

                    if (downloadListener != null) {
                        holder.download_Btn_Layout.setVisibility(View.INVISIBLE);
                        holder.progressBar_Layout .setVisibility(View.VISIBLE);
                        holder.progressBar_Layout1 .setVisibility(View.VISIBLE);
                        holder.progressBar_Layout2 .setVisibility(View.VISIBLE);
                        downloadListener.onItemClick(v, position, item);
                    }
                }else{

                    Toast.makeText(activity, "Check internet connection", Toast.LENGTH_SHORT).show();
                }

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public  void onClick(View v) {
                // Only downloaded items can be picked; the name and type are stored, and the image
                // count is fixed at 2 for this list.
                if (item.isDownloaded()) {

                    selectedFrameName = item.getName();
                    selectedFrameType = item.getType();
                    selectedImageCount = 2;
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();

                } else {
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
        // The cast holds because onCreateViewHolder only ever returns AppViewHolder.
        bindItem((AppViewHolder) viewHolder, position);
    }

    /**
     * Replaces the list rather than appending to it. No change notification is sent here, so the
     * caller decides when the list redraws.
     */
    public void setItems(ArrayList<FrameItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setDownloadListener(ItemClickListener listener) {
        this.downloadListener = listener;
    }

    /**
     * The fields are filled during ButterKnife.bind in the constructor, before the adapter's bind
     * code reads them.
     */
    public static final class AppViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btnDownload)
        public ImageView btnDownload;
        @BindView(R.id.ivIcon)
        public ImageView ivIcon;
        @BindView(R.id.progressBar)
        public ProgressBar progressBar;
        @BindView(R.id.progressBar1)
        public ProgressBar progressBar1;

        @BindView(R.id.progressBar2)
        public ProgressBar progressBar2;
        @BindView(R.id.tvDownloadPerSize)
        public TextView tvDownloadPerSize;
        @BindView(R.id.tvDownloadPerSize1)
        public TextView tvDownloadPerSize1;
        @BindView(R.id.tvDownloadPerSize2)
        public TextView tvDownloadPerSize2;
        @BindView(R.id.tvName)
        public TextView tvName;
        @BindView(R.id.tvStatus)
        public TextView tvStatus;
        @BindView(R.id.tvStatus1)
        public TextView tvStatus1;
        @BindView(R.id.tvStatus2)
        public TextView tvStatus2;

        @BindView(R.id.rlDownloadPIP)
        public RelativeLayout downloadPIP;
        @BindView(R.id.download_Btn_Layout)
        public RelativeLayout download_Btn_Layout;
        @BindView(R.id.progressBar_Layout)
        public RelativeLayout progressBar_Layout;
        @BindView(R.id.progressBar_Layout1)
        public RelativeLayout progressBar_Layout1;
        @BindView(R.id.progressBar_Layout2)
        public RelativeLayout progressBar_Layout2;

        public AppViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
