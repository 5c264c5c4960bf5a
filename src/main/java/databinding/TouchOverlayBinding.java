/*
 * Unlike the other bindings, its fields are neither final nor set by a constructor; each starts as
 * null and must be assigned before use.
 */
package databinding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class TouchOverlayBinding {
    public ConstraintLayout root;
    public ImageView imageButtonBtnLeft;
    public ImageView imageButtonBtnRight;
    public CircularProgressIndicator progressButtonBtnCenter;
    public ImageView imageButtonBtnDown;
    public ImageView imageButtonBtnUp;
}
