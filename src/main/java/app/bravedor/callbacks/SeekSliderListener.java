/*
 * Handles value changes from the video seek slider or the video range slider; which one is fixed
 * by the constructor's argument order. A user move on the seek slider scrubs the video and opens a
 * seek drag on the activity. A range move opens a range drag, then seeks to each changed thumb and
 * stores it as the view's range bound. ButtonActionTask closes these drags, and UiUpdateTask's
 * progress tick reads them.
 */
package app.bravedor.callbacks;

import android.view.View;

import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;
import com.zenbetro.bravedor.MainActivity;
import com.zenbetro.bravedor.VrView;


public final class SeekSliderListener {
    /**
     * 0 handles a Slider for seeking and any other value handles a RangeSlider; the value is set
     * by which constructor is called.
     */
    public final int variant;
    public final MainActivity activity;
    public final VrView vrView;

    /**
     * The (activity, vrView) argument order builds the range-slider variant.
     */
    public SeekSliderListener(MainActivity activity, VrView vrView) {
        this.variant = 1;
        this.activity = activity;
        this.vrView = vrView;
    }

    /**
     * The (vrView, activity) argument order builds the seek-slider variant.
     */
    public SeekSliderListener(VrView vrView, MainActivity activity) {
        this.variant = 0;
        this.vrView = vrView;
        this.activity = activity;
    }

    public final void onValueChange(View baseSlider, float value, boolean fromUser) {
        int variant = this.variant;
        VrView vrView = this.vrView;
        MainActivity activity = this.activity;
        switch (variant) {
            case 0:
                Slider slider = (Slider) baseSlider;
                int seekMode = MainActivity.DEFAULT_MODE;
                // Seeks only for video, only for moves made by the user and only while no range
                // drag is open. The first move saves the playing state, so resumeAfterSeek holds
                // the state from before the drag.
                if (vrView.isVideo && !activity.rangeTracking && fromUser) {
                    if (!activity.sliderTracking) {
                        activity.resumeAfterSeek = vrView.isPlaying();
                        activity.sliderTracking = true;
                    }
                    // Same past-range-end flag as the button path, followed by a seek to the
                    // value's share of the duration.
                    activity.rangeChange = vrView.getVideoRangeTo() < value;
                    vrView.seekTo((int) (((float) vrView.getDuration()) * value));
                }
                break;
            default:
                RangeSlider rangeSlider = (RangeSlider) baseSlider;
                int rangeMode = MainActivity.DEFAULT_MODE;
                if (fromUser && !activity.rangeTracking) {
                    activity.resumeAfterRangeSeek = vrView.isPlaying();
                    activity.rangeTracking = true;
                }
                Float fromValue = rangeSlider.getValues().get(0);
                float videoRangeFrom = vrView.getVideoRangeFrom();
                // Seeks to and stores a thumb only when it differs from the stored bound, so an
                // unmoved thumb is not sought again; if both changed, the end thumb's seek runs
                // last and sets the frame shown. Example: a start of 0.1 on a 200000 ms duration
                // seeks to 20000.
                if (fromValue == null || videoRangeFrom != fromValue.floatValue()) {
                    float duration = (float) vrView.getDuration();
                    vrView.seekTo((int) (fromValue.floatValue() * duration));
                    vrView.setVideoRangeFrom(fromValue.floatValue());
                }
                Float toValue = rangeSlider.getValues().get(1);
                float videoRangeTo = vrView.getVideoRangeTo();
                if (toValue == null || videoRangeTo != toValue.floatValue()) {
                    float duration2 = (float) vrView.getDuration();
                    vrView.seekTo((int) (toValue.floatValue() * duration2));
                    vrView.setVideoRangeTo(toValue.floatValue());
                }
                break;
        }
    }
}
