/*
 * Shows short toasts from a string or a string resource id. backgroundThreadShortToast hands the
 * string form to the main looper, so it can be called from any thread.
 */
package net.quavator.mathmaticalformula.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ToastUtils {

    /**
     * Toast.makeText needs a thread with a looper, so worker threads go through
     * backgroundThreadShortToast instead.
     */
    public static void Toast(Context context, String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void Toast(Context context, int resId) {
        android.widget.Toast.makeText(context, resId, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * For callers off the main thread: the toast is posted to the main looper.
     */
    public static void backgroundThreadShortToast(final Context context, final String message) {
        // The Runnable runs later on the main thread, so context must still be usable at that
        // time.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast(context, message);
            }
        });
    }
}
