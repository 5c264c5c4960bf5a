/*
 * Tests the media type dialog that mediaTypeButton opens. Its radio groups start from the VrView's
 * projection and stereo mode, and checking a button changes both the view and NativeRenderer. The
 * compressed toggle appears only for a stereo mode with a non-equirectangular projection. Opening
 * the dialog hides the bottom menu, and closing it brings the menu back.
 */
package com.zenbetro.bravedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.bravedor.callbacks.ProjectionSettingsDialog;
import app.bravedor.callbacks.ProjectionType;
import app.bravedor.callbacks.StereoMode;
import databinding.ProjectionSettingsBinding;
import stubs.NativeRenderer;

@RunWith(RobolectricTestRunner.class)
public class ProjectionDialogTest {
    @Before
    public void setUp() {
        AppDriver.setUpPhone();
    }

    private static ProjectionSettingsBinding open(AppDriver app) {
        app.content().mediaTypeButton.performClick();
        // Idling the main looper lets the dialog be created, so its binding exists when returned.
        ShadowLooper.idleMainLooper();
        return app.activity.mediaTypeDialog.binding;
    }

    @Test
    public void theDialogOpensOnTheCurrentModes() {
        AppDriver app = AppDriver.view("wide.jpg");
        app.view.setProjection(ProjectionType.EQUIRECTANGULAR180);
        app.view.setStereoscopic(StereoMode.OVER_UNDER);
        ProjectionSettingsBinding dialog = open(app);

        // With an equirectangular projection, the compressed toggle stays hidden even for
        // over-under.
        assertEquals(R.id.equirectangular_180, dialog.projectionGroup.getCheckedRadioButtonId());
        assertEquals(R.id.ou, dialog.stereoGroup.getCheckedRadioButtonId());
        assertEquals(View.GONE, dialog.stereoToggle.getVisibility());
    }

    @Test
    public void choicesReachTheViewAndClosingShowsTheControls() {
        AppDriver app = AppDriver.view("wide.jpg");
        ProjectionSettingsBinding dialog = open(app);
        dialog.projectionGroup.check(R.id.equirectangular_180);
        dialog.stereoGroup.check(R.id.sbs);
        // 100 ms lets the change reach NativeRenderer, which then holds the projection's value.
        app.run(100);

        assertEquals(ProjectionType.EQUIRECTANGULAR180, app.view.getProjection());
        assertEquals(StereoMode.SIDE_BY_SIDE, app.view.getStereoscopic());
        assertEquals(ProjectionType.EQUIRECTANGULAR180.value, NativeRenderer.state("projection"), 0.0f);
        assertEquals(View.GONE, app.content().bottomMenuLayout.getVisibility());

        // The close button dismisses the dialog, and 100 ms later the bottom menu is visible
        // again.
        dialog.closeButton.performClick();
        app.run(100);
        assertEquals(View.VISIBLE, app.content().bottomMenuLayout.getVisibility());
    }

    @Test
    public void theCompressedToggleShowsOnlyForStereoWithoutEquirectangular() {
        AppDriver app = AppDriver.view("wide.jpg");
        ProjectionSettingsBinding dialog = open(app);
        dialog.projectionGroup.check(R.id.flat);
        dialog.stereoGroup.check(R.id.sbs);
        assertEquals(View.VISIBLE, dialog.stereoToggle.getVisibility());

        // Checking the toggle switches side by side to its compressed form, and unchecking
        // switches it back.
        dialog.stereoToggle.setChecked(true);
        assertEquals(StereoMode.SIDE_BY_SIDE_COMP, app.view.getStereoscopic());
        dialog.stereoToggle.setChecked(false);
        assertEquals(StereoMode.SIDE_BY_SIDE, app.view.getStereoscopic());

        dialog.stereoToggle.setChecked(true);
        // Moving to equirectangular 360 hides the toggle and drops the compression, even though
        // the toggle was left checked.
        dialog.projectionGroup.check(R.id.equirectangular_360);
        assertEquals(View.GONE, dialog.stereoToggle.getVisibility());
        assertEquals(StereoMode.SIDE_BY_SIDE, app.view.getStereoscopic());

        dialog.projectionGroup.check(R.id.fisheye);
        // Mono hides the toggle as well, here with the fisheye projection.
        dialog.stereoGroup.check(R.id.mono);
        assertEquals(View.GONE, dialog.stereoToggle.getVisibility());
    }

    @Test
    public void askMediaTypeOpensTheDialogAfterAPhotoLoads() {
        // Set before launch; 50 ms after the photo loads, the dialog is added and showing.
        AppDriver.prefs().putBoolean("pref_ask_media_type_key", true).commit();
        AppDriver app = AppDriver.view("wide.jpg");
        app.run(50);
        ProjectionSettingsDialog dialog = app.activity.mediaTypeDialog;

        assertTrue(dialog.isAdded());
        assertTrue(dialog.getDialog().isShowing());
    }
}
