package stubs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.zenbetro.bravedor.MainActivity;
import com.zenbetro.bravedor.VrView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command's host, standing in for a phone: launches MainActivity under Robolectric with the
 * media file given as the VIEW intent's data (none: the default image), does the GL thread's part,
 * then prints what the screen shows and writes a PNG of the window to target/screen.png (under
 * Robolectric's default graphics only the views' backgrounds are drawn; the GL view draws nothing).
 */
public final class StartApp {
    public static void main(String[] args) {
        System.setProperty("bravedor.media", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(Screen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static final class Screen {
        @Test
        public void show() throws Exception {
            Phone.install();
            Robolectric.setupContentProvider(PhoneFiles.class, PhoneFiles.AUTHORITY);
            String path = System.getProperty("bravedor.media", "");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            if (!path.isEmpty()) {
                intent = new Intent(Intent.ACTION_VIEW, PhoneFiles.document(new File(path).getAbsoluteFile()));
            }
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            VrView view = activity.binding.content.vrView;
            GlThread glThread = new GlThread(view);
            glThread.surfaceCreated(1080, 1920);
            boolean loaded = glThread.runUntil(() -> activity.binding.content.loadingView.getVisibility() != View.VISIBLE, 20000);
            glThread.run(view.isVideo ? 1500 : 300);

            StringBuilder shown = new StringBuilder();
            listShown(activity.binding.root, shown);
            System.out.println("loading: " + (loaded ? "done" : "still loading"));
            System.out.println("media: " + (view.isVideo ? "video " : "image ") + (int) view.mediaWidth + "x" + (int) view.mediaHeight
                    + (path.isEmpty() ? " (default image)" : " " + path));
            System.out.println("projection: " + view.getProjection() + ", stereo: " + view.getStereoscopic());
            if (view.isVideo) {
                System.out.println("position: " + view.getCurrentPosition() + " ms of " + view.getDuration() + " ms"
                        + (view.isPlaying() ? ", playing" : ", paused"));
            }
            System.out.println("visible controls:" + shown);

            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("window: " + png.getAbsolutePath());
        }

        private static void listShown(View view, StringBuilder shown) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof ViewGroup && !(view instanceof VrView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    listShown(((ViewGroup) view).getChildAt(i), shown);
                }
            } else if (view.getId() != View.NO_ID) {
                shown.append(' ').append(view.getResources().getResourceEntryName(view.getId()));
            }
        }
    }
}
