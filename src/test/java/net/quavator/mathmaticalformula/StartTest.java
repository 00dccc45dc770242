/*
 * Launches the manifest's launcher offline and checks the splash screen's timing. It shows the
 * offline-mode toast at once and starts MainActivity only after two seconds of main-looper time,
 * tested just before and exactly at that point.
 */
package net.quavator.mathmaticalformula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import net.quavator.mathmaticalformula.main.MainActivity;
import net.quavator.mathmaticalformula.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Job 1: the start from the manifest's launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        Host.freshDatabase();
    }

    @Test
    public void offlineStartToastsThenOpensMainAfterTwoSeconds() throws Exception {
        Host.networkOff();
        Intent launcher = Host.launcherIntent();
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());

        Host.launch(launcher);
        assertEquals("오프라인 모드로 앱이 실행중입니다.", ShadowToast.getTextOfLatestToast());
        // At 1900 ms nothing has started yet, and peek leaves the queue untouched for the next
        // check.
        ShadowLooper.idleMainLooper(1900, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());

        // 100 ms more reaches 2000 ms, and the main screen starts.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
