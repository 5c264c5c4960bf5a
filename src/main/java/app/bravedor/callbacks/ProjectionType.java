/*
 * Lists seven image projection kinds, each paired with a fixed integer code from 0 to 6 in
 * declaration order.
 */
package app.bravedor.callbacks;

public enum ProjectionType {
    EQUIRECTANGULAR(0),
    EQUIRECTANGULAR180(1),
    RECTILINEAR(2),
    EQUIDISTANT(3),
    STEREOGRAPHIC(4),
    ORTHOGRAPHIC(5),
    EQUISOLID(6);

    public final int value;

    ProjectionType(int i) {
        this.value = i;
    }
}
