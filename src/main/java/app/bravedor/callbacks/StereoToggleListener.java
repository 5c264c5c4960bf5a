/*
 * Switches the dialog's stereo mode between a plain layout and its compressed form when the
 * compression toggle changes. Only kind 0 does anything: it casts the owner to
 * ProjectionSettingsDialog, updates its stereo mode and passes that mode to MainActivity.
 */
package app.bravedor.callbacks;

import android.widget.CompoundButton;

import com.zenbetro.bravedor.MainActivity;

public final class StereoToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    /**
     * Must be a ProjectionSettingsDialog when kind is 0, because it is cast without a check.
     */
    public final Object owner;

    public StereoToggleListener(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (kind) {
            case 0:
                ProjectionSettingsDialog owner = (ProjectionSettingsDialog) this.owner;
                MainActivity videoActivity = owner.stereoActivity;
                // With no stereo activity the toggle leaves the dialog's mode unchanged.
                if (videoActivity != null) {
                    StereoMode overUnderComp = StereoMode.OVER_UNDER_COMP;
                    StereoMode overUnder = StereoMode.OVER_UNDER;
                    StereoMode sideBySideComp = StereoMode.SIDE_BY_SIDE_COMP;
                    StereoMode sideBySide = StereoMode.SIDE_BY_SIDE;
                    // Checking turns SIDE_BY_SIDE into SIDE_BY_SIDE_COMP and OVER_UNDER into
                    // OVER_UNDER_COMP; unchecking reverses this, and MONO or an already matching
                    // mode stays the same.
                    if (isChecked) {
                        StereoMode previous = owner.stereoMode;
                        if (previous == sideBySide) {
                            owner.stereoMode = sideBySideComp;
                        } else if (previous == overUnder) {
                            owner.stereoMode = overUnderComp;
                        }
                    } else {
                        StereoMode previous = owner.stereoMode;
                        if (previous == sideBySideComp) {
                            owner.stereoMode = sideBySide;
                        } else if (previous == overUnderComp) {
                            owner.stereoMode = overUnder;
                        }
                    }
                    // Sent to the activity even if the mode did not change.
                    videoActivity.setStereoscopicMode(owner.stereoMode);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
