/*
 * Tests push handling under Robolectric with the network switched off. push() starts
 * MyFcmListenerService with message data as intent extras and returns whatever activity the
 * service starts. Tests then read the posted notifications, launch the started activity and follow
 * the chain on to MainActivity and WebViewActivity. The app's preferences turn pushes on or off
 * and also hold the push token and the install referrer.
 */
package net.quavator.mathmaticalformula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.List;

import net.quavator.mathmaticalformula.main.MainActivity;
import net.quavator.mathmaticalformula.push.MyFcmListenerService;
import net.quavator.mathmaticalformula.push.MyInstanceIDListenerService;
import net.quavator.mathmaticalformula.push.PushMessageActivity;
import net.quavator.mathmaticalformula.util.Application;
import net.quavator.mathmaticalformula.webview.WebViewActivity;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 12: push messages, the push token and the install referrer. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Cast to the app's own Application class so tests can reach its pref field.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Host.freshDatabase();
        // With the network off, no test here waits on a server reply.
        Host.networkOff();
        app = (Application) Host.app();
    }

    /** Delivers a push as the Firebase stand-in does: the service started with the data as extras. */
    private Intent push(String... keysAndValues) throws InterruptedException {
        // The "from" extra stands in the sender, as a delivered message would carry it.
        Intent delivery = new Intent(app, MyFcmListenerService.class).putExtra("from", "sender-1");
        // Arguments are read in key/value pairs, so their count must be even; push("title", "x")
        // adds one extra, while an odd count throws on i + 1.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            delivery.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        // create() and then startCommand(flags 0, start id 1) hand the delivery intent to the
        // service the way the platform would.
        Robolectric.buildService(MyFcmListenerService.class, delivery).create().startCommand(0, 1);
        // Returns the activity the service started within 500 ms, or null when it started none.
        return Host.nextStarted(500);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void pushNotifiesAndShowsMessageWhoseConfirmOpensTheLink() throws Exception {
        Intent shown = push("title", "새 공식", "message", "미분 공식이 추가되었습니다.",
                "image_url", "http://127.0.0.1:9/ad.png", "link_url", "http://www.edu-portal.example/event");

        // This is the notification posted for the single push sent in this test.
        Notification notification = notifications().get(0);
        assertEquals("push", notification.getChannelId());
        assertEquals("새 공식", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("미분 공식이 추가되었습니다.", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent reveals the intent inside the notification's PendingIntent, which is what
        // a tap would open.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("http://www.edu-portal.example/event", tapped.getStringExtra("link_url"));

        assertEquals(PushMessageActivity.class.getName(), shown.getComponent().getClassName());
        Activity message = Host.launch(shown);
        // Host.texts lists the window's visible texts in order: title, message, and the two
        // buttons.
        assertEquals(List.of("새 공식", "미분 공식이 추가되었습니다.", "닫기", "확인"), Host.texts(message.getWindow().getDecorView()));
        // The image view shows because the push carried an image_url.
        assertEquals(View.VISIBLE, message.findViewById(R.id.push_imageview).getVisibility());

        // Answering the message clears its notification.
        message.findViewById(R.id.push_confirm_button).performClick();
        assertTrue(message.isFinishing() && notifications().isEmpty());
        Intent main = Host.nextStarted(500);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The "push" extra is the string "true", not a boolean.
        assertEquals("true", main.getStringExtra("push"));

        // Opened with push extras, MainActivity goes straight on to the pushed link in
        // WebViewActivity.
        Host.launch(main);
        Intent web = Host.nextStarted(500);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.edu-portal.example/event", web.getStringExtra("webview_url"));
        assertEquals("push", web.getStringExtra("type"));
        assertEquals("새 공식", web.getStringExtra("title"));
    }

    @Test
    public void aLaterPushNotificationOpensItsOwnLink() throws Exception {
        push("title", "첫 소식", "link_url", "http://www.edu-portal.example/a");
        push("title", "둘째 소식", "link_url", "http://www.edu-portal.example/b");

        // The second push's title holding the first slot shows its notification sits there, and
        // its content intent carries its own title and link, not the first push's.
        Notification shown = notifications().get(0);
        assertEquals("둘째 소식", shown.extras.getString(Notification.EXTRA_TITLE));
        Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("둘째 소식", tapped.getStringExtra("title"));
        assertEquals("http://www.edu-portal.example/b", tapped.getStringExtra("link_url"));
    }

    @Test
    public void pushTurnedOffInSettingsShowsNothing() throws Exception {
        // The setting is stored as the string "false".
        app.pref.put("isPushReceive", "false");
        // With pushes off, the service starts no activity and posts no notification.
        assertNull(push("title", "새 공식", "message", "본문"));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void replyClosesItselfAfterThreeSecondsAdImageHidesTextsCancelCloses() throws Exception {
        // A REPLY push shows only its title and message, with no buttons.
        Activity reply = Host.launch(push("title", "답변", "message", "답변이 등록되었습니다.", "event_type", "REPLY"));
        assertEquals(List.of("답변", "답변이 등록되었습니다."), Host.texts(reply.getWindow().getDecorView()));
        // At 2900 ms the message is still open; 100 ms later, at 3000 ms, it has closed itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(reply.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(reply.isFinishing());

        // An AD_IMAGE push hides title and message, leaving the image and the two buttons.
        Activity ad = Host.launch(push("title", "광고", "message", "본문", "image_url", "http://127.0.0.1:9/ad.png", "event_type", "AD_IMAGE"));
        assertEquals(List.of("닫기", "확인"), Host.texts(ad.getWindow().getDecorView()));
        assertEquals(View.VISIBLE, ad.findViewById(R.id.push_imageview).getVisibility());

        // Cancel closes the message and clears its notification, and unlike confirm it starts
        // nothing.
        ad.findViewById(R.id.push_cancel_button).performClick();
        assertTrue(ad.isFinishing() && notifications().isEmpty());
        assertNull(Host.nextStarted(300));
    }

    @Test
    public void tokenRefreshAndMainStoreRegIdAndReferrerIsStored() throws Exception {
        // The token read here is the one the refresh service should store.
        String token = FirebaseInstanceId.getInstance().getToken();
        // Starting the refresh service saves the current token under regId.
        Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
        assertEquals(token, app.pref.getValue("regId", ""));

        // Main stores the token only while none is stored.
        app.pref.put("regId", "");
        Host.launch(new Intent(app, MainActivity.class));
        assertEquals(token, app.pref.getValue("regId", ""));
        app.pref.put("regId", "older-token");
        // With a token already stored, a new MainActivity leaves it as it is.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("older-token", app.pref.getValue("regId", ""));

        // setPackage limits the broadcast to this app, so only its own receiver gets the referrer.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=blog"));
        // Broadcasts are delivered on the main looper, so it is idled before the stored value is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("utm_source=blog", app.pref.getValue("install_referrer", ""));
    }
}
