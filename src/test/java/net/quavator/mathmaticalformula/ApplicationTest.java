/*
 * Checks, under Robolectric, what the app's Application has set up once Host hands it over. It
 * looks at the push notification channel and its group, the Sugar database behind the vo records,
 * the screen-view log that setFirebaseTracker writes, and how Glide's bitmap pool reacts to the
 * Application's memory callbacks. Each test reads state from Host.app() and the Android services
 * it returns, so the Application must already be created when the test body runs.
 */
package net.quavator.mathmaticalformula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.orm.SugarRecord;

import net.quavator.mathmaticalformula.push.PushMessageActivity;
import net.quavator.mathmaticalformula.util.Application;
import net.quavator.mathmaticalformula.vo.SearchData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Job 14: what the Application sets up when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
    @Test
    public void startSetsUpChannelAndSugarAndRecordsScreens() {
        Application app = (Application) Host.app();

        NotificationChannel channel = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel("push");
        assertEquals(app.getString(R.string.notification_channel_push_title), channel.getName().toString());
        assertEquals("mathmaticalFormula", channel.getGroup());

        // Sugar keeps the vo records in the database that the manifest's meta-data names.
        new SearchData().saveSearchData("#sin");
        // The count of one relies on no SearchData rows being present before this save.
        assertEquals(1, SugarRecord.count(SearchData.class));
        assertTrue(app.getDatabasePath("mathmaticalformula_sugar.db").exists());

        app.setFirebaseTracker(Robolectric.buildActivity(PushMessageActivity.class).get());
        // Only the first FirebaseAnalytics log line is checked, so the screen view must be the
        // first thing logged under that tag in this test.
        assertEquals("screen_view: PushMessageActivity (PushMessageActivity)",
                ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
    }

    @Test
    public void glideKeepsBitmapsOnLightTrimAndDropsThemOnLowMemory() {
        Application app = (Application) Host.app();
        BitmapPool pool = Glide.get(app).getBitmapPool();
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);

        pool.put(bitmap);
        // TRIM_MEMORY_UI_HIDDEN is a light trim level, so the bitmap just put in must come back
        // from getDirty as the very same object.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertSame(bitmap, pool.getDirty(10, 10, Bitmap.Config.ARGB_8888));

        pool.put(bitmap);
        // After onLowMemory the pool must be emptied, so getDirty hands out a different bitmap
        // than the one put in.
        app.onLowMemory();
        assertNotSame(bitmap, pool.getDirty(10, 10, Bitmap.Config.ARGB_8888));
    }
}
