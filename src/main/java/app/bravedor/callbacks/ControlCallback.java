/*
 * Empty marker interface with no methods, so any class may implement it.
 */
package app.bravedor.callbacks;

public interface ControlCallback {
}
