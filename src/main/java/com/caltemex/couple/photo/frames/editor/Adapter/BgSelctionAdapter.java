/*
 * Shows the background list as rows from layout_adaper_download_bg, each with a Glide thumbnail, a
 * download overlay and a progress percentage. The caller fills the list with setItems and
 * registers a listener with setOnItemClickListener. bindItem gives each row two click handlers
 * tied to the item and position bound at that moment. The download button checks the network,
 * switches the row to its progress view and passes the item to the listener, which does the
 * download itself.
 */
package com.caltemex.couple.photo.frames.editor.Adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.caltemex.couple.photo.frames.editor.Model.BackgroundItem;
import com.caltemex.couple.photo.frames.editor.R;
import com.caltemex.couple.photo.frames.editor.utils.EditorResourceUtils;
import com.caltemex.couple.photo.frames.editor.utils.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the background library. A download tap goes to the listener; a tap on a downloaded
 * background returns its image path ("bgclickname") and id ("bgClickId") to the locket editor.
 */
public class BgSelctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter's own list; setItems replaces its contents, so this reference never changes.
     */
    private ArrayList<BackgroundItem> items = new ArrayList<>();

    private ItemClickListener downloadListener;
    /**
     * Must be the screen that shows the list, since a tap on a downloaded row sets that screen's
     * result and finishes it.
     */
    Activity activity;

    public BgSelctionAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the list itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_adaper_download_bg, viewGroup, false);
        return new AppViewHolder(view);
    }

    private void bindItem(final AppViewHolder holder, final int position) {
        final BackgroundItem item = this.items.get(position);

        // The overlay covers the picture only for items not yet downloaded.
        if (item.isDownloaded()) {
            holder.downloadLocketBG.setVisibility(View.GONE);
        } else {
            holder.downloadLocketBG.setVisibility(View.VISIBLE);
        }

        // A progress of 42 shows "42%" and sets the bar to 42.
        holder.tvDownloadPerSize.setText(item.getProgress() + "%");
        holder.progressBar.setProgress(item.getProgress());

        Glide.with(holder.itemView.getContext())
                .load(item.getThumb())
                .into(holder.ivIcon);

        // With recycling turned off, this holder is not reused for another position after its row
        // scrolls away, so its views and listeners stay with the item bound here.
        holder.setIsRecyclable(false);

        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time; offline, only the toast appears and the listener is not
                // called.
                if (EditorResourceUtils.isNetworkConnected(activity)) {

                    // Without a listener the button does nothing beyond the network check.
                    if (downloadListener != null) {
                        // INVISIBLE hides the overlay but keeps its space in the row, and the
                        // progress layout shows in its place.
                        holder.downloadLocketBG.setVisibility(View.INVISIBLE);
                        holder.progressBar_Layout.setVisibility(View.VISIBLE);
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
                // The flag is read at tap time from the same item object, so an item marked
                // downloaded after binding can already be picked.
                if (item.isDownloaded()) {
                    Intent i = new Intent();
                    i.putExtra("bgclickname", item.getImage());
                    i.putExtra("bgClickId", item.getId());
                    // The result is set before finish so the calling screen receives RESULT_OK
                    // together with both extras.
                    activity.setResult(Activity.RESULT_OK, i);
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
        // The cast holds because onCreateViewHolder only creates AppViewHolder.
        bindItem((AppViewHolder) viewHolder, position);
    }

    /**
     * Copies the given items' references into the adapter's own list; a null list throws from
     * addAll.
     */
    public void setItems(List<BackgroundItem> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.downloadListener = listener;
    }

    public static final class AppViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.btnDownload)
        public ImageView btnDownload;
        @BindView(R.id.ivIcon)
        public ImageView ivIcon;
        @BindView(R.id.progressBar)
        public ProgressBar progressBar;
        @BindView(R.id.tvDownloadPerSize)
        public TextView tvDownloadPerSize;

        @BindView(R.id.downloadLocketBG)
        public RelativeLayout downloadLocketBG;
        @BindView(R.id.progressBar_Layout)
        public RelativeLayout progressBar_Layout;

        public AppViewHolder(View view) {
            super(view);
            // Fills the annotated fields through BgSelctionAdapter$AppViewHolder_ViewBinding.
            ButterKnife.bind(this, view);
        }
    }
}
