/*
 * Shows a swipeable pager of formula items, whose ids arrive in a comma-separated intent extra,
 * and titles each page with the folder of the paper matched to that item. onCreate logs the visit,
 * loads items and papers from the in-memory database, then calls setLayout to build the views and
 * the adapter. setLayout must run after the lists are filled, because it reads paperList at the
 * current index. iPosition is shared by onCreate, setLayout and the page listener, and always
 * holds the page currently shown.
 */
package net.quavator.mathmaticalformula.formula;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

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
import net.quavator.mathmaticalformula.util.Application;
import net.quavator.mathmaticalformula.util.MotionExceptionViewPager;

public class FormulaDetailActivity extends AppCompatActivity {
    /**
     * Stored as the screen name in each FlowLog row written by onCreate.
     */
    private static String TAG = "FormulaDetailActivity";

    private Activity activity;
    private Application app;
    private Context context;
    /**
     * Zero-based pager index; it starts at the intent's position, or 0 when that extra is missing.
     */
    private int iPosition = 0;
    private MotionExceptionViewPager pager;
    private FormulaDetailViewpagerAdapter formulaDetailViewpagerAdapter;
    private LinearLayout llBack;
    private TextView tvExamNumber;
    private TextView tvTitle;
    private LinearLayout llMore;
    private LinearLayout llMorePopup;
    private List<Item> itemList;
    private List<Paper> paperList;
    private String itemIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formula_detail_activity);

        activity = this;
        app = (Application) this.getApplication();
        context = getApplicationContext();

        // The timestamp uses a fixed pattern and locale, so logged dates have the same format on
        // every device.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        String date = sdf.format(new Date());
        FlowLog flowLog = new FlowLog(TAG, date, "");
        AppDatabase.getInMemoryDatabase(context).flowLogDao().insertAll(flowLog);

        Intent intent = getIntent();
        // -1 serves as a "missing" sentinel, so a caller-supplied position of -1 is treated as
        // absent and the page stays at 0.
        if (-1 != intent.getIntExtra("position", -1)) {
            iPosition = intent.getIntExtra("position", 0);
        }

        if (intent.getStringExtra("itemIds") != null) {
            itemIds = intent.getStringExtra("itemIds");
            String[] ids = itemIds.split(",");

            // Both lists are created only when itemIds is present; otherwise they stay null when
            // setLayout uses them.
            itemList = new ArrayList<>();
            paperList = new ArrayList<>();

            for (int i = 0; i < ids.length - 1; i++) {
                itemList.add(AppDatabase.getInMemoryDatabase(context).itemDao().getItemId(ids[i]));

                // folderIds가 있으면 선택된 폴더의 paper만, 없으면 문항의 paper 하나를 추가한다.
                if (intent.getStringExtra("folderIds") != null && !"".equals(intent.getStringExtra("folderIds"))) {
                    String folderIds = intent.getStringExtra("folderIds");
                    // 여러개의 folderId를 가질 수 있어 가져온다.
                    List<Paper> papers = AppDatabase.getInMemoryDatabase(context).paperDao().getPaperListItemId(ids[i]);

                    for (int j = 0; j < papers.size(); j++) {
                        // 가져온 폴더 정보중 선택된 폴더에 해당하는 paperList만 추가한다.
                        // Only the first, so that each page has one paper for its title.
                        if (Arrays.asList(folderIds.split(",")).contains(papers.get(j).getFolderId())) {
                            paperList.add(papers.get(j));
                            break;
                        }
                    }
                } else {
                    // Without a folder filter, the paper looked up directly by item id supplies
                    // the title folder.
                    paperList.add(AppDatabase.getInMemoryDatabase(context).paperDao().getPaperItemId(ids[i]));
                }
            }
        }

        setLayout();
    }

    private void setLayout() {
        llBack = findViewById(R.id.llBack);
        llBack.setOnClickListener(buttonClickListener);

        tvExamNumber = findViewById(R.id.tvExamNumber);
        // The stored position is zero-based, so index 0 is displayed as "1".
        tvExamNumber.setText(iPosition + 1 + "");
        tvExamNumber.setVisibility(View.GONE);

        tvTitle = findViewById(R.id.tvTitle);

        llMore = findViewById(R.id.llMore);
        llMore.setOnClickListener(buttonClickListener);
        llMorePopup = findViewById(R.id.llMorePopup);
        llMorePopup.setVisibility(View.GONE);

        pager = findViewById(R.id.pager);
        // Keeps one page on each side of the current page built, so a swipe shows a ready
        // neighbour.
        pager.setOffscreenPageLimit(1);
        formulaDetailViewpagerAdapter = new FormulaDetailViewpagerAdapter(activity, getLayoutInflater(), context, itemList, pager, paperList);
        pager.setAdapter(formulaDetailViewpagerAdapter);

        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Stops parent views from taking the touch stream while a swipe is in progress, so
                // the pager keeps the gesture.
                pager.getParent().requestDisallowInterceptTouchEvent(true);
            }

            public void onPageSelected(int position) {
                tvExamNumber.setText(position + 1 + "");
                // Keeps iPosition in step with the visible page, so the title and the page number
                // follow each swipe.
                iPosition = position;
                // 문항 데이터로 폴더아이디를 가져온다
                Folder f = AppDatabase.getInMemoryDatabase(context).folderDao().getFolderId(paperList.get(iPosition).getFolderId());
                tvTitle.setText(f.getFolderTitle());
            }
        };
        pager.addOnPageChangeListener(listener);
        pager.setCurrentItem(iPosition);

        // Sets the first title directly, because setCurrentItem with the page already selected,
        // for example index 0, does not call onPageSelected.
        Folder f = AppDatabase.getInMemoryDatabase(context).folderDao().getFolderId(paperList.get(iPosition).getFolderId());
        tvTitle.setText(f.getFolderTitle());
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.llBack:
                    finish();
                    // Passing 0 for both animations closes the screen without a transition.
                    overridePendingTransition(0, 0);
                    break;
                case R.id.llMore:
                    // Each tap on the more button toggles the popup: a hidden popup is shown, a
                    // visible one is hidden again.
                    if (llMorePopup.getVisibility() != View.VISIBLE) {
                        llMorePopup.setVisibility(View.VISIBLE);
                    } else {
                        llMorePopup.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Mirrors the back button in the header, so both ways of leaving close the screen without
        // animation.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
