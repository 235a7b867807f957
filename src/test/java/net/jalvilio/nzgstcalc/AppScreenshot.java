/*
 * Starts the main activity under Robolectric with native graphics and saves a PNG of its window,
 * so the first screen can be checked without a device.
 */
package net.jalvilio.nzgstcalc;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import net.jalvilio.nzgstcalc.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The README's start command: starts the app in Robolectric through its manifest (AppController,
 * then MainActivity) and writes the screen it shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppScreenshot {

    @Test
    public void writeScreen() throws IOException {
        // setup() takes the activity through create, start and resume, and the idle then runs
        // posted work so the layout is drawn.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        View screen = activity.getWindow().getDecorView();
        // The qualifiers fix a 360 × 640 dp screen at xhdpi, twice the base density, so the bitmap
        // is about 720 × 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must exist, or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
