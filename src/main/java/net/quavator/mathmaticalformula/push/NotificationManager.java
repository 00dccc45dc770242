package net.quavator.mathmaticalformula.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.quavator.mathmaticalformula.R;

public class NotificationManager {

    private static final String CHANNEL_GROUP = "mathmaticalFormula";

    /**
     * 알림 메시지를 표시하기 위한, 그루핑된 채널을 생성 (커스터마이징)
     * @param context, Context 타입
     */
    public static void createChannel(Context context)
    {
        // 알림을 그루핑하여, 지울수/보기등을 관리하기 위한 그룹 생성
        NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(CHANNEL_GROUP, CHANNEL_GROUP);
        getManager(context).createNotificationChannelGroup(notificationChannelGroup);

        // 푸시 메시지 채널 생성 및 등록
        NotificationChannel noticeChannel =
                new NotificationChannel(Channel.PUSH
                        , context.getString(R.string.notification_channel_push_title)
                        , android.app.NotificationManager.IMPORTANCE_NONE);
                        /*IMPORTANCE_NONE : 소리 및 시각적으로 보여지지 않는다.(한번 실행된뒤로는 고정됨으로 업데이트시 다시 지우고 깔아야됨)
                        */

        noticeChannel.setDescription(context.getString(R.string.notification_channel_push_description));
        noticeChannel.setGroup(CHANNEL_GROUP);
        noticeChannel.setLightColor(Color.RED);
        noticeChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        getManager(context).createNotificationChannel(noticeChannel);
    }

    private static android.app.NotificationManager getManager(final Context context)
    {
        return (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Request to delete a channel that you no longer need
     *
     * @param context, Context 타입
     * @param channel, 지울 채널ID
     */
    public static void deleteChannel(final Context context, final String channel)
    {
        getManager(context).deleteNotificationChannel(channel);
    }

    /**
     * Builder로 만든 메시지 전송
     */
    public static void sendNotification(Context context, int id, String channelId, String title, String message, Uri uri, PendingIntent pendingIntent) {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(getSmallIcon())
                .setAutoCancel(true)
                .setSound(uri)
                .setContentIntent(pendingIntent);

        getManager(context).notify(id, builder.build());
    }

    private static int getSmallIcon() {
        return R.mipmap.icon_app;
    }

    /**
     * 알림방에서 사용될 채널을 지정한다.
     * SOURCE : 어노테이션 정보가 컴파일시에만 사용되고 클래스 파일에는 정보가 남지 않는다.
     * CLASS : 어노테이션 정보가 컴파일시 클래스 파일에 저장된다.(기본설정으로 자바가상머신에서는 정보가 사라질 수 있다.)
     * RUNTIME : 어노테이션 정보가 컴파일시 클래스 파일에 저장되고 자바가상머신에서 사라지지 않는다.
     **/
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({Channel.PUSH, Channel.NOTICE, Channel.COMMENT, Channel.MESSAGE})
    public @interface Channel {
        String PUSH = "push";
        String NOTICE = "notice";
        String COMMENT = "comment";
        String MESSAGE = "message";
    }
}
