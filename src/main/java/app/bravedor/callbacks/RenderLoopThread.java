/*
 * Runs a background loop that paces rendering for one VrView. While running stays true, each pass
 * checks whether the view's UI textures are ready; if they are, it posts a VrViewTask to the
 * view's main handler and requests a render. Every pass then sleeps for the view's target frame
 * time.
 */
package app.bravedor.callbacks;

import com.zenbetro.bravedor.VrView;

public final class RenderLoopThread extends Thread {
    /**
     * Setting this false ends the loop after the current pass.
     */
    public boolean running = true;
    public final VrView view;

    public RenderLoopThread(VrView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        while (this.running) {
            VrView vrView = this.view;
            if (vrView.uiTexturesReady) {
                vrView.mainHandler.post(new VrViewTask(vrView, 1));
                vrView.requestRender();
            }
            try {
                Thread.sleep(vrView.targetFrameMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
