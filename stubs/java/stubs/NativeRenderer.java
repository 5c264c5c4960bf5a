package stubs;

/**
 * Test-side handle on the JVM stand-in of the renderer library (stubs/native/native-lib.c,
 * loaded as "native-lib" by com.zenbetro.bravedor.VrView): simulates taps in the in-scene
 * VR UI and reads back what the view handed to the renderer.
 */
public final class NativeRenderer {
    private NativeRenderer() {}

    /** The next jniRender (while jniSetUseVrUi(true) is in force) reports this control and slider value once. */
    public static native void queueUiEvent(int control, int slider);

    /** A stored value by name, e.g. "projection", "fov", "useVrUi", "textureWidth", "texM0"; NaN if unknown. */
    public static native float state(String name);
}
