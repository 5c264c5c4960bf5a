/*
 * Shows a playback-speed dialog, built from the playback_speed layout, holding a slider and a
 * button. onCreateDialog binds the two views, seeds the slider and the button icon from the float
 * under "arg_play_speed_key", and then hands slider changes to a SliderChangeListener with index
 * 0. That listener pushes each value to the activity's player view and calls updateSpeedIcon back
 * on this dialog, so the activity field must be set from outside for changes to take effect. When
 * the fragment is destroyed, the activity's controls are shown again.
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

import databinding.PlaybackSpeedBinding;

public final class PlaybackSpeedDialog extends DialogFragment {
    public MainActivity activity;
    public PlaybackSpeedBinding binding;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = requireActivity().getLayoutInflater().inflate(R.layout.playback_speed, null, false);

        // Holds the first ID looked up, so a missing button is the one named in the exception; it
        // is switched to the slider's ID only when the button was found and the slider was not.
        int missingId = R.id.speed_button;
        MaterialButton speedButton = ViewBindings.findChildViewById(root, R.id.speed_button);
        if (speedButton != null) {
            Slider speedSlider = ViewBindings.findChildViewById(root, R.id.speed_slider);
            if (speedSlider != null) {
                binding = new PlaybackSpeedBinding((ConstraintLayout) root, speedButton, speedSlider);
                Dialog dialog = new Dialog(requireActivity());
                dialog.setContentView(binding.root);
                Window window = dialog.getWindow();
                if (window != null)
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Bundle bundle;
                if ((bundle = getArguments()) != null) {
                    // Bundle.getFloat returns 0.0 for an absent key, which would select the lowest
                    // icon band.
                    float speed = bundle.getFloat("arg_play_speed_key");
                    binding.speedSlider.setValue(speed);
                    updateSpeedIcon(speed);
                }
                // The listener is attached only after the initial setValue, so seeding the slider
                // does not send the stored speed back to the player.
                binding.speedSlider.addOnChangeListener(new SliderChangeListener(this, 0));
                binding.speedButton.setOnClickListener(new ClickListener(4, this));
                return dialog;
            }
            missingId = R.id.speed_slider;
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Picks the first band whose inclusive upper bound holds the speed: 0.8 fails 0.75 and passes
     * 1.0, giving the 1x icon; 0.25 and anything lower give the off icon; anything above 2.0, such
     * as 2.5, gives the "more" icon.
     */
    public final void updateSpeedIcon(float speed) {
        if (speed <= 0.25F) {
            binding.speedButton.setIconResource(R.drawable.media3_notification_playback_speed_off);
            return;
        }
        if (speed <= 0.5F) {
            binding.speedButton.setIconResource(R.drawable.media3_notification_playback_speed_0p5);
            return;
        }
        if (speed <= 0.75F) {
            binding.speedButton.setIconResource(R.drawable.media3_notification_playback_speed_0p75);
            return;
        }
        if (speed <= 1.0F) {
            binding.speedButton.setIconResource(R.drawable.media3_notification_playback_speed_1);
            return;
        }
        if (speed <= 1.25F) {
            binding.speedButton.setIconResource(R.drawable.media3_notification_playback_speed_1p25);
            return;
        }
        if (speed <= 1.5F) {
            binding.speedButton.setIconResource(R.drawable.media3_notification_playback_speed_1p5);
            return;
        }
        if (speed <= 1.75F) {
            binding.speedButton.setIconResource(R.drawable.media3_notification_playback_speed_1p75);
            return;
        }
        if (speed <= 2.0F) {
            binding.speedButton.setIconResource(R.drawable.media3_notification_playback_speed_2);
            return;
        }
        binding.speedButton.setIconResource(R.drawable.media3_notification_playback_speed_more);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Null when no activity was assigned, in which case nothing is restored.
        if (activity != null)
            activity.showControlsAnimated();
    }
}
