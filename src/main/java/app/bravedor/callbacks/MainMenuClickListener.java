/*
 * Routes each main-menu button to its action by the mode fixed at construction. Pickers and the
 * folder chooser go through the activity's result launchers, previous and next go to the activity,
 * and volume and speed open dialogs seeded from the VrView's current value. showDialog packs that
 * value, hides the activity's controls and then shows the dialog. The default case pushes a
 * SettingsFragment over the whole content area.
 */
package app.bravedor.callbacks;

import android.os.Bundle;
import android.view.View;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.DialogFragment;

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

    /**
     * Single and multiple picking both use this request, which lets the user choose either images
     * or videos.
     */
    private static PickVisualMediaRequest imagesAndVideos() {
        return new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE)
                .build();
    }

    // The dialog opens on the view's value with the controls hidden; closing it shows them again
    private void showDialog(DialogFragment dialog, String key, float value, String tag) {
        Bundle args = new Bundle();
        // The key must match the one the dialog reads back; VolumeDialog reads "arg_volume_key".
        args.putFloat(key, value);
        dialog.setArguments(args);
        activity.hideControls();
        dialog.show(activity.getSupportFragmentManager(), tag);
    }

    // 0: several documents, 1: volume, 2: folder, 3: speed, 4: previous, 5: next,
    // 6: one photo or video, 7: several photos and videos, 8: media type, 9: settings
    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        VrView vrView = activity.binding.content.vrView;
        switch (mode) {
            case 0:
                // The MIME array limits the document picker to images and videos.
                activity.launchSelectMixupFile.launch(new String[]{"image/*", "video/*"});
                break;
            case 1:
                showDialog(activity.volumeDialog, "arg_volume_key", vrView.volume, "volume_dialog");
                break;
            case 2:
                // A null input lets the folder picker start at its own default location.
                activity.launchSelectFolder.launch(null);
                break;
            case 3:
                showDialog(activity.speedDialog, "arg_play_speed_key", vrView.playSpeed, "playback_speed_dialog");
                break;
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
                // The controls are hidden before the dialog opens, in the same order showDialog
                // uses.
                activity.hideControls();
                activity.showMediaTypeDialog();
                break;
            default:
                // Mode 9 and any other unlisted value land here. The transaction uses the platform
                // fragment manager and is added to the back stack, so Back removes the settings
                // screen instead of leaving the activity.
                activity.getFragmentManager().beginTransaction()
                        .replace(android.R.id.content, new SettingsFragment())
                        .addToBackStack(null)
                        .commit();
                break;
        }
    }
}
