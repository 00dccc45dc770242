/*
 * Drives the app from the launcher through the main screen and the first product's grid into
 * FormulaDetailActivity, then checks the detail pager's pages. setUp leaves the shared fields db,
 * detail and pager pointing at the detail screen opened on the grid's second paper, and every test
 * works from there. The helpers page, swipeToNextPage, text and image read or move the pager the
 * way a user would. Images are checked through FormulaGridTest.shows, which waits for the
 * asynchronous image load.
 */
package net.quavator.mathmaticalformula;

import static net.quavator.mathmaticalformula.FormulaGridTest.cell;
import static net.quavator.mathmaticalformula.FormulaGridTest.rows;
import static net.quavator.mathmaticalformula.FormulaGridTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import net.quavator.mathmaticalformula.formula.FormulaDetailActivity;
import net.quavator.mathmaticalformula.formula.FormulaGridViewActivity;
import net.quavator.mathmaticalformula.roomdb.AppDatabase;
import net.quavator.mathmaticalformula.roomdb.Paper;
import net.quavator.mathmaticalformula.util.PopupDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the detail pages of a product's papers, opened from its grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormulaDetailTest {
    /**
     * Fresh database from Host, read after clicks to see stored favourites and searches.
     */
    private AppDatabase db;
    private Activity detail;
    private ViewPager pager;

    /** Splash, main, the first product's grid, then its second paper (2002, item 3002). */
    @Before
    public void setUp() throws Exception {
        Host.startServer();
        db = Host.freshDatabase();
        Host.launch(Host.launcherIntent());
        // The splash must run first: it fills the database and starts the main screen, which
        // nextStarted waits up to 20 seconds for.
        Host.launch(Host.nextStarted(20000)).findViewById(R.id.llProduct1N).performClick();
        GridView grid = Host.launch(shadowOf(Host.app()).getNextStartedActivity()).findViewById(R.id.gvFormula);
        // Grid cell 2 is paper 2002 (cell 0 is the folder heading, cell 1 paper 2001), yet the
        // detail position is 1 because headings and blanks are not pages.
        grid.performItemClick(cell(grid, 2), 2, 2);
        Intent next = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(FormulaDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("position", -1));
        // The pager shows five pages for these six ids, so the trailing -1 does not become a page.
        assertEquals("3001,3002,3003,3004,3005,-1", next.getStringExtra("itemIds"));
        assertEquals("1011,1012", next.getStringExtra("folderIds"));
        detail = Host.launch(next);
        pager = detail.findViewById(R.id.pager);
    }

    /** The page view at a position (the pager itself carries the tag of the page made last). */
    private View page(int position) {
        // Only pages the pager has built are its children; a position outside that range gives
        // null.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (("view_paper_" + position).equals(pager.getChildAt(i).getTag())) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private String title() {
        return ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString();
    }

    /** A finger drags the page from right to left, as a person swipes. */
    private void swipeToNextPage() throws InterruptedException {
        // Six moves of 12% of the width, 16 ms apart, carry the finger from 90% to 18% of the
        // width. The up event at 112 ms lands on that same point, 72% of the width from the start.
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        float x = pager.getWidth() * 0.9f;
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, x - pager.getWidth() * 0.12f * i, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 112, MotionEvent.ACTION_UP, x - pager.getWidth() * 0.72f, y, 0));
        // Gives the page's settle animation and the title update half a second.
        Host.waitFor(() -> false, 500);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static ImageView image(View page) {
        return page.findViewById(R.id.pvExamImage);
    }

    @Test
    public void paperOpensItsPageTitledWithItsFolder() throws Exception {
        // Opened on position 1 from the intent extra. Paper 3002's page has two tags, so the third
        // tag view is hidden.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("다항식", title());
        View page = page(1);
        assertEquals("나머지정리", text(page, R.id.tvPaperName));
        assertEquals("공식", text(page, R.id.tvType));
        assertEquals("#나머지정리", text(page, R.id.tvTag1));
        assertEquals("#인수정리", text(page, R.id.tvTag2));
        assertEquals(View.GONE, page.findViewById(R.id.tvTag3).getVisibility());
        assertTrue(shows(image(page), "q3002"));

        // Page 2 is paper 2003 in folder 1012, so the toolbar title follows the folder of the
        // current page.
        swipeToNextPage();
        assertEquals(2, pager.getCurrentItem());
        assertEquals("방정식과 부등식", title());
        assertEquals("복소수의 연산", text(page(2), R.id.tvPaperName));
        assertEquals("공식심화", text(page(2), R.id.tvType));
    }

    @Test
    public void tagOpensItsSearch() throws Exception {
        page(1).findViewById(R.id.tvTag2).performClick();

        Intent search = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(FormulaGridViewActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("#인수정리", search.getStringExtra("searchText"));
        assertEquals("search", search.getStringExtra("click"));
        // The stored search text drops the leading #.
        assertEquals("인수정리", db.searchDataDao().getAll().get(0).getSearchText());
        // The search lists only paper 2002, the one tagged with that text.
        assertEquals(List.of("p:2002"), rows((ListView) Host.launch(search).findViewById(R.id.lvFormula)));
    }

    @Test
    public void buttonsSwitchBetweenTheItemAndItsSimilarItem() throws Exception {
        View page = page(1);
        View hide = page.findViewById(R.id.llHide);
        View similarAnswer = page.findViewById(R.id.llExplainButton);
        View formula = page.findViewById(R.id.llFormulaButton);
        assertEquals(View.GONE, similarAnswer.getVisibility());
        assertEquals(View.GONE, formula.getVisibility());
        // Item 3002 has no explanation of its own.
        assertEquals(View.GONE, page.findViewById(R.id.llFormulaExplain).getVisibility());

        // The three buttons form a cycle: hide shows similar item 3001's question, its answer
        // button then shows a3001, and the formula button returns to 3002's own question. At each
        // step the clicked button hides and the next one appears.
        hide.performClick();
        assertTrue(shows(image(page), "q3001"));
        assertEquals(View.GONE, hide.getVisibility());
        assertEquals(View.VISIBLE, similarAnswer.getVisibility());

        similarAnswer.performClick();
        assertTrue(shows(image(page), "a3001"));
        assertEquals(View.GONE, similarAnswer.getVisibility());
        assertEquals(View.VISIBLE, formula.getVisibility());

        formula.performClick();
        assertTrue(shows(image(page), "q3002"));
        assertEquals(View.VISIBLE, hide.getVisibility());
        assertEquals(View.GONE, formula.getVisibility());
    }

    @Test
    public void explanationPanelAndMorePopupOpenAndClose() throws Exception {
        // Page 0 is item 3001, which has an explanation shown as image a3001. Each click on its
        // button toggles the panel, and the More button toggles the popup the same way.
        View page = page(0);
        View explain = page.findViewById(R.id.llFormulaExplain);
        View panel = page.findViewById(R.id.llExplain);
        assertEquals(View.VISIBLE, explain.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(shows(page.findViewById(R.id.ivExplainImage), "a3001"));

        explain.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        explain.performClick();
        assertEquals(View.GONE, panel.getVisibility());

        View popup = detail.findViewById(R.id.llMorePopup);
        assertEquals(View.GONE, popup.getVisibility());
        detail.findViewById(R.id.llMore).performClick();
        assertEquals(View.VISIBLE, popup.getVisibility());
        detail.findViewById(R.id.llMore).performClick();
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void starTogglesTheStoredFavouriteUpToFiveWithoutLogin() throws Exception {
        View star = page(1).findViewById(R.id.llFavorite);
        // Two clicks store and then clear the favourite, with no login involved.
        star.performClick();
        assertTrue(db.paperDao().getPaperId("2002").isFavorite());
        star.performClick();
        assertFalse(db.paperDao().getPaperId("2002").isFavorite());

        // With five other papers already marked as favourites, one more star is refused: nothing
        // is stored and a PopupDialog shows instead.
        for (String id : new String[] {"2010", "2011", "2012", "2013", "2014"}) {
            Paper paper = db.paperDao().getPaperId(id);
            paper.setFavorite(true);
            db.paperDao().update(paper);
        }
        star.performClick();
        assertFalse(db.paperDao().getPaperId("2002").isFavorite());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PopupDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With the network off the star is refused with the offline toast, and 2002 stays
        // unmarked.
        Host.networkOff();
        ShadowDialog.getLatestDialog().dismiss();
        star.performClick();
        assertEquals("인터넷에 연결되어 있지 않습니다.\n연결 후 다시 시도해주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(db.paperDao().getPaperId("2002").isFavorite());
    }
}
