/*
 * Shows a dialog of radio buttons and a stretch check box for choosing a media projection and
 * stereo layout. It works against a MediaFormatControl that the host must supply before the dialog
 * is created. onCreateDialog reads the current projection and stereo mode from that control and
 * preselects the matching buttons, then attaches listeners. Each listener writes the user's change
 * straight back to the control and updates whether the stretch box is visible. The shared root
 * view is inflated once and reused for lookups when the orientation changes.
 */
package com.zenbetro.bravedor;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import app.bravedor.callbacks.ProjectionType;
import app.bravedor.callbacks.StereoMode;

/**
 * Media Format Dialog to set the projection type and stereo type.
 */
public class MediaFormatDialogFragment extends DialogFragment {

    /**
     * Assigned only in onCreateDialog; onConfigurationChanged and the listeners find their child
     * views through it.
     */
    private View mediaDialogRoot;
    /**
     * Holds the current format. It is dereferenced inside onCreateDialog, so setMediaFormatControl
     * must run before the dialog is created.
     */
    private MediaFormatControl mediaFormatControl;

    /**
     * The getters supply the format to preselect, and the setters receive every change at once.
     */
    public interface MediaFormatControl {
        ProjectionType getProjection();
        void setProjection(ProjectionType projectionType);
        StereoMode getStereoscopic();
        void setStereoscopic(StereoMode stereoType);
    }

    public void setMediaFormatControl(MediaFormatControl formatControl) {
        this.mediaFormatControl = formatControl;
    }

    /**
     * Depends on mediaDialogRoot from onCreateDialog, so it assumes the dialog has been built. Any
     * orientation other than landscape or portrait leaves the layout direction unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LinearLayout mediaDialogLayout = mediaDialogRoot.findViewById(R.id.media_dialog_layout);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mediaDialogLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mediaDialogLayout.setOrientation(LinearLayout.VERTICAL);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflate UI layout
        LayoutInflater inflater =
                (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent because setContentView below attaches it to the
        // dialog window.
        mediaDialogRoot = inflater.inflate(R.layout.media_format_dialog, null);
        LinearLayout mediaDialogLayout = mediaDialogRoot.findViewById(R.id.media_dialog_layout);
        Configuration config = this.getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mediaDialogLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mediaDialogLayout.setOrientation(LinearLayout.VERTICAL);
        }

        // Create dialog
        final Dialog dialog = new Dialog(this.getActivity());
        // The no-title feature is requested before setContentView because Android rejects feature
        // requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mediaDialogRoot);

        // Make dialog background transparent
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        // Get current media format
        StereoMode stereoType = mediaFormatControl.getStereoscopic();
        // These two values decide the initial radio selections, the check box state and the check
        // box visibility.
        ProjectionType projType = mediaFormatControl.getProjection();

        final CheckBox checkBoxStretch = mediaDialogRoot.findViewById(R.id.CheckStereoStretch);

        // The stretch box is shown only for a side-by-side or over-under layout on a
        // non-equirectangular projection. INVISIBLE keeps its space, so the layout does not shift
        // when it toggles. Both radio listeners repeat this rule.
        if (stereoType == StereoMode.MONO || projType == ProjectionType.EQUIRECTANGULAR) {
            checkBoxStretch.setVisibility(CheckBox.INVISIBLE);
        } else {
            checkBoxStretch.setVisibility(CheckBox.VISIBLE);
        }

        final RadioGroup radioGroupProjection = mediaDialogRoot.findViewById(R.id.RatioGroupProjection);
        final RadioGroup radioGroupStereo = mediaDialogRoot.findViewById(R.id.RadioGroupStereo);

        // Set media format to UI
        if (projType == ProjectionType.EQUIRECTANGULAR) {
            radioGroupProjection.check(R.id.RadioEquirectangular);
        } else if (projType == ProjectionType.RECTILINEAR) {
            radioGroupProjection.check(R.id.RadioRectilinear);
        } else if (projType == ProjectionType.EQUIDISTANT) {
            radioGroupProjection.check(R.id.RadioEquidistant);
        } else if (projType == ProjectionType.STEREOGRAPHIC) {
            radioGroupProjection.check(R.id.RadioStereographic);
        } else if (projType == ProjectionType.ORTHOGRAPHIC) {
            radioGroupProjection.check(R.id.RadioOrthographic);
        } else if (projType == ProjectionType.EQUISOLID) {
            radioGroupProjection.check(R.id.RadioEquisolid);
        }

        radioGroupProjection.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // This field initializer finds the same check box view by id when the listener is
            // created.
            CheckBox checkBoxStretch = mediaDialogRoot.findViewById(R.id.CheckStereoStretch);

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //Obtain Projection type from UI
                ProjectionType projType = ProjectionType.RECTILINEAR; //default
                if (checkedId == R.id.RadioEquirectangular) {
                    projType = ProjectionType.EQUIRECTANGULAR;
                } else if (checkedId == R.id.RadioRectilinear) {
                    projType = ProjectionType.RECTILINEAR;
                } else if (checkedId == R.id.RadioEquidistant) {
                    projType = ProjectionType.EQUIDISTANT;
                } else if (checkedId == R.id.RadioStereographic) {
                    projType = ProjectionType.STEREOGRAPHIC;
                } else if (checkedId == R.id.RadioOrthographic) {
                    projType = ProjectionType.ORTHOGRAPHIC;
                } else if (checkedId == R.id.RadioEquisolid) {
                    projType = ProjectionType.EQUISOLID;
                }

                mediaFormatControl.setProjection(projType);

                //Obtain stereo type from UI
                StereoMode stereoType = mediaFormatControl.getStereoscopic();

                // For example, moving from Equirectangular to Rectilinear while the mode is
                // OVER_UNDER makes the box visible.
                if (checkedId == R.id.RadioEquirectangular || stereoType == StereoMode.MONO) {
                    checkBoxStretch.setVisibility(CheckBox.INVISIBLE);
                } else {
                    checkBoxStretch.setVisibility(CheckBox.VISIBLE);
                }
            }
        });

        // A click listener fires only on user taps, not on the setChecked calls below, so the
        // initial sync does not write back to the control.
        checkBoxStretch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                boolean cbChecked = cb.isChecked();

                StereoMode stereoType = mediaFormatControl.getStereoscopic();

                // When checked, SIDE_BY_SIDE becomes SIDE_BY_SIDE_COMP and OVER_UNDER becomes
                // OVER_UNDER_COMP. When unchecked, the mapping is reversed. MONO, or a mode
                // already in the target form, passes through unchanged.
                if (cbChecked) {
                    if (stereoType == StereoMode.SIDE_BY_SIDE) {
                        stereoType = StereoMode.SIDE_BY_SIDE_COMP;
                    } else if (stereoType == StereoMode.OVER_UNDER) {
                        stereoType = StereoMode.OVER_UNDER_COMP;
                    }
                } else {
                    if (stereoType == StereoMode.SIDE_BY_SIDE_COMP) {
                        stereoType = StereoMode.SIDE_BY_SIDE;
                    } else if (stereoType == StereoMode.OVER_UNDER_COMP) {
                        stereoType = StereoMode.OVER_UNDER;
                    }
                }

                // Called on every click, even when the mode did not change.
                mediaFormatControl.setStereoscopic(stereoType);
            }
        });

        //Set stereo type to UI
        if (stereoType == StereoMode.MONO) {
            radioGroupStereo.check(R.id.RadioMono);
            checkBoxStretch.setChecked(false);
        } else if (stereoType == StereoMode.SIDE_BY_SIDE) {
            radioGroupStereo.check(R.id.RadioSideBySide);
            checkBoxStretch.setChecked(false);
        } else if (stereoType == StereoMode.SIDE_BY_SIDE_COMP) {
            radioGroupStereo.check(R.id.RadioSideBySide);
            checkBoxStretch.setChecked(true);
        } else if (stereoType == StereoMode.OVER_UNDER) {
            radioGroupStereo.check(R.id.RadioOverUnder);
            checkBoxStretch.setChecked(false);
        } else if (stereoType == StereoMode.OVER_UNDER_COMP) {
            radioGroupStereo.check(R.id.RadioOverUnder);
            checkBoxStretch.setChecked(true);
        }

        radioGroupStereo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            CheckBox checkBoxStretch = mediaDialogRoot.findViewById(R.id.CheckStereoStretch);

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //Obtain stereo type from UI
                StereoMode stereoType = StereoMode.MONO; //default
                if (checkedId == R.id.RadioMono) {
                    stereoType = StereoMode.MONO;
                } else if (checkedId == R.id.RadioSideBySide) {
                    // The box's checked state is read even while it is invisible. For example,
                    // choosing Over/Under with the box checked yields OVER_UNDER_COMP.
                    if (checkBoxStretch.isChecked()) {
                        stereoType = StereoMode.SIDE_BY_SIDE_COMP;
                    } else {
                        stereoType = StereoMode.SIDE_BY_SIDE;
                    }
                } else if (checkedId == R.id.RadioOverUnder) {
                    if (checkBoxStretch.isChecked()) {
                        stereoType = StereoMode.OVER_UNDER_COMP;
                    } else {
                        stereoType = StereoMode.OVER_UNDER;
                    }
                }

                mediaFormatControl.setStereoscopic(stereoType);

                ProjectionType projType = mediaFormatControl.getProjection();

                // Uses the projection held by the control, so an Equirectangular choice made
                // earlier keeps the box hidden.
                if (checkedId == R.id.RadioMono || projType == ProjectionType.EQUIRECTANGULAR) {
                    checkBoxStretch.setVisibility(CheckBox.INVISIBLE);
                } else {
                    checkBoxStretch.setVisibility(CheckBox.VISIBLE);
                }
            }
        });

        // Every listener is already attached, and DialogFragment shows the dialog that is
        // returned.
        return dialog;
    }
}
