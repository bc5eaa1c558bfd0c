/*
 * Launches the app's launcher activity inside a test and waits for the index thumbnails to load.
 * It prints the screen title and how many thumbnails arrived, then saves the decor view drawn into
 * a bitmap. NATIVE graphics mode draws with real native graphics, so the saved PNG holds actual
 * pixels.
 */
package com.mivorio.dev648448.app736251;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher would, here on Robolectric: prints what the photo index shows
 * and saves a picture of it to target/start-app.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher activity comes from the package manager, so the test follows whichever
        // activity the manifest marks as launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Polls for up to 500 rounds of 10 ms, about five seconds, idling the main looper so that
        // ImageLoader's posted results are delivered. It stops early once every laid-out cell has
        // a drawable, and it never runs when the grid is empty.
        int arrived = 0;
        for (int tries = 0; tries < 500 && arrived < grid.getChildCount(); tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            arrived = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
                if (thumbnail.getDrawable() != null) arrived++;
            }
        }
        System.out.println("Screen: " + activity.getTitle() + " (" + screen.getSimpleName() + ")");
        System.out.println("Thumbnails: " + arrived + " of " + grid.getAdapter().getItemCount() + " arrived");

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so setup must have measured the window
        // first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/start-app.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out.getAbsolutePath());
    }
}
