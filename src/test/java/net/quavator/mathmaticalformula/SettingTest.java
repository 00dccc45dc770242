/*
 * Opens SettingActivity straight from an intent over a fresh database and shared preferences, then
 * checks what each row shows, stores or starts. The account rows read the member keys that logIn
 * writes, and logout must clear exactly those keys. The two check boxes write their state back to
 * preferences as text. The remaining rows either start another screen or, when offline, only
 * toast. Started screens are read with getNextStartedActivity, so each row's intent is taken in
 * click order.
 */
package net.quavator.mathmaticalformula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.quavator.mathmaticalformula.login.LoginActivity;
import net.quavator.mathmaticalformula.roomdb.AppDatabase;
import net.quavator.mathmaticalformula.roomdb.Item;
import net.quavator.mathmaticalformula.setting.SettingActivity;
import net.quavator.mathmaticalformula.splash.SplashActivity;
import net.quavator.mathmaticalformula.tutorial.TutorialActivity;
import net.quavator.mathmaticalformula.util.ClassSharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 9: the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private AppDatabase db;
    private ClassSharedPreference pref;

    @Before
    public void setUp() throws Exception {
        db = Host.freshDatabase();
        // Values put through this handle before open() are what the screen shows.
        pref = new ClassSharedPreference(Host.app());
    }

    /**
     * Each call launches a new settings screen, so a reopened screen reads the preferences afresh.
     */
    private Activity open() throws Exception {
        return Host.launch(new Intent(Host.app(), SettingActivity.class));
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * These five keys are the ones logout is expected to clear.
     */
    private void logIn() {
        pref.put("memberId", "student01");
        pref.put("memberPw", "formula123");
        pref.put("memberName", "김수학");
        pref.put("memberNumber", "100201");
        pref.put("memberKey", "MK7f3a9c21");
    }

    @Test
    public void showsTheAccountAndLogoutClearsIt() throws Exception {
        logIn();
        pref.put("memberRegion", "서울");
        pref.put("memberSchool", "한국고");
        pref.put("memberLevel", "고2");
        Activity setting = open();
        assertEquals("student01", text(setting, R.id.tvId));
        assertEquals("김수학", text(setting, R.id.tvName));
        assertEquals("1.3.0", text(setting, R.id.tvAppVersion));
        assertEquals("서울", text(setting, R.id.tvRegion));
        assertEquals("한국고", text(setting, R.id.tvSchool));
        assertEquals("고2", text(setting, R.id.tvGrade));
        // With an id stored, the login row is hidden.
        assertEquals(View.GONE, setting.findViewById(R.id.llLogin).getVisibility());

        setting.findViewById(R.id.llLogout).performClick();
        // Logout closes the settings screen at once.
        assertTrue(setting.isFinishing());
        assertEquals("로그아웃 되었습니다.", ShadowToast.getTextOfLatestToast());
        for (String key : new String[] {"memberId", "memberPw", "memberName", "memberNumber", "memberKey"}) {
            // The key name is the failure message, so a failure names the key that was not
            // cleared.
            assertEquals(key, "", pref.getValue(key, "x"));
        }
        setting = open();
        // After logout, a reopened screen shows the login row, hides logout and leaves the id
        // blank.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.llLogin).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.llLogout).getVisibility());
        assertEquals("", text(setting, R.id.tvId));
    }

    @Test
    public void boxesStoreTheirValues() throws Exception {
        Activity setting = open();
        // Unset values are stored as the defaults the boxes show.
        assertEquals("true", pref.getValue("isPushReceive", ""));
        assertEquals("grid", pref.getValue("screen_mode", ""));
        setting.findViewById(R.id.cbPushAlarm).performClick();
        setting.findViewById(R.id.cbListMode).performClick();
        assertEquals("false", pref.getValue("isPushReceive", ""));
        assertEquals("list", pref.getValue("screen_mode", ""));

        // A stored choice shows again and is kept.
        setting = open();
        assertEquals("false", pref.getValue("isPushReceive", ""));
        assertEquals("list", pref.getValue("screen_mode", ""));
        setting.findViewById(R.id.cbPushAlarm).performClick();
        setting.findViewById(R.id.cbListMode).performClick();
        assertEquals("true", pref.getValue("isPushReceive", ""));
        assertEquals("grid", pref.getValue("screen_mode", ""));
    }

    @Test
    public void rowsOpenLoginProfileEditAndPolicy() throws Exception {
        Activity setting = open();
        setting.findViewById(R.id.llLogin).performClick();
        Intent login = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login row passes "finish" as activityClass.
        assertEquals("finish", login.getStringExtra("activityClass"));

        setting.findViewById(R.id.llProfileEdit).performClick();
        Intent edit = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), edit.getComponent().getClassName());
        // Profile editing reuses the tutorial screen in its edit mode.
        assertEquals("edit", edit.getStringExtra("type"));

        setting.findViewById(R.id.llPolicy).performClick();
        Intent policy = shadowOf(Host.app()).getNextStartedActivity();
        // The policy row hands its page address to any viewer through ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("http://www.mathapp.example/Member/PersonalInformationPolicy.aspx", policy.getDataString());
    }

    @Test
    public void imageResetAsksThenClearsItemsAndStartsAfresh() throws Exception {
        // One stored item gives the reset something to delete.
        db.itemDao().insertAll(new Item("9001", "", "", "q9001", "a9001", "1"));
        Activity setting = open();

        setting.findViewById(R.id.llExamImageInit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("모든 공식 이미지를 초기화 하시겠습니까?", ((TextView) ask.findViewById(R.id.tvPopupMessage)).getText().toString());
        // Declining leaves the item in place and starts nothing.
        ask.findViewById(R.id.tvPopupNo).performClick();
        assertEquals(1, db.itemDao().getAll().size());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());

        setting.findViewById(R.id.llExamImageInit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPopupYes).performClick();
        // Confirming deletes every item, toasts, and starts the splash screen again.
        assertTrue(db.itemDao().getAll().isEmpty());
        assertEquals("모든 공식 이미지가 초기화 되었습니다.", ShadowToast.getTextOfLatestToast());
        Intent splash = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // assertEquals on the flags requires exactly these two: the splash starts in a new task
        // and clears the old one, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
    }

    @Test
    public void offlineImageResetAndPolicyOnlyToast() throws Exception {
        Host.networkOff();
        Activity setting = open();

        setting.findViewById(R.id.llExamImageInit).performClick();
        assertEquals("인터넷에 연결되어 있지 않습니다.\n연결 후 다시 시도해주세요.", ShadowToast.getTextOfLatestToast());
        // Offline, the reset row shows no confirmation dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        setting.findViewById(R.id.llPolicy).performClick();
        assertEquals("인터넷이 가능한 환경에서만 가능합니다.", ShadowToast.getTextOfLatestToast());
        // The policy row only toasts, starts no viewer and leaves the settings screen open.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        assertFalse(setting.isFinishing());
    }
}
