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
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * The start command's host, standing in for a phone: launches MainActivity under Robolectric with the
 * media file given as the VIEW intent's data (none: the default image), does the GL thread's part,
 * then prints what the screen shows and writes a PNG of the window to target/screen.png (the GL view
 * draws nothing). Photos and the default image run under Robolectric's native graphics, which decode
 * images as a phone does and draw the views; a video keeps the default graphics, under which the
 * video Surface made on the stand-in GL texture stays valid (only the views' backgrounds are drawn).
 */
public final class StartApp {
    public static void main(String[] args) {
        String path = args.length > 0 ? args[0] : "";
        System.setProperty("bravedor.media", path);
        boolean video = path.toLowerCase(Locale.ROOT).endsWith(".mp4");
        Result result = new JUnitCore().run(Request.method(Screen.class, video ? "showVideo" : "showPhoto"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static final class Screen {
        @Test
        @GraphicsMode(GraphicsMode.Mode.NATIVE)
        public void showPhoto() throws Exception {
            show();
        }

        @Test
        @GraphicsMode(GraphicsMode.Mode.LEGACY)
        public void showVideo() throws Exception {
            show();
        }

        private static void show() throws Exception {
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
            String toast = ShadowToast.getTextOfLatestToast();
            System.out.println("toast: " + (toast != null ? toast : "none"));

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
