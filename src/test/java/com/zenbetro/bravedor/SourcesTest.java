/*
 * Checks how the activity moves between media sources: several shared URIs stepped through with
 * the next button, a folder picked through the document chooser, and a cancelled pick. Each test
 * starts the app through AppDriver, does one step and waits with awaitLoaded. It then reads the
 * view's media width and video flag and the activity's source type and indices.
 */
package com.zenbetro.bravedor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.bravedor.callbacks.SourceType;
import stubs.PhoneFiles;

@RunWith(RobolectricTestRunner.class)
public class SourcesTest {
    @Before
    public void setUp() {
        AppDriver.setUpPhone();
        // Committed before any test launches the activity, so every test here starts with the
        // chooser preference already set.
        AppDriver.prefs().putBoolean("pref_use_document_chooser_key", true).commit();
    }

    /**
     * Stands in for the picker. The click must start an activity for result, whose intent is taken
     * from the shadow and answered with the given code and data. The wait then lets any load that
     * the result starts finish.
     */
    private static void answer(AppDriver app, View button, int resultCode, Intent data) {
        button.performClick();
        ShadowActivity activity = shadowOf(app.activity);
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, resultCode, data);
        app.awaitLoaded();
    }

    @Test
    public void sharedFilesStepThroughTheMediaAndWrapAround() {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The text file sits between the two media files. Starting on wide.jpg (200 wide), one
        // next step lands on the 64-wide video, so note.txt is passed over.
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(
                AppDriver.uri("wide.jpg"), AppDriver.uri("note.txt"), AppDriver.uri("tiny.mp4"))));
        AppDriver app = AppDriver.launch(intent);
        assertEquals(SourceType.MIX_URI, app.activity.sourceType);
        assertFalse(app.view.isVideo);
        assertEquals(200.0f, app.view.mediaWidth, 0.0f);
        assertEquals(View.VISIBLE, app.content().nextMediaButton.getVisibility());

        app.content().nextMediaButton.performClick();
        app.awaitLoaded();
        assertTrue(app.view.isVideo);
        assertEquals(64.0f, app.view.mediaWidth, 0.0f);

        // From the video, a further step wraps back to index 0 instead of stopping at the end of
        // the list.
        app.content().nextMediaButton.performClick();
        app.awaitLoaded();
        assertFalse(app.view.isVideo);
        assertEquals(0, app.activity.mixUriIndex);
    }

    @Test
    public void aPickedFolderIsListedAndItsFirstMediaFileLoads() {
        File folder = AppDriver.file("note.txt").getParentFile();
        AppDriver.file("square.jpg");
        AppDriver.file("wide.jpg");
        AppDriver app = AppDriver.launch(new Intent(Intent.ACTION_MAIN));

        answer(app, app.content().documentFolderButton, Activity.RESULT_OK, new Intent().setData(PhoneFiles.tree(folder)));
        assertEquals(SourceType.FOLDER_URI, app.activity.sourceType);
        // The listing counts all three files, the text file included, while the first media to
        // load is the 100-wide image.
        assertEquals(3, app.activity.folderItems.length);
        assertEquals(100.0f, app.view.mediaWidth, 0.0f);

        app.content().backMediaButton.performClick();
        app.awaitLoaded();
        assertEquals(200.0f, app.view.mediaWidth, 0.0f);
    }

    @Test
    public void aCancelledPickLeavesTheCurrentMedia() {
        AppDriver app = AppDriver.view("wide.jpg");
        Uri shown = app.activity.prevUri;

        // A cancel carries no data intent; the shown URI, the source type and the 200-wide image
        // must all stay as they were.
        answer(app, app.content().documentFileButton, Activity.RESULT_CANCELED, null);
        assertEquals(shown, app.activity.prevUri);
        assertEquals(SourceType.SINGLE_URI, app.activity.sourceType);
        assertEquals(200.0f, app.view.mediaWidth, 0.0f);
    }
}
