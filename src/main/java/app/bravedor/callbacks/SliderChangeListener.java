package app.bravedor.callbacks;

import com.zenbetro.bravedor.MainActivity;

import databinding.ContentBinding;
import main.ActivityMainBinding;

public final class SliderChangeListener implements y2.a_2 {
    public final Z.m_2 owner;
    public final int index;

    @Override
    public final void a(y2.e_2 slider, float value, boolean fromUser) {
    switch (index) {
        case 0 : {
            PlaybackSpeedDialog playbackSpeedDialog = (PlaybackSpeedDialog)owner;
            MainActivity mainActivity = playbackSpeedDialog.activity;
            if (mainActivity != null) {
                ActivityMainBinding activityMainBinding = mainActivity.binding;
                ((ContentBinding)activityMainBinding.content).player.setPlaySpeed(value);
                playbackSpeedDialog.updateSpeedIcon(value);
            }
            return;
        }
        default : {
            VolumeDialog volumeDialog = (VolumeDialog)owner;
            MainActivity mainActivity = volumeDialog.activity;
            if (mainActivity != null) {
                ActivityMainBinding activityMainBinding = mainActivity.binding;
                ((ContentBinding)activityMainBinding.content).player.setVolume(value);
                volumeDialog.updateVolumeIcon(value);
            }
            return;
        }
    }
    }
    public SliderChangeListener(Z.m_2 o, int i) {
        this.index = i;
        this.owner = o;
    }
}
