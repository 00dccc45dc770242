package net.quavator.mathmaticalformula;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import net.quavator.mathmaticalformula.push.MyFcmListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Sends the app a push message (see README): the data comes from the system properties title,
 * message, image_url, link_url and event_type; the Firebase stand-in delivers it to
 * MyFcmListenerService, and the screen it opens is printed and saved under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SendPush {
    @Test
    public void send() throws Exception {
        Intent delivery = new Intent(Host.app(), MyFcmListenerService.class).putExtra("from", "SendPush");
        for (String key : new String[] {"title", "message", "image_url", "link_url", "event_type"}) {
            if (System.getProperty(key) != null) {
                delivery.putExtra(key, System.getProperty(key));
            }
        }
        System.out.println("== push: " + delivery.getExtras());
        Robolectric.buildService(MyFcmListenerService.class, delivery).create().startCommand(0, 1);

        Intent intent = Host.nextStarted(1000);
        if (intent == null) {
            System.out.println("== no screen opened (push turned off?)");
            return;
        }
        Activity activity = Host.launch(intent);
        Host.waitFor(() -> false, 1000);
        File png = new File("target/screens/push-" + activity.getClass().getSimpleName() + ".png");
        Host.savePng(activity, png);
        System.out.println("== screen: " + activity.getClass().getName() + " -> " + png);
        for (String text : Host.texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
