/*
 * Starts the backend on a free port and points the app at it. It then starts SplashScreenActivity
 * and builds each activity the current screen starts, until none follows within about three
 * seconds. The last screen's view tree is walked for its visible texts, which are printed, and
 * then drawn into a PNG.
 */
package com.tortenix.cosmeticsRack;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortenix.backend.BackendServer;
import com.tortenix.cosmeticsRack.ui.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: runs the backend stand-in and the app's launcher under Robolectric,
 * follows the screens it opens, prints the one it reaches with its visible texts and saves a PNG
 * of it to target/start-screen.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer backend = new BackendServer();
        backend.start(0);
        System.setProperty("api.endpoint", "http://127.0.0.1:" + backend.port() + BackendServer.BASE);

        Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        for (Intent next = nextScreen(activity); next != null; next = nextScreen(activity)) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + texts);

        // Uses the decor view's laid-out size, which setup() has measured; native graphics mode
        // makes draw() produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so a target directory must exist in the working directory, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
        backend.stop();
    }

    /**
     * Each of the 100 passes idles the main looper and sleeps 30 ms, so a background call that
     * posts to the main thread can still start an activity. After about 3 s with none started, it
     * gives null.
     */
    private static Intent nextScreen(Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(30);
        }
        return null;
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is hidden or gone is skipped together with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView contributes its hint in brackets instead, so empty input fields
            // still appear; a null hint gives "[null]".
            texts.append("\n  ").append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
