/*
 * Calls the app's public helper classes directly under Robolectric and checks their results. It
 * covers the store-version check and its dialog, date arithmetic and the study-mode start, zip
 * extraction, device id and type, installed packages and key hash, Base64, and the formula list
 * adapter. Tests that need the network start Host's server and set its files with serverData
 * before calling AutoUpdateUtil. Preferences are written through the Application's pref before the
 * helpers that read them are called.
 */
package net.quavator.mathmaticalformula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.quavator.mathmaticalformula.formula.FormulaListViewAdapter;
import net.quavator.mathmaticalformula.main.MainActivity;
import net.quavator.mathmaticalformula.util.Application;
import net.quavator.mathmaticalformula.util.AutoUpdateUtil;
import net.quavator.mathmaticalformula.util.Base64Util;
import net.quavator.mathmaticalformula.util.DateUtil;
import net.quavator.mathmaticalformula.util.DetectUtil;
import net.quavator.mathmaticalformula.util.TelephoneManager;
import net.quavator.mathmaticalformula.util.UnzipUtility;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 15: the public helpers that callers may use. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Per-test directory for the zip and its extraction targets, removed after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Application app() {
        return (Application) Host.app();
    }

    @Test
    public void newerStoreVersionOpensTheUpdateDialogWhoseButtonOpensTheMarket() throws Exception {
        Host.startServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same version as the installed one opens no dialog.
        Host.serverData("version.txt", "1.3.0");
        // A store version equal to the installed 1.3.0 must not offer an update; the two-second
        // wait lets a background answer arrive before the check.
        AutoUpdateUtil.checkVer(activity, activity);
        Host.waitFor(() -> false, 2000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // 1.10.0 must count as newer than 1.3.0, which plain string order would not give.
        Host.serverData("version.txt", "1.10.0");
        AutoUpdateUtil.checkVer(activity, activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("새로운 버전 1.10.0 이 있습니다.\n업데이트 받으시겠습니까?",
                ((TextView) dialog.findViewById(R.id.dialog_message_text)).getText().toString());
        // The negative button opens the app's own store page as a market: URI.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("market://details?id=net.quavator.mathmaticalformula",
                Host.nextStarted(1000).getData().toString());
    }

    @Test
    public void unreadableStorePageOrVersionOpensNoDialog() throws Exception {
        Host.startServer();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String page = Files.readString(Paths.get("stubs/server/data/store.html"));
        // Each pair must open no dialog: versions with a fourth part or a suffix, a bare fragment,
        // a page without the version attribute, and a page with no markup around the version.
        String[][] pagesAndVersions = {
            {page, "1.3.0.1"},
            {page, "1.4.0-beta"},
            {"<b itemprop=\"softwareVersion\">1.10.0", "1.10.0"},
            {page.replace(" itemprop=\"softwareVersion\"", ""), "Varies with device"},
            {"<html><body>1.10.0</body></html>", "1.10.0"},
        };
        for (String[] pageAndVersion : pagesAndVersions) {
            Host.serverData("store.html", pageAndVersion[0]);
            Host.serverData("version.txt", pageAndVersion[1]);
            AutoUpdateUtil.checkVer(activity, activity);
            Host.waitFor(() -> false, 1000);
            // The version is the assertion message, so a failure names its case.
            assertNull(pageAndVersion[1], ShadowAlertDialog.getLatestAlertDialog());
        }
    }

    @Test
    public void storeAnswerAfterTheActivityIsDestroyedOpensNoDialog() throws Exception {
        Host.startServer();
        // Only the page layout that the background check reads.
        Host.serverData("store.html", Files.readString(Paths.get("stubs/server/data/store.html")).replace(" itemprop=\"softwareVersion\"", ""));
        Host.serverData("version.txt", "1.10.0");
        Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
        AutoUpdateUtil.checkVer(shown, shown);
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        // Clears the remembered dialog so the next assertion sees only what the destroyed
        // activity's check opens.
        ShadowAlertDialog.reset();

        ActivityController<Activity> closed = Robolectric.buildActivity(Activity.class).setup();
        AutoUpdateUtil.checkVer(closed.get(), closed.get());
        closed.pause().stop().destroy();
        Host.waitFor(() -> false, 2000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void storePageThatNeverAnswersIsGivenUp() throws Exception {
        // A server socket with a backlog of 1 that never accepts. The connection is made but no
        // reply comes, so getUrl2HtmlCode can only end by a timeout within the 20 seconds that
        // join allows.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + silent.getLocalPort() + "/";
            Thread check = new Thread(() -> AutoUpdateUtil.getUrl2HtmlCode(url));
            check.start();
            check.join(20000);
            assertFalse(check.isAlive());
        }
    }

    @Test
    public void dayCountSpansTheSpringClockChange() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // The span includes a 23-hour day in this zone. Counting both ends gives 15, whereas
            // raw milliseconds divided by a whole day would floor to 13 and give 14.
            assertEquals(15, DateUtil.doDiffOfDate("2024-03-01", "2024-03-15"));
        } finally {
            // Restored in finally because the default zone is shared by every later test in the
            // JVM.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void dateSumsAndDifferences() {
        // The result is the day difference plus one: 0 gives 1, 7 gives 8, and going back from 8
        // to 1 gives -7 plus one, -6. An unparseable date gives -1.
        assertEquals(1, DateUtil.doDiffOfDate("2024-03-01", "2024-03-01"));
        assertEquals(8, DateUtil.doDiffOfDate("2024-03-01", "2024-03-08"));
        assertEquals(-6, DateUtil.doDiffOfDate("2024-03-08", "2024-03-01"));
        assertEquals(-1, DateUtil.doDiffOfDate("2024-03-01", "어제"));
        // Adding a day crosses the leap day and the year end; an empty date comes back empty.
        assertEquals("2024-02-29", DateUtil.doDateAdd("2024-02-28", 1));
        assertEquals("2024-01-01", DateUtil.doDateAdd("2023-12-31", 1));
        assertEquals("", DateUtil.doDateAdd("", 1));
        LocalDate today = LocalDate.now();
        assertEquals(today.plusDays(3).toString(), DateUtil.addDay(3));
        assertEquals(today.minusWeeks(2).toString(), DateUtil.addWeek(-2));
        assertEquals(today.plusMonths(1).toString(), DateUtil.addMonth(1));
        assertTrue(DateUtil.compareDateToString("2024-03-01", "2024-12-01") < 0);
    }

    @Test
    public void studyModeMovesTheStartByWholeWeeksOnlyWithARest() {
        LocalDate today = LocalDate.now();
        // From a start 9 days back the helper returns 3 and moves the stored start one week later,
        // to 2 days back.
        app().pref.put("study_mode_start", today.minusDays(9).toString());
        assertEquals(3, DateUtil.getStudyModeToday(app()));
        assertEquals(today.minusDays(2).toString(), app().pref.getValue("study_mode_start", ""));

        // From 13 days back it returns 14 and leaves the start where it was.
        app().pref.put("study_mode_start", today.minusDays(13).toString());
        assertEquals(14, DateUtil.getStudyModeToday(app()));
        assertEquals(today.minusDays(13).toString(), app().pref.getValue("study_mode_start", ""));

        // With a start set, addStartDate(1) returns 7; with an empty start it returns 0.
        assertEquals(7, DateUtil.addStartDate(1, app()));
        app().pref.put("study_mode_start", "");
        assertEquals(0, DateUtil.addStartDate(1, app()));
    }

    @Test
    public void unzipSkipsEntriesOutsideTheTarget() throws Exception {
        File zip = tmp.newFile("content.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : new String[]{"a/", "a/x.txt", "top.txt", "../evil.txt", "../dest2/y.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) {
                    out.write(name.getBytes(StandardCharsets.UTF_8));
                }
                out.closeEntry();
            }
        }
        // dest2 shares the prefix of dest, so a check that only compares path strings by prefix
        // would let ../dest2/y.txt through.
        File dest2 = tmp.newFolder("dest2");
        String dest = tmp.getRoot() + "/dest";
        new UnzipUtility().unzip(zip.getPath(), dest);

        assertEquals("a/x.txt", Files.readString(new File(dest, "a/x.txt").toPath()));
        assertEquals("top.txt", Files.readString(new File(dest, "top.txt").toPath()));
        assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        assertFalse(new File(dest2, "y.txt").exists());
    }

    @Test
    public void deviceUuidAndVersion() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("356938035643809");
        shadowOf(tm).setSimSerialNumber("sim");

        // The UUID is built from three hash codes. The Android id's hash, sign-extended, is the
        // high 64 bits. The device id's and SIM serial's hashes are the upper and lower halves of
        // the low 64 bits.
        UUID uuid = UUID.fromString(TelephoneManager.getDeviceUUID(app()));
        assertEquals("a1b2c3".hashCode(), uuid.getMostSignificantBits());
        assertEquals("356938035643809".hashCode(), (int) (uuid.getLeastSignificantBits() >>> 32));
        assertEquals("sim".hashCode(), (int) uuid.getLeastSignificantBits());
        // The same inputs give the same UUID, and changing the SIM serial changes it.
        assertEquals(uuid.toString(), TelephoneManager.getDeviceUUID(app()));

        shadowOf(tm).setSimSerialNumber("sim2");
        assertNotEquals(uuid.toString(), TelephoneManager.getDeviceUUID(app()));
        assertEquals("1.3.0", TelephoneManager.getVersion(app()));
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void deviceTypeComesFromTheSplashLayout() throws Exception {
        Host.freshDatabase();
        Host.networkOff();
        // On an sw720dp screen the splash stores device_type tablet_720, even with the network off
        // and an empty database, and isDeviceType reads 3 from it.
        Host.launch(Host.launcherIntent());
        assertEquals(3, DetectUtil.isDeviceType(app()));
        assertFalse(DetectUtil.isMobileCorrect(app()));
        assertTrue(DetectUtil.isMobile(app()));

        // phone, tablet_600 and tablet_720 map to 1, 2 and 3. The empty string and the text null
        // map to 0, and isMobileCorrect is true only for 1.
        String[] types = {"", "phone", "tablet_600", "tablet_720", "null"};
        int[] expected = {0, 1, 2, 3, 0};
        for (int i = 0; i < types.length; i++) {
            app().pref.put("device_type", types[i]);
            assertEquals(types[i], expected[i], DetectUtil.isDeviceType(app()));
            assertEquals(types[i], expected[i] == 1, DetectUtil.isMobileCorrect(app()));
        }
    }

    @Test
    public void installedAppAndKeyHash() throws Exception {
        PackageInfo kakao = new PackageInfo();
        kakao.packageName = "com.kakao.talk";
        shadowOf(app().getPackageManager()).installPackage(kakao);
        // The lookup matches the package name exactly, so a name one letter short is not found.
        assertTrue(DetectUtil.isInstalledApp(app(), "com.kakao.talk"));
        assertFalse(DetectUtil.isInstalledApp(app(), "com.kakao.tal"));

        byte[] cert = {0x30, 0x01, 0x02, 0x7f};
        PackageInfo self = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        self.signatures = new Signature[]{new Signature(cert)};
        // The key hash is standard Base64 of the SHA-1 of the signature's bytes; with no
        // signatures it is null.
        String sha1 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(cert));
        assertEquals(sha1, DetectUtil.getKeyHash(app()));

        self.signatures = new Signature[0];
        assertNull(DetectUtil.getKeyHash(app()));
    }

    @Test
    public void base64EncodesUtf8WithLineBreaks() throws Exception {
        // The output is Base64 of the UTF-8 bytes, with a newline after every 76 characters and at
        // the end. 60 bytes give 80 characters, split as 76 and 4.
        assertEquals("7IiY7ZWZ6rO17Iud\n", Base64Util.encode("수학공식"));
        String longText = "0123456789".repeat(6);
        String encoded = Base64.getEncoder().encodeToString(longText.getBytes(StandardCharsets.UTF_8));
        assertEquals(encoded.substring(0, 76) + "\n" + encoded.substring(76) + "\n", Base64Util.encode(longText));
        assertEquals("YWI=\n", MainActivity.getBase64encode("ab"));
        assertEquals("dXVpZCwxMg==\n", MainActivity.getBase64encode("uuid,12"));
    }

    /** The app's drawables as the catalogue art "s&lt;id&gt;" the rows name. */
    private static Context withArt() {
        Resources base = Host.app().getResources();
        Resources art = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String defPackage) {
                // Every name starting with s resolves to no_1, so any catalogue name s<id> finds a
                // drawable.
                return name.startsWith("s") ? R.drawable.no_1 : super.getIdentifier(name, type, defPackage);
            }
        };
        return new ContextWrapper(Host.app()) {
            @Override
            public Resources getResources() {
                return art;
            }
        };
    }

    @Test
    public void listAdapterShowsImageHighlightedAndBlankRows() {
        // A new adapter has no rows until setData.
        FormulaListViewAdapter adapter = new FormulaListViewAdapter(withArt(), R.layout.formula_gridview_item);
        assertEquals(0, adapter.getCount());
        adapter.setData(new ArrayList<>(List.of("미분,12", "x,적분,13", "blank")));
        FrameLayout parent = new FrameLayout(Host.app());

        View row = adapter.getView(1, null, parent);
        assertEquals("적분", ((TextView) row.findViewById(R.id.tvFormulaName)).getText().toString());
        // A heading row gets a green background and white text, with its image and tag areas
        // hidden.
        assertEquals(0xFF1E8E4E, ((ColorDrawable) row.findViewById(R.id.llFormula).getBackground()).getColor());
        assertEquals(0xFFFFFFFF, ((TextView) row.findViewById(R.id.tvFormulaName)).getCurrentTextColor());
        assertEquals(View.GONE, row.findViewById(R.id.llImage).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.llTag).getVisibility());

        // The same view reused for an image row: colours and visibility are reset.
        assertEquals(row, adapter.getView(0, row, parent));
        // Rebinding as an image row resets the background to white and the text to black, and
        // shows all four areas again.
        assertEquals("미분", ((TextView) row.findViewById(R.id.tvFormulaName)).getText().toString());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) row.findViewById(R.id.llFormula).getBackground()).getColor());
        assertEquals(0xFF000000, ((TextView) row.findViewById(R.id.tvFormulaName)).getCurrentTextColor());
        for (int id : new int[]{R.id.llImage, R.id.ivFormula, R.id.llTag, R.id.tvFormulaName}) {
            assertEquals(View.VISIBLE, row.findViewById(id).getVisibility());
        }

        // A blank row hides all four areas, and the next image row must show the name again.
        adapter.getView(2, row, parent);
        for (int id : new int[]{R.id.llImage, R.id.ivFormula, R.id.llTag, R.id.tvFormulaName}) {
            assertEquals(View.GONE, row.findViewById(id).getVisibility());
        }
        adapter.getView(0, row, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvFormulaName).getVisibility());
    }
}
