/*
 * Checks how settings flow between the "Prefs" file, MainActivity, the VrView and the settings
 * screen. Values seeded before launch are applied on start and written back on pause, and a stored
 * version code other than 28 clears the file. The settings screen, Back through opened media and a
 * rotation are driven as a user would drive them.
 */
package com.zenbetro.bravedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceScreen;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.bravedor.callbacks.ProjectionType;
import app.bravedor.callbacks.StereoMode;
import stubs.NativeRenderer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() {
        AppDriver.setUpPhone();
    }

    /**
     * Opens the same file that the activity and AppDriver.prefs use, so reads see what pause
     * wrote.
     */
    private static SharedPreferences saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }

    @Test
    public void settingsAreAppliedOnResumeAndSavedOnPause() {
        // The seeded values are FPS limit on, projection index 1, stereo index 3 and IPD x 0.5.
        // They show up as a 30 fps target, EQUIRECTANGULAR180, OVER_UNDER, and an IPD that
        // NativeRenderer receives.
        AppDriver.prefs().putBoolean("pref_fps_limit_key", true).putInt("pref_projection_key", 1)
                .putInt("pref_stereoscopic_key", 3).putFloat("pref_ipd_x_key", 0.5f).commit();
        AppDriver app = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(30.0f, app.view.targetFps, 0.0f);
        assertEquals(ProjectionType.EQUIRECTANGULAR180, app.view.getProjection());
        assertEquals(StereoMode.OVER_UNDER, app.view.getStereoscopic());
        assertEquals(0.5f, NativeRenderer.state("ipdX"), 0.0f);

        app.view.setProjection(ProjectionType.EQUIDISTANT);
        app.view.setClassicRotationActive(false);
        // Pausing saves EQUIDISTANT as index 3, and saves the turned-off classic rotation as false
        // under the two-axis touch key.
        app.controller.pause();
        assertEquals(3, saved().getInt("pref_projection_key", -1));
        assertFalse(saved().getBoolean("pref_two_axis_touch_key", true));
        assertEquals(0.5f, saved().getFloat("pref_ipd_x_key", 0.0f), 0.0f);
    }

    @Test
    public void anOtherVersionCodeResetsTheSettings() {
        // Version 27 does not match 28, so the saved FPS limit is gone and the version is
        // rewritten as 28. Play speed is back to 1.0 and the target falls to 60 fps.
        AppDriver.prefs().putInt("pref_version_code_key", 27).putBoolean("pref_fps_limit_key", true)
                .putFloat("pref_play_speed_key", 0.5f).commit();
        AppDriver app = AppDriver.launch(new Intent(Intent.ACTION_MAIN));

        assertEquals(28, saved().getInt("pref_version_code_key", 0));
        assertFalse(saved().contains("pref_fps_limit_key"));
        assertEquals(1.0f, saved().getFloat("pref_play_speed_key", 0.0f), 0.0f);
        assertEquals(60.0f, app.view.targetFps, 0.0f);
    }

    @Test
    public void theSettingsScreenChangesWhatMainActivityReads() {
        AppDriver app = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        app.content().settingsButton.performClick();
        app.activity.getFragmentManager().executePendingTransactions();
        SettingsFragment settings = (SettingsFragment) app.activity.getFragmentManager().findFragmentById(android.R.id.content);
        PreferenceScreen screen = settings.getPreferenceScreen();
        // Asking for the media type is already true in the file once the settings screen is open.
        assertTrue(saved().getBoolean("pref_ask_media_type_key", false));

        // The item at position 1 switches it off, and the pause and resume make the activity
        // reread it.
        screen.onItemClick(null, null, 1, 0);
        app.controller.pause().resume();
        assertFalse(app.activity.askMediaType);

        // Six taps on position 2 turn debug mode on with its toast, and one more tap turns it off.
        for (int tap = 0; tap < 6; tap++) {
            screen.onItemClick(null, null, 2, 0);
        }
        assertTrue(saved().getBoolean("pref_debug_mode_key", false));
        assertEquals(app.activity.getString(R.string.toast_enter_debug_mode), ShadowToast.getTextOfLatestToast());
        screen.onItemClick(null, null, 2, 0);
        assertFalse(saved().getBoolean("pref_debug_mode_key", true));

        // Back pops the settings screen from the back stack while the activity keeps running.
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        app.activity.getFragmentManager().executePendingTransactions();
        assertEquals(null, app.activity.getFragmentManager().findFragmentById(android.R.id.content));
        assertFalse(app.activity.isFinishing());
    }

    @Test
    public void backReturnsToThePreviousMediaThenLeaves() {
        // The two shared documents open in order, and next shows square.jpg at 100 wide. The first
        // Back reloads wide.jpg at 200 wide, and a second Back finishes the activity.
        AppDriver.prefs().putBoolean("pref_use_document_chooser_key", true).commit();
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new java.util.ArrayList<>(java.util.Arrays.asList(
                AppDriver.uri("wide.jpg"), AppDriver.uri("square.jpg"))));
        AppDriver app = AppDriver.launch(intent);
        app.content().nextMediaButton.performClick();
        app.awaitLoaded();
        assertEquals(100.0f, app.view.mediaWidth, 0.0f);

        app.activity.getOnBackPressedDispatcher().onBackPressed();
        app.awaitLoaded();
        assertEquals(200.0f, app.view.mediaWidth, 0.0f);
        app.activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void rotatingRelaysTheControls() {
        AppDriver app = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        Configuration landscape = new Configuration(app.activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Only the configuration change is delivered; the activity is not recreated, yet the mode
        // layout turns horizontal.
        app.activity.onConfigurationChanged(landscape);

        assertEquals(LinearLayout.HORIZONTAL, app.content().modeChangeLayout.getOrientation());
    }
}
