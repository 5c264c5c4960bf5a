/*
 * Drives MainActivity under Robolectric for the tests. launch builds and sets up the activity with
 * an intent, starts a GlThread on a 1080 by 1920 surface, and steps that thread until the loading
 * view is gone. Media come from test resources that are copied into the cache directory and
 * exposed as documents through PhoneFiles. prefs seeds the "Prefs" file before a launch, and
 * setUpPhone has to run before either.
 */
package com.zenbetro.bravedor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import databinding.ContentBinding;
import stubs.GlThread;
import stubs.Phone;
import stubs.PhoneFiles;

/** Starts MainActivity as a phone would, with the test media served by the phone's file provider. */
final class AppDriver {
    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final VrView view;
    final GlThread glThread;

    private AppDriver(Intent intent) {
        // setup() takes the activity through create, start and resume before the view is read from
        // its binding.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        view = activity.binding.content.vrView;
        glThread = new GlThread(view);
        // The surface size matches a portrait phone screen: width 1080, height 1920.
        glThread.surfaceCreated(1080, 1920);
    }

    /** Installs the phone's stand-ins; call before writing settings or launching. */
    static void setUpPhone() {
        Phone.install();
        Robolectric.setupContentProvider(PhoneFiles.class, PhoneFiles.AUTHORITY);
    }

    static AppDriver launch(Intent intent) {
        AppDriver driver = new AppDriver(intent);
        driver.awaitLoaded();
        return driver;
    }

    static AppDriver view(String media) {
        return launch(new Intent(Intent.ACTION_VIEW, uri(media)));
    }

    /** The settings file as MainActivity reads it, with the current version code so that it is kept. */
    static SharedPreferences.Editor prefs() {
        // Returns an uncommitted editor; callers add their own keys and call commit before
        // launching.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", Context.MODE_PRIVATE).edit()
                .putInt("pref_version_code_key", 28)
                .putFloat("pref_play_speed_key", 1.0f)
                .putFloat("pref_volume_key", 1.0f);
    }

    static File file(String media) {
        // The same name always maps to the same cache file, which is replaced on each call. Any
        // failure, including a missing resource, is rethrown as an AssertionError so the test
        // fails at once.
        try (InputStream in = AppDriver.class.getResourceAsStream("/media/" + media)) {
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media");
            dir.mkdirs();
            File file = new File(dir, media);
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return file;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static Uri uri(String media) {
        return PhoneFiles.document(file(media));
    }

    ContentBinding content() {
        return activity.binding.content;
    }

    boolean loading() {
        return content().loadingView.getVisibility() == View.VISIBLE;
    }

    void awaitLoaded() {
        // Waits at most 20000 ms of GL-thread time for the loading view to leave VISIBLE.
        glThread.runUntil(() -> !loading(), 20000);
    }

    void awaitReady() {
        // Ready means the VrView has a player listener and that listener reports isReady, within
        // 3000 ms.
        glThread.runUntil(() -> view.playerListener != null && view.playerListener.isReady, 3000);
    }

    void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and the meta state is 0.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    void run(long millis) {
        glThread.run(millis);
    }
}
