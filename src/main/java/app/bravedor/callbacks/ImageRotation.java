/*
 * The four quarter-turn rotations; each name's degrees equal ordinal() times 90.
 */
package app.bravedor.callbacks;

public enum ImageRotation {
    IMAGE_ROTATE_0,
    IMAGE_ROTATE_90,
    IMAGE_ROTATE_180,
    IMAGE_ROTATE_270
}
