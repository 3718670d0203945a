/*
 * The steps must run in this order. The next screen is known only after the launcher has run, and
 * the tree and picture are taken only after the main looper has run its queued work. Output is a
 * text outline of the views on stdout plus a PNG at the app.screenshot path, target/app.png by
 * default.
 */
package me.alvanor.voicerecorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import me.alvanor.voicerecorder.activity.SplashActivity;

/**
 * Not a unit test (Surefire's patterns skip it): the host's part of starting the app. It starts
 * the launcher activity, follows it to the screen it opens, prints that screen's views and writes
 * a screenshot. Run by AppLauncher, see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // If the launcher started no activity, next is null and the run fails here with a
        // NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing next keeps the extras that the launcher put in the intent.
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        // Runs the work the screens posted while starting, so the dump and picture show the
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("started " + splash.getClass().getSimpleName() + " -> " + screen.getSimpleName());
        View root = activity.getWindow().getDecorView();
        dump(root, "");
        // createBitmap rejects a zero width or height, so the decor view must already have been
        // laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("app.screenshot", "target/app.png"));
        // getAbsoluteFile gives a bare file name a parent folder that can be created.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath() + " " + root.getWidth() + "x" + root.getHeight());
    }

    private static void dump(View view, String indent) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A view without an id prints no id; any other prints its resource entry name.
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of the tree is indented two more spaces.
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
