/*
 * Handles selections in the projection and stereo radio groups of a ProjectionSettingsDialog,
 * chosen by the kind passed to the constructor: 0 handles projection and any other value handles
 * stereo. Each branch maps the checked button to an enum value, stores it on the dialog, refreshes
 * the dialog's stereo toggle and passes the result to MainActivity. When an equirectangular
 * projection is picked, the projection branch also replaces a compressed stereo layout with its
 * plain form. The stereo branch reads the compression toggle to choose between the plain and
 * compressed layouts.
 */
package app.bravedor.callbacks;

import android.widget.RadioGroup;

import com.zenbetro.bravedor.MainActivity;
import com.zenbetro.bravedor.R;
import com.zenbetro.bravedor.VrView;

import databinding.ActivityMainBinding;
import kotlin.jvm.internal.Intrinsics;

public final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    /**
     * 0 selects the projection group; any other value selects the stereo group.
     */
    public final int kind;
    public final ProjectionSettingsDialog owner;

    
    public CheckedChangeListener(ProjectionSettingsDialog projectionSettingsDialog, int i) {
        this.kind = i;
        this.owner = projectionSettingsDialog;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (kind) {
            case 0:
                ProjectionSettingsDialog projectionDialog = this.owner;
                Intrinsics.checkNotNullParameter(projectionDialog, "this$0");
                // With no projection activity the whole selection is ignored, including the stereo
                // adjustment below.
                if (projectionDialog.projectionActivity != null) {
                    ProjectionType equirect180 = ProjectionType.EQUIRECTANGULAR180;
                    ProjectionType equirect = ProjectionType.EQUIRECTANGULAR;
                    // Flat and any unrecognised id both keep rectilinear; for example, fisheye
                    // maps to EQUIDISTANT.
                    ProjectionType selected = ProjectionType.RECTILINEAR;
                    if (checkedId != R.id.flat) {
                        switch (checkedId) {
                            case R.id.fisheye:
                                selected = ProjectionType.EQUIDISTANT;
                                break;
                            case R.id.equirectangular_360:
                                selected = equirect;
                                break;
                            case R.id.equirectangular_180:
                                selected = equirect180;
                                break;
                        }
                    }
                    // Stored on the dialog first; the activity later receives the projection from
                    // this field.
                    projectionDialog.projection = selected;
                    MainActivity stereoActivity = projectionDialog.stereoActivity;
                    if (stereoActivity != null) {
                        // Equirectangular projections have no compressed stereo layouts
                        if (selected == equirect || selected == equirect180) {
                            StereoMode previous = projectionDialog.stereoMode;
                            // For example, OVER_UNDER_COMP becomes OVER_UNDER, while mono and the
                            // plain layouts are left as they are.
                            if (previous == StereoMode.OVER_UNDER_COMP) {
                                projectionDialog.stereoMode = StereoMode.OVER_UNDER;
                            } else if (previous == StereoMode.SIDE_BY_SIDE_COMP) {
                                projectionDialog.stereoMode = StereoMode.SIDE_BY_SIDE;
                            }
                        }
                        // The stereo mode is sent to the activity even when it did not change.
                        stereoActivity.setStereoscopicMode(projectionDialog.stereoMode);
                    }
                    projectionDialog.updateStereoToggle();
                    MainActivity projectionActivity = projectionDialog.projectionActivity;
                    if (projectionActivity != null) {
                        ProjectionType projectionType = projectionDialog.projection;
                        Intrinsics.checkNotNullParameter(projectionType, "projection");
                        ActivityMainBinding binding = projectionActivity.binding;
                        // A binding that was never set throws UninitializedPropertyAccessException
                        // instead of returning quietly.
                        if (binding != null) {
                            VrView videoView = binding.content.vrView;
                            videoView.setProjection(projectionType);
                            // Recomputes the view's field of view right after the projection is
                            // set.
                            videoView.updateFov();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    return;
                }
                return;
            default:
                ProjectionSettingsDialog stereoDialog = this.owner;
                Intrinsics.checkNotNullParameter(stereoDialog, "this$0");
                // Without a stereo activity nothing is stored or updated.
                if (stereoDialog.stereoActivity != null) {
                    // Mono and any unrecognised id give MONO.
                    StereoMode stereoMode = StereoMode.MONO;
                    if (checkedId != R.id.mono) {
                        if (checkedId != R.id.ou) {
                            if (checkedId == R.id.sbs) {
                                if (stereoDialog.binding != null) {
                                    // The compression toggle picks the variant: sbs with the
                                    // toggle checked gives SIDE_BY_SIDE_COMP, and unchecked gives
                                    // SIDE_BY_SIDE.
                                    if (stereoDialog.binding.stereoToggle.isChecked()) {
                                        stereoMode = StereoMode.SIDE_BY_SIDE_COMP;
                                    } else {
                                        stereoMode = StereoMode.SIDE_BY_SIDE;
                                    }
                                } else {
                                    // Reached only for ou or sbs when the dialog's binding is
                                    // unset; mono never reads the binding.
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                            }
                        } else if (stereoDialog.binding != null) {
                            if (stereoDialog.binding.stereoToggle.isChecked()) {
                                stereoMode = StereoMode.OVER_UNDER_COMP;
                            } else {
                                stereoMode = StereoMode.OVER_UNDER;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    }
                    stereoDialog.stereoMode = stereoMode;
                    // The toggle is refreshed before the activity is told, and both use the mode
                    // just stored.
                    stereoDialog.updateStereoToggle();
                    MainActivity stereoActivity = stereoDialog.stereoActivity;
                    if (stereoActivity != null) {
                        stereoActivity.setStereoscopicMode(stereoDialog.stereoMode);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
