/*
 * Runs the app the way a user would see it. It starts the shop replacement and builds the
 * manifest's launcher activity, then keeps building whatever activity each finishing screen
 * started, until one screen stays open. The last screen's visible texts are then printed and its
 * view tree is drawn into a PNG.
 */
package com.ixdadex.imomoko;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README): runs the manifest's launcher activity against the shop replacement, follows the
 * screens it opens, then prints what the last one shows and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Starting the replacement first sets shop.base.url, which has to be in place before any
        // activity loads HttpPath.
        System.out.println("Shop replacement at " + Shop.server().baseUrl());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = null;
        while (intent != null) {
            // setup() takes the activity through create, start and resume, so its first requests
            // have already gone out when the wait below begins.
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("Opened " + activity.getClass().getSimpleName());
            // a screen that opens the next one finishes; the last one stays: give its requests time to answer
            for (long end = System.currentTimeMillis() + 3000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // A screen still open after its three seconds ends the loop. A finishing screen yields
            // the intent it started, and a null from getNextStartedActivity ends the loop too.
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("The screen shows:");
        print(root);
        // The bitmap takes the decor view's laid-out size, which the w360dp-h640dp qualifiers set.
        // Native graphics mode lets draw() paint real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    /**
     * Walks the view tree depth first, and a view that is not shown is skipped together with its
     * whole subtree.
     */
    private static void print(View view) throws IOException {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
