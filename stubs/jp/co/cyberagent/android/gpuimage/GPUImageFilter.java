// Stand-in for GPUImage's GPUImageFilter: the OpenGL ES renderer can't run here, so filters are
// applied on the CPU; the base filter is the identity.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageFilter {

    // Returns a new bitmap with this filter applied; the source is left as it is.
    Bitmap apply(Bitmap source) {
        return source.copy(Bitmap.Config.ARGB_8888, true);
    }
}
