/*
 * Exercises the on-screen and VR-UI controls end to end through AppDriver. Buttons are clicked on
 * the real views, VR-UI input is queued into NativeRenderer, and touches and sensor events are
 * dispatched. Results are checked on the VrView, on the activity's flags and on the values
 * NativeRenderer recorded.
 */
package com.zenbetro.bravedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import app.bravedor.callbacks.ControlType;
import app.bravedor.callbacks.StereoMode;
import stubs.NativeRenderer;

@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    @Before
    public void setUp() {
        AppDriver.setUpPhone();
    }

    private static void vrUiTap(AppDriver app, ControlType control, int slider) {
        // The control is sent by its enum ordinal with a slider value (0 to 255 in these tests).
        // Running 10 ms lets the GL thread deliver it.
        NativeRenderer.queueUiEvent(control.ordinal(), slider);
        app.run(10);
    }

    @Test
    public void buttonsToggleTheViewAndOpenTheirScreens() {
        AppDriver app = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        app.content().vrModeButton.performClick();
        assertTrue(app.view.hmdActive);
        assertEquals(1.0f, NativeRenderer.state("hmd"), 0.0f);
        assertEquals(View.VISIBLE, app.content().interactiveButton.getVisibility());
        assertEquals(View.GONE, app.content().fitButton.getVisibility());

        app.content().stereoSideButton.performClick();
        assertEquals(1.0f, NativeRenderer.state("stereoSide"), 0.0f);

        app.content().volumeButton.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(app.activity.volumeDialog.isAdded());

        app.content().settingsButton.performClick();
        app.activity.getFragmentManager().executePendingTransactions();
        assertTrue(app.activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof SettingsFragment);
    }

    @Test
    public void vrUiButtonsRunTheirActions() {
        AppDriver app = AppDriver.view("tiny.mp4");
        app.view.pause();
        app.content().interactiveButton.performClick();
        assertTrue(app.view.vrUiActive);
        // Running 300 ms lets the common control layout reach GONE after VR UI is turned on.
        app.run(300);
        assertEquals(View.GONE, app.content().commonControlLayout.getVisibility());

        vrUiTap(app, ControlType.BT_SIDE_BY_SIDE, 0);
        assertEquals(StereoMode.SIDE_BY_SIDE, app.view.getStereoscopic());
        // Expanding turns side by side into its compressed form. The following over-under tap
        // keeps the compression, giving OVER_UNDER_COMP.
        vrUiTap(app, ControlType.BT_EXPANDING, 0);
        assertEquals(StereoMode.SIDE_BY_SIDE_COMP, app.view.getStereoscopic());
        vrUiTap(app, ControlType.BT_OVER_UNDER, 0);
        assertEquals(StereoMode.OVER_UNDER_COMP, app.view.getStereoscopic());
        vrUiTap(app, ControlType.BT_NON_3D, 0);
        assertEquals(StereoMode.MONO, app.view.getStereoscopic());

        // The speed slider's ends are checked: position 0 gives 0.25 and position 255 gives 1.75.
        // The reset button returns the speed to 1.0.
        vrUiTap(app, ControlType.SB_VIDEO_SPEED, 0);
        assertEquals(0.25f, app.view.playSpeed, 0.0f);
        vrUiTap(app, ControlType.SB_VIDEO_SPEED, 255);
        assertEquals(1.75f, app.view.playSpeed, 0.0f);
        vrUiTap(app, ControlType.BT_VIDEO_SPEED_RESET, 0);
        assertEquals(1.0f, app.view.playSpeed, 0.0f);

        // 51 of 255 is 0.2, the expected start of the range.
        vrUiTap(app, ControlType.RSB_VIDEO_FROM, 51);
        assertEquals(0.2f, app.view.getVideoRangeFrom(), 0.001f);
        app.awaitReady();
        app.view.start();
        app.glThread.runUntil(app.view::isPlaying, 3000);
        // 204 of 255 is 0.8, and the asserted position is 1200 ms within 50. While the thumb is
        // held, tracking is on and playback is paused. 100 ms later tracking ends and
        // playWhenReady is back on.
        vrUiTap(app, ControlType.SB_VIDEO_SEEK, 204);
        assertTrue(app.activity.sliderTracking);
        assertFalse(app.view.isPlaying());
        assertEquals(1200, app.view.getCurrentPosition(), 50);
        app.run(100);
        assertFalse(app.activity.sliderTracking);
        assertTrue(app.view.playerListener.player.getPlayWhenReady());
    }

    @Test
    public void aTapShowsOrHidesTheControlsAndAutoHideHidesThem() {
        // Auto-hide is set before launch so the activity reads it on start; after 4300 ms the
        // bottom menu is hidden.
        AppDriver.prefs().putBoolean("pref_ui_auto_hide_key", true).commit();
        AppDriver app = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(app.activity.controlsVisible);
        app.run(4300);
        assertEquals(View.GONE, app.content().bottomMenuLayout.getVisibility());

        // A touch down also reaches the renderer, which records the x position of 100.
        app.touch(MotionEvent.ACTION_DOWN, 100, 200);
        assertEquals(100.0f, NativeRenderer.state("touchX"), 0.0f);
        app.touch(MotionEvent.ACTION_UP, 100, 200);
        app.run(400);
        assertEquals(View.VISIBLE, app.content().bottomMenuLayout.getVisibility());

        // A second tap on the same point hides the controls again, so each tap toggles them.
        app.touch(MotionEvent.ACTION_DOWN, 100, 200);
        app.touch(MotionEvent.ACTION_UP, 100, 200);
        app.run(400);
        assertEquals(View.GONE, app.content().bottomMenuLayout.getVisibility());
    }

    @Test
    public void sensorEventsReachTheRendererOnlyWhileSensorMotionIsOn() {
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensorManager = shadowOf(sensorManager);
        // The sensor is registered with the shadow manager before launch, so the activity can find
        // it when motion is enabled.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR);
        shadowSensorManager.addSensor(sensor);
        AppDriver.prefs().putBoolean("pref_motion_sensor_enable_key", true).commit();
        AppDriver app = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        assertTrue(app.view.sensorMotionActive);
        assertEquals(View.VISIBLE, app.content().sensorButton.getVisibility());

        shadowSensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{0.0f, 0.0f, 0.7071068f, 0.7071068f}).build());
        assertEquals(1.0f, NativeRenderer.state("sensorEvents"), 0.0f);
        assertEquals(0.7071068f, NativeRenderer.state("quatZ"), 0.0001f);

        // Turning sensor motion off stops delivery, so the second event leaves the renderer's
        // count at 1.
        app.content().sensorButton.performClick();
        shadowSensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{0.0f, 0.0f, 0.0f, 1.0f}).build());
        assertEquals(1.0f, NativeRenderer.state("sensorEvents"), 0.0f);
    }
}
