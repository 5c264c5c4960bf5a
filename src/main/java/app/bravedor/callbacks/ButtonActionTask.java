/*
 * Applies one control action to the activity's VrView and to the activity's drag-tracking flags,
 * as a Runnable built from the control and an optional float value. The run first dispatches on
 * the control's enum position, then ends any seek or range drag whose slider is no longer the
 * control being handled. When it ends a drag it restarts playback if playback was running when the
 * drag began. The activity's touchIndicator keeps the last control handled, so a run of actions on
 * the same slider counts as one drag.
 */
package app.bravedor.callbacks;

import com.zenbetro.bravedor.MainActivity;
import com.zenbetro.bravedor.VrView;

import databinding.ActivityMainBinding;
import databinding.ContentBinding;
import kotlin.jvm.internal.Intrinsics;

public final class ButtonActionTask implements Runnable {
    public final MainActivity activity;
    public final ControlType button;
    /**
     * Read only by the cases that take a value: a seek fraction of the duration, a volume, a speed
     * band position or a range thumb position; all other cases ignore it.
     */
    public final float value;

    public ButtonActionTask(MainActivity activity, ControlType controlType, float value) {
        this.activity = activity;
        this.button = controlType;
        this.value = value;
    }

    @Override
    public final void run() {

        MainActivity activity = this.activity;
        ControlType controlType = this.button;
        float value = this.value;

        int mode = MainActivity.DEFAULT_MODE;
        ControlType seekSlider = ControlType.SB_VIDEO_SEEK;
        StereoMode overUnder = StereoMode.OVER_UNDER;
        StereoMode sideBySide = StereoMode.SIDE_BY_SIDE;
        ControlType rangeFrom = ControlType.RSB_VIDEO_FROM;
        ControlType rangeTo = ControlType.RSB_VIDEO_TO;
        StereoMode overUnderComp = StereoMode.OVER_UNDER_COMP;
        StereoMode sideBySideComp = StereoMode.SIDE_BY_SIDE_COMP;

        // The binding must be set before this task runs; the Kotlin helper throws when it is null,
        // so the following throw null is not reached.
        ActivityMainBinding binding = activity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ContentBinding contentBinding = binding.content;
        Intrinsics.checkNotNullExpressionValue(contentBinding, "contentMain");
        ActivityMainBinding binding2 = activity.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        VrView vrView = binding2.content.vrView;
        // Positions that are not listed fall through to default and do nothing, but they still go
        // through the drag bookkeeping after the switch.
        switch (controlType.ordinal()) {
            case 3:
                if (vrView.isPlaying()) {
                    vrView.pause();
                } else {
                    vrView.start();
                }
                break;
            case 4:
                // Three-way horizon control: an active keep-horizon is turned off; with neither
                // sensor motion nor classic rotation active, the camera is only reset; otherwise
                // classic rotation and keep-horizon are both turned on.
                if (vrView.keepHorizonActive || !(vrView.sensorMotionActive || vrView.classicRotationActive)) {
                    if (vrView.keepHorizonActive) {
                        vrView.setKeepHorizonActive(false);
                    } else {
                        vrView.resetCamera();
                    }
                } else {
                    vrView.setClassicRotationActive(true);
                    vrView.setKeepHorizonActive(true);
                }
                break;
            case 5:
            case 6:
            case 9:
            case 10:
            case 13:
            case 14:
            case 15:
            case 16:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 36:
            case 37:
            default:
                break;
            case 7:
                activity.showNextMedia();
                break;
            case 8:
                activity.showPreviousMedia();
                break;
            case 11:
                vrView.setVolume(0.0f);
                break;
            case 12:
                vrView.setPlaySpeed(1.0f);
                break;
            case 17:
                vrView.setProjection(ProjectionType.RECTILINEAR);
                break;
            case 18:
                vrView.setProjection(ProjectionType.EQUIDISTANT);
                break;
            case 19:
                vrView.setProjection(ProjectionType.EQUIRECTANGULAR);
                break;
            case 20:
                vrView.setProjection(ProjectionType.EQUIRECTANGULAR180);
                break;
            case 21:
                vrView.setStereoscopic(StereoMode.MONO);
                break;
            case 22:
                // Selects side-by-side. Only an over-under comp layout keeps its comp form; every
                // other layout, side-by-side comp included, ends on plain side-by-side.
                if (vrView.getStereoscopic() == overUnderComp) {
                    vrView.setStereoscopic(sideBySideComp);
                } else {
                    vrView.setStereoscopic(sideBySide);
                }
                break;
            case 23:
                // Mirrors the case above: only side-by-side comp carries its comp form over to
                // over-under.
                if (vrView.getStereoscopic() == sideBySideComp) {
                    vrView.setStereoscopic(overUnderComp);
                } else {
                    vrView.setStereoscopic(overUnder);
                }
                break;
            case 24:
                // Toggles the comp form within the current layout; mono or any other mode is left
                // unchanged.
                if (vrView.getStereoscopic() == sideBySide) {
                    vrView.setStereoscopic(sideBySideComp);
                } else if (vrView.getStereoscopic() == sideBySideComp) {
                    vrView.setStereoscopic(sideBySide);
                } else if (vrView.getStereoscopic() == overUnder) {
                    vrView.setStereoscopic(overUnderComp);
                } else if (vrView.getStereoscopic() == overUnderComp) {
                    vrView.setStereoscopic(overUnder);
                }
                break;
            case 35:
                // Flags a seek target beyond the range end, so the progress tick in UiUpdateTask
                // does not jump straight back to the range start.
                activity.rangeChange = vrView.getVideoRangeTo() < value;
                // Only the first action of a drag records whether playback was running; later
                // actions on the same slider keep that saved state.
                if (activity.touchIndicator != seekSlider) {
                    activity.sliderTracking = true;
                    activity.resumeAfterSeek = vrView.isPlaying();
                }
                // The value is a fraction of the duration; for example, a duration of 60000 and a
                // value of 0.25 seek to 15000.
                vrView.seekTo((int) (((float) vrView.getDuration()) * value));
                break;
            case 38:
                vrView.setVolume(value);
                break;
            case 39:
                // Splits the value into seven speed bands about 0.143 wide; for example, 0.5 fails
                // the 0.4284 test but passes 0.5712 and gives 1.0, and anything above 0.8568 gives
                // 1.75.
                vrView.setPlaySpeed(value <= 0.1428f ? 0.25f : value <= 0.2856f ? 0.5f : value <= 0.4284f ? 0.75f : value <= 0.5712f ? 1.0f : value <= 0.714f ? 1.25f : value <= 0.8568f ? 1.5f : 1.75f);
                break;
            case 40:
                // Same first-action rule as the seek case, applied to the range drag flags.
                if (activity.touchIndicator != rangeFrom) {
                    activity.rangeTracking = true;
                    activity.resumeAfterRangeSeek = vrView.isPlaying();
                }
                // Moves the first thumb and holds the second at the view's current range end; the
                // range-end case below does the reverse.
                contentBinding.rangeSlider.setValues(Float.valueOf(value), Float.valueOf(vrView.getVideoRangeTo()));
                break;
            case 41:
                if (activity.touchIndicator != rangeTo) {
                    activity.rangeTracking = true;
                    activity.resumeAfterRangeSeek = vrView.isPlaying();
                }
                contentBinding.rangeSlider.setValues(Float.valueOf(vrView.getVideoRangeFrom()), Float.valueOf(value));
                break;
        }
        // Moving on to another control closes a seek drag: playback restarts only if it was
        // playing when the drag began, and clearing tracking lets the tick's range-end check apply
        // again.
        if (activity.touchIndicator == seekSlider && controlType != seekSlider) {
            if (activity.resumeAfterSeek) {
                vrView.start();
            }
            activity.sliderTracking = false;
        }
        if (activity.touchIndicator == rangeFrom && controlType != rangeFrom) {
            if (activity.resumeAfterRangeSeek) {
                vrView.start();
            }
            activity.rangeTracking = false;
        }
        if (activity.touchIndicator == rangeTo && controlType != rangeTo) {
            if (activity.resumeAfterRangeSeek) {
                vrView.start();
            }
            activity.rangeTracking = false;
        }
        // Stored last, because the three checks above compare against the previously handled
        // control.
        activity.touchIndicator = controlType;
    }
}
