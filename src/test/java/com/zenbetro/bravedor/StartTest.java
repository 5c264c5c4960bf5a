/*
 * Checks the first screen after a plain MAIN launch. With no media given, the default 1024 by 512
 * image shows, loading is over and the bottom menu is visible. The debug preference switches to a
 * 512-wide debug image with on-screen text.
 */
package com.zenbetro.bravedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.NativeRenderer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        AppDriver.setUpPhone();
    }

    @Test
    public void startsWithTheDefaultImage() {
        AppDriver app = AppDriver.launch(new Intent(Intent.ACTION_MAIN));

        assertFalse(app.loading());
        assertFalse(app.view.isVideo);
        assertEquals(1024.0f, app.view.mediaWidth, 0.0f);
        assertEquals(512.0f, app.view.mediaHeight, 0.0f);
        assertEquals(1024.0f, NativeRenderer.state("textureWidth"), 0.0f);
        assertEquals(View.VISIBLE, app.content().bottomMenuLayout.getVisibility());
    }

    @Test
    public void debugModeShowsTheDebugImageAndText() {
        AppDriver.prefs().putBoolean("pref_debug_mode_key", true).commit();
        AppDriver app = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        app.run(100);

        assertEquals(512.0f, app.view.mediaWidth, 0.0f);
        assertEquals(View.VISIBLE, app.content().debugText.getVisibility());
        // 4096 is the maximum texture size GlThread answers for GL_MAX_TEXTURE_SIZE.
        assertTrue(app.content().debugText.getText().toString().contains("max tex: 4096"));
    }
}
