/*
 * Launches the app fully through AppStart, waits for the home grid to have items, and pauses for
 * the images. It then draws the whole window into a bitmap and saves it as a PNG. Native graphics
 * mode makes Canvas drawing produce real pixels, and the qualifiers fix the screen's size and
 * density, so the picture always has the same dimensions.
 */
package com.rennonex.android.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import gov.fctubeb.fctubeb.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start (README): runs the launcher in Robolectric against the replacement server and writes
 * what the screen shows to target/start.png. Run it with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        final SlidingContent home = AppStart.launch(null);
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                GridView menus = (GridView) home.findViewById(R.id.home_menu_grid);
                // Child views are needed, not only an adapter, because the grid must have laid out
                // its items before it is drawn.
                return menus != null && menus.getAdapter() != null && menus.getChildCount() > 0;
            }
        });
        Thread.sleep(1000); // the menu and banner images arrive from the server
        // With a condition that is always true, waitFor only idles the main looper once, running
        // what the image loads posted during the sleep.
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });

        View screen = home.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size, and ARGB_8888 keeps full colour. PNG
        // is lossless, so the quality of 100 is ignored.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File("target/start.png");
        // Creates target when it does not exist yet, so the stream can open the file.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
