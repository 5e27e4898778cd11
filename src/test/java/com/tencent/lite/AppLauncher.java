/*
 * Runs the app from Splash to the main screen under Robolectric. It then lays out the root view at
 * a fixed 1080 by 1920 pixels, draws it into a bitmap saved as target/main-screen.png, and prints
 * the visible texts.
 */
package com.tencent.lite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start command (see README): Splash through to the main screen, printed and saved as a PNG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {
    @Test
    public void launch() throws Exception {
        View root = launchMain().getWindow().getDecorView();
        // Waits until there are more than six visible texts, taken as the sign that the main
        // screen has filled in.
        waitFor(() -> texts(root).size() > 6);
        // Measuring and laying out with exact sizes fixes the view at the bitmap's 1080 by 1920
        // before drawing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen shows: " + texts(root));
        System.out.println("Screenshot: target/main-screen.png");
    }
}
