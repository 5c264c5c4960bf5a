/*
 * Lists five stereo frame layouts, mono plus side-by-side and over-under variants, coded 0 to 4.
 */
package app.bravedor.callbacks;

public enum StereoMode {
    MONO(0),
    SIDE_BY_SIDE(1),
    SIDE_BY_SIDE_COMP(2),
    OVER_UNDER(3),
    OVER_UNDER_COMP(4);

    public final int value;

    StereoMode(int i) {
        this.value = i;
    }
}
