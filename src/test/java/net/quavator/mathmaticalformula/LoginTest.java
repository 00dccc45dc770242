/*
 * Drives the login screen against the local server that Host starts. Each test launches
 * LoginActivity with an "activityClass" extra, types credentials and clicks a button. It then
 * checks the intent that was started, the stored preferences, the toasts and the form fields the
 * server recorded for each endpoint. Network work finishes off the main thread, so checks that
 * depend on it go through Host.waitFor or Host.nextStarted. Both run the main looper until the
 * result shows up or the timeout passes.
 */
package net.quavator.mathmaticalformula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import net.quavator.mathmaticalformula.formula.FormulaGridViewActivity;
import net.quavator.mathmaticalformula.login.LoginActivity;
import net.quavator.mathmaticalformula.util.ClassSharedPreference;
import net.quavator.mathmaticalformula.webview.WebBridge;
import net.quavator.mathmaticalformula.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 8: LoginActivity against the stand-in server's accounts (stubs/server/data/accounts.txt). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Reads the member values LoginActivity stores; it is built after the database reset and uses
     * the same application context.
     */
    private ClassSharedPreference pref;

    @Before
    public void setUp() throws Exception {
        // Clears the received and override folders first, so Host.received lists only this test's
        // requests and get(0) is the first request this test caused.
        Host.startServer();
        Host.freshDatabase();
        pref = new ClassSharedPreference(Host.app());
    }

    /** Opens the login screen as a caller does, naming the next step in "activityClass". */
    private Activity open(String activityClass) throws Exception {
        // The extra is a slide-menu title string, "finish" or null; the tests below show that each
        // value leads to a different step after login.
        return Host.launch(new Intent(Host.app(), LoginActivity.class).putExtra("activityClass", activityClass));
    }

    /**
     * Only fills the two fields and never clicks, so an empty string leaves that field empty for
     * the validation checks.
     */
    private void type(Activity login, String id, String password) {
        ((EditText) login.findViewById(R.id.edtId)).setText(id);
        ((EditText) login.findViewById(R.id.edtPw)).setText(password);
    }

    @Test
    public void rightAccountLogsInRegistersAndOpensTheNote() throws Exception {
        Activity login = open(Host.app().getString(R.string.slide_menu_1));
        // Switches the grade to "H" before logging in; login.php receives that value as its "type"
        // field.
        login.findViewById(R.id.llHigh).performClick();
        type(login, "student01", "formula123");
        login.findViewById(R.id.llLoginButton).performClick();

        // nextStarted returns null when nothing starts within 10000 ms, so a failed login ends
        // this test at next.getComponent() instead of at the first assertion.
        Intent next = Host.nextStarted(10000);
        assertEquals(FormulaGridViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("note", next.getStringExtra("click"));
        assertEquals("grid", next.getStringExtra("mode"));
        assertTrue(login.isFinishing());
        // The name, number and key come from the server's account data; the id and password are
        // the typed values.
        assertEquals("김수학", pref.getValue("memberName", ""));
        assertEquals("100201", pref.getValue("memberNumber", ""));
        assertEquals("MK7f3a9c21", pref.getValue("memberKey", ""));
        assertEquals("student01", pref.getValue("memberId", ""));
        assertEquals("formula123", pref.getValue("memberPw", ""));

        // The grade chosen goes with the login; push registration and member info follow it. Both go over https.
        assertEquals("H", Host.received("login.php").get(0).get("type"));
        assertEquals("https", Host.received("login.php").get(0).get("_scheme"));
        assertEquals("100201", Host.received("registration.aspx").get(0).get("member_no"));
        assertEquals("https", Host.received("registration.aspx").get(0).get("_scheme"));
        // update_member_info.php can arrive after the next activity has started, so it is polled;
        // the earlier requests are read at once because they are already recorded by then.
        assertTrue(Host.waitFor(() -> !Host.received("update_member_info.php").isEmpty(), 10000));
        assertEquals("student01", Host.received("update_member_info.php").get(0).get("member_id"));
    }

    @Test
    public void webBoardCallerGetsTheBoardStoredCredentialsJustClose() throws Exception {
        // No grade button is pressed here, so the default grade "M" is sent.
        Activity login = open(Host.app().getString(R.string.slide_menu_2));
        type(login, "student02", "math2026");
        // llLogin submits the form just as llLoginButton does.
        login.findViewById(R.id.llLogin).performClick();
        Intent next = Host.nextStarted(10000);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Host.app().getString(R.string.slide_menu_2), next.getStringExtra("title"));
        assertEquals("M", Host.received("login.php").get(0).get("type"));

        // The settings screen asks for no next step: the stored account logs in on opening, and the screen closes.
        login = open("finish");
        assertTrue(Host.waitFor(login::isFinishing, 10000));
        assertEquals(2, Host.received("login.php").size());
        // Waits only 300 ms; a null result means that closing the screen started nothing.
        assertNull(Host.nextStarted(300));
    }

    @Test
    public void emptyFieldsShowTheirErrorsAndSendNothing() throws Exception {
        Activity login = open(null);
        EditText id = login.findViewById(R.id.edtId);
        EditText password = login.findViewById(R.id.edtPw);

        login.findViewById(R.id.llLoginButton).performClick();
        // String.valueOf turns the CharSequence error into text; a cleared error would compare as
        // "null".
        assertEquals("아이디를 입력해주세요.", String.valueOf(id.getError()));
        assertEquals("비밀번호를 입력해주세요.", String.valueOf(password.getError()));

        type(login, "student01", "");
        login.findViewById(R.id.llLoginButton).performClick();
        assertNull(id.getError());
        assertEquals("비밀번호를 입력해주세요.", String.valueOf(password.getError()));
        // The condition never holds, so this only passes time: 11 rounds of 50 ms sleep (about 550
        // ms of real time) and 100 ms of looper time each. That gives a stray request the chance
        // to reach the server before the empty check.
        Host.waitFor(() -> false, 500);
        assertTrue(Host.received("login.php").isEmpty());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordToastsAndStoresNothing() throws Exception {
        Activity login = open(Host.app().getString(R.string.slide_menu_1));
        type(login, "student01", "wrong");
        login.findViewById(R.id.llLoginButton).performClick();

        assertTrue(Host.waitFor(() -> "아이디 비밀번호를 다시 확인해주세요.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The key is the failure message, so a failing run names the preference that was written.
        for (String key : new String[] {"memberId", "memberPw", "memberName", "memberNumber", "memberKey"}) {
            assertEquals(key, "", pref.getValue(key, ""));
        }
        assertFalse(login.isFinishing());
        assertNull(Host.nextStarted(1500));
        assertTrue(Host.received("registration.aspx").isEmpty());

        // The failed try leaves the screen free to try again.
        ((EditText) login.findViewById(R.id.edtPw)).setText("formula123");
        // Retrying on the same screen proves that the refusal left the form usable.
        login.findViewById(R.id.llLoginButton).performClick();
        assertEquals(FormulaGridViewActivity.class.getName(), Host.nextStarted(10000).getComponent().getClassName());
    }

    @Test
    public void refusedLoginTakesTheLoginButtonsSpinnerAway() throws Exception {
        Activity login = open(Host.app().getString(R.string.slide_menu_1));
        View loading = login.findViewById(R.id.llLoading);
        type(login, "student01", "wrong");
        login.findViewById(R.id.llLogin).performClick();
        // The spinner is visible straight after the click, before the looper has delivered the
        // server's answer.
        assertEquals(View.VISIBLE, loading.getVisibility());

        assertTrue(Host.waitFor(() -> loading.getVisibility() == View.GONE, 10000));
        assertEquals("아이디 비밀번호를 다시 확인해주세요.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerToastsAndStoresNothing() throws Exception {
        // Login requests cannot connect while the server is down; the finally block restarts it
        // even when an assertion fails.
        Host.stopServer();
        try {
            Activity login = open(null);
            type(login, "student01", "formula123");
            login.findViewById(R.id.llLoginButton).performClick();
            // Uses a longer wait than the other tests because the refused connection has to fail
            // before the toast appears.
            assertTrue(Host.waitFor(() -> "서버 연결에 문제가 있습니다.\n잠시후 다시 시도해주세요.".equals(ShadowToast.getTextOfLatestToast()), 20000));
            assertEquals("", pref.getValue("memberId", ""));
            assertFalse(login.isFinishing());
        } finally {
            Host.startServer();
        }
    }

    @Test
    public void gradeButtonsStoreTheGradeJoinOpensItsPageFindOpensTheBrowser() throws Exception {
        Activity login = open(null);
        // With no button pressed, opening the screen stores the default grade "M".
        assertEquals("M", pref.getValue("memberGrade", ""));
        login.findViewById(R.id.llHigh).performClick();
        assertEquals("H", pref.getValue("memberGrade", ""));
        login.findViewById(R.id.llMiddle).performClick();
        assertEquals("M", pref.getValue("memberGrade", ""));

        login.findViewById(R.id.llFind).performClick();
        // Read without waiting because the click starts the intent at once.
        Intent find = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, find.getAction());
        // The intent has no component, so it is left to whatever app handles ACTION_VIEW for that
        // address.
        assertNull(find.getComponent());
        assertEquals("http://www.learnsite.example/Mobile/Common/Login.aspx", find.getDataString());

        login.findViewById(R.id.llJoin).performClick();
        Intent join = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("회원가입", join.getStringExtra("title"));
        // Opening the join page also finishes the login screen.
        assertTrue(login.isFinishing());
        // The web screen shows the join page with the bridge attached.
        Activity web = Host.launch(join);
        WebView page = web.findViewById(R.id.webView);
        assertEquals("http://www.learnsite.example/App/Member/MemberJoinStep02.aspx", shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getJavascriptInterface("APP") instanceof WebBridge);
    }
}
