/*
 * An empty interface; ImageInfo keeps a reference of this type in listener.
 */
package app.bravedor.callbacks;

public interface ViewHost {
}
