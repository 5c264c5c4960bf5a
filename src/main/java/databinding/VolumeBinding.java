/*
 * Bundles a ConstraintLayout root, a MaterialButton and a Slider as final fields, which the
 * constructor assigns once without checking.
 */
package databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;

public final class VolumeBinding {
    public final ConstraintLayout root;
    public final MaterialButton volumeButton;
    public final Slider volumeSlider;

    public VolumeBinding(ConstraintLayout root, MaterialButton volumeButton, Slider volumeSlider) {
        this.root = root;
        this.volumeButton = volumeButton;
        this.volumeSlider = volumeSlider;
    }
}
