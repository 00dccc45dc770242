// Stand-in for the Kakao SDK's KakaoLink service, which no registry serves and whose template
// server can't be reached: sendCustom hands the template id and arguments to KakaoTalk
// (package com.kakao.talk) as a plain ACTION_SEND text and answers through the callback:
// onFailure when KakaoTalk is not installed or takes no such intent, onSuccess otherwise.
package com.kakao.kakaolink.v2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

import java.util.Map;
import java.util.TreeMap;

public class KakaoLinkService {
    private static final String KAKAOTALK_PACKAGE = "com.kakao.talk";
    private static KakaoLinkService instance;

    private KakaoLinkService() {
    }

    public static synchronized KakaoLinkService getInstance() {
        if (instance == null) {
            instance = new KakaoLinkService();
        }
        return instance;
    }

    public void sendCustom(Context context, String templateId, Map<String, String> templateArgs,
            ResponseCallback<KakaoLinkResponse> callback) {
        try {
            context.getPackageManager().getPackageInfo(KAKAOTALK_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            callback.onFailure(new ErrorResult("KakaoTalk is not installed"));
            return;
        }

        StringBuilder message = new StringBuilder("template " + templateId);
        if (templateArgs != null) {
            for (Map.Entry<String, String> arg : new TreeMap<>(templateArgs).entrySet()) {
                message.append('\n').append(arg.getKey()).append('=').append(arg.getValue());
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(KAKAOTALK_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, message.toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            callback.onFailure(new ErrorResult("KakaoTalk takes no shared text"));
            return;
        }
        callback.onSuccess(new KakaoLinkResponse(message.toString()));
    }
}
