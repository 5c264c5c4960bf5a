/*
 * Holds the views of one layout, one final field per view, each assigned once by the constructor
 * and never changed afterwards. It holds 34 views: 21 MaterialButtons, four TextViews, three
 * LinearLayouts, two ConstraintLayouts, a ProgressBar, a Slider, a RangeSlider and the app's own
 * VrView. ActivityMainBinding reaches these views through its content field.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.slider.Slider;
import com.zenbetro.bravedor.VrView;

public final class ContentBinding {
    public final MaterialButton backMediaButton;
    public final LinearLayout bottomMenuLayout;
    public final MaterialButton fingerRotateButton;
    public final MaterialButton vrModeButton;
    public final LinearLayout commonControlLayout;
    public final ConstraintLayout rootLayout;
    public final TextView vrPanel;
    public final TextView debugText;
    public final TextView currentTimeText;
    public final TextView durationText;
    public final MaterialButton sensorButton;
    public final MaterialButton fitButton;
    public final LinearLayout modeChangeLayout;
    public final MaterialButton projectionButton;
    public final MaterialButton nextMediaButton;
    public final MaterialButton documentFolderButton;
    public final MaterialButton documentFileButton;
    public final MaterialButton mediaTypeButton;
    public final MaterialButton singleSourceButton;
    public final MaterialButton settingsButton;
    public final MaterialButton multiSourceButton;
    public final MaterialButton interactiveButton;
    public final MaterialButton vrUiButton;
    public final ProgressBar loadingView;
    public final MaterialButton playButton;
    /**
     * Material's Slider throws IllegalStateException when it validates a value that lies outside
     * valueFrom..valueTo, so a value set here must stay inside that range.
     */
    public final Slider seekSlider;
    public final MaterialButton speedButton;
    public final MaterialButton stereoSideButton;
    public final MaterialButton fullScreenButton;
    public final ConstraintLayout videoControlLayout;
    /**
     * A RangeSlider holds several values, read with getValues(), unlike seekSlider, which holds a
     * single value read with getValue().
     */
    public final RangeSlider rangeSlider;
    public final MaterialButton volumeButton;
    public final MaterialButton horizonButton;
    /**
     * The only field of the app's own view type; every other field is an Android or Material
     * Components view.
     */
    public final VrView vrView;

    /**
     * The constructor takes its 34 views by position, and 21 of them are MaterialButton, so two
     * swapped button arguments still compile and then bind the wrong view with no error. Both the
     * field order and the assignment order follow this parameter order.
     */
    public ContentBinding(MaterialButton backMediaButton, LinearLayout bottomMenuLayout,
            MaterialButton fingerRotateButton, MaterialButton vrModeButton, LinearLayout commonControlLayout,
            ConstraintLayout rootLayout, TextView vrPanel, TextView debugText, TextView currentTimeText,
            TextView durationText, MaterialButton sensorButton, MaterialButton fitButton,
            LinearLayout modeChangeLayout, MaterialButton projectionButton, MaterialButton nextMediaButton,
            MaterialButton documentFolderButton, MaterialButton documentFileButton, MaterialButton mediaTypeButton,
            MaterialButton singleSourceButton, MaterialButton settingsButton, MaterialButton multiSourceButton,
            MaterialButton interactiveButton, MaterialButton vrUiButton, ProgressBar loadingView,
            MaterialButton playButton, Slider seekSlider, MaterialButton speedButton, MaterialButton stereoSideButton,
            MaterialButton fullScreenButton, ConstraintLayout videoControlLayout, RangeSlider rangeSlider,
            MaterialButton volumeButton, MaterialButton horizonButton, VrView vrView) {
        // Each argument is stored as given, with no null check, so a null view shows up only when
        // that field is first used.
        this.backMediaButton = backMediaButton;
        this.bottomMenuLayout = bottomMenuLayout;
        this.fingerRotateButton = fingerRotateButton;
        this.vrModeButton = vrModeButton;
        this.commonControlLayout = commonControlLayout;
        this.rootLayout = rootLayout;
        this.vrPanel = vrPanel;
        this.debugText = debugText;
        this.currentTimeText = currentTimeText;
        this.durationText = durationText;
        this.sensorButton = sensorButton;
        this.fitButton = fitButton;
        this.modeChangeLayout = modeChangeLayout;
        this.projectionButton = projectionButton;
        this.nextMediaButton = nextMediaButton;
        this.documentFolderButton = documentFolderButton;
        this.documentFileButton = documentFileButton;
        this.mediaTypeButton = mediaTypeButton;
        this.singleSourceButton = singleSourceButton;
        this.settingsButton = settingsButton;
        this.multiSourceButton = multiSourceButton;
        this.interactiveButton = interactiveButton;
        this.vrUiButton = vrUiButton;
        this.loadingView = loadingView;
        this.playButton = playButton;
        this.seekSlider = seekSlider;
        this.speedButton = speedButton;
        this.stereoSideButton = stereoSideButton;
        this.fullScreenButton = fullScreenButton;
        this.videoControlLayout = videoControlLayout;
        this.rangeSlider = rangeSlider;
        this.volumeButton = volumeButton;
        this.horizonButton = horizonButton;
        this.vrView = vrView;
    }
}
