/*
 * Declares RenderListener, a public interface with no members.
 */
package app.bravedor.callbacks;

public interface RenderListener {
}
