package info.techno.textgramapp;

import static info.techno.textgramapp.Ui.idle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import fontserver.FontServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (mvn -B test -Dtest=StartApp): starts the font server stand-in,
 * launches the app's launcher activity under Robolectric at a phone's size, and writes a PNG of
 * its window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FontServer server = FontServer.start(context.getString(R.string.font_server_url), new File("target/font-server"));
        try {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            idle();

            View window = activity.getWindow().getDecorView();
            Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(screen));
            File png = new File("target/textgramapp-start.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("textgramapp started: " + launcher.getName() + ", window written to " + png);
        } finally {
            server.stop();
        }
    }
}
