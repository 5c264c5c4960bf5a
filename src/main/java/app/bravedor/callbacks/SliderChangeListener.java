/*
 * Routes value changes from a dialog's slider to the main activity's player view, then back to the
 * dialog so it can update its icon. The index chooses the dialog type: 0 treats owner as a
 * PlaybackSpeedDialog and sets the play speed, and any other value treats it as a VolumeDialog and
 * sets the volume.
 */
package app.bravedor.callbacks;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.slider.Slider;
import com.zenbetro.bravedor.MainActivity;

import databinding.ActivityMainBinding;

public final class SliderChangeListener implements Slider.OnChangeListener {
    public final DialogFragment owner;
    public final int index;

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
    switch (index) {
        case 0 : {
            // The cast throws ClassCastException if owner is not the type the index implies, so
            // the index and owner must be paired correctly when the listener is constructed.
            PlaybackSpeedDialog playbackSpeedDialog = (PlaybackSpeedDialog)owner;
            MainActivity mainActivity = playbackSpeedDialog.activity;
            // If the dialog's activity was never set, the change is dropped and the icon is not
            // updated either.
            if (mainActivity != null) {
                ActivityMainBinding activityMainBinding = mainActivity.binding;
                activityMainBinding.content.vrView.setPlaySpeed(value);
                playbackSpeedDialog.updateSpeedIcon(value);
            }
            return;
        }
        default : {
            VolumeDialog volumeDialog = (VolumeDialog)owner;
            MainActivity mainActivity = volumeDialog.activity;
            if (mainActivity != null) {
                ActivityMainBinding activityMainBinding = mainActivity.binding;
                activityMainBinding.content.vrView.setVolume(value);
                volumeDialog.updateVolumeIcon(value);
            }
            return;
        }
    }
    }
    public SliderChangeListener(DialogFragment o, int i) {
        this.index = i;
        this.owner = o;
    }
}
