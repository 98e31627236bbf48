/*
 * Shows the album's pictures full screen, one page each, through a plain PagerAdapter. The adapter
 * creates an ImageView per page and has Glide load the path into it. The path list and the start
 * index are read directly from ActivityMyAlbum's static fields; no copy is kept here.
 */
package com.caltemex.couple.photo.frames.editor.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

/**
 * Pages through the album's pictures (ActivityMyAlbum.imagePaths), starting at the one tapped
 * there (ActivityMyAlbum.selectedPosition).
 */
public class MyPhotoGalleryActivity extends AppCompatActivity {

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewPager = new ViewPager(this);
        // Views built in code have no id, and view state is saved by id, so one is generated.
        viewPager.setId(View.generateViewId());
        setContentView(viewPager);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Read live, so the page count follows the shared list.
                return ActivityMyAlbum.imagePaths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView that instantiateItem returned.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(MyPhotoGalleryActivity.this);
                Glide.with(MyPhotoGalleryActivity.this).load(ActivityMyAlbum.imagePaths.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter, so the tapped picture is the first page shown.
        viewPager.setCurrentItem(ActivityMyAlbum.selectedPosition);
    }
}
