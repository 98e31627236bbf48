/*
 * Lists FilterItem previews, each showing its drawable resource and name, and outlines the row
 * whose position equals selectedPosition. The selection is stored as a position in string form and
 * parsed on every bind, so the first row starts outlined from the initial "0". A tap on a preview
 * stores its position, rebinds all rows to move the border, and passes the position to the host
 * Activity through OnFilterSelectedListener, which the constructor obtains by casting the
 * Activity.
 */
package com.caltemex.couple.photo.frames.editor.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltemex.couple.photo.frames.editor.R;

import java.util.ArrayList;

import com.caltemex.couple.photo.frames.editor.Model.FilterItem;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    Activity activity;
    ArrayList<FilterItem> items;
    /**
     * Must always hold a valid integer, since Integer.parseInt reads it in every bind; tapping row
     * 3 stores "3".
     */
    String selectedPosition = "0";
    OnFilterSelectedListener listener;

    public interface OnFilterSelectedListener {
        void onFilterSelected(int position);
    }

    public FilterAdapter(Activity activity, ArrayList<FilterItem> items){
        this.items = items;
        this.activity = activity;
        this.listener = (OnFilterSelectedListener) activity;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final FilterViewHolder holder, int position) {
        holder.image.setImageResource(items.get(position).getImageResId());
        holder.name.setText(items.get(position).getName());
        if(position == Integer.parseInt(selectedPosition)){
            holder.border.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE hides the border but keeps its space in the layout.
            holder.border.setVisibility(View.INVISIBLE);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebinding every row after this clears the border from the previously selected
                // row.
                selectedPosition = String.valueOf(position);
                notifyDataSetChanged();
                listener.onFilterSelected(position);
            }
        });
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(activity).inflate(R.layout.adapter_filter, parent, false);
        return new FilterViewHolder(v);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;
        RelativeLayout border;
        public FilterViewHolder(View itemView) {
            super(itemView);
            border = (RelativeLayout) itemView.findViewById(R.id.border);
            image = (ImageView) itemView.findViewById(R.id.imgFilter);
            name = (TextView) itemView.findViewById(R.id.txtfilterName);

        }
    }
}
