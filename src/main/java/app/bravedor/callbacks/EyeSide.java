/*
 * Names the two eyes, each with a fixed integer code: left is 0 and right is 1.
 */
package app.bravedor.callbacks;

public enum EyeSide {
    LEFT_EYE(0),
    RIGHT_EYE(1);

    public final int value;

    EyeSide(int i) {
        this.value = i;
    }
}
