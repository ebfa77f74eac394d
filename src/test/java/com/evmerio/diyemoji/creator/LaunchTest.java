/*
 * Robolectric tests that start the app from its launcher intent at a fixed 360x640dp xhdpi screen.
 * launch() builds the launcher activity, idles the main looper and follows each activity that
 * activity starts until one starts no other, returning that last screen. texts() walks a view tree
 * depth-first and collects the non-empty texts of visible views. The first test prints the reached
 * screen, saves its rendered decor view as a PNG and then checks for MainActivity and its three
 * tab labels. The second sets the static notification flag before building the splash and checks
 * that the splash starts a new splash, finishes and clears the flag.
 */
package com.evmerio.diyemoji.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: starts the activity the manifest names as launcher, as
 * the launcher would, lets the splash move on, prints the screen it reaches (class and visible
 * texts) and writes a PNG of it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchTest {

    /** Starts the launcher activity and follows each activity it starts until none is started. */
    static Activity launch() {
        // The launch intent is resolved from the manifest, and its component then names the
        // activity class to build.
        android.content.Context app = RuntimeEnvironment.getApplication();
        // When the package has no launcher activity this is null, the loop never runs and null is
        // returned.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        while (intent != null) {
            try {
                // The activity is built with the intent so that its extras reach it; setup() runs
                // create, start and resume.
                current = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
            } catch (ClassNotFoundException e) {
                // A component whose class cannot be loaded fails the test instead of ending the
                // chain early.
                throw new AssertionError(e);
            }
            // Three seconds of looper time let delayed posts, such as a splash timer, run before
            // the started activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // Reading the next started activity also removes it from the queue, so each hop is
            // seen once; null ends the walk.
            intent = shadowOf(current).getNextStartedActivity();
        }
        // One more second lets work the final screen posted on resume settle before it is
        // inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return current;
    }

    static void texts(View v, List<String> out) {
        // A hidden or gone view skips its whole subtree, because a hidden parent hides its
        // children too.
        if (v.getVisibility() != View.VISIBLE) return;
        // Buttons extend TextView, so their labels are collected as well; empty texts are left
        // out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void launcherReachesHomeWithItsTabs() throws Exception {
        Activity activity = launch();
        View root = activity.getWindow().getDecorView();
        List<String> shown = new ArrayList<>();
        texts(root, shown);
        System.out.println("Screen: " + activity.getClass().getName());
        System.out.println("Texts: " + shown);
        // The bitmap takes the decor view's laid-out size, so the PNG matches what the view draws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or the stream fails to open.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png.getAbsolutePath());

        // The checks come after the output so that the screen and the PNG are still recorded when
        // they fail.
        assertEquals(MainActivity.class, activity.getClass());
        assertTrue(shown.containsAll(List.of("Community", "Recommend", "Favorite")));
    }

    @Test
    public void splashOpenedFromANotificationHandsOverToANewSplashAndCloses() {
        // The static flag is set before the splash is built so that the splash sees it from its
        // first lifecycle step.
        MyApplication.is_open_app_from_noti = true;
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // If nothing was started, the null intent fails the test with an exception rather than an
        // assertion.
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(MyApplication.is_open_app_from_noti);
    }
}
