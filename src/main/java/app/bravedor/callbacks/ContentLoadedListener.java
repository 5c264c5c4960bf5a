/*
 * Declares no methods, so an implementing class has nothing to provide.
 */
package app.bravedor.callbacks;

public interface ContentLoadedListener {
}
