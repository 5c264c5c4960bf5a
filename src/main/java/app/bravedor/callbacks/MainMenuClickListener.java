package app.bravedor.callbacks;

import android.os.Bundle;
import android.view.View;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import com.zenbetro.bravedor.MainActivity;
import com.zenbetro.bravedor.SettingsFragment;
import com.zenbetro.bravedor.VrView;

public final class MainMenuClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int mode;

    public MainMenuClickListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    private static PickVisualMediaRequest imagesAndVideos() {
        return new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE)
                .build();
    }

    // 0: several documents, 1: volume, 2: folder, 3: speed, 4: previous, 5: next,
    // 6: one photo or video, 7: several photos and videos, 8: media type, 9: settings
    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        VrView vrView = activity.binding.content.vrView;
        switch (mode) {
            case 0:
                activity.launchSelectMixupFile.launch(new String[]{"image/*", "video/*"});
                break;
            case 1: {
                Bundle args = new Bundle();
                args.putFloat("arg_volume_key", vrView.volume);
                activity.volumeDialog.setArguments(args);
                activity.showControls();
                activity.volumeDialog.show(activity.getSupportFragmentManager(), "volume_dialog");
                break;
            }
            case 2:
                activity.launchSelectFolder.launch(null);
                break;
            case 3: {
                Bundle args = new Bundle();
                args.putFloat("arg_play_speed_key", vrView.playSpeed);
                activity.speedDialog.setArguments(args);
                activity.showControls();
                activity.speedDialog.show(activity.getSupportFragmentManager(), "playback_speed_dialog");
                break;
            }
            case 4:
                activity.showPreviousMedia();
                break;
            case 5:
                activity.showNextMedia();
                break;
            case 6:
                activity.launchPickMedia.launch(imagesAndVideos());
                break;
            case 7:
                activity.launchPickMultipleMedia.launch(imagesAndVideos());
                break;
            case 8:
                activity.showControls();
                activity.showMediaTypeDialog();
                break;
            default:
                activity.getFragmentManager().beginTransaction()
                        .replace(android.R.id.content, new SettingsFragment())
                        .addToBackStack(null)
                        .commit();
                break;
        }
    }
}
