package app.bravedor.callbacks;

import com.zenbetro.bravedor.MainActivity;
import com.zenbetro.bravedor.VrView;

public final class PlayerContext {
    public final int index;
    public final MainActivity activity;
    public final VrView view;

    public PlayerContext(MainActivity activity, VrView vrView, int i) {
        this.index = i;
        this.activity = activity;
        this.view = vrView;
    }
}
