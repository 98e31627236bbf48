/*
 * Lets a screen limit the pager to page changes made in code, while the pages themselves still
 * receive touches.
 */
package com.caltemex.couple.photo.frames.editor.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off; setCurrentItem still changes the page.
 */
public class CustomViewPager extends ViewPager {

    private boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While paging is disabled, both methods return false without calling super: the pager
        // neither intercepts its pages' touches nor drags on its own.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
