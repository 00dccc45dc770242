package net.quavator.mathmaticalformula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Map;

import org.acra.ACRA;
import org.acra.sender.SenderService;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Job 14: ACRA, set up by the Application from its annotation, sends a report to the crash URL.
 * A class of its own, so that its sandbox's one ACRA set-up belongs to this test's Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CrashReportTest.BuildConstants.class, instrumentedPackages = "org.acra.collector")
public class CrashReportTest {
    /**
     * ACRA reads android.os.Build's public fields as its BUILD data. The host adds an instance
     * field of its own to every Android class, which a device's Build has not: the constants are
     * read as ACRA reads them, leaving that one out.
     */
    @Implements(className = "org.acra.collector.ReflectionCollector", isInAndroidSdk = false)
    public static class BuildConstants {
        @Implementation
        protected static void collectConstants(Class<?> type, JSONObject container) throws JSONException {
            for (Field field : type.getFields()) {
                try {
                    Object value = Modifier.isStatic(field.getModifiers()) ? field.get(null) : null;
                    if (value != null) {
                        container.put(field.getName(), field.getType().isArray() ? new JSONArray(Arrays.asList((Object[]) value)) : value);
                    }
                } catch (IllegalAccessException e) {
                    // skipped, as ACRA does
                }
            }
        }
    }

    @Test
    public void aReportReachesTheCrashUrlOfTheAnnotation() throws Exception {
        Host.startServer();
        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("공식 오류"));
        Intent send = shadowOf(Host.app()).getNextStartedService();
        Robolectric.buildService(SenderService.class, send).create().startCommand(0, 1);

        assertTrue(Host.waitFor(() -> !Host.received("report.php").isEmpty(), 10000));
        Map<String, String> report = Host.received("report.php").get(0);
        assertEquals("https", report.get("_scheme"));
        assertTrue(report.get("STACK_TRACE").contains("공식 오류"));
        assertEquals("30", report.get("APP_VERSION_CODE"));
        assertEquals("1.3.0", report.get("APP_VERSION_NAME"));
    }
}
