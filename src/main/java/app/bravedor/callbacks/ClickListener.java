package app.bravedor.callbacks;

import android.view.View;

import androidx.fragment.app.DialogFragment;

public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final DialogFragment dialog;

    public ClickListener(int kind, DialogFragment dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    // 3: close the media type dialog, 4: close the speed dialog, 5: close the volume dialog
    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
