/*
 * Receives Firebase token refreshes and stores the new token in the app preferences under "regId".
 * Nothing in this code sends the token over the network.
 */
package net.quavator.mathmaticalformula.push;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import net.quavator.mathmaticalformula.util.Application;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService {
    private static final String TAG = "MyInstanceIDLS";

    @Override
    public void onTokenRefresh() {
        // Called whenever the token changes, so the stored value always reflects the latest token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token received");
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        Log.e("m-Log" + TAG, "Push token ID stored");
        ((Application) getApplication()).pref.put("regId", token);
    }
}
