/*
 * Tests the one-time copy of rows from the older Sugar tables into Room when the app starts, and
 * the Sugar migration script. oldRows saves one record to each Sugar table; launching the launcher
 * intent then copies them across and sets the isRoomDatabase_Relocation preference, so a later
 * start copies nothing. roomCounts lists row counts of nine Room tables in a fixed order, which
 * lets each test compare all of them in one list. Because the network is off, every start also
 * writes its own flow log.
 */
package net.quavator.mathmaticalformula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

import net.quavator.mathmaticalformula.roomdb.AppDatabase;
import net.quavator.mathmaticalformula.task.MigrationTask;
import net.quavator.mathmaticalformula.util.Application;
import net.quavator.mathmaticalformula.vo.Book;
import net.quavator.mathmaticalformula.vo.FavoriteLog;
import net.quavator.mathmaticalformula.vo.FlowLog;
import net.quavator.mathmaticalformula.vo.Folder;
import net.quavator.mathmaticalformula.vo.FolderGroup;
import net.quavator.mathmaticalformula.vo.Item;
import net.quavator.mathmaticalformula.vo.Paper;
import net.quavator.mathmaticalformula.vo.Product;
import net.quavator.mathmaticalformula.vo.SearchData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1's one-time Sugar → Room relocation, and the Sugar migration script (job 15). */
@RunWith(RobolectricTestRunner.class)
public class RelocationTest {
    private AppDatabase db;

    @Before
    public void setUp() throws Exception {
        db = Host.freshDatabase();
        // Starts run offline, and each offline start adds one flow log of its own.
        Host.networkOff();
    }

    /** Rows as an older version of the app saved them through its Sugar records. */
    private static void oldRows() throws Exception {
        Book book = new Book();
        book.setPackageId("b1");
        book.setPackageTitle("수학공식");
        book.setProductList("p1,p2");
        book.setContent("c1");
        book.setNeedUpdate(true);
        book.save();
        // Saves the first favourite log directly; setting the paper's favourite flag below writes
        // the second.
        new FavoriteLog().saveFavoriteLog("i1", true);
        new FlowLog().saveFlowLog("MainActivity", "online");
        // org.json accepts single-quoted values and unquoted keys, which keeps these rows short.
        new Folder(new JSONObject("{folder_id:'f1',product_id:'p1',folder_title:'함수',paper_list:'s1,s2',"
                + "paper_count:2,item_count:5,content:'c1',sat_time:'10',sale_type:'x'}")).save();
        // The trailing comma in folder_list is dropped by the copy; it reads back as "f1,f2".
        new FolderGroup(new JSONObject("{group_title:'대수',item_count:7,product_id:'p1',folder_list:'f1,f2,'}")).save();
        Item item = new Item();
        item.setItemId("i1");
        item.setDescript("#미분");
        item.setLevelId("3");
        item.save();
        // The braces around the paper title are stripped by the time the copied row is read back.
        Paper paper = new Paper(new JSONObject("{paper_id:'s1',folder_id:'f1',paper_title:'{극한}',item_count:'1',"
                + "item_list:'i1',descript:'#극한'}"));
        paper.setFavorite(true);
        paper.save();
        Product product = new Product();
        product.setProductId("p1");
        product.setProductTitle("수학 I");
        product.setProductOrder(2);
        product.setShow(true);
        product.setItemCount(40);
        product.save();
        // The copy drops the leading # from the search text, while the item's "#미분" description
        // keeps its #.
        new SearchData().saveSearchData("#적분");
    }

    /**
     * Order: book, favourite log, flow log, folder, folder group, item, paper, product, search
     * data. Index 2 is the flow log count.
     */
    private List<Integer> roomCounts() {
        List<Integer> counts = new ArrayList<>();
        counts.add(db.bookDao().getAll().size());
        counts.add(db.favoriteLogDao().getAll().size());
        counts.add(db.flowLogDao().getAll().size());
        counts.add(db.folderDao().getAll().size());
        counts.add(db.folderGroupDao().getAll().size());
        counts.add(db.itemDao().getAll().size());
        counts.add(db.paperDao().getAll().size());
        counts.add(db.productDao().getAll().size());
        counts.add(db.searchDataDao().getAll().size());
        return counts;
    }

    @Test
    public void oldSugarRowsAreCopiedOnceAtStart() throws Exception {
        oldRows();
        Host.launch(Host.launcherIntent());

        Application app = (Application) Host.app();
        assertEquals("true", app.pref.getValue("isRoomDatabase_Relocation", ""));
        // Two favourite logs: the one saved, and the one the paper's favourite flag wrote; one flow
        // log from the old app plus the offline start's own.
        List<Integer> counts = roomCounts();
        assertEquals(List.of(1, 2, 2, 1, 1, 1, 1, 1, 1), counts);
        assertEquals("p1,p2", db.bookDao().getAll().get(0).getProductList());
        assertTrue(db.bookDao().getAll().get(0).isNeedUpdate());
        assertEquals("s1,s2", db.folderDao().getFolderId("f1").getPaperList());
        assertEquals("f1,f2", db.folderGroupDao().getAll().get(0).getFolderList());
        assertEquals("#미분", db.itemDao().getItemId("i1").getDescript());
        assertEquals("극한", db.paperDao().getFavoriteList().get(0).getPaperTitle());
        assertEquals(40, db.productDao().getAll().get(0).getItemCount());
        assertEquals("적분", db.searchDataDao().getAll().get(0).getSearchText());

        // A second start finds the flag and copies nothing again (only its own flow log is added).
        Host.launch(Host.launcherIntent());
        // Only index 2, the flow log, grows, from 2 to 3 with the second start's own log.
        counts.set(2, 3);
        assertEquals(counts, roomCounts());
    }

    @Test
    public void missingOldTableIsSkippedAndTheRestCopied() throws Exception {
        oldRows();
        // With the FOLDER table gone, its count is 0, yet every other table is still copied and
        // the flag is set.
        SugarRecord.executeQuery("DROP TABLE FOLDER");
        Host.launch(Host.launcherIntent());
        assertEquals(List.of(1, 2, 2, 0, 1, 1, 1, 1, 1), roomCounts());
        assertEquals("true", ((Application) Host.app()).pref.getValue("isRoomDatabase_Relocation", ""));
    }

    @Test
    public void migrationTaskRunsEveryLineOfTheScriptThenCallsBack() throws Exception {
        // Both tables gone; an index under FAVORITE_LOG's name makes its line fail.
        SugarRecord.executeQuery("DROP TABLE FAVORITE_LOG");
        SugarRecord.executeQuery("DROP TABLE SEARCH_DATA");
        SugarRecord.executeQuery("CREATE INDEX FAVORITE_LOG ON BOOK (ID)");
        boolean[] done = new boolean[1];
        // The task needs its context and callback set before execute().
        MigrationTask task = new MigrationTask();
        // A plain Activity is enough to serve as the task's context.
        task.setContext(Robolectric.buildActivity(Activity.class).setup().get());
        task.setCallback(() -> done[0] = true);
        task.execute();
        // The callback still runs even though one line of the script failed.
        assertTrue(Host.waitFor(() -> done[0], 5000));

        // The script created SEARCH_DATA again, so saving a row works and the count is 1.
        new SearchData().saveSearchData("함수");
        assertEquals(1, SugarRecord.count(SearchData.class));
        // Sugar counts -1 for a table that is missing: the failing line made none.
        assertEquals(-1, SugarRecord.count(FavoriteLog.class));
    }
}
