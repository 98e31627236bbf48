// Stand-in for the maker's cross-promotion library (constants and grid helper): not served here;
// the category ids and key the app sends to the stand-in API, and the status it answers.
package com.dwi.lib.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class LibUtils {
    public static final String marketingCatId = "1";
    public static final String shareCatId = "2";
    public static final String marketingAppKey = "stand-in";
    public static final String shareAppKey = "stand-in";
    public static final String successStatus = "success";

    /**
     * Sets the grid's height to the sum of its rows, so it shows every item without scrolling.
     */
    public static void setGridViewHeight(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        // Before its first layout the grid reports AUTO_FIT; the home grid asks for 3 columns.
        int columns = gridView.getNumColumns() > 0 ? gridView.getNumColumns() : 3;
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i += columns) {
            View item = adapter.getView(i, null, gridView);
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight() + gridView.getVerticalSpacing();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = height;
        gridView.setLayoutParams(params);
    }
}
