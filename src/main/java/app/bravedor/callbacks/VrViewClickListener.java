/*
 * Toggles one VrView or activity state per button, chosen by mode. Most cases pass the negation of
 * a boolean to its setter, while play/pause and horizontal run a ButtonActionTask on the spot.
 * Every click ends by restarting the controls' auto-hide timer.
 */
package app.bravedor.callbacks;

import android.view.View;

import com.zenbetro.bravedor.MainActivity;
import com.zenbetro.bravedor.VrView;

public final class VrViewClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final VrView view;
    public final int mode;

    public VrViewClickListener(MainActivity activity, VrView view, int mode) {
        this.activity = activity;
        this.view = view;
        this.mode = mode;
    }

    // Each button toggles the state its icon shows (see UiUpdateTask)
    @Override
    public final void onClick(View button) {
        VrView view = this.view;
        switch (mode) {
            case 0:
                // Only LEFT_EYE turns into RIGHT_EYE; any other current side becomes LEFT_EYE.
                view.setUseStereoSide(view.currentUseStereoSide == EyeSide.LEFT_EYE ? EyeSide.RIGHT_EYE : EyeSide.LEFT_EYE);
                break;
            case 1:
                view.setSensorMotionActive(!view.sensorMotionActive);
                break;
            case 2:
                view.setHmdActive(!view.hmdActive);
                break;
            case 3:
                view.setSphericalActive(!view.sphericalActive);
                break;
            case 4:
                new ButtonActionTask(activity, ControlType.BT_PLAY_PAUSE, 0.0f).run();
                break;
            case 5:
                new ButtonActionTask(activity, ControlType.BT_HORIZONTAL, 0.0f).run();
                break;
            case 6:
                // The flipped flag is saved first, then applied by replaying a focus gain and
                // refreshing the controls.
                activity.fullScreen = !activity.fullScreen;
                Prefs.putBoolean(activity, "pref_full_screen_key", activity.fullScreen);
                activity.onWindowFocusChanged(true);
                activity.refreshControlsOnUi();
                break;
            case 7:
                view.setAutoRotationActive(!view.autoRotationActive);
                break;
            case 8:
                view.setVrUiActive(!view.vrUiActive);
                // This is read after the setter, so the branch follows the new state. Entering the
                // VR UI updates control visibility and asks for its root screen; leaving it brings
                // the on-screen controls back.
                if (view.vrUiActive) {
                    activity.updateControlVisibility();
                    view.requestVrUiRootScreen();
                } else {
                    activity.showControlsAnimated();
                }
                break;
            case 9:
                view.setIpdAdjustActive(!view.ipdAdjustActive);
                break;
            // Mode 10 and any other unlisted value toggle classic rotation.
            default:
                view.setClassicRotationActive(!view.classicRotationActive);
                break;
        }
        activity.resetAutoHide();
    }
}
