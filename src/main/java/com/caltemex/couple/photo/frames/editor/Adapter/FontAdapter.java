/*
 * Lists font names, drawing each in the typeface FontProvider returns for it and coloring the
 * selected row's text differently from the rest. Selection is set only from outside through
 * setSelectedPosition, which rebinds every row; the adapter attaches no click handlers. Until that
 * call the empty string means no row is highlighted.
 */
package com.caltemex.couple.photo.frames.editor.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.caltemex.couple.photo.frames.editor.R;
import com.caltemex.couple.photo.frames.editor.Stickerview.FontProvider;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    Activity activity;
    List<String> fonts;

    FontProvider fontProvider;
    /**
     * Empty means nothing selected; otherwise a position in string form.
     */
    String selectedPosition = "";
    /**
     * Both colors are resource ids, turned into color ints by ContextCompat.getColor on each bind.
     */
    int selectedColor = R.color.Text_Selected_Color;
    int normalColor = R.color.Text_Normal_Color;

    public FontAdapter(Activity activity, List<String> fonts, FontProvider fontProvider) {
        this.fontProvider = fontProvider;
        this.activity = activity;
        this.fonts = fonts;
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        // The empty check has to come first, because Integer.parseInt("") throws
        // NumberFormatException.
        if(selectedPosition.equals("")){
            holder.name.setTextColor(ContextCompat.getColor(activity, normalColor));
        }else {
            if(position == Integer.parseInt(selectedPosition)){
                holder.name.setTextColor(ContextCompat.getColor(activity, selectedColor));
            }else {
                holder.name.setTextColor(ContextCompat.getColor(activity, normalColor));
            }
        }

        // The font name itself is the key passed to FontProvider, and the lookup repeats on every
        // bind.
        holder.name.setTypeface(fontProvider.getTypeface(fonts.get(position)));
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_font, parent, false);
        return new FontViewHolder(view);
    }

    public class FontViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        public FontViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.textView);
        }
    }

    /**
     * For example, setSelectedPosition(2) stores "2", then every row is rebound so row 2 takes the
     * selected color.
     */
    public void setSelectedPosition(int pos){
        this.selectedPosition = String.valueOf(pos);
        notifyDataSetChanged();
    }
}
