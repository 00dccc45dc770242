/*
 * Listens for incoming SMS broadcasts and rebuilds each message from its PDUs. For messages from
 * one fixed sender number, it passes the first run of six digits in the body to
 * WebViewActivity.inputAuthNumber. No state is kept between broadcasts.
 */
package net.quavator.mathmaticalformula.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.quavator.mathmaticalformula.webview.WebViewActivity;

public class SMSReceiver extends BroadcastReceiver {
    static final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
    static final String logTag = "m-Log SMSReceiver";

    @Override
    public void onReceive(Context mContext, Intent intent) {
        try {
            // Any other action is ignored. Any exception in the handler, such as a null action or
            // a null sender address, is caught and dropped, so the broadcast ends silently.
            if (intent.getAction().equals(ACTION)) {
                SmsMessage[] messages;
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }

                // Each pdus entry is the raw byte array of one message part, so a multi-part SMS
                // arrives as several entries.
                Object[] objPdu = (Object[]) bundle.get("pdus");
                if (objPdu == null) {
                    return;
                }

                String strPhone = "";
                messages = new SmsMessage[objPdu.length];

                for (int i = 0; i < objPdu.length; i++) {
                    messages[i] = SmsMessage.createFromPdu((byte[]) objPdu[i]);
                    strPhone = messages[i].getOriginatingAddress();
                    // Pick the 6-digit auth code out of messages from the verification sender
                    if ("15447827".equals(strPhone.toString())) {
                        Pattern pattern = Pattern.compile("\\d{6}");
                        Matcher matcher = pattern.matcher(messages[i].getDisplayMessageBody());

                        if (matcher.find()) {
                            WebViewActivity.inputAuthNumber(matcher.group(0));
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
