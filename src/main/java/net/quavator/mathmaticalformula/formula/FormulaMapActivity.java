/*
 * Shows a zoomable grid map of formula cells for the section picked by the caller's "click" extra,
 * and opens the detail screen for a tapped cell. onCreate reads the extra and then calls
 * setLayout. setLayout picks the section title, wraps an inflated formula_zoom_item view in a
 * ZoomView placed inside rlZoom, and calls setGVFormula. setGVFormula fills a
 * FormulaMapGridViewAdapter with drawable ids plus one marked center entry. The title must be
 * chosen before the grid is filled because the center entry carries it. Tapping a cell records the
 * selection in the adapter and launches FormulaDetailActivity with that cell's position, and both
 * back paths close the screen with no transition animation.
 */
package net.quavator.mathmaticalformula.formula;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import net.quavator.mathmaticalformula.R;
import net.quavator.mathmaticalformula.util.Application;
import net.quavator.mathmaticalformula.util.ConvertUtil;
import net.quavator.mathmaticalformula.util.DetectUtil;

import pl.polidea.view.ZoomView;

public class FormulaMapActivity extends AppCompatActivity {
    private static String TAG = "FormulaMapActivity";
    private Activity activity;
    private Application app;
    private Context context;
    private LinearLayout llBack;
    private TextView tvToolbarTitle, tvTitle;
    /**
     * sClick keeps its empty default when the extra is absent, so none of the title branches match
     * and sTitle stays empty for both the header and the center cell.
     */
    private String sClick = "", sTitle = "";

    private RelativeLayout rlZoom;
    private GridView gvFormula;
    /**
     * Held as a field so the item click listener can mark the tapped cell on the same adapter the
     * grid uses.
     */
    private FormulaMapGridViewAdapter formulaMapGridViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formula_activity);
        activity = this;
        app = (Application) getApplication();
        context = getApplicationContext();
        Intent intent = getIntent();
        if (intent.getStringExtra("click") != null)
            sClick = intent.getStringExtra("click");
        // Must run after sClick is read, because the title chosen in setLayout depends on it.
        setLayout();
    }

    private void setLayout() {
        llBack = findViewById(R.id.llBack);
        llBack.setOnClickListener(buttonClickListener);

        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        // Each of the four click values maps to a fixed section title, which later appears in
        // tvTitle and in the grid's center cell, while the toolbar always shows the same fixed
        // text.
        if ("top".equals(sClick)) {
            sTitle = "수학(상)";
        } else if ("left".equals(sClick)) {
            sTitle = "미적분I";
        } else if ("right".equals(sClick)) {
            sTitle = "확률과 통계";
        } else if ("bottom".equals(sClick)) {
            sTitle = "미적분II";
        }
        tvToolbarTitle.setText("공식 목록");

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because it is attached to the ZoomView rather than the
        // activity layout, and tvTitle and gvFormula are looked up inside this view, not through
        // the activity.
        View view = inflater.inflate(R.layout.formula_zoom_item, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ZoomView zoomView = new ZoomView(this);
        zoomView.addView(view);
        zoomView.setLayoutParams(params);
        zoomView.setMiniMapEnabled(false);
        // Zoom is capped at 5x, and the initial zoom set below is 3x.
        zoomView.setMaxZoom(5);
        zoomView.setMiniMapCaption("Mini Map Test");
        zoomView.setMiniMapCaptionSize(20);

        // Starts at zoom 3 around a point whose coordinates are converted by ConvertUtil for each
        // device type; any return other than 1, 2 or 3 skips zoomTo and leaves the view at its
        // default zoom.
        switch (DetectUtil.isDeviceType(context)) {
            case 1:
                zoomView.zoomTo(3, ConvertUtil.getDensityToValue(activity, context, 180), ConvertUtil.getDensityToValue(activity, context, 300));
                break;
            case 2:
                zoomView.zoomTo(3, ConvertUtil.getDensityToValue(activity, context, 300), ConvertUtil.getDensityToValue(activity, context, 460));
                break;
            case 3:
                zoomView.zoomTo(3, ConvertUtil.getDensityToValue(activity, context, 380), ConvertUtil.getDensityToValue(activity, context, 500));
                break;
        }

        rlZoom = findViewById(R.id.rlZoom);
        rlZoom.addView(zoomView);

        tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(sTitle);

        // The grid sits inside the zoomed view, so it scales and pans together with the title.
        gvFormula = view.findViewById(R.id.gvFormula);
        setGVFormula();
    }

    /**
     * Builds 49 entries: 24 drawable ids, the center entry at index 24, then 24 more, so the title
     * cell sits exactly in the middle of the list. Each drawable entry is the resource id written
     * as a decimal string, which the adapter turns back into an int with Integer.parseInt.
     */
    private void setGVFormula() {
        formulaMapGridViewAdapter = new FormulaMapGridViewAdapter(context, R.layout.formula_map_gridview_item);
        ArrayList<String> testData = new ArrayList<>();
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        // The "center" prefix is what the adapter tests for, and the adapter strips it again, so
        // this cell shows sTitle as text instead of an image.
        testData.add("center" + sTitle);
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        testData.add(String.valueOf(R.drawable.formula_map_cell));
        // setData has to come before setAdapter, since the adapter's getCount reads the list
        // without a null check.
        formulaMapGridViewAdapter.setData(testData);
        gvFormula.setAdapter(formulaMapGridViewAdapter);
        gvFormula.setOnItemClickListener(itemClickListener);
    }

    // 공식 그리드 뷰 아이템 클릭시
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FormulaMapGridViewAdapter.ViewHolder viewHolder = (FormulaMapGridViewAdapter.ViewHolder) view.getTag();

            Log.e("m-Log", "itemClickListener position : " + position);

            // Stores the tapped index in the adapter before the detail screen opens.
            formulaMapGridViewAdapter.setItemSelected(position);

            Intent intent = new Intent();
            intent.setClass(context, FormulaDetailActivity.class);
            // The raw grid index is passed, so tapping the center title cell also opens the detail
            // screen, with position 24.
            intent.putExtra("position", position);
            startActivity(intent);
        }
    };

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            if (v.getId() == R.id.llBack) {
                finish();
                // Zero for both animations makes the screen close without a transition, matching
                // onBackPressed.
                overridePendingTransition(0, 0);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so that leaving also skips the transition animation,
        // the same as tapping llBack.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
