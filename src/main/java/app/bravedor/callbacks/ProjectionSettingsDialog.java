/*
 * Shows a dialog for choosing a projection type and a stereo mode, built from the
 * projection_settings layout. onCreateDialog looks up every required view and throws naming the
 * first one missing. It then lays the content out for the current orientation. When arguments are
 * present, it turns the integer projection and stereo indices into the projection and stereoMode
 * fields, checks the matching radio buttons and sets the stereo toggle. Listeners for the close
 * button, both radio groups and the toggle are attached only after that seeding; rotations re-run
 * applyOrientation, and destroying the fragment asks the activity, if set, to show its controls.
 */
package app.bravedor.callbacks;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

import com.zenbetro.bravedor.MainActivity;
import com.zenbetro.bravedor.R;

import databinding.ProjectionSettingsBinding;

public final class ProjectionSettingsDialog extends DialogFragment {
    public ProjectionSettingsBinding binding;
    public MainActivity projectionActivity;
    public MainActivity stereoActivity;
    /**
     * When set, this activity receives showControlsAnimated in onDestroy.
     */
    public MainActivity activity;
    /**
     * These defaults stay in place when the dialog opens without arguments; in that case the radio
     * groups keep whatever the layout itself checks.
     */
    public ProjectionType projection = ProjectionType.RECTILINEAR;
    public StereoMode stereoMode = StereoMode.MONO;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent, so the root is attached only later, through setContentView on
        // the dialog.
        View inflate = requireActivity().getLayoutInflater().inflate(R.layout.projection_settings, null, false);
        // Holds the ID to report if a lookup fails. It is advanced just before some lookups and
        // set in the matching else branch for the others, so the exception names the first view
        // not found, in the order the lookups are written.
        int missingId = R.id.portrait_text;
        TextView portraitText = ViewBindings.findChildViewById(inflate, R.id.portrait_text);
        if (portraitText != null) {
            missingId = R.id.landscape_text;
            TextView landscapeText = ViewBindings.findChildViewById(inflate, R.id.landscape_text);
            if (landscapeText != null) {
                missingId = R.id.equirectangular_180;
                // The individual radio buttons are only checked for presence; they are not kept in
                // the binding and are later addressed by ID through the groups' check calls.
                if (ViewBindings.findChildViewById(inflate, R.id.equirectangular_180) != null) {
                    if (ViewBindings.findChildViewById(inflate, R.id.equirectangular_360) != null) {
                        if (ViewBindings.findChildViewById(inflate, R.id.fisheye) != null) {
                            ImageButton closeButton = ViewBindings.findChildViewById(inflate, R.id.close_button);
                            if (closeButton != null) {
                                LinearLayout container = ViewBindings.findChildViewById(inflate, R.id.container);
                                if (container != null) {
                                    if (ViewBindings.findChildViewById(inflate, R.id.mono) != null) {
                                        if (ViewBindings.findChildViewById(inflate, R.id.ou) != null) {
                                            RadioGroup projectionGroup = ViewBindings.findChildViewById(inflate, R.id.projection_group);
                                            if (projectionGroup != null) {
                                                if (ViewBindings.findChildViewById(inflate, R.id.flat) != null) {
                                                    if (ViewBindings.findChildViewById(inflate, R.id.sbs) != null) {
                                                        RadioGroup stereoGroup = ViewBindings.findChildViewById(inflate, R.id.stereo_group);
                                                        if (stereoGroup != null) {
                                                            CheckBox stereoToggle = ViewBindings.findChildViewById(inflate, R.id.stereo_toggle);
                                                            if (stereoToggle != null) {
                                                                this.binding = new ProjectionSettingsBinding((ConstraintLayout) inflate, portraitText, landscapeText, closeButton, container, projectionGroup, stereoGroup, stereoToggle);
                                                                Dialog dialog = new Dialog(requireActivity());
                                                                dialog.setContentView(this.binding.root);
                                                                Window window = dialog.getWindow();
                                                                // getWindow can return null, so the transparent
                                                                // background is applied only when a window exists;
                                                                // with it, only the inflated layout is drawn,
                                                                // without the default dialog frame.
                                                                if (window != null) {
                                                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                                }
                                                                // Sets the layout for the orientation in force at
                                                                // creation; later rotations go through
                                                                // onConfigurationChanged instead of rebuilding the
                                                                // dialog.
                                                                applyOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                                                                BaseBundle arguments = getArguments();
                                                                // With no arguments, none of the fields, radio
                                                                // groups or stereo toggle is touched here.
                                                                if (arguments != null) {
                                                                    // Unknown projection indices fall back to rectilinear
                                                                    ProjectionType projectionType;
                                                                    // getInt returns 0 for an absent key, so a missing
                                                                    // projection argument yields EQUIRECTANGULAR, not
                                                                    // the field's default. Index 2 has no case, so it
                                                                    // reaches RECTILINEAR just as 7 or -1 would.
                                                                    switch (arguments.getInt("arg_vr_projection_key")) {
                                                                        case 0:
                                                                            projectionType = ProjectionType.EQUIRECTANGULAR;
                                                                            break;
                                                                        case 1:
                                                                            projectionType = ProjectionType.EQUIRECTANGULAR180;
                                                                            break;
                                                                        case 3:
                                                                            projectionType = ProjectionType.EQUIDISTANT;
                                                                            break;
                                                                        case 4:
                                                                            projectionType = ProjectionType.STEREOGRAPHIC;
                                                                            break;
                                                                        case 5:
                                                                            projectionType = ProjectionType.ORTHOGRAPHIC;
                                                                            break;
                                                                        case 6:
                                                                            projectionType = ProjectionType.EQUISOLID;
                                                                            break;
                                                                        default:
                                                                            projectionType = ProjectionType.RECTILINEAR;
                                                                            break;
                                                                    }
                                                                    this.projection = projectionType;
                                                                    // Ordinals 0, 1 and 2 each have their own button,
                                                                    // and every other ordinal checks the fisheye button.
                                                                    // Reopening therefore shows fisheye for any
                                                                    // projection outside those three.
                                                                    switch (projectionType.ordinal()) {
                                                                        case 0:
                                                                            this.binding.projectionGroup.check(R.id.equirectangular_360);
                                                                            break;
                                                                        case 1:
                                                                            this.binding.projectionGroup.check(R.id.equirectangular_180);
                                                                            break;
                                                                        case 2:
                                                                            this.binding.projectionGroup.check(R.id.flat);
                                                                            break;
                                                                        default:
                                                                            this.binding.projectionGroup.check(R.id.fisheye);
                                                                            break;
                                                                    }
                                                                    // Unknown stereo indices fall back to mono
                                                                    StereoMode mode;
                                                                    // An absent key reads as 0, which reaches the
                                                                    // default and selects MONO.
                                                                    switch (arguments.getInt("arg_vr_stereoscopic_key")) {
                                                                        case 1:
                                                                            mode = StereoMode.SIDE_BY_SIDE;
                                                                            break;
                                                                        case 2:
                                                                            mode = StereoMode.SIDE_BY_SIDE_COMP;
                                                                            break;
                                                                        case 3:
                                                                            mode = StereoMode.OVER_UNDER;
                                                                            break;
                                                                        case 4:
                                                                            mode = StereoMode.OVER_UNDER_COMP;
                                                                            break;
                                                                        default:
                                                                            mode = StereoMode.MONO;
                                                                            break;
                                                                    }
                                                                    this.stereoMode = mode;
                                                                    // Ordinals 1 and 2 both check sbs, and 3 and 4 both
                                                                    // check ou. updateStereoToggle then checks the
                                                                    // toggle for ordinals 2 and 4, so the two modes
                                                                    // sharing a button are told apart by the toggle.
                                                                    switch (mode.ordinal()) {
                                                                        case 0:
                                                                            this.binding.stereoGroup.check(R.id.mono);
                                                                            break;
                                                                        case 1:
                                                                        case 2:
                                                                            this.binding.stereoGroup.check(R.id.sbs);
                                                                            break;
                                                                        case 3:
                                                                        case 4:
                                                                            this.binding.stereoGroup.check(R.id.ou);
                                                                            break;
                                                                    }
                                                                    // Must run after both fields are assigned, because
                                                                    // it reads projection and stereoMode to decide the
                                                                    // toggle's visibility and state.
                                                                    updateStereoToggle();
                                                                }
                                                                // All listeners are attached after every check and
                                                                // setChecked call above. Because of that order,
                                                                // seeding the controls from arguments fires none of
                                                                // them.
                                                                this.binding.closeButton.setOnClickListener(new ClickListener(3, this));
                                                                this.binding.projectionGroup.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));
                                                                this.binding.stereoGroup.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
                                                                this.binding.stereoToggle.setOnCheckedChangeListener(new StereoToggleListener(0, this));
                                                                return dialog;
                                                            }
                                                            missingId = R.id.stereo_toggle;
                                                        } else {
                                                            missingId = R.id.stereo_group;
                                                        }
                                                    } else {
                                                        missingId = R.id.sbs;
                                                    }
                                                } else {
                                                    missingId = R.id.flat;
                                                }
                                            } else {
                                                missingId = R.id.projection_group;
                                            }
                                        } else {
                                            missingId = R.id.ou;
                                        }
                                    } else {
                                        missingId = R.id.mono;
                                    }
                                } else {
                                    missingId = R.id.container;
                                }
                            } else {
                                missingId = R.id.close_button;
                            }
                        } else {
                            missingId = R.id.fisheye;
                        }
                    } else {
                        missingId = R.id.equirectangular_360;
                    }
                }
            }
        }
        // Reached only when a lookup failed, since the one success path returns the dialog.
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Needs binding set by onCreateDialog. Landscape lays the container's children side by side
     * and shows the landscape text, while portrait stacks them and shows the portrait text, so
     * exactly one of the two texts is visible.
     */
    public final void applyOrientation(boolean isLandscape) {
        if (isLandscape) {
            this.binding.container.setOrientation(LinearLayout.HORIZONTAL);
            this.binding.landscapeText.setVisibility(View.VISIBLE);
            this.binding.portraitText.setVisibility(View.GONE);
            return;
        }
        this.binding.container.setOrientation(LinearLayout.VERTICAL);
        this.binding.landscapeText.setVisibility(View.GONE);
        this.binding.portraitText.setVisibility(View.VISIBLE);
    }

    // The toggle only applies to stereo modes with a non-equirectangular projection
    public final void updateStereoToggle() {
        // For example, a stereo mode with ordinal 4 under RECTILINEAR shows the toggle checked,
        // and ordinal 1 shows it unchecked. MONO, or either equirectangular projection, skips to
        // the last two lines and hides it.
        if (this.stereoMode != StereoMode.MONO) {
            ProjectionType projectionType = this.projection;
            if (projectionType != ProjectionType.EQUIRECTANGULAR && projectionType != ProjectionType.EQUIRECTANGULAR180) {
                this.binding.stereoToggle.setVisibility(View.VISIBLE);
                switch (this.stereoMode.ordinal()) {
                    case 2:
                    case 4:
                        this.binding.stereoToggle.setChecked(true);
                        return;
                    default:
                        this.binding.stereoToggle.setChecked(false);
                        return;
                }
            }
        }
        // Unchecking before hiding keeps a hidden toggle from staying checked. Once the toggle's
        // listener is attached, this setChecked call notifies it whenever the state actually
        // changes.
        this.binding.stereoToggle.setChecked(false);
        this.binding.stereoToggle.setVisibility(View.GONE);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the layout in step with rotation without recreating the dialog; this relies on
        // binding already being set.
        applyOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        MainActivity activity2 = this.activity;
        // Null when no activity was assigned, in which case the controls are left as they are.
        if (activity2 != null) {
            activity2.showControlsAnimated();
        }
    }
}
