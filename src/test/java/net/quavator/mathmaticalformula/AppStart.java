package net.quavator.mathmaticalformula;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the stand-in server, launches the manifest's launcher activity, follows each
 * activity the app starts, prints each screen's texts and saves it as a PNG under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Online: the app's host names resolve to the stand-in server (see pom.xml, argLine).
        Host.startServer();
        Intent intent = Host.launcherIntent();
        for (int screen = 1; intent != null && screen <= 10; screen++) {
            if (intent.getComponent() == null) {
                System.out.println("== leaves the app: " + intent);
                break;
            }
            Activity activity = Host.launch(intent);
            Host.waitFor(() -> false, 1000);
            String name = activity.getClass().getSimpleName();
            File png = new File("target/screens/" + screen + "-" + name + ".png");
            Host.savePng(activity, png);
            System.out.println("== screen " + screen + ": " + activity.getClass().getName() + " -> " + png);
            for (String text : Host.texts(activity.getWindow().getDecorView())) {
                System.out.println("   " + text.replace('\n', ' '));
            }
            intent = Host.nextStarted(20000);
        }
    }
}
