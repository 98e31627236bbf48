/*
 * Shows LightLeakItem images in a RecyclerView and reports taps to the host Activity through
 * OnStickerSelectedListener. Each row loads the item's resource id with Glide, showing the
 * placeholder drawable while the load is pending. No selection is stored: a tap rebinds all rows
 * and passes the bound position to the listener.
 */
package com.caltemex.couple.photo.frames.editor.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.caltemex.couple.photo.frames.editor.R;

import java.util.ArrayList;

import com.caltemex.couple.photo.frames.editor.Model.LightLeakItem;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {

    Activity activity;
    ArrayList<LightLeakItem> items;
    OnStickerSelectedListener listener;

    /**
     * Callback for the host Activity; the argument is the tapped row's adapter position.
     */
    public interface OnStickerSelectedListener{
        void onStickerSelected(int position);
    }

    public StickerAdapter(Activity activity, ArrayList<LightLeakItem> items){
        this.activity = activity;
        this.items = items;
        // The Activity must implement OnStickerSelectedListener, or this cast throws
        // ClassCastException.
        listener = (OnStickerSelectedListener) activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final StickerViewHolder holder, final int position) {
        // Marks this holder not recyclable, so it is not reused for another position.
        holder.setIsRecyclable(false);
        Glide.with(activity)
                .load(items.get(position).getResId())
                .placeholder(R.drawable.placeholder)
                .into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                notifyDataSetChanged();
                // position is the index captured at bind time, handed to the Activity unchanged.
                listener.onStickerSelected(position);
            }
        });
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(activity).inflate(R.layout.adapter_sticker, parent, false);
        return new StickerViewHolder(v);
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public StickerViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.sticker_img);
        }
    }
}
