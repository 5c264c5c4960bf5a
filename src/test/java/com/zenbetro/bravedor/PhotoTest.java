/*
 * Opens photos through the app as a phone would, then checks what the VrView and NativeRenderer
 * end up with. It covers decoded size, EXIF rotation with and without the ignore setting, and
 * downsampling of oversized images. It also covers aspect-ratio format detection and the error
 * toast for a file that is no image.
 */
package com.zenbetro.bravedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.bravedor.callbacks.ProjectionType;
import app.bravedor.callbacks.StereoMode;
import stubs.NativeRenderer;
import stubs.PhoneFiles;

// Decoded as a phone decodes: a file that is no image gives no bitmap
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
    @Before
    public void setUp() {
        AppDriver.setUpPhone();
    }

    private static void open(AppDriver app, Uri uri) {
        // loadUri only starts the load, so awaitLoaded is needed before any size is checked.
        app.activity.loadUri(uri);
        app.awaitLoaded();
    }

    private static Uri rotated() throws Exception {
        // The copy gets orientation ROTATE_90 written into its EXIF data, while wide.jpg itself
        // stays unchanged.
        File file = AppDriver.file("wide.jpg");
        File copy = new File(file.getParentFile(), "rotated.jpg");
        Files.copy(file.toPath(), copy.toPath());
        ExifInterface exif = new ExifInterface(copy);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        return PhoneFiles.document(copy);
    }

    @Test
    public void opensAPhotoWithItsSize() {
        AppDriver app = AppDriver.view("wide.jpg");

        // The 200 by 100 photo keeps its size and texture width, and shows the bottom menu without
        // video controls.
        assertFalse(app.loading());
        assertFalse(app.view.isVideo);
        assertEquals(200.0f, app.view.mediaWidth, 0.0f);
        assertEquals(100.0f, app.view.mediaHeight, 0.0f);
        assertEquals(200.0f, NativeRenderer.state("textureWidth"), 0.0f);
        assertEquals(View.VISIBLE, app.content().bottomMenuLayout.getVisibility());
        assertEquals(View.GONE, app.content().videoControlLayout.getVisibility());
    }

    @Test
    public void exifRotationSwapsTheSidesUnlessIgnored() throws Exception {
        AppDriver app = AppDriver.view("wide.jpg");
        open(app, rotated());
        // The 90 degree tag swaps width and height to 100 by 200, and NativeRenderer's texM1 entry
        // becomes -1.
        assertEquals(100.0f, app.view.mediaWidth, 0.0f);
        assertEquals(200.0f, app.view.mediaHeight, 0.0f);
        assertEquals(-1.0f, NativeRenderer.state("texM1"), 0.0f);

        AppDriver.prefs().putBoolean("pref_ignore_exif_orientation_key", true).commit();
        // Pausing and resuming makes the activity reread the new setting. square.jpg is opened in
        // between, then the existing rotated copy is opened again by its path; it now keeps 200 by
        // 100.
        app.controller.pause().resume();
        open(app, AppDriver.uri("square.jpg"));
        open(app, PhoneFiles.document(new File(AppDriver.file("wide.jpg").getParentFile(), "rotated.jpg")));
        assertEquals(200.0f, app.view.mediaWidth, 0.0f);
        assertEquals(100.0f, app.view.mediaHeight, 0.0f);
    }

    @Test
    public void aPhotoLargerThanTheTextureLimitIsDownsampled() {
        AppDriver app = AppDriver.view("large.jpg");

        // The 8200-pixel source width is scaled to the 4096 limit, so the height drops below 100.
        // imageInfo still keeps the source width.
        assertEquals(4096.0f, app.view.mediaWidth, 0.0f);
        assertTrue(app.view.mediaHeight < 100.0f);
        assertEquals(8200.0f, app.view.imageInfo.sourceWidth, 0.0f);

        open(app, AppDriver.uri("tall.png"));
        // The same limit caps the height of a tall image.
        assertEquals(4096.0f, app.view.mediaHeight, 0.0f);
        assertTrue(app.view.mediaWidth < 4096.0f);
    }

    @Test
    public void formatDetectionFollowsTheAspectRatio() {
        // With detection on, a 2:1 photo is read as mono equirectangular, sbs.jpg as side by side,
        // and a square photo as over-under. 50 ms later NativeRenderer holds the over-under value.
        AppDriver.prefs().putBoolean("pref_format_detection_key", true).commit();
        AppDriver app = AppDriver.view("wide.jpg");
        assertEquals(ProjectionType.EQUIRECTANGULAR, app.view.getProjection());
        assertEquals(StereoMode.MONO, app.view.getStereoscopic());

        open(app, AppDriver.uri("sbs.jpg"));
        assertEquals(ProjectionType.EQUIRECTANGULAR, app.view.getProjection());
        assertEquals(StereoMode.SIDE_BY_SIDE, app.view.getStereoscopic());

        open(app, AppDriver.uri("square.jpg"));
        assertEquals(StereoMode.OVER_UNDER, app.view.getStereoscopic());
        app.run(50);
        assertEquals(StereoMode.OVER_UNDER.value, NativeRenderer.state("stereo"), 0.0f);
    }

    @Test
    public void aFileThatIsNotAnImageShowsTheDecodeError() {
        AppDriver app = AppDriver.view("note.txt");

        assertEquals(app.activity.getString(2131820837), ShadowToast.getTextOfLatestToast());
        // The decode error appears as a toast, and the activity stays open.
        assertFalse(app.activity.isFinishing());
    }
}
