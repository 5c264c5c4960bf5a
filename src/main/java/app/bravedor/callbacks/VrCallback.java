/*
 * Declares an interface with no methods, so it serves only as a type tag.
 */
package app.bravedor.callbacks;

public interface VrCallback {
}
