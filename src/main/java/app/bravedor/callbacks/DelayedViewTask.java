package app.bravedor.callbacks;

import com.zenbetro.bravedor.MainActivity;
import com.zenbetro.bravedor.VrView;

public final class DelayedViewTask implements Runnable {
    public final int mode;
    public final VrView view;
    public final MainActivity activity;

    public DelayedViewTask(int mode, VrView view, MainActivity activity) {
        this.mode = mode;
        this.view = view;
        this.activity = activity;
    }

    // 2: once the renderer has its UI textures after resuming, restore the saved VR UI mode
    @Override
    public final void run() {
        if (view.uiTexturesReady) {
            view.setVrUiActive(activity.modeChange);
        }
    }
}
