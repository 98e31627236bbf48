/*
 * Shows BackgroundItem thumbnails in a RecyclerView and outlines the item whose id equals
 * selectedId. Each bind loads the item's image through Glide, or the placeholder drawable when the
 * image is null, and attaches a click handler to the thumbnail. A click stores the tapped item's
 * id, rebinds every row so only that row shows its border, and then reports the tapped position to
 * the host Activity through OnBackgroundSelectedListener.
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

import com.caltemex.couple.photo.frames.editor.Model.BackgroundItem;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

    /**
     * Implemented by the host Activity; it receives the adapter position of the tapped row, not
     * the item id.
     */
    public interface OnBackgroundSelectedListener{
        void onBackgroundSelected(int position);
    }

    Activity activity;
    ArrayList<BackgroundItem> items;
    OnBackgroundSelectedListener listener;
    /**
     * Holds an item id, compared with getId() on each bind; if no item carries this id, every
     * border stays hidden.
     */
    int selectedId = 0;

    public BackgroundAdapter(Activity activity, ArrayList<BackgroundItem> items, int selectedId){
        this.activity = activity;
        this.items = items;
        // The Activity must implement OnBackgroundSelectedListener, or this cast throws
        // ClassCastException.
        this.listener = (OnBackgroundSelectedListener) activity;
        this.selectedId = selectedId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final BackgroundViewHolder holder, final int position) {
        if(selectedId == items.get(position).getId()){
            holder.border.setVisibility(View.VISIBLE);
        }else {
            holder.border.setVisibility(View.GONE);
        }
        // Keeps RecyclerView from reusing this holder for another position.
        holder.setIsRecyclable(false);
        RequestBuilder requestBuilder;
        if (items.get(position).getImage() == null) {
            requestBuilder = Glide.with(activity).load(R.drawable.placeholder);
        } else {
            requestBuilder = Glide.with(activity).load(items.get(position).getImage());
        }
        requestBuilder.into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Updating the id before notifyDataSetChanged makes the rebind move the border
                // here; position is the one captured when this row was bound.
                selectedId = items.get(position).getId();
                notifyDataSetChanged();
                listener.onBackgroundSelected(position);
            }
        });
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(activity).inflate(R.layout.adapter_bga, parent, false);
        return new BackgroundViewHolder(v);
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout border;
        public BackgroundViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imgBackground);
            border = (RelativeLayout) itemView.findViewById(R.id.border);
        }
    }
}
