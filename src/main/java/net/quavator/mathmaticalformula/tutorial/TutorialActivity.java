/*
 * Hosts a two-page tutorial in a ViewPager that collects the user's region, school and grade. The
 * pages built by TutorialViewpagerAdapter report typed text back through setRegionValue and
 * setSchoolValue, advance with MoveNext, and finish with insertUserInfo. insertUserInfo saves the
 * values to preferences, sends them to the server on a background thread and closes the activity.
 * Opening with the "type" extra set to "edit" jumps to the form page and preloads the stored
 * region and school, so values the user leaves untouched are written back unchanged.
 */
package net.quavator.mathmaticalformula.tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.quavator.mathmaticalformula.R;
import net.quavator.mathmaticalformula.http.HttpConnection;
import net.quavator.mathmaticalformula.roomdb.AppDatabase;
import net.quavator.mathmaticalformula.roomdb.FlowLog;
import net.quavator.mathmaticalformula.util.Application;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class TutorialActivity extends AppCompatActivity {

    private String TAG = "TutorialActivity";
    private Activity activity;
    private Application app;
    private Context context;
    private ViewPager vpPager;
    private TutorialViewpagerAdapter tutorialViewpagerAdapter;
    private LinearLayout llPageIndex;
    private ImageView ivPage1;
    private ImageView ivPage2;
    private HttpConnection httpConn = HttpConnection.getInstance();
    private String sType = "";
    private String regionValue = "";
    private String schoolValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀바 지움.
        setContentView(R.layout.tutorial_activity);

        activity = this;
        app = (Application) getApplication();
        context = getApplicationContext();

        String currentDateTime;
        // The pattern gives a 24-hour timestamp down to seconds, used as the FlowLog time for
        // entering this screen.
        SimpleDateFormat dateFormat = new SimpleDateFormat ( "yyyy-MM-dd HH:mm:ss", Locale.KOREA );
        Date date = new Date ( );
        currentDateTime = dateFormat.format ( date );

        FlowLog fl = new FlowLog(TAG, currentDateTime, "");
        AppDatabase.getInMemoryDatabase(context).flowLogDao().insertAll(fl);

        final Intent intent = getIntent();

        // getStringExtra returns null when the extra is absent, in which case sType stays "" and
        // the tutorial starts on page 0.
        if (intent.getStringExtra("type") != null) {
            sType = intent.getStringExtra("type");
        }

        setLayout();

        // The stored coordinates are reset to the marker "no" each time the tutorial opens.
        app.pref.put("memberLatitude","no");
        app.pref.put("memberLongitude","no");

        if ("edit" .equals(sType)) {
            // This must come after setLayout, because the pager has no adapter before then.
            vpPager.setCurrentItem(1);

            // The adapter fills the fields from these same preferences before attaching its text
            // watchers, so the watchers never report them; loading them here keeps insertUserInfo
            // from saving "" when the user edits nothing.
            regionValue = app.pref.getValue("memberRegion", "");
            schoolValue = app.pref.getValue("memberSchool", "");
        }
    }

    public void setLayout(){
        vpPager = findViewById(R.id.vpPager);
        llPageIndex = findViewById(R.id.llPageIndex);
        ivPage1 = findViewById(R.id.ivPage1);
        ivPage2 = findViewById(R.id.ivPage2);

        // Marks the first dot before any page-change event, since the listener fires only on later
        // selections.
        pageIndicator(0);

        // The adapter reads each entry: "1" shows the intro section and any other value shows the
        // form, so this list yields intro then form.
        ArrayList<String> Data = new ArrayList<String>();
        Data.add("1");
        Data.add("2");

        tutorialViewpagerAdapter = new TutorialViewpagerAdapter(app, activity, getLayoutInflater(), getApplicationContext(), vpPager, Data);
        vpPager.setAdapter(tutorialViewpagerAdapter);
        // With only two pages, both stay instantiated, so the form keeps its typed text while the
        // user swipes.
        vpPager.setOffscreenPageLimit(2);
        vpPager.setCurrentItem(0);
        vpPager.setClipToPadding(false);

        vpPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from intercepting swipes; returning false still lets the pager
                // handle the touch itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                vpPager.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onPageSelected(int i) {
                pageIndicator(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };

        vpPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Resets both dots to the "next" drawable, then marks the selected one; an index other than 0
     * or 1 leaves both unmarked.
     */
    private void pageIndicator(int i){
        ivPage1.setImageDrawable(getResources().getDrawable(R.drawable.icon_main_bn_next));
        ivPage2.setImageDrawable(getResources().getDrawable(R.drawable.icon_main_bn_next));

        if(i == 0){
            ivPage1.setImageDrawable(getResources().getDrawable(R.drawable.icon_main_bn_now));
        }else if(1 == i){
            ivPage2.setImageDrawable(getResources().getDrawable(R.drawable.icon_main_bn_now));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    public void onBackPressed(){
    }

    public void MoveNext(){
        // ViewPager clamps the index, so calling this on the last page leaves it there.
        vpPager.setCurrentItem(vpPager.getCurrentItem()+1);
    }

    public void insertUserInfo() {

        // Preferences are written on the UI thread before the request thread starts.
        app.pref.put("memberRegion", regionValue);
        app.pref.put("memberSchool", schoolValue);
        app.pref.put("is_profile_add", "true");

        Thread thread = new Thread() {
            @Override
            public void run() {
                httpConn.updateUserInfo(app, getApplicationContext(), activity, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("m-Log", "updateUserInfo post fail" + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        Log.e("m-Log", "updateUserInfo post success" + " : " + response.body().string());
                    }
                });
            }
        };

        // The activity finishes right after the thread starts, without waiting for the OkHttp
        // callbacks, which only log the outcome.
        thread.start();

        activity.finish();
    }

    public void setRegionValue(String regionValue) {
        this.regionValue = regionValue;
    }

    public void setSchoolValue(String schoolValue) {
        this.schoolValue = schoolValue;
    }
}
