/*
 * Five constants: four directional moves plus CENTER; no fields or methods.
 */
package app.bravedor.callbacks;

public enum Direction {
    UP,
    DOWN,
    LEFT,
    RIGHT,
    CENTER
}
