// Stand-in for GPUImage's GPUImage: the OpenGL ES renderer can't run here (Robolectric has none),
// so the set filter is applied to the bitmap on the CPU.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

public class GPUImage {

    private GPUImageFilter filter = new GPUImageFilter();

    /**
     * Context is ignored here; GPUImage throws without OpenGL ES 2.0 support.
     */
    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return filter.apply(bitmap);
    }
}
