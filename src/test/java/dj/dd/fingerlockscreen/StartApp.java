package dj.dd.fingerlockscreen;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under its host here, Robolectric (left out of the plain test run): launches the
 * settings screen as the launcher does and writes a screenshot of its window to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * NATIVE graphics mode lets draw() fill real pixels; otherwise the screenshot would come out
     * blank.
     */
    @Test
    public void start() throws Exception {
        MainActivity activity = MainActivityTest.launch();
        // Idling finishes pending layout so the decor view has a size; createBitmap throws on a
        // zero width or height.
        shadowOf(getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screenshot));
        // Relative to the working directory; target/ must already exist or the stream fails to
        // open.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 is ignored.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of the settings screen: " + file.getAbsolutePath());
    }
}
