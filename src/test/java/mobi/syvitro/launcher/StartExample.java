package mobi.syvitro.launcher;


import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a device would: the launcher icon opens the splash, which hands over to the
 * home screen. Saves a picture of each screen under target/ and prints what the player shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartExample {

    @Test
    public void start() throws Exception {
        Host.addSongs("Morning Light", "Harbour Lights", "Slow River");

        // Built with no intent, as the launcher icon would start it.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        save(splash, "splash");
        // The ad does not fill; the splash leaves 3 s after the failed load.
        Host.idle(Duration.ofSeconds(4));
        // The user allows reading music; Android creates the service the home screen starts.
        Activity home = Host.startHome(Host.nextStarted());
        save(home, "home");

        System.out.println("Splash finished: " + splash.isFinishing() + ", home screen: " + home.getClass().getSimpleName());
        System.out.println("Song: " + MainActivity.txt_songname.getText()
                + "  " + MainActivity.txt_starttime.getText() + " / " + MainActivity.txt_endtime.getText());
    }

    private static void save(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // Needs a laid-out window; the qualifiers give it 360×640 dp. Native graphics mode makes
        // the drawing real pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target/ has to exist.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
