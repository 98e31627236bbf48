/*
 * Loads a photo file as a small bitmap and saves a bitmap as a JPEG on external storage.
 * loadScaledBitmap first reads only the image bounds and passes them to calculateInSampleSize for
 * an integer subsample factor. It then decodes at that factor, draws the result onto a bitmap of
 * the exact target size, rotates it by the EXIF orientation tag, and returns a copy re-decoded
 * from JPEG bytes. saveBitmapToGallery does not use the loading path: it writes a timestamped file
 * and broadcasts it to the media scanner.
 */
package com.caltemex.couple.photo.frames.editor.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;

import com.caltemex.couple.photo.frames.editor.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds only static methods and keeps no state between calls.
 */
public class BitmapUtils {

    /**
     * Expects options to already hold outWidth and outHeight from a bounds-only decode. It takes
     * the smaller of the two rounded side ratios, which favours the side that needs less
     * shrinking, then raises the factor until the decoded pixel count is at most twice the
     * requested area. Example: 4000x3000 asked for 512x384 gives round(7.81)=8 for both ratios;
     * 12,000,000/64=187,500 is under the cap of 393,216, so 8 is returned. A source already within
     * the request starts at 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Fits the longer side to 512 and keeps the aspect ratio. Images of 512 or less on both sides
     * keep their size. For example, 4000x3000 gives 512x384. A file that can't be decoded gives null.
     */
    public static Bitmap loadScaledBitmap(String imgPath) {
        Bitmap b = null;
        Bitmap scaledBmp = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // In this bounds-only pass decodeFile returns no pixels and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        b = BitmapFactory.decodeFile(imgPath, options);
        int srcHeight = options.outHeight;
        int srcWidth = options.outWidth;
        // A missing or undecodable file leaves both sides at -1: there is no bitmap to scale.
        if (srcWidth <= 0 || srcHeight <= 0) return null;
        float sizeRatio = (float) srcWidth / (float) srcHeight;

        int desWidth;
        int desHeight;

        float viewSize = 512;
        if (srcHeight > viewSize || srcWidth > viewSize) {
            if (sizeRatio < 1) {
                desWidth = (int) ((viewSize / srcHeight) * srcWidth);
                desHeight = (int) viewSize;
            } else if (sizeRatio > 1) {
                desHeight = (int) ((viewSize / srcWidth) * srcHeight);
                desWidth = (int) viewSize;
            } else {
                desHeight = (int) viewSize;
                desWidth = (int) viewSize;
            }
        } else {
            desWidth = srcWidth;
            desHeight = srcHeight;
        }

        // Uses the source bounds still held in options. The real decode below then overwrites
        // outWidth and outHeight with the subsampled size, and the scale ratios further down rely
        // on that size.
        options.inSampleSize = calculateInSampleSize(options, desWidth, desHeight);

        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A 16 KB scratch buffer the decoder uses while reading the file.
        options.inTempStorage = new byte[16 * 1024];

        try {
            scaledBmp = BitmapFactory.decodeFile(imgPath, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        Bitmap dst = null;

        try {
            dst = Bitmap.createBitmap(desWidth, desHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // options now holds the subsampled size, so these ratios stretch the decoded bitmap to the
        // exact target. Example: a 500x375 decode for 512x384 gives 1.024 on both axes. Scaling
        // about the centre, and drawing the bitmap centred on that same point, keeps it centred
        // after scaling.
        float ratioX = desWidth / (float) options.outWidth;
        float ratioY = desHeight / (float) options.outHeight;
        float pivotX = desWidth / 2.0f;
        float pivotY = desHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, pivotX, pivotY);

        Canvas canvas = new Canvas(dst);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(scaledBmp, pivotX - scaledBmp.getWidth() / 2, pivotY - scaledBmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        try {
            // Only the three rotation tags turn the bitmap; any other value, including a missing
            // or mirrored tag, leaves the matrix as identity. A 90 or 270 degree turn swaps the
            // output width and height.
            ExifInterface exif = new ExifInterface(imgPath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            dst = Bitmap.createBitmap(dst, 0, 0, dst.getWidth(), dst.getHeight(), matrix, true);// rotating bitmap
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The returned bitmap is a fresh decode of dst's JPEG bytes at quality 100, not dst
        // itself; b is reused to hold it.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        dst.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        b = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

        return b;
    }

    /**
     * Writes imgName_yyyyMMddHHmmss.jpg into a folder named by R.string.folder_name at the root of
     * external storage. Two saves with the same name in the same second write to the same file.
     * Returns the file's path, or null when storage is not mounted or the write fails.
     */
    public static String saveBitmapToGallery(Context context, Bitmap bitmap, String imgName) {
        File outputFile = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File folder = new File(Environment.getExternalStorageDirectory().toString() + File.separator + context.getResources().getString(R.string.folder_name));
            if (!folder.exists()) {
                folder.mkdirs();
            }
            String path = folder.getAbsolutePath();
            outputFile = new File(path + "/" + imgName + "_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
        }
        // Without mounted storage there is no file to write: nothing is saved.
        if (outputFile == null) return null;
        try {
            FileOutputStream out = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Asks the media scanner to index the new file so gallery apps can list it.
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(outputFile)));
        return outputFile.getAbsolutePath();
    }
}
