/*
 * Scales a Bitmap so its longer side is at most a limit, then encodes it as JPEG. It gives either
 * a 240-pixel thumbnail at quality 30 or a 960-pixel image at quality 85. Both public methods use
 * calculateSize to get the target size and return null for a null bitmap.
 */
package io.rong.imlib;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import java.io.ByteArrayOutputStream;

public class ImageDealer {
    private static final int ORIGIN_MAX_LENGTH = 960;
    private static final int ORIGIN_COMPRESSED_QUALITY = 85;

    private static final int THUMB_MAX_LENGTH = 240;
    private static final int THUMB_COMPRESSED_QUALITY = 30;


    /**
     * Example: a 1000x3000 image gets an 80x240 target. extractThumbnail scales to that size, and
     * because the aspect ratio is kept, its centre crop trims at most a truncated pixel.
     */
    public static byte[] getThumbnailByteArray(Bitmap image){
        byte[] image_byte = null;
        if (image != null) {
            Size size = calculateSize(image.getWidth(), image.getHeight(), THUMB_MAX_LENGTH);
            Bitmap image_scaled = ThumbnailUtils.extractThumbnail(image, size.getWidth(), size.getHeight());

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image_scaled.compress(Bitmap.CompressFormat.JPEG, THUMB_COMPRESSED_QUALITY, baos);
            image_byte = baos.toByteArray();
        }
        return image_byte;
    }

    /**
     * Same steps as getThumbnailByteArray with the larger limit and quality; a 1920x1080 image
     * becomes 960x540, while 800x600 keeps its size.
     */
    public static byte[] getOptimizedByteArray(Bitmap image){
        byte[] image_byte = null;
        if (image != null) {
            Size size = calculateSize(image.getWidth(), image.getHeight(), ORIGIN_MAX_LENGTH);
            Bitmap image_scaled = ThumbnailUtils.extractThumbnail(image, size.getWidth(), size.getHeight());

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image_scaled.compress(Bitmap.CompressFormat.JPEG, ORIGIN_COMPRESSED_QUALITY, baos);
            image_byte = baos.toByteArray();
        }
        return image_byte;
    }




    private static Size calculateSize(int w, int h, int maxLength) {
        int width = w;
        int height = h;

        int new_width;
        int new_height;
        // Only images below the limit on both sides skip scaling; a side equal to the limit goes
        // to the else branch, which then yields the same size, e.g. 960x500 stays 960x500.
        if (width < maxLength && height < maxLength) {
            new_width = width;
            new_height = height;
        } else {
            if (width >= height) {
                new_width = maxLength;
                // The float ratio is truncated to int, so the short side can lose up to one pixel;
                // it keeps at least one.
                new_height = Math.max(1, (int) (maxLength * ((float) height / (float) width)));
            } else {
                new_height = maxLength;
                new_width = Math.max(1, (int) (maxLength * ((float) width / (float) height)));
            }
        }
        return new Size(new_width, new_height);
    }

    private static class Size{
        public int getWidth() {
            return mWidth;
        }

        private final int mWidth;
        private final int mHeight;

        public int getHeight() {
            return mHeight;
        }

        public Size(int width, int height) {
            mWidth = width;
            mHeight = height;
        }
    }
}
