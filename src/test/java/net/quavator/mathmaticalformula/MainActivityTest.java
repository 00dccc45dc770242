/*
 * Checks the main screen with the network off, so everything it shows comes from the in-memory
 * Room database. The tests cover product counts, search history shown as tags, the slide-menu rows
 * and the handling of back presses. setUp gives each test a fresh database, and each test launches
 * MainActivity through Host.launch after seeding it.
 */
package net.quavator.mathmaticalformula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import net.quavator.mathmaticalformula.main.MainActivity;
import net.quavator.mathmaticalformula.roomdb.AppDatabase;
import net.quavator.mathmaticalformula.roomdb.Product;
import net.quavator.mathmaticalformula.roomdb.SearchData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 2: the main screen offline (OnlineStartTest has it online). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        db = Host.freshDatabase();
    }

    /**
     * Seeds seven products whose count is i * 10, so p3 has the count 30.
     */
    private void products() {
        for (int i = 1; i <= 7; i++) {
            db.productDao().insertAll(new Product("p" + i, "상품" + i, "", "", i, true, "", i * 10));
        }
    }

    @Test
    public void offlineShowsCachedCountsTagsAndDrawerRows() throws Exception {
        // Turned off before launch so that MainActivity takes its offline path from the start.
        Host.networkOff();
        products();
        // Tags are listed with the newest entry first, so the second insert (the later time)
        // becomes tvTag1.
        db.searchDataDao().insertAll(new SearchData("함수", "2026-12-01 10:00:00"));
        db.searchDataDao().insertAll(new SearchData("미분", "2026-12-02 10:00:00"));

        Activity main = Host.launch(new Intent(Host.app(), MainActivity.class));

        // Positions as MainActivity binds them: Top 0, Left 1, Right 3, Bottom 2, then 4, 5, 6.
        int[] ids = {R.id.tvProduct1NCount, R.id.tvProduct2NCount, R.id.tvProduct3NCount, R.id.tvProduct4NCount,
                R.id.tvProduct5NCount, R.id.tvProduct7NCount, R.id.tvProduct8NCount};
        // The third and fourth views show 40 and 30, which follows the swapped Right and Bottom
        // positions; tvProduct6NCount is not checked.
        String[] counts = {"10", "20", "40", "30", "50", "60", "70"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(counts[i], ((TextView) main.findViewById(ids[i])).getText().toString());
        }
        assertEquals("#미분", ((TextView) main.findViewById(R.id.tvTag1)).getText().toString());
        assertEquals("#함수", ((TextView) main.findViewById(R.id.tvTag2)).getText().toString());
        // Only two searches are stored, so the third tag is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tvTag3).getVisibility());
        assertFalse(main.isFinishing());

        ListView drawer = main.findViewById(R.id.lvSlideMenu);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Passing a null convertView makes the adapter build each row fresh, so the title is
            // read from a new view.
            rows.add(((TextView) drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.tvSlideTitle)).getText().toString());
        }
        // Expects four rows: the three slide-menu strings and then the settings row.
        assertEquals(List.of(main.getString(R.string.slide_menu_1), main.getString(R.string.slide_menu_2),
                main.getString(R.string.slide_menu_3), "설정"), rows);
    }

    @Test
    public void backClosesTheDrawerFirstThenTwiceWithinTwoSecondsExits() throws Exception {
        Host.networkOff();
        products();
        Activity main = Host.launch(new Intent(Host.app(), MainActivity.class));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);

        // The open drawer takes the press (it slides shut; the host runs no drawer animation).
        main.onBackPressed();
        // No toast means the press went to the drawer and not to the exit logic.
        assertNull(ShadowToast.getTextOfLatestToast());
        // Closed by hand so that the next press reaches the exit handling.
        drawer.closeDrawer(GravityCompat.START, false);

        main.onBackPressed();
        assertEquals("'뒤로' 버튼을 한번 더 누르시면 종료됩니다.", ShadowToast.getTextOfLatestToast());
        // The handler reads the wall clock: a second press after more than 2 s only toasts again.
        Thread.sleep(2100);
        // 2100 ms have passed, more than the 2 s window, so this press counts as a new first
        // press.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This press comes within 2 s of the previous one, so the activity finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
