/*
 * Supplies rows for an AdapterView from a list of integers that are either color values or
 * drawable resource ids, chosen by colorMode. Each getView call inflates a new row, shows its
 * border when the position matches selectedPosition, and then either tints the stroke_rect
 * drawable with the color or sets the resource directly. Selection is changed only through
 * setSelectedPosition, which tells the view to redraw.
 */
package com.caltemex.couple.photo.frames.editor.Adapter;

import android.app.Activity;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.caltemex.couple.photo.frames.editor.R;

import java.util.ArrayList;

public class TextColorAdapter extends BaseAdapter {

    ArrayList<Integer> colors;

    int colorMode; //1 = entries are color values, otherwise drawable resources

    private Activity activity;
    /**
     * Empty means no border is shown; otherwise a position in string form, compared as text with
     * String.valueOf(position).
     */
    String selectedPosition = "";

    public TextColorAdapter(Activity activity, ArrayList<Integer> colors, int colorMode){
        this.activity = activity;
        this.colors = colors;
        this.colorMode = colorMode;
    }

    /**
     * Example: setSelectedPosition(5) stores "5" and redraws so only position 5 shows its border.
     */
    public void setSelectedPosition(int pos){
        this.selectedPosition = String.valueOf(pos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the stored integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ColorViewHolder{
        ImageView image, border;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        ColorViewHolder holder;

        v = LayoutInflater.from(activity).inflate(R.layout.adapter_text_color,null,false);
        holder = new ColorViewHolder();

        holder.image = (ImageView) v.findViewById(R.id.imageView);
        holder.border = (ImageView) v.findViewById(R.id.border);

        if(selectedPosition.equals("")){
            holder.border.setVisibility(View.GONE);
        }else {
            if(selectedPosition.equals(String.valueOf(position))){
                holder.border.setVisibility(View.VISIBLE);
            }else {
                holder.border.setVisibility(View.GONE);
            }
        }

        if(colorMode == 1){
            Drawable drawable = activity.getResources().getDrawable(R.drawable.stroke_rect);
            // The same color serves as multiplier and additive term: with 0xFFFF0000 each pixel's
            // red becomes 255 and its green and blue 0, so opaque parts of the rectangle turn pure
            // red.
            drawable.setColorFilter(new LightingColorFilter(colors.get(position), colors.get(position)));
            holder.image.setImageDrawable(drawable);
        }else {
            holder.image.setImageResource(colors.get(position));
        }
        return v;
    }
}
