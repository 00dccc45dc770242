package net.quavator.mathmaticalformula.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

public class ConvertUtil {

    /**
     * The density of the display in dots per inch, for example 480 on an xxhdpi phone. It is read
     * from the resources, not the activity's window, as the callers run on a worker thread.
     */
    public static int getDisplayDip(Activity activity, Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Only logs the display size and density, with the stored device type.
     */
    public static void getDisplayInfo(Activity activity, Context context, Application app) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Log.e("m-Log", "display width : " + metrics.widthPixels + " height : " + metrics.heightPixels
                + " density : " + metrics.density + " dpi : " + metrics.densityDpi
                + " device_type : " + app.pref.getValue("device_type", ""));
    }

    /**
     * dp to px, truncated to an int: 100 gives 300 at density 3.0.
     */
    public static int getDensityToValueToPx(Activity activity, Context context, int dp) {
        return (int) getDensityToValue(activity, context, dp);
    }

    /**
     * dp to px as a float.
     */
    public static float getDensityToValue(Activity activity, Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
