/*
 * Lists StickerItem images in a RecyclerView, outlining the row whose position equals
 * selectedPosition. Each row loads its resource id with Glide and takes clicks on its main layout.
 * A tap stores the position as a string, rebinds all rows so only that row shows its border image,
 * and then reports the position to the host Activity through OnSymbolSelectedListener.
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
import com.caltemex.couple.photo.frames.editor.R;

import java.util.ArrayList;

import com.caltemex.couple.photo.frames.editor.Model.StickerItem;

public class SymbolAdapter extends RecyclerView.Adapter<SymbolAdapter.SymbolViewHolder> {

    public interface OnSymbolSelectedListener{
        void onSymbolSelected(int position);
    }

    Activity activity;
    ArrayList<StickerItem> items;
    OnSymbolSelectedListener listener;
    /**
     * "-1" matches no position, so no row is outlined until the first tap; the value must stay
     * parseable by Integer.parseInt.
     */
    String selectedPosition = "-1";

    public SymbolAdapter(Activity activity, ArrayList<StickerItem> items){
        this.activity = activity;
        this.items = items;
        // The Activity must implement OnSymbolSelectedListener, or this cast throws
        // ClassCastException.
        this.listener = (OnSymbolSelectedListener) activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final SymbolViewHolder holder, final int position) {
        if(position == Integer.parseInt(selectedPosition)){
            holder.border.setVisibility(View.VISIBLE);
        }else {
            holder.border.setVisibility(View.GONE);
        }
        // Prevents RecyclerView from reusing this holder at another position.
        holder.setIsRecyclable(false);
        Glide.with(activity).load(items.get(position).getResId()).into(holder.image);
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, tapping row 4 stores "4"; the rebind then shows the border only on
                // the row whose position parses equal.
                selectedPosition = String.valueOf(position);
                notifyDataSetChanged();
                listener.onSymbolSelected(position);
            }
        });
    }

    @Override
    public SymbolViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(activity).inflate(R.layout.adapter_symbol, parent, false);
        return new SymbolViewHolder(v);
    }

    class SymbolViewHolder extends RecyclerView.ViewHolder {
        ImageView image, border;
        RelativeLayout mainLayout;

        public SymbolViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imageView);
            border = (ImageView) itemView.findViewById(R.id.border);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.mainLayout);
        }
    }
}
