/*
 * Runs the app's start and main screen under Robolectric against a local HTTP server that Host
 * controls, and checks three things: what the splash stores in Room, what the main screen shows,
 * and which requests reach the server. setUp runs before every test, so each test begins with the
 * server running, an empty database and a wrapper over the app's preferences. Tests then rewrite
 * the server's data files with Host.serverData and launch the launcher intent or MainActivity.
 * After that they read back the database, preferences, toasts, dialogs and the next started
 * activity. Host.received(path) lists the parameters of the requests the server got on that path,
 * which lets tests count fetches and check fields. Tests that stop the server start it again in
 * finally, so the next test finds it up.
 */
package net.quavator.mathmaticalformula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.loopj.android.http.RequestParams;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.quavator.mathmaticalformula.http.httpService;
import net.quavator.mathmaticalformula.login.LoginActivity;
import net.quavator.mathmaticalformula.main.MainActivity;
import net.quavator.mathmaticalformula.model.MathmaticalFormulaUrl;
import net.quavator.mathmaticalformula.roomdb.AppDatabase;
import net.quavator.mathmaticalformula.roomdb.Book;
import net.quavator.mathmaticalformula.roomdb.FolderGroup;
import net.quavator.mathmaticalformula.roomdb.Item;
import net.quavator.mathmaticalformula.roomdb.Paper;
import net.quavator.mathmaticalformula.roomdb.Product;
import net.quavator.mathmaticalformula.splash.SplashActivity;
import net.quavator.mathmaticalformula.util.AutoUpdateUtil;
import net.quavator.mathmaticalformula.util.ClassSharedPreference;
import net.quavator.mathmaticalformula.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 1 and the main screen online: the app against the stand-in server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class OnlineStartTest {
    /**
     * Replaced by a fresh database before each test; the assertions read from it what the sync
     * wrote.
     */
    private AppDatabase db;
    /**
     * Used both to seed stored member data before a start and to read back what the app wrote.
     */
    private ClassSharedPreference pref;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        db = Host.freshDatabase();
        pref = new ClassSharedPreference(Host.app());
    }

    /** Launches SplashActivity as the launcher does and returns what it starts next (null if nothing). */
    private Intent start() throws Exception {
        // Opens SplashActivity exactly as a launcher tap would, so the whole start path runs,
        // including the sync and any stored-login step.
        Host.launch(Host.launcherIntent());
        // The number is the limit handed to nextStarted; a start that opens nothing within it
        // yields null.
        return Host.nextStarted(20000);
    }

    private Activity startMain() throws Exception {
        // A start that opened nothing returns null here, so the line after it throws instead of
        // giving a clean assertion message.
        Intent next = start();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Launching the intent the splash produced lets MainActivity bind the data the splash has
        // just stored.
        return Host.launch(next);
    }

    @Test
    public void firstStartStoresTheServersCatalogue() throws Exception {
        // With an empty database, the first start fetches the book, products, folders, folder
        // groups, papers and items, and stores them before MainActivity is started.
        assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());

        Book book = db.bookDao().getBook();
        assertEquals("수학공식", book.packageTitle);
        assertEquals("formula", book.getContent());
        // The book keeps its products as one comma-joined id list; its seven ids match the seven
        // product rows checked next.
        assertEquals("101,102,103,104,105,106,107", book.getProductList());
        List<Product> products = db.productDao().getAll();
        assertEquals(7, products.size());
        assertEquals("공식-수학(상)", products.get(0).getProductTitle());
        assertEquals("1011,1012", products.get(0).getFolderList());
        assertTrue(products.get(6).show);
        assertEquals(9, db.folderDao().getAll().size());
        assertEquals(7, db.folderGroupDao().getAll().size());
        List<Paper> papers = db.paperDao().getAll();
        assertEquals(20, papers.size());
        assertEquals("다항식의 곱셈공식#곱셈공식#완전제곱식#전개", papers.get(0).getDescript());
        // A TreeSet keeps only the distinct level ids across all items, so the check below proves
        // that exactly 1, 3 and 5 occur, not how often each does.
        Set<String> levels = new TreeSet<>();
        for (Item item : db.itemDao().getAll()) {
            levels.add(item.getLevelId());
        }
        assertEquals(Set.of("1", "3", "5"), levels);
        assertEquals(20, db.itemDao().getAll().size());
    }

    @Test
    public void mainShowsCountsBannersAndYoutubeLink() throws Exception {
        Activity main = startMain();

        // Positions as MainActivity binds them: Top 0, Left 1, Right 3, Bottom 2, then 4, 5, 6.
        int[] ids = {R.id.tvProduct1NCount, R.id.tvProduct2NCount, R.id.tvProduct3NCount, R.id.tvProduct4NCount,
                R.id.tvProduct5NCount, R.id.tvProduct7NCount, R.id.tvProduct8NCount};
        // Each count lines up by index with the view id above it: the first id must read "5", the
        // last "3".
        String[] counts = {"5", "3", "2", "1", "4", "2", "3"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(counts[i], ((TextView) main.findViewById(ids[i])).getText().toString());
        }

        // Three banners (and the copy of the first that wraps the carousel round), three dots.
        ViewPager pager = main.findViewById(R.id.vpPromotion);
        // The adapter is set only after the banner list arrives over the network, so the test
        // waits for it instead of reading it at once.
        assertTrue(Host.waitFor(() -> pager.getAdapter() != null, 10000));
        assertEquals(4, pager.getAdapter().getCount());
        int[] dots = {R.id.ivPromotionPage1, R.id.ivPromotionPage2, R.id.ivPromotionPage3, R.id.ivPromotionPage4, R.id.ivPromotionPage5};
        for (int i = 0; i < dots.length; i++) {
            // Only the first three of the five page dots show, one for each real banner; the extra
            // wrap copy gets no dot.
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, main.findViewById(dots[i]).getVisibility());
        }
        // The tag "image_0" selects the first page's image view among the pager's children.
        ImageView banner = pager.findViewWithTag("image_0");
        // Picasso shows the banner image the server serves (stubs/server/data/banner/b1.png, 360 x 120).
        assertTrue(Host.waitFor(() -> banner.getDrawable() != null, 10000));
        // A size matching the served file shows that the loaded image itself reached the view.
        assertEquals(360, banner.getDrawable().getIntrinsicWidth());
        assertEquals(120, banner.getDrawable().getIntrinsicHeight());
        // A banner tap opens WebViewActivity, with the banner's link and title passed as extras.
        banner.performClick();
        Intent web = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.learnsite.example/event/formula", web.getStringExtra("webview_url"));
        assertEquals("수학공식 출시 이벤트", web.getStringExtra("title"));

        // Main stores the fetched link in preferences after it loads, so the test polls until the
        // value is no longer empty.
        assertTrue(Host.waitFor(() -> !pref.getValue("youtube_url", "").isEmpty(), 10000));
        assertEquals("https://www.youtube.com/watch?v=formula2026", pref.getValue("youtube_url", ""));
        // Tapping the strip starts an intent whose data is the stored link.
        main.findViewById(R.id.llYoutube).performClick();
        assertEquals("https://www.youtube.com/watch?v=formula2026", shadowOf(Host.app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void bannersRollEveryFiveSecondsUntilMainCloses() throws Exception {
        // An ActivityController is kept, rather than a plain Activity, so the test can later drive
        // pause, stop and destroy itself.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, start()).setup();
        ViewPager pager = main.get().findViewById(R.id.vpPromotion);
        assertTrue(Host.waitFor(() -> pager.getAdapter() != null, 10000));
        int shown = pager.getCurrentItem();
        // idleFor moves the main looper's clock forward 5 seconds and runs what falls due in that
        // time, so a banner rolling on a 5-second timer moves exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(shown != pager.getCurrentItem());

        shown = pager.getCurrentItem();
        // After destroy, 6 seconds covers more than one period; an unchanged page shows the timer
        // stopped with the activity.
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(shown, pager.getCurrentItem());
    }

    @Test
    public void youtubeStripWithoutALinkOpensNothing() throws Exception {
        // An empty JSON array leaves main with no link to store for the strip.
        Host.serverData("youtube.json", "[]");
        // With this on, Robolectric throws when a started intent matches no activity, so a tap
        // that tried to open an empty link would fail the test instead of being quietly recorded.
        shadowOf(Host.app()).checkActivities(true);
        Activity main = startMain();

        main.findViewById(R.id.llYoutube).performClick();
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    @Test
    public void tileTappedWhileTheProductsAreFetchedOpensNothing() throws Exception {
        // MainActivity is launched directly on an empty database, so the product fetch is still
        // running when the first tile is tapped.
        Host.launch(new Intent(Host.app(), MainActivity.class)).findViewById(R.id.llProduct1N).performClick();

        assertEquals("준비중입니다.", ShadowToast.getTextOfLatestToast());
        // The fetch goes on, and the splash starts again with the products stored.
        assertEquals(SplashActivity.class.getName(), Host.nextStarted(20000).getComponent().getClassName());
        // All seven products are stored by the time the splash is started again.
        assertEquals(7, db.productDao().getAll().size());
    }

    @Test
    public void thirdDrawerRowLogsInToItsOwnBoard() throws Exception {
        ListView drawer = startMain().findViewById(R.id.lvSlideMenu);
        // The adapter's view for row 2 is passed with position 2 and id 2, which taps the third
        // drawer row.
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 2);
        // The row first asks for confirmation; pressing the popup's yes button is what starts
        // LoginActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPopupYes).performClick();
        Intent next = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Activity login = Host.launch(next);
        ((EditText) login.findViewById(R.id.edtId)).setText("student01");
        ((EditText) login.findViewById(R.id.edtPw)).setText("formula123");
        // These credentials are the ones the server accepts, so the login succeeds and opens the
        // board.
        login.findViewById(R.id.llLoginButton).performClick();
        next = Host.nextStarted(10000);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The board opens with the drawer row's own string as its title.
        assertEquals(Host.app().getString(R.string.slide_menu_3), next.getStringExtra("title"));
    }

    @Test
    public void newerStoreVersionOpensTheUpdateDialog() throws Exception {
        // The server now reports 1.4.0, newer than the app's version name of 1.3.0 (see the push
        // registration test), so an update dialog is expected.
        Host.serverData("version.txt", "1.4.0");
        startMain();

        // The version check replies asynchronously after main opens, so the test polls for the
        // dialog.
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("새로운 버전 1.4.0 이 있습니다.\n업데이트 받으시겠습니까?",
                ((TextView) dialog.findViewById(R.id.dialog_message_text)).getText().toString());
    }

    @Test
    public void sameStoreVersionOpensNoDialog() throws Exception {
        startMain();

        // The test first waits until the version request has reached the server. It then lets a
        // further second pass, since waitFor on a condition that never holds simply runs out its
        // limit, giving the reply time to be handled before asserting that no dialog came up.
        assertTrue(Host.waitFor(() -> !Host.received("version.php").isEmpty(), 10000));
        Host.waitFor(() -> false, 1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void storeVersionThatIsNoNumberOrHasMorePartsIsReadWithoutACrash() throws Exception {
        for (int i = 1; i <= 7; i++) {
            // Seven stored products keep MainActivity on its own screen; on an empty table it
            // would fetch them and start the splash again (see the tile test above).
            db.productDao().insertAll(new Product("p" + i, "상품" + i, "", "", i, true, "", i));
        }
        // A version with a non-numeric part must be read without a crash and must not trigger the
        // dialog.
        Host.serverData("version.txt", "1.x");
        Host.launch(new Intent(Host.app(), MainActivity.class));
        assertTrue(Host.waitFor(() -> !Host.received("version.php").isEmpty(), 10000));
        Host.waitFor(() -> false, 1000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A four-part version whose leading parts 1.4.0 are already above 1.3.0 counts as newer
        // and brings up the dialog.
        Host.serverData("version.txt", "1.4.0.2");
        Host.launch(new Intent(Host.app(), MainActivity.class));
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000));
        assertEquals("새로운 버전 1.4.0.2 이 있습니다.\n업데이트 받으시겠습니까?",
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_message_text)).getText().toString());
    }

    @Test
    public void storePageComesOverHttpsWithTheServersVersion() throws Exception {
        Host.serverData("version.txt", "1.4.0");

        // The store page's address is fetched like any other URL, and what comes back embeds the
        // version set just above inside the softwareVersion span.
        String page = AutoUpdateUtil.getUrl2HtmlCode("https://play.google.com/store/apps/details?id=" + Host.app().getPackageName());
        assertTrue(page, page.contains("itemprop=\"softwareVersion\"> 1.4.0 </span>"));
    }

    @Test
    public void unreachableServerToastsAndClosesTheSplash() throws Exception {
        // With the server down, the splash's first request fails.
        Host.stopServer();
        try {
            Activity splash = Host.launch(Host.launcherIntent());
            // Closing the splash can take up to the connection failure's delay, hence the long
            // wait.
            assertTrue(Host.waitFor(splash::isFinishing, 30000));
            assertEquals("서버와의 연결이 원활하지 않습니다.\n잠시후 다시 이용해주세요.", ShadowToast.getTextOfLatestToast());
            // After the failure, the splash closes without starting any screen.
            assertNull(shadowOf(Host.app()).getNextStartedActivity());
        } finally {
            Host.startServer();
        }
    }

    @Test
    public void failedProductOrItemFetchStillAnswers() throws Exception {
        // A stored book with no products sends MainActivity straight into its product fetch.
        db.bookDao().insertAll(new Book("29", "수학공식", "", "101", "1", "formula", false));
        Host.stopServer();
        try {
            // No products yet: the main screen fetches them and starts the splash again whatever the answer.
            Host.launch(new Intent(Host.app(), MainActivity.class));
            assertEquals(SplashActivity.class.getName(), Host.nextStarted(20000).getComponent().getClassName());
            // A one-element array lets the callback lambda hand its result back to the test
            // thread.
            String[] answer = new String[1];
            new httpService(Host.app()).getItemList(new RequestParams(), 0, result -> answer[0] = result);
            // With the server down, getItemList still calls back, passing the string "Fail" rather
            // than staying silent.
            assertTrue(Host.waitFor(() -> "Fail".equals(answer[0]), 20000));
        } finally {
            Host.startServer();
        }
    }

    @Test
    public void storedCredentialsLogInAgainAndOpenMain() throws Exception {
        // Stored credentials make the splash log in again before it opens main.
        pref.put("memberId", "student01");
        pref.put("memberPw", "formula123");

        assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
        assertEquals("김수학", pref.getValue("memberName", ""));
        assertEquals("100201", pref.getValue("memberNumber", ""));
        assertEquals("MK7f3a9c21", pref.getValue("memberKey", ""));
        // The server records the scheme of each request under "_scheme", which proves the login
        // went over https.
        assertEquals("https", Host.received("login.php").get(0).get("_scheme"));
    }

    @Test
    public void rejectedPasswordClearsTheStoredMemberAndOpensMainLoggedOut() throws Exception {
        pref.put("memberId", "student01");
        // The server turns this password down, which sends the splash down its failed-login path.
        pref.put("memberPw", "wrong");
        pref.put("memberName", "김수학");
        pref.put("memberNumber", "100201");
        pref.put("memberKey", "MK7f3a9c21");

        Activity splash = Host.launch(Host.launcherIntent());
        Intent next = Host.nextStarted(20000);
        // The null guard turns "nothing started" into a plain assertion mismatch instead of a
        // NullPointerException.
        assertEquals(MainActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Each stored member field must read back as empty; the "x" default makes the check fail
        // if a key comes back unset instead of emptied.
        for (String key : new String[] {"memberId", "memberPw", "memberName", "memberNumber", "memberKey"}) {
            assertEquals(key, "", pref.getValue(key, "x"));
        }
        // The failure toast can land after MainActivity has been started, so the test lets 300 ms
        // pass before reading it.
        Host.waitFor(() -> false, 300);
        assertEquals("로그인에 실패하였습니다.\n다시 로그인 해주세요.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void memberInfoAndPushRegistrationReachTheServer() throws Exception {
        pref.put("memberId", "student01");
        pref.put("memberPw", "formula123");
        pref.put("memberKey", "MK7f3a9c21");
        pref.put("memberNumber", "100201");
        // A stored push token is needed for the start to send the push registration.
        pref.put("regId", "push-token-1");

        assertNotNull(start());
        // The first registration request carries the member's key and number, the token, and the
        // app's id, version and OS type.
        Map<String, String> push = Host.received("registration.aspx").get(0);
        assertEquals("MK7f3a9c21", push.get("app_uuid"));
        assertEquals("100201", push.get("member_no"));
        assertEquals("push-token-1", push.get("registration_id"));
        assertEquals(MathmaticalFormulaUrl.app_id, push.get("app_id"));
        assertEquals("30", push.get("app_ver"));
        assertEquals("1.3.0", push.get("version_name"));
        assertEquals("android", push.get("os_type"));
        assertEquals("https", push.get("_scheme"));

        // The member-info update is sent later than the registration, so the test waits for it.
        assertTrue(Host.waitFor(() -> !Host.received("update_member_info.php").isEmpty(), 10000));
        Map<String, String> member = Host.received("update_member_info.php").get(0);
        assertEquals("student01", member.get("member_id"));
        assertEquals("100201", member.get("member_no"));
        assertEquals("1.3.0", member.get("version"));
        assertEquals("phone", member.get("device_type"));
        assertEquals(Build.MODEL, member.get("device_model"));
        // 160 is Robolectric's default screen density, which the app reports unchanged.
        assertEquals("160", member.get("density"));
    }

    @Test
    public void secondStartReusesProductsUnlessTheBookVersionChanged() throws Exception {
        assertNotNull(start());
        assertEquals(1, Host.received("content.php").size());

        // A second start asks for the book again, but since the book's version is unchanged it
        // does not fetch products.
        assertNotNull(start());
        assertEquals(2, Host.received("book.php").size());
        assertEquals(1, Host.received("content.php").size());

        // The server's book file is read from disk and its VERSION changed from 1 to 2, so the
        // next start sees a new book version.
        String book = new String(Files.readAllBytes(Paths.get("stubs/server/data/book.json")), "UTF-8");
        Host.serverData("book.json", book.replace("\"VERSION\": \"1\"", "\"VERSION\": \"2\""));
        assertNotNull(start());
        assertEquals(2, Host.received("content.php").size());
        // The refetch sends the book's content value, "formula", as its parameter.
        assertEquals("formula", Host.received("content.php").get(1).get("content"));
        assertEquals("2", db.bookDao().getBook().getVersion());
    }

    @Test
    public void pendingBookUpdateSurvivesAnotherSync() throws Exception {
        assertNotNull(start());
        String book = new String(Files.readAllBytes(Paths.get("stubs/server/data/book.json")), "UTF-8");
        book = book.replace("\"VERSION\": \"1\"", "\"VERSION\": \"2\"");
        Host.serverData("book.json", book);
        // A sync took the new version, but the app closed before it fetched the products again.
        new httpService(Host.app()).InsertDBBook(book);

        assertNotNull(start());
        assertEquals(2, Host.received("content.php").size());
        // Once the products have been fetched, the pending-update flag is cleared.
        assertFalse(db.bookDao().getBook().isNeedUpdate());
    }

    @Test
    public void bookOfAnotherIdStillOpensMain() throws Exception {
        String book = new String(Files.readAllBytes(Paths.get("stubs/server/data/book.json")), "UTF-8");
        // Only the book's id changes, to 31; the start must still go through, store the new id and
        // keep all seven products.
        Host.serverData("book.json", book.replace("\"PACKAGE_ID\": \"29\"", "\"PACKAGE_ID\": \"31\""));

        assertEquals(MainActivity.class.getName(), start().getComponent().getClassName());
        assertEquals("31", db.bookDao().getBook().getPackageId());
        assertEquals(7, db.productDao().getAll().size());
    }

    @Test
    public void updateReplacesEveryFolderGroupOfAProduct() throws Exception {
        httpService sync = new httpService(Host.app());
        // With the last argument false, the single group is stored as given.
        sync.InsertDBFolderGroup("{\"folder_group\": [{\"group_title\": \"전체\", \"item_count\": 5, \"product_id\": \"101\", \"folder_list\": \"1011,1012\"}]}", false);
        // With the last argument true, the call replaces every stored group of product 101, so the
        // one earlier group gives way to these two.
        sync.InsertDBFolderGroup("{\"folder_group\": [{\"group_title\": \"다항식\", \"item_count\": 3, \"product_id\": \"101\", \"folder_list\": \"1011\"},"
                + " {\"group_title\": \"방정식\", \"item_count\": 2, \"product_id\": \"101\", \"folder_list\": \"1012\"}]}", true);

        List<FolderGroup> groups = db.folderGroupDao().getAll();
        // Exactly two groups remain, in the order sent, and the earlier one is gone.
        assertEquals(2, groups.size());
        assertEquals("다항식", groups.get(0).getGroupTitle());
        assertEquals("방정식", groups.get(1).getGroupTitle());
    }
}
