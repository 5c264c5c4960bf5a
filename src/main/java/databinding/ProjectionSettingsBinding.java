/*
 * Holds the views of one settings layout: a root, two TextViews, a close ImageButton, a
 * LinearLayout, two RadioGroups and a CheckBox. Each is final and set once by the constructor.
 */
package databinding;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ProjectionSettingsBinding {
    public final ConstraintLayout root;
    public final TextView portraitText;
    public final TextView landscapeText;
    public final ImageButton closeButton;
    public final LinearLayout container;
    /**
     * getCheckedRadioButtonId() on a RadioGroup returns -1 while no button in it is checked.
     */
    public final RadioGroup projectionGroup;
    public final RadioGroup stereoGroup;
    public final CheckBox stereoToggle;

    /**
     * portraitText and landscapeText share a type, as do projectionGroup and stereoGroup, so
     * swapping either pair compiles but binds the wrong views.
     */
    public ProjectionSettingsBinding(ConstraintLayout root, TextView portraitText, TextView landscapeText, ImageButton closeButton,
            LinearLayout container, RadioGroup projectionGroup, RadioGroup stereoGroup, CheckBox stereoToggle) {
        this.root = root;
        this.portraitText = portraitText;
        this.landscapeText = landscapeText;
        this.closeButton = closeButton;
        this.container = container;
        this.projectionGroup = projectionGroup;
        this.stereoGroup = stereoGroup;
        this.stereoToggle = stereoToggle;
    }
}
