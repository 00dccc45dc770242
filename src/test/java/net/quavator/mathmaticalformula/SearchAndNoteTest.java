/*
 * Drives the main screen through searches, stars and the note, checking each screen it starts and
 * what lands in the database. setUp launches the manifest's launcher, takes the intent it starts
 * next to build MainActivity, and keeps the controller. Tests can then pause and resume the main
 * screen to make it refill its search box and tag row. Every helper that opens a screen consumes
 * the next started intent, so calls must follow the order in which the app starts screens.
 * Favourite state is read back from the paper table rather than from the cells.
 */
package net.quavator.mathmaticalformula;

import static net.quavator.mathmaticalformula.FormulaGridTest.cell;
import static net.quavator.mathmaticalformula.FormulaGridTest.rows;
import static net.quavator.mathmaticalformula.FormulaGridTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import net.quavator.mathmaticalformula.formula.FormulaDetailActivity;
import net.quavator.mathmaticalformula.formula.FormulaGridViewActivity;
import net.quavator.mathmaticalformula.login.LoginActivity;
import net.quavator.mathmaticalformula.main.MainActivity;
import net.quavator.mathmaticalformula.roomdb.AppDatabase;
import net.quavator.mathmaticalformula.roomdb.Paper;
import net.quavator.mathmaticalformula.roomdb.Product;
import net.quavator.mathmaticalformula.util.ClassSharedPreference;
import net.quavator.mathmaticalformula.util.PopupDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 and 5: search from the main screen, favourites and the note screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchAndNoteTest {
    private AppDatabase db;
    /**
     * A controller rather than a bare activity, so tests can drive pause and resume on the same
     * main screen later.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        db = Host.freshDatabase();
        Host.launch(Host.launcherIntent());
        // MainActivity is built from the intent the launcher screen started, so it receives
        // whatever extras that screen put on it.
        main = Robolectric.buildActivity(MainActivity.class, Host.nextStarted(20000)).setup();
        // Runs the work MainActivity posted during setup before any test reads its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return main.get().findViewById(id);
    }

    /** Launches the grid screen that the app started last. */
    private Activity grid() throws Exception {
        // getNextStartedActivity removes the intent it returns, so two calls in a row give two
        // different screens, or null once nothing is left.
        Intent next = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(FormulaGridViewActivity.class.getName(), next.getComponent().getClassName());
        return Host.launch(next);
    }

    /**
     * This path starts the search with the button; the typed search test uses the Enter key
     * instead.
     */
    private Activity search(String text) throws Exception {
        ((EditText) view(R.id.edtSearchBlock)).setText(text);
        view(R.id.llSearchButtonBlock).performClick();
        return grid();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static GridView gv(Activity grid) {
        return grid.findViewById(R.id.gvFormula);
    }

    /** A search's results, which show as a list. */
    private static ListView lv(Activity found) {
        return found.findViewById(R.id.lvFormula);
    }

    /**
     * Reads the stored flag, so a check passes only if the click reached the database, whatever
     * the star icon shows.
     */
    private boolean favourite(String paperId) {
        return db.paperDao().getPaperId(paperId).isFavorite();
    }

    @Test
    public void typedSearchListsMatchingPapersAndComesBackAsATag() throws Exception {
        EditText box = (EditText) view(R.id.edtSearchBlock);
        box.setText("판별식");
        // Enter on the box starts the search just as the button does.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Activity found = grid();

        assertEquals("#판별식", text(found, R.id.tvToolbarSearchTitle));
        assertEquals("의 검색 결과", text(found, R.id.tvToolbarTitle));
        // Search results come back in a ListView, here holding a single paper.
        assertEquals(List.of("p:2004"), rows(lv(found)));
        // The grid's top block is hidden for search results.
        assertEquals(View.GONE, found.findViewById(R.id.llTop).getVisibility());

        // Pausing and resuming makes the main screen refill: the typed term is cleared from the
        // box and comes back as the first tag, with a leading #.
        main.pause().resume();
        assertEquals("", box.getText().toString());
        assertEquals("#판별식", ((TextView) view(R.id.tvTag1)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.tvTag1).getVisibility());
        assertEquals(View.GONE, view(R.id.tvTagEmpty).getVisibility());
    }

    @Test
    public void tagSearchesAgainAndStaysOneTag() throws Exception {
        assertEquals(List.of("p:2004", "p:2005"), rows(lv(search("이차 방정식"))));
        main.pause().resume();
        assertEquals("#이차 방정식", ((TextView) view(R.id.tvTag1)).getText().toString());

        view(R.id.tvTag1).performClick();
        Activity again = grid();
        // The tag keeps its space, but the search started from it shows the term without spaces
        // and still finds the same two papers.
        assertEquals("#이차방정식", text(again, R.id.tvToolbarSearchTitle));
        assertEquals(List.of("p:2004", "p:2005"), rows(lv(again)));

        main.pause().resume();
        // Repeating the search adds no second tag: the one spaced tag stays and the second slot is
        // hidden.
        assertEquals("#이차 방정식", ((TextView) view(R.id.tvTag1)).getText().toString());
        assertEquals(View.GONE, view(R.id.tvTag2).getVisibility());
    }

    @Test
    public void searchResultOpensItsPageAmongTheResults() throws Exception {
        ListView found = lv(search("이차방정식"));
        // Clicks the second result, at position 1.
        found.performItemClick(cell(found, 1), 1, 1);

        Intent next = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(FormulaDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets every result's item id in list order, so its pager can move among
        // the results; folder ids stay empty for a search.
        assertEquals("3004,3005,-1", next.getStringExtra("itemIds"));
        assertEquals("", next.getStringExtra("folderIds"));
        Activity detail = Host.launch(next);
        ViewPager pager = detail.findViewById(R.id.pager);
        // The pager opens on the clicked position, 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("방정식과 부등식", text(detail, R.id.tvTitle));
        // The page for position 1 is found by its tag and shows that paper's name.
        assertEquals("근과 계수의 관계", ((TextView) pager.findViewWithTag("view_paper_1").findViewById(R.id.tvPaperName)).getText().toString());
    }

    @Test
    public void emptySearchIsRefused() throws Exception {
        view(R.id.llSearchButtonBlock).performClick();

        assertEquals("검색어를 입력하세요.", ShadowToast.getTextOfLatestToast());
        // No screen starts and the search history table stays empty, so a blank term is neither
        // run nor stored.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        assertTrue(db.searchDataDao().getAll().isEmpty());
    }

    @Test
    public void searchWithoutMatchSaysSo() throws Exception {
        Activity found = search("삼각함수");

        // A query with no match gives an empty adapter and shows the empty-state block with its
        // message.
        assertEquals(0, lv(found).getAdapter().getCount());
        assertEquals(View.VISIBLE, found.findViewById(R.id.llEmpty).getVisibility());
        assertEquals("검색 결과가 없습니다.", text(found, R.id.tvEmpty));
    }

    @Test
    public void gridStarsFillTheNoteByProduct() throws Exception {
        view(R.id.llProduct1N).performClick();
        GridView top = gv(grid());
        cell(top, 1).findViewById(R.id.llFavorite).performClick();
        assertTrue(favourite("2001"));
        assertEquals("나의 노트에 추가되었습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(shows(cell(top, 1).findViewById(R.id.ivFavorite), "icon_favorite_formula_g"));
        cell(top, 2).findViewById(R.id.llFavorite).performClick();
        // A second click on the same cell unstars it, so paper 2002 ends up not a favourite and
        // the removal toast is the latest.
        cell(top, 2).findViewById(R.id.llFavorite).performClick();
        assertFalse(favourite("2002"));
        assertEquals("나의 노트에서 삭제되었습니다.", ShadowToast.getTextOfLatestToast());
        view(R.id.llProduct5N).performClick();
        // Stars cell 2 of the fifth product's grid, which adds paper 2013 to the note.
        cell(gv(grid()), 2).findViewById(R.id.llFavorite).performClick();

        // The drawer's first row and the note button both open the note.
        ListView drawer = (ListView) view(R.id.lvSlideMenu);
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        Activity note = grid();
        assertEquals("나의 노트", text(note, R.id.tvToolbarTitle));
        // The note groups favourites under one header cell per product, in product order: 101 then
        // 2001, then 105 then 2013. Paper 2002 is absent because it was unstarred.
        assertEquals(List.of("b:101", "p:2001", "b:105", "p:2013"), rows(gv(note)));
        // Header cells show the product's folder name.
        assertEquals("수학(상)", ((TextView) cell(gv(note), 0).findViewById(R.id.tvFolderName)).getText().toString());
        assertEquals("수학(하)", ((TextView) cell(gv(note), 2).findViewById(R.id.tvFolderName)).getText().toString());

        view(R.id.llMyNoteBlock).performClick();
        // The note button opens the same list as the drawer row.
        assertEquals(List.of("b:101", "p:2001", "b:105", "p:2013"), rows(gv(grid())));
    }

    @Test
    public void sixthStarWithoutLoginAsksToLogIn() throws Exception {
        view(R.id.llProduct1N).performClick();
        GridView top = gv(grid());
        // Five stars as a guest on the first product's grid.
        for (int position : new int[] {1, 2, 5, 6, 7}) {
            cell(top, position).findViewById(R.id.llFavorite).performClick();
        }
        // All five are stored, which is as many as a guest may keep.
        assertEquals(5, db.paperDao().getFavoriteList().size());
        view(R.id.llProduct5N).performClick();
        GridView bottom = gv(grid());

        // The sixth star is refused: the paper stays unstarred and a note popup asks the guest to
        // log in.
        cell(bottom, 1).findViewById(R.id.llFavorite).performClick();
        assertFalse(favourite("2012"));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PopupDialog && prompt.isShowing());
        assertEquals("나의 노트", ((TextView) prompt.findViewById(R.id.tvPopupTitle)).getText().toString());
        prompt.findViewById(R.id.tvPopupYes).performClick();
        Intent login = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Login receives "finish" as its activityClass extra, the same value the settings row
        // passes.
        assertEquals("finish", login.getStringExtra("activityClass"));

        Host.networkOff();
        // With the network off, the same click only toasts and still stores nothing.
        cell(bottom, 1).findViewById(R.id.llFavorite).performClick();
        assertEquals("인터넷에 연결되어 있지 않습니다.\n연결 후 다시 시도해주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(favourite("2012"));

        // A logged-in member has no cap.
        new ClassSharedPreference(Host.app()).put("memberId", "student01");
        new ClassSharedPreference(Host.app()).put("memberPw", "formula123");
        // With both an id and a password stored, the sixth star is saved even though the network
        // is still off.
        cell(bottom, 1).findViewById(R.id.llFavorite).performClick();
        assertTrue(favourite("2012"));
    }

    @Test
    public void noteListsAFavouriteOnlyUnderItsOwnProduct() throws Exception {
        // Folder 101 of product 108 reads as a part of product 101's folder 1011.
        db.productDao().insertAll(new Product("108", "공식-기하", "", "", 8, true, "101", 1));
        db.paperDao().insertAll(new Paper("2999", "101", "벡터의 내적", "3001", "벡터의 내적#내적", true));

        view(R.id.llMyNoteBlock).performClick();
        // Paper 2999 is listed once, under product 108, and not again under product 101.
        assertEquals(List.of("b:108", "p:2999"), rows(gv(grid())));
    }

    @Test
    public void emptyNoteSaysSo() throws Exception {
        view(R.id.llMyNoteBlock).performClick();
        Activity note = grid();

        assertEquals(View.VISIBLE, note.findViewById(R.id.llEmpty).getVisibility());
        // A fresh database holds no favourites, so the note shows only its empty message.
        assertEquals("내 공식집에 공식이 없습니다.", text(note, R.id.tvEmpty));
    }
}
