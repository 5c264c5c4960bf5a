package app.bravedor.callbacks;

import android.widget.RadioGroup;

import com.zenbetro.bravedor.MainActivity;
import com.zenbetro.bravedor.R;
import com.zenbetro.bravedor.VrView;

import databinding.PlayerContentBinding;

public final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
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
                W2.d.e(projectionDialog, "this$0");
                if (projectionDialog.projectionActivity != null) {
                    ProjectionType equirect180 = ProjectionType.EQUIRECTANGULAR180;
                    ProjectionType equirect = ProjectionType.EQUIRECTANGULAR;
                    ProjectionType selected = ProjectionType.RECTILINEAR;
                    if (checkedId != R.id.radio_rectilinear) {
                        switch (checkedId) {
                            case R.id.radio_equidistant:
                                selected = ProjectionType.EQUIDISTANT;
                                break;
                            case R.id.radio_equirectangular:
                                selected = equirect;
                                break;
                            case R.id.radio_equirectangular180:
                                selected = equirect180;
                                break;
                        }
                    }
                    projectionDialog.projection = selected;
                    MainActivity stereoActivity = projectionDialog.stereoActivity;
                    if (stereoActivity != null) {
                        // Equirectangular projections have no compressed stereo layouts
                        if (selected == equirect || selected == equirect180) {
                            StereoMode previous = projectionDialog.stereoMode;
                            if (previous == StereoMode.OVER_UNDER_COMP) {
                                projectionDialog.stereoMode = StereoMode.OVER_UNDER;
                            } else if (previous == StereoMode.SIDE_BY_SIDE_COMP) {
                                projectionDialog.stereoMode = StereoMode.SIDE_BY_SIDE;
                            }
                        }
                        stereoActivity.setStereoscopicMode(projectionDialog.stereoMode);
                    }
                    projectionDialog.updateStereoToggle();
                    MainActivity projectionActivity = projectionDialog.projectionActivity;
                    if (projectionActivity != null) {
                        ProjectionType projectionType = projectionDialog.projection;
                        W2.d.e(projectionType, "projection");
                        A0.n_2 binding = projectionActivity.binding;
                        if (binding != null) {
                            VrView videoView = (VrView) ((PlayerContentBinding) binding.n).vrView;
                            videoView.setProjection(projectionType);
                            videoView.refreshProjection();
                            return;
                        }
                        W2.d.g("binding");
                        throw null;
                    }
                    return;
                }
                return;
            default:
                ProjectionSettingsDialog stereoDialog = this.owner;
                W2.d.e(stereoDialog, "this$0");
                if (stereoDialog.stereoActivity != null) {
                    StereoMode stereoMode = StereoMode.MONO;
                    if (checkedId != R.id.radio_mono) {
                        if (checkedId != R.id.radio_ou) {
                            if (checkedId == R.id.radio_sbs) {
                                if (stereoDialog.binding != null) {
                                    if (stereoDialog.binding.compressedToggle.isChecked()) {
                                        stereoMode = StereoMode.SIDE_BY_SIDE_COMP;
                                    } else {
                                        stereoMode = StereoMode.SIDE_BY_SIDE;
                                    }
                                } else {
                                    W2.d.g("binding");
                                    throw null;
                                }
                            }
                        } else if (stereoDialog.binding != null) {
                            if (stereoDialog.binding.compressedToggle.isChecked()) {
                                stereoMode = StereoMode.OVER_UNDER_COMP;
                            } else {
                                stereoMode = StereoMode.OVER_UNDER;
                            }
                        } else {
                            W2.d.g("binding");
                            throw null;
                        }
                    }
                    stereoDialog.stereoMode = stereoMode;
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
