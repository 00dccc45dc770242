/*
 * Shows formula sheets from the in-memory Room database as a grid or a list, in one of three modes
 * chosen by the "click" extra: one product's folders with their papers, favourite papers grouped
 * by product, or papers matching a search text. onCreate reads the extras and loads the product,
 * then setLayout fills one shared list of typed entries ("f" folder heading, "b" product heading,
 * "p" paper, "blank" padding) and shows it. The spinner scrolls to a heading, and a paper click
 * opens FormulaDetailActivity with the comma-separated itemIds and folderIds strings built while
 * filling the list.
 */
package net.quavator.mathmaticalformula.formula;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.quavator.mathmaticalformula.R;
import net.quavator.mathmaticalformula.roomdb.AppDatabase;
import net.quavator.mathmaticalformula.roomdb.FlowLog;
import net.quavator.mathmaticalformula.roomdb.Folder;
import net.quavator.mathmaticalformula.roomdb.Item;
import net.quavator.mathmaticalformula.roomdb.Paper;
import net.quavator.mathmaticalformula.roomdb.Product;
import net.quavator.mathmaticalformula.util.Application;
import net.quavator.mathmaticalformula.util.DetectUtil;

public class FormulaGridViewActivity extends AppCompatActivity {
    /**
     * Used as the screen name written to the flow log in onCreate.
     */
    private static String TAG = "FormulaGridViewActivity";

    Intent intent;
    private Activity activity;
    private Context context;
    private Application app;

    private LinearLayout llBack, llSpinner, llScrollTop, llTop, llEmpty;
    private RelativeLayout rlZoom;
    private GridView gvFormula;
    private ListView lvFormula;
    private Spinner spFormulaType;
    private TextView tvToolbarTitle, tvToolbarSearchTitle, tvEmpty;
    private FormulaGridViewAdapter formulaGridViewAdapter;
    private FormulaListViewAdapter formulaListViewAdapter;
    private FormulaTypeSpinnerAdapter formulaTypeSpinnerAdapter;
    /**
     * Each starts as "" so the equals checks below work when an extra is missing.
     */
    private String sClick = "", sTitle = "", sMode = "";
    private String searchText = "";
    private String sProductId = "";
    Product product;
    /**
     * Replaced by the adapter's selected data on every spinner selection.
     */
    private String selectSpinnerData = "전체";

    List<Folder> folderList;

    private ArrayList<FormulaGridViewDataModel> formulaGridViewDataModelArrayList = new ArrayList<>();

    /**
     * Comma-separated item list values of the shown papers in display order, ending with the "-1"
     * sentinel; the click handler finds a paper's index in it and the whole string goes to the
     * detail screen.
     */
    private String itemIds = "";
    /**
     * Comma-separated folder ids in folder mode, reset to "" in note mode, and left "" in search
     * mode, which never builds the spinner.
     */
    private String folderIds = "";

    /**
     * Set on each item click to the clicked position in the shared list.
     */
    private int lastPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formula_gridview_activity);

        activity = this;
        app = (Application) getApplication();
        context = getApplicationContext();

        // Records the time this screen was opened, under TAG, in the flow log table.
        SimpleDateFormat sdfStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        String tempTime = sdfStart.format(new Date());
        FlowLog flowLog = new FlowLog(TAG, tempTime, "");
        AppDatabase.getInMemoryDatabase(context).flowLogDao().insertAll(flowLog);

        intent = getIntent();
        if (intent.getStringExtra("click") != null) {
            sClick = intent.getStringExtra("click");
        }

        if (intent.getStringExtra("mode") != null) {
            sMode = intent.getStringExtra("mode");
        }

        if (intent.getStringExtra("product_id") != null) {
            sProductId = intent.getStringExtra("product_id");
        }

        // Only the first product with this id is used; the folder path in setLayout reads product,
        // so clicks other than "note" and "search" need a product_id.
        if (!"".equals(sProductId)) {
            product = AppDatabase.getInMemoryDatabase(context).productDao().getProductListId(sProductId).get(0);
        }

        // setLayout both fills the list and finds llEmpty and tvEmpty, so the emptiness check must
        // follow it.
        setLayout();

        // Headings count as entries, so in folder mode the empty text shows only when the product
        // yields no folders.
        if (formulaGridViewDataModelArrayList != null && formulaGridViewDataModelArrayList.size() != 0) {
            llEmpty.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.VISIBLE);
            String sText = "";
            if ("search".equals(sClick)) {
                sText = "검색 결과가 없습니다.";
            } else if ("note".equals(sClick)) {
                sText = "내 공식집에 공식이 없습니다.";
            } else {
                sText = "공식이 없습니다.";
            }
            tvEmpty.setText(sText);
        }
    }

    /**
     * Binds the views, picks the title, fills the list for the current mode and then shows it;
     * llEmpty is looked up last because no data builder touches it.
     */
    private void setLayout() {
        llBack = findViewById(R.id.llBack);
        llBack.setOnClickListener(buttonClickListener);

        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        tvToolbarSearchTitle = findViewById(R.id.tvToolbarSearchTitle);
        tvToolbarSearchTitle.setVisibility(View.GONE);

        // An unmatched click value leaves the title as "".
        if ("top".equals(sClick)) {
            sTitle = "수학(상)";
        } else if ("left".equals(sClick)) {
            sTitle = "미적분I";
        } else if ("right".equals(sClick)) {
            sTitle = "확률과 통계";
        } else if ("bottom".equals(sClick)) {
            sTitle = "미적분II";
        } else if ("search".equals(sClick)) {
            tvToolbarSearchTitle.setVisibility(View.VISIBLE);
            // In search mode the title is only a suffix shown after the hashtag in
            // tvToolbarSearchTitle.
            sTitle = "의 검색 결과";
        } else if ("note".equals(sClick)) {
            sTitle = context.getResources().getString(R.string.myNote);
        } else if ("mathdown".equals(sClick)) {
            sTitle = "수학(하)";
        } else if ("mathone".equals(sClick)) {
            sTitle = "수학I";
        } else if ("mathtwo".equals(sClick)) {
            sTitle = "수학II";
        }

        tvToolbarTitle.setText(sTitle);

        llSpinner = findViewById(R.id.llSpinner);

        llTop = findViewById(R.id.llTop);

        spFormulaType = findViewById(R.id.spFormulaType);

        gvFormula = findViewById(R.id.gvFormula);
        lvFormula = findViewById(R.id.lvFormula);

        // Search mode never builds the spinner, so the top bar holding it is hidden below.
        if ("note".equals(sClick) || "search".equals(sClick)) {
            if ("note".equals(sClick)) {
                setNoteDataPaper();
            } else {
                if (intent.getStringExtra("searchText") != null) {
                    searchText = intent.getStringExtra("searchText");
                    // Spaces are stripped and a "#" is added for display only when missing;
                    // searchText keeps any "#" here and setSearchData removes it.
                    searchText = searchText.replaceAll(" ", "");
                    if (searchText.startsWith("#")) {
                        tvToolbarSearchTitle.setText(searchText);
                    } else {
                        tvToolbarSearchTitle.setText("#" + searchText);
                    }
                }
                setSearchData();
                llTop.setVisibility(View.GONE);
            }
        } else {
            // Any other click value, including an empty one, takes the product folder path.
            setFormulaData();
        }

        // Also called from onResume, which decides grid or list again.
        setGVFormula();

        llScrollTop = findViewById(R.id.llScrollTop);
        llScrollTop.setOnClickListener(buttonClickListener);

        llEmpty = findViewById(R.id.llEmpty);
        tvEmpty = findViewById(R.id.tvEmpty);
    }

    /*
     * grid view 공식 데이터 세팅
     * */
    private void setFormulaData() {
        // Starts a fresh list; entries follow the order the folder and paper DAO queries return.
        formulaGridViewDataModelArrayList = null;
        formulaGridViewDataModelArrayList = new ArrayList<>();

        String[] folderToken = product.getFolderList().split(",");
        folderList = AppDatabase.getInMemoryDatabase(context).folderDao().getFolderListIds(folderToken);

        // Each folder adds a heading with its item count, then its papers, then blanks to finish
        // the row. With 2 columns, a heading plus 2 papers makes 3 entries, so one blank is added
        // and the next heading starts a new row.
        for (int i = 0; i < folderList.size(); i++) {
            Folder f = folderList.get(i);
            FormulaGridViewDataModel fgvdm = new FormulaGridViewDataModel();
            fgvdm.setTitle(f.getFolderTitle());
            fgvdm.setType("f");
            fgvdm.setId(f.getFolderId());
            fgvdm.setCount(f.getItemCount() + "");
            formulaGridViewDataModelArrayList.add(fgvdm);

            String[] paperToken = f.getPaperList().split(",");
            List<Paper> paperList = AppDatabase.getInMemoryDatabase(context).paperDao().getPaperListIds(paperToken);

            for (int j = 0; j < paperList.size(); j++) {
                Paper p = paperList.get(j);
                FormulaGridViewDataModel fgvdmp = new FormulaGridViewDataModel();
                fgvdmp.setTitle(p.getPaperTitle());
                fgvdmp.setType("p");
                fgvdmp.setId(p.getPaperId());
                fgvdmp.setFolder_id(p.getFolderId());
                fgvdmp.setItem_id(p.getItemList());
                formulaGridViewDataModelArrayList.add(fgvdmp);

                // Appended in the same order as the paper entries, so an index into itemIds
                // matches the paper order.
                itemIds += p.getItemList() + ",";
            }
            setBlankData();
        }
        // The sentinel closes the string without a trailing comma; with no papers itemIds ends as
        // just "-1".
        itemIds += "-1";
        setFormulaTypeSpinner("folder");
    }

    /*
     * grid view '내 공식집' 데이터 세팅
     * */
    private void setNoteDataPaper() {

        formulaGridViewDataModelArrayList = null;
        formulaGridViewDataModelArrayList = new ArrayList<>();

        // A product gets a heading only when at least one favourite paper's folder id is in its
        // folder list.
        List<Product> productList = AppDatabase.getInMemoryDatabase(context).productDao().getAll();

        List<Paper> paperList = AppDatabase.getInMemoryDatabase(context).paperDao().getFavoriteList();

        String itemList = "";

        for (int i = 0; i < productList.size(); i++) {
            Product p = productList.get(i);

            boolean isPaper = false;

            for (int j = 0; j < paperList.size(); j++) {
                // Products with no folder list are never shown. This also guarantees that
                // folderList is non-null where it is split below.
                if (p.getFolderList() != null) {
                    // isPaper is only ever set true, so one matching paper is enough.
                    if (Arrays.asList(p.getFolderList().split(",")).contains(paperList.get(j).getFolderId())) {
                        isPaper = true;
                    }
                }
            }

            if (isPaper) {

                FormulaGridViewDataModel fgvdm = new FormulaGridViewDataModel();
                // Removes that prefix text everywhere it occurs in the title.
                fgvdm.setTitle(p.getProductTitle().replaceAll("공식-", ""));
                fgvdm.setType("b");
                fgvdm.setId(p.getProductId());
                formulaGridViewDataModelArrayList.add(fgvdm);

                // Non-null here because isPaper can only be true when the null check above passed.
                String folderList = p.getFolderList();

                for (int j = 0; j < paperList.size(); j++) {

                    // A favourite paper whose folder id appears in several products' folder lists
                    // is listed under each of them.
                    if (Arrays.asList(folderList.split(",")).contains(paperList.get(j).getFolderId())) {
                        Paper pa = paperList.get(j);

                        FormulaGridViewDataModel fgvdmp = new FormulaGridViewDataModel();
                        fgvdmp.setTitle(pa.getPaperTitle());
                        fgvdmp.setType("p");
                        fgvdmp.setId(pa.getPaperId());
                        fgvdmp.setFolder_id(pa.getFolderId());
                        fgvdmp.setItem_id(pa.getItemList());
                        formulaGridViewDataModelArrayList.add(fgvdmp);

                        itemList += pa.getItemList() + ",";
                    }
                }

                setBlankData();
            }

        }

        itemList += "-1";
        // In note mode itemIds is replaced, not appended to.
        itemIds = itemList;

        setFormulaTypeSpinner("note");
    }

    /*
     * grid view '검색' 데이터 세팅
     * */
    private void setSearchData() {
        String searchItemId = "";

        if (searchText.startsWith("#")) {
            searchText = searchText.replaceAll("#", "");
        }

        formulaGridViewDataModelArrayList = null;
        formulaGridViewDataModelArrayList = new ArrayList<>();

        // LIKE pattern with wildcards on both sides, so this is a substring match. Spaces were
        // already removed in setLayout and every '#' is removed above, so "#a b" is searched as "ab".
        List<Item> item = AppDatabase.getInMemoryDatabase(context).itemDao().getSearchItem("%" + searchText + "%");

        for (int i = 0; i < item.size(); i++) {
            Item it = item.get(i);

            searchItemId += it.getItemId() + ",";
        }

        // The sentinel keeps the token array non-empty when no item matches, so the paper query
        // always gets at least one id.
        searchItemId += "-1";

        String[] paperToken = searchItemId.split(",");

        // Search results hold paper entries only: no headings, no blanks and no spinner.
        List<Paper> paperList = AppDatabase.getInMemoryDatabase(context).paperDao().getPaperItemListIds(paperToken);

        for (int j = 0; j < paperList.size(); j++) {
            Paper p = paperList.get(j);
            FormulaGridViewDataModel fgvdmp = new FormulaGridViewDataModel();
            fgvdmp.setTitle(p.getPaperTitle());
            fgvdmp.setType("p");
            fgvdmp.setId(p.getPaperId());
            fgvdmp.setFolder_id(p.getFolderId());
            fgvdmp.setItem_id(p.getItemList());
            formulaGridViewDataModelArrayList.add(fgvdmp);
        }

        // Here itemIds holds the matched item ids, not the papers' item lists, so a clicked
        // paper's position is found among the search hits.
        itemIds = searchItemId;
    }

    /*
     * gridView 세팅
     * */
    private void setGVFormula() {
        // The caller's mode or the stored setting may ask for the list instead.
        if ("list".equals(sMode) || "list".equals(app.pref.getValue("screen_mode", ""))) {
            setLVFormula();
            return;
        }
        gvFormula.setVisibility(View.VISIBLE);
        lvFormula.setVisibility(View.GONE);

        // Adapters are created once and reused; later calls only swap the data and refresh.
        if (formulaGridViewAdapter == null) {
            formulaGridViewAdapter = new FormulaGridViewAdapter(activity, context, app, R.layout.formula_gridview_item);
            gvFormula.setAdapter(formulaGridViewAdapter);
            gvFormula.setOnItemClickListener(itemClickListener);
        }

        formulaGridViewAdapter.setData(formulaGridViewDataModelArrayList);
        formulaGridViewAdapter.notifyDataSetChanged();
    }

    /*
     * listView 세팅
     * */
    private void setLVFormula() {
        gvFormula.setVisibility(View.GONE);
        lvFormula.setVisibility(View.VISIBLE);

        if (formulaListViewAdapter == null) {
            formulaListViewAdapter = new FormulaListViewAdapter(context, R.layout.formula_listview_item);
            lvFormula.setAdapter(formulaListViewAdapter);
            lvFormula.setOnItemClickListener(itemClickListener);
        }

        // One row per entry, in the same order, so positions stay those of the grid. A heading
        // carries its first formula's id, whose s<id> image the adapter loads and hides.
        ArrayList<String> rows = new ArrayList<>();
        // Rows beginning with "x," are headings.
        for (int i = 0; i < formulaGridViewDataModelArrayList.size(); i++) {
            FormulaGridViewDataModel row = formulaGridViewDataModelArrayList.get(i);
            if (row.getType().equals("blank")) {
                rows.add("blank");
            } else if (row.getType().equals("f") || row.getType().equals("b")) {
                rows.add("x," + row.getTitle() + "," + formulaGridViewDataModelArrayList.get(i + 1).getId());
            } else {
                rows.add(row.getTitle() + "," + row.getId());
            }
        }
        formulaListViewAdapter.setData(rows);
        formulaListViewAdapter.notifyDataSetChanged();
    }

    /*
     * spinner 세팅
     * */
    private void setFormulaTypeSpinner(String click) {
        // Folder mode offers the product's folder ids; note mode offers every product id,
        // including products that have no favourite heading.
        ArrayList<String> spinnerData = new ArrayList<>();

        if ("folder".equals(click)) {
            for (int i = 0; i < folderList.size(); i++) {
                spinnerData.add(folderList.get(i).getFolderId());

                // Joins the ids without a trailing comma, e.g. folders 3 and 5 give "3,5".
                if (i == folderList.size() - 1) {
                    folderIds += folderList.get(i).getFolderId();
                } else {
                    folderIds += folderList.get(i).getFolderId() + ",";
                }
            }
        } else {
            List<Product> productList = AppDatabase.getInMemoryDatabase(context).productDao().getAll();

            for (int i = 0; i < productList.size(); i++) {
                spinnerData.add(productList.get(i).getProductId());
            }
            folderIds = "";
        }

        formulaTypeSpinnerAdapter = new FormulaTypeSpinnerAdapter(getApplicationContext(), R.layout.default_spinner_item, spinnerData, click);
        spFormulaType.setAdapter(formulaTypeSpinnerAdapter);

        spFormulaType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                formulaTypeSpinnerAdapter.setSelectedPosition(position);
                selectSpinnerData = formulaTypeSpinnerAdapter.getSelectedData();

                int setPosition = 0;
                // Scrolls to the last entry whose id equals the selection, e.g. a folder id
                // scrolls to that folder's heading; with no match it scrolls to the top.
                for (int i = 0; i < formulaGridViewDataModelArrayList.size(); i++) {
                    if (selectSpinnerData.equals(formulaGridViewDataModelArrayList.get(i).getId())) {
                        setPosition = i;
                    }
                }
                // Scrolls whichever view is showing, since only one is visible at a time.
                if (lvFormula.getVisibility() == View.VISIBLE) {
                    lvFormula.smoothScrollToPosition(setPosition);
                } else {
                    gvFormula.smoothScrollToPosition(setPosition);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /*
     * gridView 아이템 클릭 이벤트
     * */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tag set by the adapter supplies the image file name passed to the detail screen.
            // A list row's tag holds the paper id alone, without the grid's "s".
            String imageFileName = parent == lvFormula ? "s" + ((FormulaListViewAdapter.ViewHolder) view.getTag()).imageFileName
                    : ((FormulaGridViewAdapter.ViewHolder) view.getTag()).imageFileName;

            lastPosition = position;

            // Only the grid adapter tracks the selected position.
            if (parent == gvFormula) {
                formulaGridViewAdapter.setItemSelected(position);
            }

            //폴더, 빈칸, 상품 제목 항목이 아닌 공식 항목만 상세 화면으로 이동
            if (!(formulaGridViewDataModelArrayList.get(position).getType().equals("f") || formulaGridViewDataModelArrayList.get(position).getType().equals("blank") || formulaGridViewDataModelArrayList.get(position).getType().equals("b"))) {
                int pos = 0;
                // pos becomes the last index in itemIds equal to the paper's item list, or 0 if
                // the paper or value is not found. For itemIds "12,15,-1" and item list "15", pos
                // is 1.
                Paper paper = AppDatabase.getInMemoryDatabase(context).paperDao().getPaperId(formulaGridViewDataModelArrayList.get(position).getId());

                if (paper != null) {
                    String[] itemArray = itemIds.split(",");

                    for (int i = 0; i < itemArray.length; i++) {
                        if (paper.getItemList().equals(itemArray[i])) {
                            pos = i;
                        }
                    }
                }

                // A new local intent for the detail screen, separate from the field holding the
                // launch intent.
                Intent intent = new Intent();
                intent.setClass(context, FormulaDetailActivity.class);
                intent.putExtra("position", pos);
                intent.putExtra("itemIds", itemIds);
                intent.putExtra("folderIds", folderIds);
                intent.putExtra("imageFile", imageFileName);
                startActivity(intent);
            }
        }
    };

    /*
     * 버튼 클릭 이벤트
     * */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();

            switch (v.getId()) {
                case R.id.llBack:
                    finish();
                    // Closes with no transition animation, the same as onBackPressed.
                    overridePendingTransition(0, 0);
                    break;
                case R.id.llScrollTop:
                    if (lvFormula.getVisibility() == View.VISIBLE) {
                        // Scrolls whichever view is visible back to its first row.
                        lvFormula.smoothScrollToPosition(0, 0);
                    } else {
                        gvFormula.smoothScrollToPosition(0);
                    }
                    break;
            }
        }
    };

    /*
     * 행의 남은 칸을 빈 항목으로 채움
     * */
    private void setBlankData() {
        //mobile : col_2, tablet : col_3
        int cols = 0;
        // The column count must match the grid layout for the padding to align headings to row
        // starts.
        if (DetectUtil.isMobileCorrect(context)) {
            cols = 2;
        } else {
            cols = 3;
        }

        // Pads the list to a multiple of cols. With 3 columns and 7 entries, 7 % 3 = 1 and 3 − 1 =
        // 2, so two blanks make 9; with 2 columns the remainder is at most 1, so only one blank is
        // ever needed.
        if (formulaGridViewDataModelArrayList.size() % cols > 0) {
            if (1 == (cols - formulaGridViewDataModelArrayList.size() % cols)) {
                FormulaGridViewDataModel fgvdm = new FormulaGridViewDataModel();
                fgvdm.setType("blank");
                formulaGridViewDataModelArrayList.add(fgvdm);
            } else {
                FormulaGridViewDataModel fgvdm1 = new FormulaGridViewDataModel();
                fgvdm1.setType("blank");
                formulaGridViewDataModelArrayList.add(fgvdm1);

                FormulaGridViewDataModel fgvdm2 = new FormulaGridViewDataModel();
                fgvdm2.setType("blank");
                formulaGridViewDataModelArrayList.add(fgvdm2);
            }
        }
    }


    /**
     * Finishes with no transition, like the back button in the toolbar.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the display from the current list and re-reads the screen_mode setting, so a
        // mode saved while this screen was hidden applies on return.
        setGVFormula();
    }
}
