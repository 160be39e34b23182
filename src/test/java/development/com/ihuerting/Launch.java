package development.com.ihuerting;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import development.com.ihuerting.ui.Activities.FirstTimeShownActivity;
import standin.server.BackendServer;

/**
 * The start: the backend stand-in, then the app from its launcher activity. Prints the screen it shows and saves a
 * screenshot to target/launch.png. Run with `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        Activity shown = AppFlow.launch(FirstTimeShownActivity.class);
        View root = shown.getWindow().getDecorView();
        System.out.println("Showing: " + shown.getClass().getSimpleName());
        for (String text : AppFlow.texts(root))
            System.out.println("  " + text);

        // The decor view only has a size after setup lays it out. Drawing it to a bitmap needs the
        // NATIVE graphics mode set on the class.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // Relative to the working directory, which under Maven is the module root.
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getPath());
    }
}
