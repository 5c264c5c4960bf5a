/*
 * Holds a ConstraintLayout root with one MaterialButton and one Slider; all three are final and
 * are stored by the constructor exactly as passed.
 */
package databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

public final class PlaybackSpeedBinding {
    public final ConstraintLayout root;
    public final MaterialButton speedButton;
    public final Slider speedSlider;

    public PlaybackSpeedBinding(ConstraintLayout root, MaterialButton speedButton, Slider speedSlider) {
        this.root = root;
        this.speedButton = speedButton;
        this.speedSlider = speedSlider;
    }
}
