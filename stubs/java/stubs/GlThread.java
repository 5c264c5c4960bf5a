package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for GLSurfaceView's GL thread, which Robolectric starts but never lets call the Renderer.
 * It calls the view's Renderer callbacks as that thread would, with a GL10 that answers only the maximum
 * texture size, and lets the main looper's clock run between frames.
 */
public final class GlThread {
    public static final int MAX_TEXTURE_SIZE = 4096;

    private final GLSurfaceView.Renderer renderer;
    private final GL10 gl;

    public GlThread(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        this.gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGetIntegerv") && (int) args[0] == GL10.GL_MAX_TEXTURE_SIZE) {
                        ((int[]) args[1])[(int) args[2]] = MAX_TEXTURE_SIZE;
                    }
                    return null;
                });
    }

    public void surfaceCreated(int width, int height) {
        renderer.onSurfaceCreated(gl, new EGLConfig() {});
        renderer.onSurfaceChanged(gl, width, height);
    }

    /** Draws frames for the given time of the main looper's clock. */
    public void run(long millis) {
        runUntil(() -> false, millis);
    }

    /** Draws frames until done holds or the given time of the main looper's clock has passed. */
    public boolean runUntil(BooleanSupplier done, long millis) {
        for (long t = 0; t < millis; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            renderer.onDrawFrame(gl);
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return done.getAsBoolean();
    }
}
