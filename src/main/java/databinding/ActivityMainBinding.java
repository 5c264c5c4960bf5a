/*
 * Groups a root CoordinatorLayout with two child bindings, ContentBinding and TouchOverlayBinding,
 * each final and set once in the constructor.
 */
package databinding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ActivityMainBinding {
    public final CoordinatorLayout root;
    public final ContentBinding content;
    public final TouchOverlayBinding touchOverlay;

    public ActivityMainBinding(CoordinatorLayout root, ContentBinding content, TouchOverlayBinding touchOverlay) {
        this.root = root;
        this.content = content;
        this.touchOverlay = touchOverlay;
    }
}
