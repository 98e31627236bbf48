/*
 * Displays LocketItem previews in a RecyclerView, loaded by URL through Glide, and outlines the
 * locket whose id matches selectedId. When getImageUrl() is null the placeholder drawable is
 * loaded instead. Clicks are taken on the row's main layout: the handler records that locket's id,
 * rebinds every row so only the new choice keeps its border, and then notifies the host Activity
 * through OnLocketSelectedListener with the tapped position.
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

import com.caltemex.couple.photo.frames.editor.Model.LocketItem;

public class LocketAdapter extends RecyclerView.Adapter<LocketAdapter.LocketViewHolder> {

    /**
     * Implemented by the host Activity, which gets the adapter position of the tapped locket.
     */
    public interface OnLocketSelectedListener{
        void onLocketSelected(int position);
    }

    Activity activity;
    ArrayList<LocketItem> items;
    OnLocketSelectedListener listener;
    /**
     * Id of the outlined locket, matched against getId() rather than the row position.
     */
    int selectedId = 0;

    public LocketAdapter(Activity activity, ArrayList<LocketItem> items, int selectedId){
        this.activity = activity;
        this.items = items;
        this.selectedId = selectedId;
        // Casting here means the Activity must implement OnLocketSelectedListener, or construction
        // fails with ClassCastException.
        this.listener = (OnLocketSelectedListener) activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final LocketViewHolder holder, final int position) {
        if(selectedId == items.get(position).getId()){
            holder.border.setVisibility(View.VISIBLE);
        }else {
            holder.border.setVisibility(View.GONE);
        }
        // Stops RecyclerView from reusing this holder at another position.
        holder.setIsRecyclable(false);
        RequestBuilder requestBuilder;
        // A null URL means the placeholder drawable is shown in its place.
        if (items.get(position).getImageUrl() == null) {
            requestBuilder = Glide.with(activity).load(R.drawable.placeholder);
        } else {
            requestBuilder = Glide.with(activity).load(items.get(position).getImageUrl());
        }
        requestBuilder.into(holder.image);
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the id first lets the following rebind draw the border on this row and
                // clear it elsewhere.
                selectedId = items.get(position).getId();
                notifyDataSetChanged();
                // position is the value captured when this row was bound.
                listener.onLocketSelected(position);
            }
        });
    }

    @Override
    public LocketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(activity).inflate(R.layout.adapter_locket, parent, false);
        return new LocketViewHolder(v);
    }

    class LocketViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout border, mainLayout;

        public LocketViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imageView);
            border = (RelativeLayout) itemView.findViewById(R.id.border);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.mainLayout);
        }
    }
}
