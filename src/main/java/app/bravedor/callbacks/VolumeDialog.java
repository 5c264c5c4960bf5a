/*
 * Builds the volume popup from an inflated layout and seeds its slider and icon from the
 * "arg_volume_key" argument. It then wires the slider and the button to their listeners. If a
 * required child view is absent, creation fails and names the first one missing. When the fragment
 * is destroyed, it asks the activity to show its controls again, but only if the activity field
 * has been set.
 */
package app.bravedor.callbacks;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.Slider;
import com.zenbetro.bravedor.MainActivity;
import com.zenbetro.bravedor.R;

import databinding.VolumeBinding;

public final class VolumeDialog extends DialogFragment {
    public MainActivity activity;
    public VolumeBinding binding;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = requireActivity().getLayoutInflater().inflate(R.layout.volume, null, false);

        // missingId starts at the button and moves to the slider only after the button is found,
        // so the message names whichever lookup failed first.
        int missingId = R.id.volume_button;
        MaterialButton volumeButton = ViewBindings.findChildViewById(root, R.id.volume_button);
        if (volumeButton != null) {
            Slider volumeSlider = ViewBindings.findChildViewById(root, R.id.volume_slider);
            if (volumeSlider != null) {
                binding = new VolumeBinding((ConstraintLayout) root, volumeButton, volumeSlider);
                Dialog dialog = new Dialog(requireActivity());
                dialog.setContentView(binding.root);
                Window window = dialog.getWindow();
                // The transparent background means only the layout's own drawing shows, without
                // the default dialog backdrop.
                if (window != null)
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Bundle bundle;
                // Without arguments, the slider keeps its layout default and no icon is set here.
                if ((bundle = getArguments()) != null) {
                    float volume = bundle.getFloat("arg_volume_key");
                    binding.volumeSlider.setValue(volume);
                    updateVolumeIcon(volume);
                }
                binding.volumeSlider.addOnChangeListener(new SliderChangeListener(this, 1));
                // ClickListener.onClick dismisses this dialog.
                binding.volumeButton.setOnClickListener(new ClickListener(5, this));
                return dialog;
            }
            missingId = R.id.volume_slider;
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * There are three bands. A volume at or below 0 shows muted, above 0 up to 0.5 inclusive shows
     * ic_volume_down, and above 0.5 shows ic_volume_up; for example, 0.5 gives down and 0.51 gives
     * up. The binding must already be set by onCreateDialog.
     */
    public final void updateVolumeIcon(float volume) {
        if (volume <= 0.0F) {
            binding.volumeButton.setIconResource(R.drawable.ic_volume_off);
            return;
        }
        if (volume <= 0.5F) {
            binding.volumeButton.setIconResource(R.drawable.ic_volume_down);
            return;
        }
        binding.volumeButton.setIconResource(R.drawable.ic_volume_up);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (activity != null)
            activity.showControlsAnimated();
    }
}
