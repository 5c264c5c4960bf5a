/*
 * Four constants naming kinds of source, with no fields or methods.
 */
package app.bravedor.callbacks;

public enum SourceType {
    SINGLE_URI,
    MULTI_URI,
    FOLDER_URI,
    MIX_URI
}
