/*
 * Checks the product screens reached from MainActivity: the formula grid, its list mode and
 * FormulaMapActivity. setUp starts Host's server and a fresh database. splash runs the launcher so
 * the database is filled before any screen reads it, and tile clicks a main-screen tile and
 * launches the grid it starts. The static helpers rows, cell and shows are shared with
 * FormulaDetailTest. rows turns an adapter's items into short type:id strings, cell binds one
 * position into a new view, and shows waits for an image view to hold a named drawable.
 */
package net.quavator.mathmaticalformula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quavator.mathmaticalformula.formula.FormulaDetailActivity;
import net.quavator.mathmaticalformula.formula.FormulaGridViewActivity;
import net.quavator.mathmaticalformula.formula.FormulaGridViewDataModel;
import net.quavator.mathmaticalformula.formula.FormulaMapActivity;
import net.quavator.mathmaticalformula.main.MainActivity;
import net.quavator.mathmaticalformula.roomdb.AppDatabase;
import net.quavator.mathmaticalformula.roomdb.Folder;
import net.quavator.mathmaticalformula.roomdb.Paper;
import net.quavator.mathmaticalformula.roomdb.Product;
import net.quavator.mathmaticalformula.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 and 7: a product's formula grid from MainActivity's tiles, and the formula map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormulaGridTest {
    /**
     * Edited by some tests between the splash and the screens that show the data.
     */
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        Host.startServer();
        db = Host.freshDatabase();
    }

    /** The splash fills the database from the server; returns the intent of the main screen it opens. */
    private Intent splash() throws Exception {
        Host.launch(Host.launcherIntent());
        Intent main = Host.nextStarted(20000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    /** Clicks a tile of the main screen and launches the grid it starts. */
    private Activity tile(Activity main, int id) throws Exception {
        main.findViewById(id).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each click's intent
        // is read once.
        Intent grid = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(FormulaGridViewActivity.class.getName(), grid.getComponent().getClassName());
        return Host.launch(grid);
    }

    /** The grid's rows as "type:id"; the list's as "p:id", a heading's as "x:id" (the id its image takes). */
    static List<String> rows(AdapterView<?> grid) {
        // Two item shapes occur: comma-separated strings in list mode and FormulaGridViewDataModel
        // in the grid.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof String) {
                // One part is a blank. Three parts is a heading, e.g. "x,적분,13" gives "x:13". Two
                // parts is a formula, e.g. "미분,12" gives "p:12".
                String[] parts = ((String) item).split(",");
                rows.add(parts.length == 1 ? "blank" : (parts.length == 3 ? "x:" : "p:") + parts[parts.length - 1]);
                continue;
            }
            FormulaGridViewDataModel row = (FormulaGridViewDataModel) item;
            rows.add("blank".equals(row.getType()) ? "blank" : row.getType() + ":" + row.getId());
        }
        return rows;
    }

    /** The cell at a position, bound as the grid binds it. */
    static View cell(AdapterView<?> grid, int position) {
        // A null convertView makes the adapter inflate and bind a new view, so no recycled state
        // carries over.
        return grid.getAdapter().getView(position, null, grid);
    }

    /** Whether the image view shows the named drawable, once Picasso has delivered it. */
    static boolean shows(ImageView view, String drawable) throws InterruptedException {
        // The drawable is looked up by name and compared pixel by pixel with sameAs. The check is
        // retried until it matches or 5 seconds pass, since the image arrives asynchronously.
        int id = Host.app().getResources().getIdentifier(drawable, "drawable", Host.app().getPackageName());
        return Host.waitFor(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeResource(Host.app().getResources(), id)), 5000);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void productTileOpensItsFoldersAndPapers() throws Exception {
        Activity grid = tile(Host.launch(splash()), R.id.llProduct1N);

        assertEquals("수학(상)", ((TextView) grid.findViewById(R.id.tvToolbarTitle)).getText().toString());
        GridView gv = grid.findViewById(R.id.gvFormula);
        // Two columns: folder 1011 with two papers takes three cells and is padded by one blank,
        // so heading 1012 starts a new row.
        assertEquals(2, gv.getNumColumns());
        assertEquals(List.of("f:1011", "p:2001", "p:2002", "blank", "f:1012", "p:2003", "p:2004", "p:2005"), rows(gv));

        View folder = cell(gv, 0);
        assertEquals("다항식", text(folder, R.id.tvFolderName));
        // A count of 2 has one digit, so only the second digit image is shown.
        assertEquals(View.GONE, folder.findViewById(R.id.ivFormulaCount1).getVisibility());
        assertTrue(shows(folder.findViewById(R.id.ivFormulaCount2), "no_2"));

        View paper = cell(gv, 1);
        assertEquals("다항식의 곱셈공식", text(paper, R.id.tvFormulaName));
        assertEquals("개념", text(paper, R.id.tvType));
        assertEquals("#곱셈공식", text(paper, R.id.tvTag1));
        assertEquals("#완전제곱식", text(paper, R.id.tvTag2));
        assertTrue(shows(paper.findViewById(R.id.ivFormula), "s2001"));
        assertEquals("공식심화", text(cell(gv, 5), R.id.tvType));
        assertEquals("공식", text(cell(gv, 7), R.id.tvType));
        assertEquals(View.VISIBLE, cell(gv, 3).findViewById(R.id.llEmpty).getVisibility());

        Spinner spinner = grid.findViewById(R.id.spFormulaType);
        assertEquals("방정식과 부등식", ((TextView) spinner.getAdapter().getView(1, null, spinner).findViewById(R.id.tvBookPackageTitle)).getText().toString());
        // Choosing the second folder in the spinner smooth-scrolls the grid to position 4, where
        // heading f:1012 sits.
        spinner.setSelection(1);
        Host.waitFor(() -> false, 200);
        assertEquals(4, shadowOf(gv).getSmoothScrolledPosition());

        // Headings and blanks open nothing.
        gv.performItemClick(cell(gv, 0), 0, 0);
        gv.performItemClick(cell(gv, 3), 3, 3);
        // Heading and blank clicks start nothing, so the queue of started activities stays empty.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    @Test
    public void listModeShowsTheProductAsRowsWhoseFormulaOpensItsDetail() throws Exception {
        Intent main = splash();
        // List mode is set through the settings checkbox before the main screen launches, and the
        // grid reads it when it opens.
        Host.launch(new Intent(Host.app(), SettingActivity.class)).findViewById(R.id.cbListMode).performClick();
        Activity grid = tile(Host.launch(main), R.id.llProduct1N);

        assertEquals(View.GONE, grid.findViewById(R.id.gvFormula).getVisibility());
        ListView list = grid.findViewById(R.id.lvFormula);
        assertEquals(View.VISIBLE, list.getVisibility());
        // In list mode each heading row takes the id of its folder's first paper.
        assertEquals(List.of("x:2001", "p:2001", "p:2002", "blank", "x:2003", "p:2003", "p:2004", "p:2005"), rows(list));
        View heading = cell(list, 4);
        assertEquals("방정식과 부등식", text(heading, R.id.tvFormulaName));
        assertEquals(View.GONE, heading.findViewById(R.id.ivFormula).getVisibility());
        View formula = cell(list, 5);
        assertEquals("복소수의 연산", text(formula, R.id.tvFormulaName));
        assertTrue(shows(formula.findViewById(R.id.ivFormula), "s2003"));

        ((Spinner) grid.findViewById(R.id.spFormulaType)).setSelection(1);
        Host.waitFor(() -> false, 200);
        assertEquals(4, shadowOf(list).getSmoothScrolledPosition());

        list.performItemClick(heading, 4, 4);
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        // List position 5 is the third formula once headings and blanks are skipped. The detail
        // therefore opens at position 2, with the same item and folder ids as from the grid.
        list.performItemClick(formula, 5, 5);
        Intent detail = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(FormulaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("position", -1));
        assertEquals("3001,3002,3003,3004,3005,-1", detail.getStringExtra("itemIds"));
        assertEquals("1011,1012", detail.getStringExtra("folderIds"));
        assertEquals("s2003", detail.getStringExtra("imageFile"));
    }

    @Test
    public void eachTileOpensItsOwnProduct() throws Exception {
        Activity main = Host.launch(splash());
        int[] tiles = {R.id.llProduct1N, R.id.llProduct2N, R.id.llProduct3N, R.id.llProduct4N,
                R.id.llProduct5N, R.id.llProduct7N, R.id.llProduct8N};
        // Tiles and products do not run in the same order: tile 3 opens product 104 and tile 4
        // opens product 103.
        String[] products = {"101", "102", "104", "103", "105", "106", "107"};
        String[] titles = {"수학(상)", "미적분I", "확률과 통계", "미적분II", "수학(하)", "수학I", "수학II"};
        for (int i = 0; i < tiles.length; i++) {
            Activity grid = tile(main, tiles[i]);
            assertEquals(products[i], grid.getIntent().getStringExtra("product_id"));
            assertEquals(titles[i], ((TextView) grid.findViewById(R.id.tvToolbarTitle)).getText().toString());
            // The grid's first row is the heading of the first folder in the product's folder
            // list.
            String folder = db.productDao().getProductId(products[i]).getFolderList().split(",")[0];
            assertEquals("f:" + folder, rows((GridView) grid.findViewById(R.id.gvFormula)).get(0));
        }
    }

    @Test
    public void tileOfAProductWithoutItemsOpensNothing() throws Exception {
        Intent main = splash();
        Product product = db.productDao().getProductId("104");
        // An item count of 0 makes the tile show a toast instead of opening the grid.
        product.setItemCount(0);
        db.productDao().update(product);

        Host.launch(main).findViewById(R.id.llProduct3N).performClick();
        assertEquals("준비중입니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    @Test
    public void twoDigitFolderCountShowsBothDigitImages() throws Exception {
        Intent main = splash();
        Folder folder = db.folderDao().getFolderId("1012");
        folder.setItemCount(17);
        db.folderDao().update(folder);

        View heading = cell((GridView) tile(Host.launch(main), R.id.llProduct1N).findViewById(R.id.gvFormula), 4);
        assertTrue(shows(heading.findViewById(R.id.ivFormulaCount1), "no_1"));
        assertTrue(shows(heading.findViewById(R.id.ivFormulaCount2), "no_7"));
    }

    @Test
    public void recycledCellTakesItsNewFormulasPaperAndThumbnail() throws Exception {
        Intent main = splash();
        Folder folder = db.folderDao().getFolderId("1011");
        // Folder 1011 now holds 2001, 2002 and 2999, so grid positions 1 and 3 are papers 2001 and
        // 2999.
        folder.setPaperList("2001,2002,2999");
        db.folderDao().update(folder);
        // A formula with neither an item nor a thumbnail of its own.
        db.paperDao().insertAll(new Paper("2999", "1011", "항등식", "9999", "항등식#항등식", false));
        GridView gv = tile(Host.launch(main), R.id.llProduct1N).findViewById(R.id.gvFormula);

        View recycled = cell(gv, 1);
        // Rebinding the view of position 1 to position 3 must move its favourite click to 2999.
        // Rebinding it back must show 2001's image area again, which 2999 lacks.
        gv.getAdapter().getView(3, recycled, gv);
        recycled.findViewById(R.id.llFavorite).performClick();
        assertTrue(db.paperDao().getPaperId("2999").isFavorite());
        assertFalse(db.paperDao().getPaperId("2001").isFavorite());

        gv.getAdapter().getView(1, recycled, gv);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.llImage).getVisibility());
        assertTrue(shows(recycled.findViewById(R.id.ivFormula), "s2001"));
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp")
    public void tabletGridHasRowsOfThreeAndTheMapItsOwnZoom() throws Exception {
        GridView gv = tile(Host.launch(splash()), R.id.llProduct1N).findViewById(R.id.gvFormula);

        // Three columns: f:1011 with two papers fills one row exactly, while f:1012 with three
        // papers takes four cells and is padded with two blanks to six.
        assertEquals(3, gv.getNumColumns());
        assertEquals(List.of("f:1011", "p:2001", "p:2002", "f:1012", "p:2003", "p:2004", "p:2005", "blank", "blank"), rows(gv));

        // A 600dp tablet zooms three times about (300dp, 460dp).
        View content = mapContent(Host.launch(new Intent(Host.app(), FormulaMapActivity.class).putExtra("click", "left")));
        float dp = Host.app().getResources().getDisplayMetrics().density;
        // Scaling by 3 about a point p keeps p fixed when the translation is -(3-1)·p, so 300dp
        // and 460dp give -600dp and -920dp.
        assertEquals(3f, content.getScaleX(), 0f);
        assertEquals(-2 * 300 * dp, content.getTranslationX(), 0.5f);
        assertEquals(-2 * 460 * dp, content.getTranslationY(), 0.5f);
    }

    /** The map's content, which the zoom view scales. */
    private static View mapContent(Activity map) {
        View content = map.findViewById(R.id.gvFormula);
        // Climbs from the grid until a view with a scale other than 1 is found; if there is none,
        // the topmost view is returned.
        while (content.getScaleX() == 1 && content.getParent() instanceof View) {
            content = (View) content.getParent();
        }
        return content;
    }

    @Test
    public void mapShowsFortyNineCellsTitledInTheCentreZoomedForAPhone() throws Exception {
        splash();
        Activity map = Host.launch(new Intent(Host.app(), FormulaMapActivity.class).putExtra("click", "top"));

        GridView gv = map.findViewById(R.id.gvFormula);
        // 49 cells make a 7 by 7 grid. Position 24 (row 3, column 3, counting from 0) is its
        // centre and the only cell with the title panel.
        assertEquals(49, gv.getAdapter().getCount());
        View centre = cell(gv, 24);
        assertEquals(View.VISIBLE, centre.findViewById(R.id.llCenter).getVisibility());
        assertEquals("수학(상)", text(centre, R.id.tvTitle));
        assertEquals(View.GONE, cell(gv, 23).findViewById(R.id.llCenter).getVisibility());
        assertEquals("수학(상)", ((TextView) map.findViewById(R.id.tvTitle)).getText().toString());

        View content = mapContent(map);
        // A phone zooms three times about (180dp, 300dp), which stays where it was.
        float dp = Host.app().getResources().getDisplayMetrics().density;
        assertEquals(3f, content.getScaleX(), 0f);
        // The pivot (180dp, 300dp) gives translations of -360dp and -600dp.
        assertEquals(-2 * 180 * dp, content.getTranslationX(), 0.5f);
        assertEquals(-2 * 300 * dp, content.getTranslationY(), 0.5f);
    }
}
