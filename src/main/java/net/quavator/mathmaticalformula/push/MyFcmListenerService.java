/*
 * Handles incoming Firebase data messages. onMessageReceived reads five payload fields, saves a
 * new random id under "pushId" and, unless the user has turned pushes off, calls sendNotification.
 * sendNotification posts a system notification whose tap opens MainActivity, and it also launches
 * PushMessageActivity at once with the same fields. On Android O and later the post goes through
 * the app's NotificationManager helper on the PUSH channel. Earlier versions use
 * NotificationCompat. Both paths use notification id 1, which PushMessageActivity cancels.
 */
package net.quavator.mathmaticalformula.push;

import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.UUID;

import net.quavator.mathmaticalformula.R;
import net.quavator.mathmaticalformula.main.MainActivity;
import net.quavator.mathmaticalformula.util.Application;

public class MyFcmListenerService extends FirebaseMessagingService {
    private static final String TAG = "MyFcmListenerService";

    public MyFcmListenerService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        remoteMessage.getFrom();
        // Only the data payload is read; a missing key becomes an empty string, so every extra
        // passed on below is non-null.
        final Map<String, String> data = remoteMessage.getData();
        String sTitle = (data.get("title") != null) ? data.get("title").toString() : "";
        String sMessage = (data.get("message") != null) ? data.get("message").toString() : "";
        String sImageUrl = (data.get("image_url") != null) ? data.get("image_url").toString() : ""; //푸시 알람 이미지
        String sLinkUrl = (data.get("link_url") != null) ? data.get("link_url").toString() : ""; //푸시 알람 기타
        String sEventType = (data.get("event_type") != null) ? data.get("event_type").toString() : "";

        Application app = ((Application) getApplication());
        // A new random id is generated for each message and overwrites the previous "pushId"
        // value.
        String uuid = UUID.randomUUID().toString();
        if (!TextUtils.isEmpty(uuid)) {
            app.pref.put("pushId", uuid);
        }

        // The default of "" when the preference is unset means notifications are shown unless the
        // stored value is exactly "false".
        if (!"false".equals(app.pref.getValue("isPushReceive", ""))) {
            sendNotification(sTitle, sMessage, sImageUrl, sLinkUrl, sEventType);
        }
    }

    private void sendNotification(String title, String message, String imageUrl, String linkUrl, String eventType) {
        Intent intent = new Intent(this, MainActivity.class);
            /*FLAG_ACTIVITY_CLEAR_TOP : 태스크에 이미 생성되어 있는 액티비티가 있다면 항상 최상위로 올라오게 하며, 그 위에 있던 액티비티들은 모두 삭제 한다.
            */
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The tap intent carries the title, link and event type but not the message or image URL.
        intent.putExtra("push", "true");

        intent.putExtra("title", title);
        intent.putExtra("link_url", linkUrl);
        intent.putExtra("event_type", eventType);

        // With request code 0 and FLAG_UPDATE_CURRENT, a new push reuses the same pending intent
        // and replaces its extras. FLAG_ONE_SHOT lets it fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // Notification channels are required from Android O on, so the channel-aware helper is
        // used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android O 이상은 채널을 지정해서 알림 전송
            NotificationManager.sendNotification(
                    this
                    , 1
                    , NotificationManager.Channel.PUSH
                    , title
                    , message
                    , defaultSoundUri
                    , pendingIntent);
        } else {
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.icon_app)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            android.app.NotificationManager notificationManager =
                    (android.app.NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // This uses the same id 1 as the O branch, so each new push replaces the previous
            // notification rather than stacking.
            notificationManager.notify(1, notificationBuilder.build());
        }

        Intent intentcheck = new Intent(getApplicationContext(), PushMessageActivity.class);
        intentcheck.putExtra("title", title);
        intentcheck.putExtra("message", message);
        intentcheck.putExtra("image_url", imageUrl);
        intentcheck.putExtra("link_url", linkUrl);
        intentcheck.putExtra("event_type", eventType);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        intentcheck.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        // The popup opens immediately, in addition to the notification posted above.
        getApplicationContext().startActivity(intentcheck);
    }
}
