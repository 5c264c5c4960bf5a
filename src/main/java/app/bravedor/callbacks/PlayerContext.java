/*
 * Ties a slider index to the activity and its VrView. On touch release, the index picks which pair
 * of MainActivity flags is read and reset.
 */
package app.bravedor.callbacks;

import com.zenbetro.bravedor.MainActivity;
import com.zenbetro.bravedor.VrView;

public final class PlayerContext {
    /**
     * Zero selects the seek slider's flags; any other value selects the range slider's flags.
     */
    public final int index;
    public final MainActivity activity;
    public final VrView view;

    public PlayerContext(MainActivity activity, VrView vrView, int i) {
        this.index = i;
        this.activity = activity;
        this.view = vrView;
    }

    // The drag itself is followed by SeekSliderListener; on release playback resumes as it was
    public final void onStopTrackingTouch() {
        if (index == 0) {
            if (activity.sliderTracking && activity.resumeAfterSeek) {
                view.start();
            }
            // Cleared whether or not start() ran, so a later release without a new drag will not
            // restart playback.
            activity.sliderTracking = false;
        } else {
            if (activity.rangeTracking && activity.resumeAfterRangeSeek) {
                view.start();
            }
            activity.rangeTracking = false;
        }
    }
}
