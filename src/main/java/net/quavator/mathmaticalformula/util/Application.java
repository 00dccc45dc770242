/*
 * Sets up process-wide services when the app starts and exposes them to the rest of the code. The
 * base-context hook installs multidex and crash reporting first. onCreate then stores the instance
 * in a static field and creates the preference wrapper, analytics, the notification channel, the
 * Sugar database and the shared image display options. Memory callbacks forward to Glide, and
 * termination closes the Sugar database. The static storage helper reads the stored instance, so
 * it depends on onCreate having run.
 */
package net.quavator.mathmaticalformula.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.LauncherActivity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.orm.SugarContext;

import java.io.File;

import net.quavator.mathmaticalformula.push.NotificationManager;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

@ReportsCrashes(formUri = "https://reports.example/crash/report.php?APP_ID=mathmaticalformula",
    reportType = HttpSender.Type.FORM, customReportContent = {
    ReportField.ANDROID_VERSION, ReportField.APP_VERSION_CODE,
    ReportField.APP_VERSION_NAME, ReportField.AVAILABLE_MEM_SIZE, ReportField.BRAND,
    ReportField.BUILD, ReportField.BUILD_CONFIG, ReportField.FILE_PATH,
    ReportField.STACK_TRACE, ReportField.USER_CRASH_DATE,
    ReportField.USER_APP_START_DATE, ReportField.USER_CRASH_DATE, ReportField.USER_EMAIL},
    httpMethod = HttpSender.Method.POST)

public class Application extends android.app.Application {


    // Set in onCreate and read by getSdcardDirFile, so it is null until the application has been
    // created.
    private static Application app;
    // Image display settings built once by initOption and read by callers through the application
    // object.
    public DisplayImageOptions options;
    private FirebaseAnalytics mFirebaseAnalytics;

    // Shared Preferences
    public ClassSharedPreference pref;
    private Thread.UncaughtExceptionHandler defaultUEH;
    // Schedules an alarm that starts LauncherActivity through a one-shot pending intent, then ends
    // the process with exit status 2.
    private final Thread.UncaughtExceptionHandler _unCaughtExceptionHandler =
        new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {

                Intent restartIntent = new Intent(getApplicationContext(),
                    LauncherActivity.class);
                PendingIntent intent = PendingIntent.getActivity(
                    getApplicationContext(), 192837, restartIntent,
                    PendingIntent.FLAG_ONE_SHOT);
                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 15000, intent);
                System.exit(2);

                defaultUEH.uncaughtException(thread, ex);
            }
        };

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Both run here, before onCreate, so classes in secondary dex files can load and crashes
        // during the rest of startup are reported.
        MultiDex.install(this);
        ACRA.init(this);
    }

    private void initOption() {
        // Caches images in memory and on disk and keeps their original size. Decoding uses
        // RGB_565, two bytes per pixel without alpha instead of four for ARGB_8888, and images
        // fade in over 300 ms. The Handler binds to the looper of the calling thread, which is the
        // main thread when called from onCreate.
        options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.NONE)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .displayer(new FadeInBitmapDisplayer(300))
            .handler(new Handler())
            .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so the static helpers can use the instance.
        app = this;

        // 안드로이드의 preferrence를 사용하기 위해 선언
        pref = new ClassSharedPreference(getApplicationContext());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Notification channels exist only from Android 8.0 (API 26), so older versions skip their
        // creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager.createChannel(this);
        }

        SugarContext.init(getApplicationContext());
        initOption();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        SugarContext.terminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Glide frees its caches according to how severe the given trim level is.
        Glide.get(this).trimMemory(level);
    }

    public void setFirebaseTracker(final Activity activity) {
        // Reports the activity as the current screen, with no screen name and no class override.
        mFirebaseAnalytics.setCurrentScreen(activity, null, null);
    }

    public static File getSdcardDirFile() {
        // From Android 10 (API 29) this returns the app-private files directory instead of the
        // shared external storage root; the directory is neither created nor checked here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return app.getFilesDir();
        } else {
            return Environment.getExternalStorageDirectory();
        }
    }
}
