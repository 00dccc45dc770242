// Stand-in for the Firebase Instance ID SDK's token service, which no registry serves: starting
// the service (startService) calls onTokenRefresh() once on the main thread, then stops it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** Called when the install's token is (re)made; subclasses read it from FirebaseInstanceId. */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
