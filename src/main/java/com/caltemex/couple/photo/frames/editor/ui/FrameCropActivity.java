/*
 * Builds a crop screen in code: a preview, a scrolling row of ratio choices and a Done button.
 * Each ratio tap recomputes the crop from AppUtils.cachedBitmap, so choices never stack on each
 * other. showCrop records whatever is previewed in currentBitmap. Done publishes that bitmap in
 * the static croppedBitmap, where the calling screen reads it after the result.
 */
package com.caltemex.couple.photo.frames.editor.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.caltemex.couple.photo.frames.editor.Model.AspectRatioItem;
import com.caltemex.couple.photo.frames.editor.utils.AppUtils;
import com.caltemex.couple.photo.frames.editor.utils.EditorResourceUtils;

import java.util.ArrayList;

/**
 * Crops AppUtils.cachedBitmap, centred, to the ratio chosen from EditorResourceUtils.getCropRatios
 * ("Original", at position 0, keeps the whole picture). Done hands the result back through
 * croppedBitmap with RESULT_OK.
 */
public class FrameCropActivity extends AppCompatActivity {

    public static Bitmap croppedBitmap;

    /**
     * Holds what the preview shows and what Done returns; it starts as the uncropped cached
     * bitmap.
     */
    Bitmap currentBitmap;
    ImageView previewImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        previewImage = new ImageView(this);
        layout.addView(previewImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout ratioList = new LinearLayout(this);
        final ArrayList<AspectRatioItem> ratios = EditorResourceUtils.getCropRatios();
        for (int i = 0; i < ratios.size(); i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            TextView ratioView = new TextView(this);
            ratioView.setCompoundDrawablesWithIntrinsicBounds(0, ratios.get(i).getDrawable(), 0, 0);
            ratioView.setText(ratios.get(i).getName());
            ratioView.setPadding(16, 8, 16, 8);
            ratioView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position 0 shows the cached bitmap object itself instead of a cropped copy.
                    showCrop(position == 0 ? AppUtils.cachedBitmap : crop(AppUtils.cachedBitmap, ratios.get(position).getRatioX(), ratios.get(position).getRatioY()));
                }
            });
            ratioList.addView(ratioView);
        }
        HorizontalScrollView ratioScroll = new HorizontalScrollView(this);
        ratioScroll.addView(ratioList);
        layout.addView(ratioScroll);

        Button doneButton = new Button(this);
        doneButton.setText("Done");
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                croppedBitmap = currentBitmap;
                setResult(RESULT_OK);
                finish();
            }
        });
        layout.addView(doneButton);
        setContentView(layout);

        showCrop(AppUtils.cachedBitmap);
    }

    private void showCrop(Bitmap bitmap) {
        currentBitmap = bitmap;
        previewImage.setImageBitmap(bitmap);
    }

    /** The largest centred part of source shaped ratioX:ratioY; 400x300 at 1:1 gives 300x300. */
    static Bitmap crop(Bitmap source, int ratioX, int ratioY) {
        int width = source.getWidth(), height = source.getHeight();
        // Compares the two shapes by cross-multiplying, which avoids fractions. 400x300 at 1:1
        // gives 400 > 300, so the source is too wide and the width is cut. At 16:9 it gives 3600 <
        // 4800, so the height becomes 400*9/16 = 225.
        if (width * ratioY > height * ratioX) {
            width = height * ratioX / ratioY;
        } else {
            height = width * ratioY / ratioX;
        }
        // The offsets centre the cut part, and integer division rounds them down: 400x300 at 16:9
        // starts at (0, 37).
        return Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
    }
}
