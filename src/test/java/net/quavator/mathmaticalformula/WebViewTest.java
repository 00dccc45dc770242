/*
 * Exercises the web screens through their WebView, the WebBridge registered under the name APP,
 * and the screen's CustomWebViewClient, all reached through Robolectric's WebView shadow. Bridge
 * calls are made on the test thread and the bridge posts its work to the screen's handler, so each
 * call is followed by idle() before its effects are checked. Screens the code starts are read one
 * at a time with getNextStartedActivity, where null means nothing was started. SMS handling is
 * tested by broadcasting SMS_RECEIVED with a hand-built PDU and checking what the board's page was
 * asked to load.
 */
package net.quavator.mathmaticalformula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.quavator.mathmaticalformula.login.LoginActivity;
import net.quavator.mathmaticalformula.main.MainActivity;
import net.quavator.mathmaticalformula.model.MathmaticalFormulaUrl;
import net.quavator.mathmaticalformula.roomdb.AppDatabase;
import net.quavator.mathmaticalformula.roomdb.Product;
import net.quavator.mathmaticalformula.util.ClassSharedPreference;
import net.quavator.mathmaticalformula.util.PopupDialog;
import net.quavator.mathmaticalformula.webview.CustomWebViewClient;
import net.quavator.mathmaticalformula.webview.WebBridge;
import net.quavator.mathmaticalformula.webview.WebViewActivity;
import net.quavator.mathmaticalformula.webview.WebViewPopupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Job 11: the web screens, their JavaScript bridge "APP", the web client's rules and the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    private AppDatabase db;
    private ClassSharedPreference pref;

    @Before
    public void setUp() throws Exception {
        db = Host.freshDatabase();
        pref = new ClassSharedPreference(Host.app());
    }

    private static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    /** The first web board, as the drawer opens it. */
    private Activity board() throws Exception {
        // Opened with the title string of the drawer's first board row as its extra.
        return Host.launch(new Intent(Host.app(), WebViewActivity.class).putExtra("title", Host.app().getString(R.string.slide_menu_2)));
    }

    /** Calls as the page does: on the page's thread, the bridge posting to the screen's handler. */
    private WebBridge bridge(Activity activity) {
        // Returns null once the web client has removed the interface from the view.
        return (WebBridge) shadowOf(webView(activity)).getJavascriptInterface("APP");
    }

    private static void idle() {
        // Runs everything posted to the main looper, including the bridge's handler work and
        // broadcast receivers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started() {
        return shadowOf(Host.app()).getNextStartedActivity();
    }

    /** Clicks a drawer row of the main screen and returns what it started. */
    private Intent drawerRow(Activity main, int position) {
        ListView rows = main.findViewById(R.id.lvSlideMenu);
        // The row view comes from the adapter itself, so the click carries the same view the list
        // would pass. idle lets any dialog or screen start happen before the check.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        idle();
        return started();
    }

    @Test
    public void drawerRowsOpenTheBoardsWhenLoggedInElseAskToLogIn() throws Exception {
        Host.startServer();
        for (int i = 1; i <= 7; i++) {
            db.productDao().insertAll(new Product("p" + i, "상품" + i, "", "", i, true, "", i));
        }
        // An id and a password are both stored, which the drawer treats as logged in here.
        pref.put("memberId", "student01");
        pref.put("memberPw", "formula123");
        Activity main = Host.launch(new Intent(Host.app(), MainActivity.class));

        // Drawer rows 1 and 2 map to these two addresses and these two titles at index row - 1.
        String[] urls = {MathmaticalFormulaUrl.WEBVIEW_BETTERMENT_LIST, MathmaticalFormulaUrl.WEBVIEW_RECOMMEND_LIST};
        String[] titles = {main.getString(R.string.slide_menu_2), main.getString(R.string.slide_menu_3)};
        for (int row = 1; row <= 2; row++) {
            Activity web = Host.launch(drawerRow(main, row));
            assertEquals(titles[row - 1], ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());
            assertEquals(urls[row - 1], shadowOf(webView(web)).getLastLoadedUrl());
            assertNotNull(bridge(web));
            // Each board gets a bridge and a CustomWebViewClient.
            assertTrue(shadowOf(webView(web)).getWebViewClient() instanceof CustomWebViewClient);
        }

        // Logged out, both rows ask first; the login screen gets the row's own board.
        pref.put("memberPw", "");
        for (int row = 1; row <= 2; row++) {
            // Emptying the password alone is enough: the row starts nothing until Yes is clicked
            // in its popup.
            assertNull(drawerRow(main, row));
            PopupDialog ask = (PopupDialog) ShadowDialog.getLatestDialog();
            assertEquals(titles[row - 1], ((TextView) ask.findViewById(R.id.tvPopupTitle)).getText().toString());
            ask.findViewById(R.id.tvPopupYes).performClick();
            Intent login = started();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(titles[row - 1], login.getStringExtra("activityClass"));
        }
    }

    private static WebResourceRequest request(String url) {
        // Only getUrl carries data. The request reports GET, no headers, no gesture and not the
        // main frame, so only the URL differs between calls.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }

    @Test
    public void clientSendsOtherSchemesOutAndDropsTheBridgeForUnknownHosts() throws Exception {
        Activity web = board();
        WebView view = webView(web);
        CustomWebViewClient client = (CustomWebViewClient) shadowOf(view).getWebViewClient();

        // An http link stays in the same WebView: the client loads it itself, returns true, and
        // starts no other screen.
        assertTrue(client.shouldOverrideUrlLoading(view, "http://board.problemhub.example/bbs/board.php?wr_id=7"));
        assertEquals("http://board.problemhub.example/bbs/board.php?wr_id=7", shadowOf(view).getLastLoadedUrl());
        assertNull(started());
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:15447827"));
        Intent out = started();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("tel:15447827", out.getDataString());
        // Other schemes go out as ACTION_VIEW with FLAG_ACTIVITY_NEW_TASK and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, out.getFlags());
        // No app takes the link: a toast says so.
        shadowOf(Host.app()).checkActivities(true);
        // With checkActivities(true), starting an intent that nothing resolves throws
        // ActivityNotFoundException, and the toast is what the user sees instead.
        client.shouldOverrideUrlLoading(view, "intent://unknown");
        assertEquals("설치된 프로그램이 없습니다. 설치후 진행해주세요.", ShadowToast.getTextOfLatestToast());

        for (String kept : new String[] {"http://cdn.example/a.png", "https://www.mathbank.example/q.js"}) {
            // Each kept address is checked on the same board; the bridge is still registered after
            // the posted work runs.
            client.shouldInterceptRequest(view, request(kept));
            idle();
            assertNotNull(kept, bridge(web));
        }
        // Only the host counts: https, or a trusted word elsewhere in the address, keeps no bridge.
        for (String dropped : new String[] {"http://ads.example/t.js", "https://tracker.example/t.js", "http://ads.example/mathbank/t.js?cdn=1"}) {
            // A fresh board for each address, because a bridge already dropped by the previous
            // address would make the next check pass regardless.
            web = board();
            client = (CustomWebViewClient) shadowOf(webView(web)).getWebViewClient();
            client.shouldInterceptRequest(webView(web), request(dropped));
            idle();
            assertNull(dropped, bridge(web));
        }
    }

    @Test
    public void bridgeSavesUserOpensBrowserSsoAndPopupAndCloses() throws Exception {
        Activity web = board();
        WebBridge bridge = bridge(web);

        // Saving a user stores the id, name, number and key given to the bridge, plus the fixed
        // TEMP_PASSWORD as the password, and toasts the login.
        bridge.IFNavSaveuser("student02", "이공식", "100202", "MK52d8e0b4");
        idle();
        assertEquals("student02", pref.getValue("memberId", ""));
        assertEquals("TEMP_PASSWORD", pref.getValue("memberPw", ""));
        assertEquals("이공식", pref.getValue("memberName", ""));
        assertEquals("100202", pref.getValue("memberNumber", ""));
        assertEquals("MK52d8e0b4", pref.getValue("memberKey", ""));
        assertEquals("로그인 되었습니다.", ShadowToast.getTextOfLatestToast());

        bridge.IFNavOpenBrowser("http://www.learnsite.example/notice");
        idle();
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.learnsite.example/notice", browser.getDataString());

        // The SSO address carries the stored member key as APP_UUID and the whole target URL
        // percent-encoded in url. The target's own APP_UUID=x stays inside the encoded value,
        // untouched.
        bridge.IFNavOpenBrowserSSO("http://www.learnsite.example/cart?a=1&APP_UUID=x");
        idle();
        assertEquals("https://www.learning-site.example?SSO=true&APP_UUID=MK52d8e0b4&url=http%3A%2F%2Fwww.learnsite.example%2Fcart%3Fa%3D1%26APP_UUID%3Dx",
                started().getDataString());

        // The event popup gets the member key only on a host the web client trusts.
        bridge.IFNavOpenPopupWebView("http://www.mathbank.example/event", "수학올패스 이벤트");
        idle();
        // The member key is appended to the popup address as an app_uuid query.
        assertEquals("http://www.mathbank.example/event?app_uuid=MK52d8e0b4", started().getStringExtra("url"));
        bridge.IFNavOpenPopupWebView("http://ads.example/mathbank/event", "수학올패스 이벤트");
        idle();
        // The host differs here, so the address passes through unchanged even though its path
        // contains the same word.
        assertEquals("http://ads.example/mathbank/event", started().getStringExtra("url"));
        bridge.IFNavOpenPopupWebView("http://board.problemhub.example/faq", "자주 묻는 질문");
        idle();
        Intent popup = started();
        // The popup opens as WebViewPopupActivity, with the address and title as extras.
        assertEquals(WebViewPopupActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("http://board.problemhub.example/faq", popup.getStringExtra("url"));
        Activity shown = Host.launch(popup);
        assertEquals("자주 묻는 질문", ((TextView) shown.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("http://board.problemhub.example/faq", shadowOf(webView(shown)).getLastLoadedUrl());
        // The popup screen registers its own bridge.
        assertNotNull(bridge(shown));

        // IFCloseActivity finishes only the screen whose bridge was called, leaving the board
        // open.
        bridge(shown).IFCloseActivity("done");
        assertTrue(shown.isFinishing());
        assertFalse(web.isFinishing());
    }

    @Test
    public void lectureAppAndKakaoTalkOrTheirStorePages() throws Exception {
        Activity web = board();
        WebBridge bridge = bridge(web);

        // With the lecture app not installed, the call toasts and opens the store page for that
        // package.
        bridge.IFNavPlayQuavaTor("http://lecture.example/1", "http://m.lecture.example/1", "C77");
        idle();
        assertEquals("앱을 설치 후 다시 버튼을 눌러주세요.", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=net.quavator.quavator", started().getDataString());
        // The share call behaves the same way for the messaging app's package.
        bridge.IFNavSendKakaoTalk("share");
        idle();
        assertEquals("카카오톡이 설치되어있지 않습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.kakao.talk", started().getDataString());

        ShadowPackageManager packages = shadowOf(Host.app().getPackageManager());
        ComponentName lecture = new ComponentName("net.quavator.quavator", "net.quavator.quavator.MainActivity");
        // An activity with a MAIN/LAUNCHER filter under the lecture package makes that package
        // resolve as installed and launchable.
        packages.addActivityIfNotPresent(lecture);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(lecture, launcher);
        bridge.IFNavPlayQuavaTor("http://lecture.example/1", "http://m.lecture.example/1", "C77");
        idle();
        // The lecture app starts at that activity with the three given values and callApp set to
        // mathbank.
        Intent play = started();
        assertEquals(lecture, play.getComponent());
        assertEquals("mathbank", play.getStringExtra("callApp"));
        assertEquals("http://lecture.example/1", play.getStringExtra("url"));
        assertEquals("http://m.lecture.example/1", play.getStringExtra("mobile_url"));
        assertEquals("C77", play.getStringExtra("course_id"));

        PackageInfo kakao = new PackageInfo();
        kakao.packageName = "com.kakao.talk";
        kakao.applicationInfo = new ApplicationInfo();
        kakao.applicationInfo.packageName = "com.kakao.talk";
        // Installing a package under the messaging app's name is enough for the share path to
        // proceed.
        packages.installPackage(kakao);
        bridge.IFNavSendKakaoTalk("share");
        idle();
        Intent share = started();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.kakao.talk", share.getPackage());
        // The share is an ACTION_SEND bound to that package, with its text checked only by its
        // opening words.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("template 9021"));

        Host.networkOff();
        // Offline, even with the app installed, sharing only toasts and starts nothing.
        bridge.IFNavSendKakaoTalk("share");
        idle();
        assertEquals("WIFI/LTE 환경에서 사용가능합니다.", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    /** A received SMS (GSM SMS-DELIVER, UCS-2 text) from the given sender. */
    private static byte[] pdu(String sender, String text) {
        // Fields follow the 3GPP SMS-DELIVER layout: service centre, first octet, sender length in
        // digits, address type, packed sender digits, protocol, coding, a seven-octet time stamp,
        // user data length, then the UCS-2 text.
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER
        pdu.write(sender.length());
        pdu.write(0x81);
        // Digits are packed two per byte, so an odd count is padded with F: "01012345678" becomes
        // "01012345678F".
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // The second digit of each pair goes in the high nibble: the pair "15" from "15447827"
            // is written as 0x51.
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        pdu.write(0x00); // protocol
        pdu.write(0x08); // UCS-2
        pdu.writeBytes(new byte[] {0x62, 0x21, 0x71, 0x21, 0x43, 0x00, 0x00}); // time stamp
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The length counts octets of the UTF-16BE body, two per character here. write keeps only
        // the low eight bits, so the text must stay within 127 characters.
        pdu.write(body.length);
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }

    private static void sms(String sender, String text) {
        // setPackage limits the broadcast to the app's own receivers; format 3gpp matches how the
        // PDU was built.
        Intent received = new Intent("android.provider.Telephony.SMS_RECEIVED").setPackage(Host.app().getPackageName())
                .putExtra("pdus", new Object[] {pdu(sender, text)}).putExtra("format", "3gpp");
        Host.app().sendBroadcast(received);
        // Runs the receiver and any page load it posts before the test reads the WebView.
        idle();
    }

    @Test
    public void smsCodeFromTheVerificationSenderReachesThePage() throws Exception {
        Activity web = board();
        String page = shadowOf(webView(web)).getLastLoadedUrl();

        sms("01012345678", "[광고] 쿠폰번호 135790");
        // A message from another sender leaves the page as it was, even though it contains digits.
        assertEquals(page, shadowOf(webView(web)).getLastLoadedUrl());
        sms("15447827", "[수학공식] 인증번호 [482913]를 입력해주세요.");
        // From the verification sender, the six digits in brackets reach the page's
        // inputAuthNumber function through a javascript: URL.
        assertEquals("javascript:inputAuthNumber('482913')", shadowOf(webView(web)).getLastLoadedUrl());
    }
}
