/*
 * Settings screen that records its own visit in a flow-log table, then binds account details, two
 * preference toggles and several action rows to values in the Application's shared preferences.
 * onCreate logs the visit and calls setLayout, which looks up each view and attaches one of two
 * shared listeners. onResume re-reads the profile and login values, so changes made in the login
 * or profile-edit screens show up when the user comes back. The checkbox listener writes
 * "isPushReceive" and "screen_mode" back to preferences. The click listener handles back, logout,
 * login, profile edit, clearing stored formula images and opening the policy page.
 */
package net.quavator.mathmaticalformula.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.orm.SugarContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.quavator.mathmaticalformula.R;
import net.quavator.mathmaticalformula.login.LoginActivity;
import net.quavator.mathmaticalformula.roomdb.AppDatabase;
import net.quavator.mathmaticalformula.roomdb.FlowLog;
import net.quavator.mathmaticalformula.splash.SplashActivity;
import net.quavator.mathmaticalformula.tutorial.TutorialActivity;
import net.quavator.mathmaticalformula.util.Application;
import net.quavator.mathmaticalformula.util.NetworkUtil;
import net.quavator.mathmaticalformula.util.PopupDialog;
import net.quavator.mathmaticalformula.util.TelephoneManager;
import net.quavator.mathmaticalformula.util.ToastUtils;

public class SettingActivity extends AppCompatActivity {
    /**
     * TAG is also the screen name stored in each FlowLog row.
     */
    private static String TAG = "SettingActivity";
    private Activity activity;
    private Application app;
    private Context context;

    private LinearLayout llBack = null, llLogin, llLogout, llExamImageInit, llPolicy, llProfileEdit;
    private TextView tvName, tvId, tvAppVersion, tvRegion, tvSchool, tvGrade;
    private CheckBox cbPushAlarm, cbListMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        activity = this;
        app = (Application) getApplication();
        context = getApplicationContext();

        // Record the screen visit in the flow log
        Date time = new Date();
        // A fixed locale keeps the 24-hour "yyyy-MM-dd HH:mm:ss" layout the same whatever the
        // device language is.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
        String timeString = format.format(time);

        FlowLog flowLog = new FlowLog(TAG, timeString, "");
        // Each creation of the activity inserts one row, so an activity that is recreated logs a
        // second visit.
        AppDatabase db = AppDatabase.getInMemoryDatabase(context);
        db.flowLogDao().insertAll(flowLog);

        setLayout();
    }

    private void setLayout() {
        llBack = findViewById(R.id.llBack);
        llBack.setOnClickListener(buttonClickListener);

        tvId = findViewById(R.id.tvId);
        tvId.setText(app.pref.getValue("memberId", ""));

        llLogout = findViewById(R.id.llLogout);
        llLogout.setOnClickListener(buttonClickListener);

        llLogin = findViewById(R.id.llLogin);
        llLogin.setOnClickListener(buttonClickListener);

        llProfileEdit = findViewById(R.id.llProfileEdit);
        llProfileEdit.setOnClickListener(buttonClickListener);

        tvName = findViewById(R.id.tvName);
        tvName.setText(app.pref.getValue("memberName", ""));

        llExamImageInit = findViewById(R.id.llExamImageInit);
        llExamImageInit.setOnClickListener(buttonClickListener);

        // The listener is attached before setChecked below, so the initial setChecked(true) also
        // fires it and writes the same "true" back.
        cbPushAlarm = findViewById(R.id.cbPushAlarm);
        cbPushAlarm.setOnCheckedChangeListener(checkBoxListener);

        // An empty value means the setting was never stored, so it is treated as enabled and saved
        // as "true". Any other value, such as "false", leaves the box unchecked.
        if("".equals(app.pref.getValue("isPushReceive", "")) || "true".equals(app.pref.getValue("isPushReceive", ""))) {
            app.pref.put("isPushReceive", "true");
            cbPushAlarm.setChecked(true);
        } else {
            cbPushAlarm.setChecked(false);
        }

        cbListMode = findViewById(R.id.cbListMode);
        cbListMode.setOnCheckedChangeListener(checkBoxListener);

        // Grid is the default: an empty value or "grid" stores "grid" and leaves the box
        // unchecked. Any other stored value is normalised to "list" and checks the box.
        if("".equals(app.pref.getValue("screen_mode", "")) || "grid".equals(app.pref.getValue("screen_mode", ""))) {
            app.pref.put("screen_mode", "grid");
            cbListMode.setChecked(false);
        }else {
            app.pref.put("screen_mode", "list");
            cbListMode.setChecked(true);
        }

        tvAppVersion = findViewById(R.id.tvAppVersion);
        tvAppVersion.setText(TelephoneManager.getVersion(context));

        llPolicy = findViewById(R.id.llPolicy);
        llPolicy.setOnClickListener(buttonClickListener);

        // These three views are only looked up here; onResume fills in their text.
        tvRegion = findViewById(R.id.tvRegion);
        tvSchool = findViewById(R.id.tvSchool);
        tvGrade = findViewById(R.id.tvGrade);
    }

    /**
     * Both checkboxes share this listener. It dispatches on the view id and saves the new state as
     * the same strings that setLayout reads.
     */
    private CompoundButton.OnCheckedChangeListener checkBoxListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.cbPushAlarm:
                    if(cbPushAlarm.isChecked()) {
                        app.pref.put("isPushReceive", "true");
                    }else {
                        app.pref.put("isPushReceive", "false");
                    }
                    break;
                case R.id.cbListMode:
                    if(cbListMode.isChecked()) {
                        app.pref.put("screen_mode", "list");
                    }else {
                        app.pref.put("screen_mode", "grid");
                    }
                    break;
            }
        }
    };

    /**
     * One listener serves every clickable row and dispatches on the view id. The Intent created up
     * front is used only by the login and profile-edit branches.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent();

            switch (v.getId()) {
                case R.id.llBack:
                    finish();
                    break;
                // Logout blanks every stored identity and credential field. Clearing memberId and
                // memberPw is what makes onResume show the login row instead of the logout row.
                case R.id.llLogout:
                    app.pref.put("memberName", "");
                    app.pref.put("memberNumber", "");
                    app.pref.put("memberId", "");
                    app.pref.put("memberPw", "");
                    app.pref.put("memberKey", "");
                    app.pref.put("unique_number", "");

                    finish();
                    ToastUtils.Toast(context, "로그아웃 되었습니다.");
                    break;
                case R.id.llLogin:
                    intent.setClass(activity, LoginActivity.class);
                    // The login screen receives an "activityClass" extra with the value "finish".
                    intent.putExtra("activityClass", "finish");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case R.id.llProfileEdit:
                    // Profile editing reuses the tutorial screen, selected by the "type" extra set
                    // to "edit". When the user returns, onResume refreshes region, school and
                    // grade.
                    intent.setClass(context, TutorialActivity.class);
                    intent.putExtra("type", "edit");
                    startActivity(intent);
                    break;
                case R.id.llExamImageInit:
                    // The connection is checked before the confirmation dialog is built, so no
                    // dialog appears while offline.
                    if (!NetworkUtil.isAbleConnection(context)) {
                        ToastUtils.Toast(context, R.string.network_offline);
                        return;
                    }

                    final PopupDialog pDlg1 = new PopupDialog(activity, context.getResources().getString(R.string.alert_title), "exam_image_init");
                    pDlg1.show();
                    pDlg1.setTouchEventListener(new PopupDialog.TouchEventListener() {
                        @Override
                        public void touchYES() {
                            // Confirming deletes every row in the item table and then starts
                            // SplashActivity with NEW_TASK and CLEAR_TASK. Those flags drop the
                            // current back stack, including this screen, so the app restarts from
                            // the splash flow.
                            AppDatabase db = AppDatabase.getInMemoryDatabase(context);
                            db.itemDao().deleteAll();

                            ToastUtils.Toast(context, "모든 공식 이미지가 초기화 되었습니다.");

                            // Restart from the splash screen with a fresh task
                            Intent intent = new Intent();
                            intent.setClass(activity, SplashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // SugarContext is initialised on the application context just before
                            // the splash screen is launched.
                            SugarContext.init(getApplicationContext());
                            startActivity(intent);
                        }

                        // Choosing no or closing the dialog leaves the stored data untouched.
                        @Override
                        public void touchNO() {

                        }
                        @Override
                        public void touchClose() {

                        }
                    });
                    break;
                case R.id.llPolicy:
                    // The policy page opens in whichever app handles ACTION_VIEW for the URI.
                    // Without a connection, a toast is shown instead.
                    if(NetworkUtil.isAbleConnection(context)) {
                        Intent pInt = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.mathapp.example/Member/PersonalInformationPolicy.aspx"));
                        activity.startActivity(pInt);
                    }else {
                        ToastUtils.Toast(context, "인터넷이 가능한 환경에서만 가능합니다.");
                    }
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Calling overridePendingTransition(0, 0) right after finish() replaces the default exit
        // animation with none.
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile text is re-read on every resume, so edits made in the profile-edit screen
        // appear after returning.
        tvRegion.setText(app.pref.getValue("memberRegion"));
        tvSchool.setText(app.pref.getValue("memberSchool"));
        tvGrade.setText(app.pref.getValue("memberLevel"));

        // The login row shows when either the stored id or the stored password is empty. Both must
        // be non-empty for the logout row to show instead.
        if(TextUtils.isEmpty(app.pref.getValue("memberId", "")) || TextUtils.isEmpty(app.pref.getValue("memberPw", ""))) {
            llLogin.setVisibility(View.VISIBLE);
            llLogout.setVisibility(View.GONE);
        } else {
            llLogin.setVisibility(View.GONE);
            llLogout.setVisibility(View.VISIBLE);
        }

        // The id and name set once in setLayout are refreshed here, so a login completed in
        // LoginActivity shows when the user returns.
        tvId.setText(app.pref.getValue("memberId", ""));
        tvName.setText(app.pref.getValue("memberName", ""));
    }
}
