/*
 * A mutable holder of a bitmap, its sizes and rotation; rotation starts at IMAGE_ROTATE_0, and the
 * other fields start at zero, false or null.
 */
package app.bravedor.callbacks;

import android.graphics.Bitmap;

public final class ImageInfo {
    public Bitmap bitmap;
    public int width;
    public int height;
    public int sourceWidth;
    public int sourceHeight;
    public int maxSize;
    public boolean applyExifRotation;
    public ImageRotation rotation = ImageRotation.IMAGE_ROTATE_0;
    public ViewHost listener;
}
