/*
 * An empty interface: it declares no methods and no constants.
 */
package app.bravedor.callbacks;

public interface DrawNotifyListener {
}
