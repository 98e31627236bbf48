/*
 * Shows FrameItem thumbnails in a RecyclerView and outlines the frame whose id equals selectedId.
 * Binding loads each item's image with Glide, or the placeholder drawable when getImage() returns
 * null, and puts the click handler on the row's main layout rather than only the image. A tap
 * records the frame's id, rebinds all rows so the border moves, then hands the tapped position to
 * the host Activity via OnFrameSelectedListener.
 */
package com.caltemex.couple.photo.frames.editor.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.caltemex.couple.photo.frames.editor.R;

import java.util.ArrayList;

import com.caltemex.couple.photo.frames.editor.Model.FrameItem;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {

    /**
     * The host Activity implements this; the argument is the adapter position, not the frame id.
     */
    public interface OnFrameSelectedListener{
        void onFrameSelected(int position);
    }

    Activity activity;
    ArrayList<FrameItem> items;
    OnFrameSelectedListener listener;
    /**
     * Frame id to outline; starts from the constructor value and changes on each tap. An id absent
     * from items leaves every border hidden.
     */
    int selectedId = 0;

    public FrameAdapter(Activity activity, ArrayList<FrameItem> items, int selectedId){
        this.activity = activity;
        this.items = items;
        this.selectedId = selectedId;
        // Throws ClassCastException unless the Activity implements OnFrameSelectedListener.
        this.listener = (OnFrameSelectedListener) activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final FrameViewHolder holder, final int position) {
        if(selectedId == items.get(position).getId()){
            holder.border.setVisibility(View.VISIBLE);
        }else {
            holder.border.setVisibility(View.GONE);
        }
        // Marks the holder not recyclable so RecyclerView does not reuse it for another position.
        holder.setIsRecyclable(false);
        RequestBuilder requestBuilder;
        // A null image falls back to the placeholder drawable so the thumbnail slot still shows
        // something.
        if (items.get(position).getImage() == null) {
            requestBuilder = Glide.with(activity).load(R.drawable.placeholder);
        } else {
            requestBuilder = Glide.with(activity).load(items.get(position).getImage());
        }
        requestBuilder.into(holder.image);
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is saved before the rebind so onBindViewHolder sees the new selection;
                // the listener then gets the position captured at bind time.
                selectedId = items.get(position).getId();
                notifyDataSetChanged();
                listener.onFrameSelected(position);
            }
        });
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(activity).inflate(R.layout.adapter_frame, parent, false);
        return new FrameViewHolder(v);
    }

    class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout border, mainLayout;

        public FrameViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.frameimageView);
            border = (RelativeLayout) itemView.findViewById(R.id.frameborder);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.framemainLayout);
        }
    }
}
