// Stand-in for the Kakao SDK's logger, which no registry serves: writes to android.util.Log.
package com.kakao.util.helper.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "KakaoSDK";

    private Logger() {
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
