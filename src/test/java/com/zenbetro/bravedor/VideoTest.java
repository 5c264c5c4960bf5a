/*
 * Drives video playback of the 64 by 48, roughly 1500 ms tiny.mp4 and of a broken file. It covers
 * the play button, the seek slider, the range slider with looping, the long-press wheel, the speed
 * and volume dialogs, and when the error toast shows. Time moves only through app.run or
 * glThread.runUntil. Each call advances the main looper in 10 ms steps between frames, so
 * positions are checked with tolerances.
 */
package com.zenbetro.bravedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.PhoneFiles;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    @Before
    public void setUp() {
        AppDriver.setUpPhone();
    }

    @Test
    public void aVideoPlaysWithItsDurationAndSize() {
        AppDriver app = AppDriver.view("tiny.mp4");
        app.run(500);

        assertTrue(app.view.isVideo);
        assertEquals(64.0f, app.view.mediaWidth, 0.0f);
        assertEquals(48.0f, app.view.mediaHeight, 0.0f);
        assertEquals(1500, app.view.getDuration(), 50);
        // 1500 ms is shown as 00:01, so the seconds are truncated, not rounded.
        assertEquals("00:01", app.content().durationText.getText().toString());
        assertTrue(app.view.playerListener.player.getPlayWhenReady());
        // After 500 ms of frames playback must already have moved past 200 ms.
        assertTrue(app.view.getCurrentPosition() > 200);
        assertEquals(View.VISIBLE, app.content().videoControlLayout.getVisibility());

        // Waiting for real playback first lets the click act as a pause rather than race with
        // startup.
        app.glThread.runUntil(app.view::isPlaying, 3000);
        app.content().playButton.performClick();
        app.run(100);
        assertFalse(app.view.playerListener.player.getPlayWhenReady());

        View seekSlider = app.content().seekSlider;
        long now = SystemClock.uptimeMillis();
        // A tap at 60% of the slider width maps to 0.6 × 1500 = 900 ms, checked below with 300 ms
        // of slack.
        float x = seekSlider.getWidth() * 0.6f;
        float y = seekSlider.getHeight() / 2.0f;
        seekSlider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The slider reports tracking only between the down and the up events.
        assertTrue(app.activity.sliderTracking);
        seekSlider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertFalse(app.activity.sliderTracking);
        assertEquals(900, app.view.getCurrentPosition(), 300);
    }

    @Test
    public void playbackStaysInsideTheRangeAndLoopsAtTheEnd() {
        AppDriver.prefs().putBoolean("pref_video_range_control_key", true).commit();
        AppDriver app = AppDriver.view("tiny.mp4");
        // With 0.4 to 0.6 the range runs from 600 to 900 ms, and the end fraction reaches the view
        // as it is.
        app.content().rangeSlider.setValues(0.4f, 0.6f);
        assertEquals(0.6f, app.view.getVideoRangeTo(), 0.0f);
        app.awaitReady();
        app.view.start();
        // Sixty 20 ms steps give 1200 ms of play, several times the 300 ms range. Position must
        // stay at or under 1100, which is 900 plus slack, and playback must still be on
        // afterwards, so the range loops instead of stopping.
        for (int step = 0; step < 60; step++) {
            app.run(20);
            assertTrue("position " + app.view.getCurrentPosition(), app.view.getCurrentPosition() <= 1100);
        }
        assertTrue(app.view.playerListener.player.getPlayWhenReady());

        app.awaitReady();
        app.content().rangeSlider.setValues(0.4f, 1.0f);
        // Right after widening the range the position reads about 1400 ms, close to the file's
        // end.
        assertEquals(1400, app.view.getCurrentPosition(), 100);
        app.view.start();
        // Starting from there, playback must come back to the range start at 600 ms. The 550 lower
        // bound leaves 50 ms of slack, and the upper bound rules out the position it started from.
        assertTrue(app.glThread.runUntil(() -> app.view.isPlaying()
                && app.view.getCurrentPosition() >= 550 && app.view.getCurrentPosition() < 1000, 3000));
    }

    @Test
    public void theLongPressWheelSeeksPlaysAndPauses() {
        AppDriver.prefs().putBoolean("pref_long_tap_cont_key", true).commit();
        AppDriver app = AppDriver.view("tiny.mp4");
        app.glThread.runUntil(app.view::isPlaying, 3000);
        app.touch(MotionEvent.ACTION_DOWN, 100, 200);
        // Holding 700 ms without moving is what turns the press into the long-tap wheel.
        app.run(700);
        assertTrue(app.activity.isLongTapActive);
        assertEquals(View.VISIBLE, app.activity.binding.touchOverlay.root.getVisibility());

        int before = app.view.getCurrentPosition();
        // A 40 px move to the right seeks forward by more than 100 ms, pauses the player and
        // lights the right arrow.
        app.touch(MotionEvent.ACTION_MOVE, 140, 200);
        app.run(10);
        assertTrue(app.activity.isSeeking);
        assertFalse(app.view.playerListener.player.getPlayWhenReady());
        assertTrue(app.view.getCurrentPosition() > before + 100);
        assertEquals(R.drawable.ic_arrow_right_active, arrow(app.activity.binding.touchOverlay.imageButtonBtnRight));

        // Moving up from the press point resumes play; moving down pauses again and lights the
        // down arrow while the left arrow keeps its plain drawable.
        app.touch(MotionEvent.ACTION_MOVE, 100, 150);
        assertTrue(app.view.playerListener.player.getPlayWhenReady());
        app.touch(MotionEvent.ACTION_MOVE, 100, 250);
        assertFalse(app.view.playerListener.player.getPlayWhenReady());
        assertEquals(R.drawable.ic_arrow_down_active, arrow(app.activity.binding.touchOverlay.imageButtonBtnDown));
        assertEquals(R.drawable.ic_arrow_left, arrow(app.activity.binding.touchOverlay.imageButtonBtnLeft));
        app.touch(MotionEvent.ACTION_UP, 100, 250);
        assertFalse(app.activity.isLongTapActive);
        // Lifting the finger closes the wheel but leaves the player paused.
        assertFalse(app.view.playerListener.player.getPlayWhenReady());
    }

    /**
     * Reads the resource id that Robolectric recorded when the drawable was created, so icons can
     * be compared by id.
     */
    private static int arrow(ImageView view) {
        return Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void speedAndVolumeDialogsReachThePlayer() {
        AppDriver app = AppDriver.view("tiny.mp4");
        app.content().speedButton.performClick();
        // Idling the main looper lets the dialog come up before its slider is touched.
        ShadowLooper.idleMainLooper();
        app.activity.speedDialog.binding.speedSlider.setValue(1.5f);
        app.content().volumeButton.performClick();
        ShadowLooper.idleMainLooper();
        app.activity.volumeDialog.binding.volumeSlider.setValue(0.25f);
        app.run(100);

        // Both slider values must arrive at the player unchanged: speed 1.5 and volume 0.25.
        assertEquals(1.5f, app.view.playerListener.player.getPlaybackParameters().speed, 0.0f);
        assertEquals(0.25f, app.view.playerListener.player.getVolume(), 0.0f);
        assertEquals(2131230902, org.robolectric.Shadows.shadowOf(app.activity.speedDialog.binding.speedButton.getIcon()).getCreatedFromResId());
    }

    @Test
    public void onlyDecodingAndParsingErrorsShowTheToast() throws Exception {
        // A file named .mp4 but holding plain text, placed in the same folder as the other test
        // files.
        File broken = new File(AppDriver.file("note.txt").getParentFile(), "broken.mp4");
        Files.write(broken.toPath(), "not a video".getBytes());
        AppDriver app = AppDriver.launch(new android.content.Intent(android.content.Intent.ACTION_VIEW, PhoneFiles.document(new File(broken.getParentFile(), "missing.mp4"))));
        app.run(500);
        // Opening a file that does not exist must show no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());

        app.activity.loadUri(PhoneFiles.document(broken));
        app.run(500);
        // Loading the text-filled file must show the error_io string.
        assertEquals(app.activity.getString(R.string.error_io), ShadowToast.getTextOfLatestToast());
    }
}
