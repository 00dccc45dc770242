/*
 * Reads facts about the device and app: the device type stored in preferences under "device_type",
 * whether a package is installed, and the SHA-1 hash of the app's signing certificate in Base64.
 * The device-type methods cast the application context to Application to reach its preference
 * wrapper, so that context must be this app's Application.
 */
package net.quavator.mathmaticalformula.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.kakao.util.helper.Utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class DetectUtil {
    public static boolean isMobile(Context ctx) {
        Application app = (Application) ctx.getApplicationContext();
        return true;
    }

    public static boolean isMobileCorrect(Context ctx) {
        Application app = (Application) ctx.getApplicationContext();
        if ("phone".equals(app.pref.getValue("device_type", ""))) {
            return true;
        }
        return false;
    }

    /**
     * Maps the stored type to 1 for "phone", 2 for "tablet_600", 3 for "tablet_720", and 0 for
     * anything else, including no stored value.
     */
    public static int isDeviceType(Context ctx) {
        Application app = (Application) ctx.getApplicationContext();
        if ("phone".equals(app.pref.getValue("device_type", ""))) {
            return 1;
        } else if ("tablet_600".equals(app.pref.getValue("device_type", ""))) {
            return 2;
        } else if ("tablet_720".equals(app.pref.getValue("device_type", ""))) {
            return 3;
        }
        return 0;
    }

    /**
     * Scans the installed package list in order and stops at the first exact name match, skipping
     * null entries and null names.
     */
    public static boolean isInstalledApp(Context context, String packageName) {

        boolean isInstalled = false;

        PackageManager pm = context.getPackageManager();
        List<PackageInfo> list = pm.getInstalledPackages(PackageManager.GET_ACTIVITIES);

        for (PackageInfo packageInfo : list) {
            if (packageInfo == null || packageInfo.packageName == null) {
                continue;
            }

            if (packageInfo.packageName.equals(packageName)) {
                isInstalled = true;
                break;
            }
        }

        return isInstalled;
    }

    /**
     * Returns null at once when Utility.getPackageInfo gives no info. Otherwise it returns the
     * Base64 SHA-1 hash, without line breaks, of the first signature listed. If no hash is
     * produced there, the fallback only logs the hash of each signature from PackageManager and
     * then returns null.
     */
    public static String getKeyHash(final Context context) {

        PackageInfo packageInfo = Utility.getPackageInfo(context, PackageManager.GET_SIGNATURES);
        if (packageInfo == null)
            return null;

        for (Signature signature : packageInfo.signatures) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                Log.e("m-Log", "Unable to get MessageDigest. signature=" + signature, e);
            }
        }

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (android.content.pm.Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("m-Log MY KEY HASH:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

        return null;

    }
}
