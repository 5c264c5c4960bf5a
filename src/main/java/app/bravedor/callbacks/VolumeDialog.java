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
        View inflate = requireActivity().getLayoutInflater().inflate(R.layout.volume, null, false);

        int i = R.id.volume_button;
        MaterialButton materialButton = ViewBindings.findChildViewById(inflate, R.id.volume_button);
        if (materialButton != null) {
            Slider slider = ViewBindings.findChildViewById(inflate, R.id.volume_slider);
            if (slider != null) {
                binding = new VolumeBinding((ConstraintLayout) inflate, materialButton, slider);
                Dialog dialog = new Dialog(requireActivity());
                dialog.setContentView(binding.root);
                Window window = dialog.getWindow();
                if (window != null)
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Bundle bundle;
                if ((bundle = getArguments()) != null) {
                    float f = bundle.getFloat("arg_volume_key");
                    binding.volumeSlider.setValue(f);
                    updateVolumeIcon(f);
                }
                binding.volumeSlider.addOnChangeListener(new SliderChangeListener(this, 1));
                binding.volumeButton.setOnClickListener(new ClickListener(5, this));
                return dialog;
            }
            i = R.id.volume_slider;
        }
        String str = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(str));
    }

    public final void updateVolumeIcon(float f) {
        if (f <= 0.0F) {
            binding.volumeButton.setIconResource(R.drawable.ic_volume_off);
            return;
        }
        if (f <= 0.5F) {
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
