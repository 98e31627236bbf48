// Stand-in for GPUImage's GPUImageLookupFilter: the OpenGL ES renderer can't run here, so the
// lookup table is applied on the CPU. The table has the standard 8x8 grid of 64x64 tiles (512x512):
// blue picks the tile (blending the two nearest), red and green the place inside it. Coordinates
// are scaled to the table's actual size, so a table of any size (even one solid colour) works.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

public class GPUImageLookupFilter extends GPUImageFilter {

    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    Bitmap apply(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int tw = bitmap.getWidth();
        int th = bitmap.getHeight();
        int[] table = new int[tw * th];
        bitmap.getPixels(table, 0, tw, 0, 0, tw, th);
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            float r = ((c >> 16) & 0xff) / 255f;
            float g = ((c >> 8) & 0xff) / 255f;
            float blue = (c & 0xff) / 255f * 63f;
            int tile1 = (int) Math.floor(blue);
            int tile2 = (int) Math.ceil(blue);
            float mix = blue - tile1;
            int c1 = sample(table, tw, th, tile1, r, g);
            int c2 = sample(table, tw, th, tile2, r, g);
            pixels[i] = (c & 0xff000000)
                    | blend(c1 >> 16, c2 >> 16, mix) << 16
                    | blend(c1 >> 8, c2 >> 8, mix) << 8
                    | blend(c1, c2, mix);
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    // Texture coordinates as in GPUImage's lookup shader, then scaled to the table's size.
    private static int sample(int[] table, int tw, int th, int tile, float r, float g) {
        float u = (tile % 8) * 0.125f + 0.5f / 512f + (0.125f - 1f / 512f) * r;
        float v = (tile / 8) * 0.125f + 0.5f / 512f + (0.125f - 1f / 512f) * g;
        // Nearest table pixel only; GPUImage's shader samples the table with linear filtering, so
        // in-between coordinates can give slightly different colours.
        int x = Math.min(tw - 1, (int) (u * tw));
        int y = Math.min(th - 1, (int) (v * th));
        return table[y * tw + x];
    }

    private static int blend(int a, int b, float t) {
        a &= 0xff;
        b &= 0xff;
        return Math.round(a + (b - a) * t);
    }
}
