package app.bravedor.callbacks;

import android.view.View;

public final class ViewAction implements Runnable {
    public final View view;
    public final int kind;

    public ViewAction(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    // Hides the view once its fade-out has run
    @Override
    public final void run() {
        view.setVisibility(View.GONE);
    }
}
