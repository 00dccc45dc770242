package net.quavator.mathmaticalformula.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class TelephoneManager 
{
	private static final String TAG = "TelephoneManager";
	
    /**
     * Builds a stable id from three device values. The same inputs always give the same UUID.
     */
    public static String getDeviceUUID(Context mContext) {
        final TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE); 
        
        final String tmDevice, tmSerial, androidId;
        // The "" + prefix turns a null result into "null", so hashCode() never fails on null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        
        // High 64 bits come from the ANDROID_ID hash. Low 64 bits combine the device id hash
        // (shifted up 32) with the SIM serial hash, taken unsigned so that it fills only the low 32.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
        String deviceId = deviceUuid.toString();

        Log.e("m-Log", "디바이스 UUID : " + deviceId);
        return deviceId;
    }

    /**
     * Returns "" if the package lookup fails.
     */
    public static String getVersion(Context context)
	{
		String version = "";
		try
		{
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pi.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		
		return version;
	}
}
