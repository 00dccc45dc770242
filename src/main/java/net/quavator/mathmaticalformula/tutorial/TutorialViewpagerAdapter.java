/*
 * Builds each tutorial page from one layout that holds both an intro section and a profile form,
 * showing one of them according to the Data entry at that page's position. Text typed in the
 * region and school fields is forwarded at once to the hosting TutorialActivity. The chosen grade
 * is kept in selectSpinnerData and saved to preferences only when the start button is clicked,
 * just before the activity's insertUserInfo. The view fields always point at the views of the most
 * recently instantiated page. The activity passed in must be a TutorialActivity, because every
 * callback casts to it.
 */
package net.quavator.mathmaticalformula.tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.quavator.mathmaticalformula.R;
import net.quavator.mathmaticalformula.util.Application;

public class TutorialViewpagerAdapter extends PagerAdapter {
    LayoutInflater inflater;
    private Activity activity;
    private Context context;
    private Application app;
    private ViewPager pager;
    private ArrayList<String> Data = null;
    private LinearLayout llNext;
    private LinearLayout llStart;
    private LinearLayout llTuto1;
    private LinearLayout llTuto2;
    private EditText edtRegion;
    private EditText edtSchool;
    private EditText edtGrade;
    private Spinner spGrade;
    /**
     * This is the grade saved if the spinner's selection listener has not yet run; it equals the
     * second entry of the list built in setGradeSpinner.
     */
    private String selectSpinnerData = "고2";
    private String regionValue = "";
    private String schoolValue = "";
    private ArrayList<String> grades = null;

    String url;

    private TutorialGradeSpinnerAdapter tutorialGradeSpinnerAdapter;

    public TutorialViewpagerAdapter(Application app, Activity activity, LayoutInflater inflater, Context context, ViewPager pager, ArrayList<String> _Data) {
        super();
        this.inflater = inflater;
        this.app = app;
        this.activity = activity;
        this.context = context;
        this.pager = pager;
        this.Data = _Data;
    }

    @Override
    public int getCount() {
        // Falls back to two pages when no Data list was given; otherwise the page count equals the
        // list size.
        int count = 2;
        if (Data != null)
            count = Data.size();
        else
            count = 2;

        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // Each page's key object is its inflated view, as returned by instantiateItem.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.tutorial_viewpager, null);

        llTuto1 = view.findViewById(R.id.llTuto1);
        llNext = view.findViewById(R.id.llNext);
        // The tag carries the page position, for example "image_1" on page 1, which the click
        // listener parses back into a number.
        llNext.setTag("image_" + position);
        llNext.setOnClickListener(buttonClickListener);

        llTuto2 = view.findViewById(R.id.llTuto2);
        llTuto2.setVisibility(View.GONE);
        edtRegion = view.findViewById(R.id.edtRegion);

        // The field is filled before its watcher is attached, so this prefill does not reach
        // setRegionValue; TutorialActivity loads the same value itself in edit mode.
        if (!"" .equals(app.pref.getValue("memberRegion", "")))
            edtRegion.setText(app.pref.getValue("memberRegion", ""));

        edtRegion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((TutorialActivity) activity).setRegionValue(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtSchool = view.findViewById(R.id.edtSchool);

        if (!"" .equals(app.pref.getValue("memberSchool", "")))
            edtSchool.setText(app.pref.getValue("memberSchool", ""));

        edtSchool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((TutorialActivity) activity).setSchoolValue(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtGrade = view.findViewById(R.id.edtGrade);
        spGrade = view.findViewById(R.id.spGrade);

        llStart = view.findViewById(R.id.llStart);
        llStart.setTag("image_" + position);
        llStart.setOnClickListener(buttonClickListener);

        if (Data != null) {
            // With Data ["1","2"], position 0 shows the intro section and position 1 shows the
            // form.
            if ("1".equals(Data.get(position))) {
                llTuto1.setVisibility(View.VISIBLE);
                llTuto2.setVisibility(View.GONE);
            }else{
                llTuto1.setVisibility(View.GONE);
                llTuto2.setVisibility(View.VISIBLE);
            }

            // The grade list must be built before setSelectSpinnerData, which loops over it; both
            // run for every page, including the intro page, where the form is hidden.
            setGradeSpinner();
            setSelectSpinnerData();

        }

        container.addView(view);
        return view;
    }

    private void setGradeSpinner() {
        grades = new ArrayList<String>();
        grades.add("고1");
        grades.add("고2");
        grades.add("고3");
        grades.add("대학생");
        grades.add("일반인");
        grades.add("재수생");
        grades.add("중1");
        grades.add("중2");
        grades.add("중3");
        grades.add("초1");
        grades.add("초2");
        grades.add("초3");
        grades.add("초4");
        grades.add("초5");
        grades.add("초6");

        tutorialGradeSpinnerAdapter = new TutorialGradeSpinnerAdapter(context, R.layout.default_spinner_item, grades);

        spGrade.setAdapter(tutorialGradeSpinnerAdapter);

        spGrade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the adapter's position and the string to be saved in step with the
                // spinner.
                tutorialGradeSpinnerAdapter.setSelectedPosition(position);
                selectSpinnerData = tutorialGradeSpinnerAdapter.getSelectedData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned.
        container.removeView((View) object);
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            String tag = (String) v.getTag();
            int position = Integer.parseInt(tag.replace("image_", ""));

            // Both buttons share this listener, and the view id tells them apart.
            switch (v.getId()) {
                case R.id.llNext:
                    ((TutorialActivity) activity).MoveNext();
                    break;

                case R.id.llStart:
                    // The level is written to preferences before insertUserInfo, which saves the
                    // other fields, starts the upload and finishes the activity.
                    app.pref.put("memberLevel", selectSpinnerData);
                    ((TutorialActivity) activity).insertUserInfo();
                    break;
            }

        }

    };

    public void setSelectSpinnerData() {
        // The stored level is matched against the grade list, and the last matching index wins;
        // for example, a stored level equal to grades.get(6) gives pos 6. An empty or unmatched
        // level leaves pos 0, the first entry.
        int pos = 0;

        if (!"" .equals(app.pref.getValue("memberLevel", ""))) {
            for (int i = 0; i < grades.size(); i++) {
                if (app.pref.getValue("memberLevel", "").equals(grades.get(i))) {
                    pos = i;
                }
                Log.e("m-Log", app.pref.getValue("memberLevel", "") + " pos : " + pos + " i " + i + " -- " + grades.get(i).toString() + " -- " + grades.get(i));
            }
        }

        spGrade.setSelection(pos);

    }
}
