/*
 * Signs a member in with an id and password, stores the profile fields the server returns in the
 * app preferences, and then forwards to a screen chosen by the launching intent. onCreate records
 * a flow-log entry, builds the layout, and submits at once when both a stored id and a stored
 * password exist. checkLoginValidate checks the fields, sets isLoginProc and calls loginProc on a
 * worker thread. On a "Success" reply it saves the fields, registers for push and, after one
 * second on the main thread, calls startNextStep, which sends updateUserInfo, opens the next
 * screen and finishes. The grade tabs write "M" or "H" to memberGrade.
 */
package net.quavator.mathmaticalformula.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.quavator.mathmaticalformula.R;
import net.quavator.mathmaticalformula.formula.FormulaGridViewActivity;
import net.quavator.mathmaticalformula.http.HttpConnection;
import net.quavator.mathmaticalformula.http.httpService;
import net.quavator.mathmaticalformula.roomdb.AppDatabase;
import net.quavator.mathmaticalformula.roomdb.FlowLog;
import net.quavator.mathmaticalformula.util.Application;
import net.quavator.mathmaticalformula.util.PreviousSDKUtil;
import net.quavator.mathmaticalformula.util.ToastUtils;
import net.quavator.mathmaticalformula.webview.WebViewActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LoginActivity extends Activity implements TextView.OnEditorActionListener {
    private String TAG = "LoginActivity";

    private LinearLayout llContent;
    private LinearLayout llLoginButton;
    private LinearLayout llJoin;
    private LinearLayout llFind;
    private TextView tvLoginButtonText;
    private LinearLayout llLogin;
    private LinearLayout llLoading;

    private LinearLayout llMiddle;
    private TextView tvMiddle;
    private LinearLayout llHigh;
    private TextView tvHigh;

    private EditText edtId;
    private EditText edtPw;
    private String sId = "";
    private String sPw = "";
    private boolean isLoginProc = false;
    private String nextStepActivity = "";

    private Application app;
    private Context context;
    private Activity activity;
    private httpService httpService;

    private PreviousSDKUtil previousSDKUtil = new PreviousSDKUtil();
    private HttpConnection httpConn = HttpConnection.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        activity = this;
        app = (Application) getApplication();
        context = getApplicationContext();
        httpService = new httpService(getApplicationContext());

        // The timestamp is formatted as "yyyy-MM-dd HH:mm:ss" with the Korean locale and saved,
        // together with the tag, as a row in the in-memory flow-log database.
        String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(new Date());
        FlowLog log = new FlowLog(TAG, currentDateTime, "");
        AppDatabase.getInMemoryDatabase(context).flowLogDao().insertAll(log);

        Intent intent = getIntent();
        long fid = intent.getLongExtra("fid", 0);
        nextStepActivity = intent.getStringExtra("nextStepActivity");

        // setLayout must run before the prefill below, because it binds edtId and edtPw.
        setLayout();

        // Auto-login needs both a stored id and a stored password. If either is empty, the fields
        // stay blank, and the spinner is not shown for the automatic attempt.
        if (!TextUtils.isEmpty(app.pref.getValue("memberId", ""))) {
            if (!TextUtils.isEmpty(app.pref.getValue("memberPw", ""))) {
                edtId.setText(app.pref.getValue("memberId", ""));
                edtPw.setText(app.pref.getValue("memberPw", ""));
                checkLoginValidate();
            }
        }
    }

    public void setLayout() {
        app.pref.put("memberGrade", "H");

        llContent = findViewById(R.id.llContent);

        llMiddle = findViewById(R.id.llMiddle);
        llMiddle.setOnClickListener(buttonClickListener);
        tvMiddle = findViewById(R.id.tvMiddle);

        llHigh = findViewById(R.id.llHigh);
        llHigh.setOnClickListener(buttonClickListener);
        tvHigh = findViewById(R.id.tvHigh);

        // This overwrites the "H" written above, so after setLayout memberGrade is "M" and the
        // middle tab is selected.
        setSelectedGrade(0);

        edtId = findViewById(R.id.edtId);
        edtPw = findViewById(R.id.edtPw);
        edtPw.setOnEditorActionListener(this);

        llLoginButton = findViewById(R.id.llLoginButton);
        llLoginButton.setOnClickListener(buttonClickListener);

        llLogin = findViewById(R.id.llLogin);
        llLogin.setOnClickListener(buttonClickListener);

        llJoin = findViewById(R.id.llJoin);
        llJoin.setOnClickListener(buttonClickListener);

        llFind = findViewById(R.id.llFind);
        llFind.setOnClickListener(buttonClickListener);
        tvLoginButtonText = findViewById(R.id.tvLoginButtonText);
        llLoading = findViewById(R.id.llLoading);
        llLoading.setVisibility(View.GONE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the password field's Done action toggles the keyboard. Returning false leaves the
        // default editor-action handling in place.
        if (v.getId() == R.id.edtPw) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void checkLoginValidate() {

        // Reset errors.
        edtId.setError(null);
        edtPw.setError(null);
        sId = edtId.getText().toString();
        sPw = edtPw.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Both fields are checked on every call, so both can show errors at once.
        if (TextUtils.isEmpty(sId)) {
            edtId.setError(getString(R.string.error_id_required));
            focusView = edtId;
            cancel = true;
        }

        // When both are empty, focusView is overwritten here, so focus goes to the password field.
        if (TextUtils.isEmpty(sPw)) {
            edtPw.setError(getString(R.string.error_password_required));
            focusView = edtPw;
            cancel = true;
        }
        // While a request is in flight, the error marks are still refreshed, but no request is
        // sent and the spinner state is left unchanged.
        if (isLoginProc) {
            return;
        }
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
            // This hides the spinner that the llLogin tap showed before validating.
            llLoading.setVisibility(View.GONE);
        } else {
            // Set before the request goes, so a second tap meanwhile sends no second one.
            isLoginProc = true;
            // The request is started from a worker thread, and the OkHttp callbacks below run off
            // the main thread, so any view change must be posted back.
            new Thread() {
                public void run() {
                    httpConn.loginProc(context, sId, sPw, app, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            ToastUtils.backgroundThreadShortToast(getApplicationContext(), "서버 연결에 문제가 있습니다.\n잠시후 다시 시도해주세요.");
                            isLoginProc = false;
                            hideLoading();
                        }

                        @Override
                        public void onResponse(Call call, okhttp3.Response response) throws IOException {
                            // The reply is a colon-separated string. Field 0 is the status, and
                            // fields 2, 5 and 6 become the name, number and key. For example,
                            // "Success:a:N:b:c:12:K" stores "N", "12" and "K".
                            String resBody = response.body().string();
                            Log.e("m-Log", "splash loginProc response received");
                            String[] subResponse = resBody.split(":");
                            if (subResponse[0].equals("Success")) {
                                app.pref.put("memberName", subResponse[2]);
                                app.pref.put("memberNumber", subResponse[5]);
                                // The typed id and password are saved, and onCreate uses them to
                                // log in automatically on the next launch.
                                app.pref.put("memberId", sId);
                                app.pref.put("memberPw", sPw);
                                app.pref.put("memberKey", subResponse[6]);

                                httpService.sendPushRegist(app, context);

                                // startNextStep starts activities, so it is posted to the main
                                // looper with a 1000 ms delay. isLoginProc stays true on success,
                                // so taps during the delay send nothing.
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    public void run() {
                                        startNextStep();
                                    }
                                }, 1000);
                            } else {
                                // Clearing the flag lets the user retry after a rejected login.
                                isLoginProc = false;
                                ToastUtils.backgroundThreadShortToast(activity, "아이디 비밀번호를 다시 확인해주세요.");
                                hideLoading();
                            }
                        }
                    });
                }
            }.start();
        }
    }

    /** The login button's spinner goes when a login fails (called off the main thread). */
    private void hideLoading() {
        // The view can only be changed on the UI thread, and both failure paths call this from an
        // OkHttp callback.
        runOnUiThread(new Runnable() {
            public void run() {
                llLoading.setVisibility(View.GONE);
            }
        });
    }

    public void startNextStep() {
        // The user-info update is fire-and-forget: navigation below does not wait for it, and both
        // outcomes are only logged.
        new Thread() {
            @Override
            public void run() {
                httpConn.updateUserInfo(app, getApplicationContext(), activity, new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        Log.e("m-Log", "updateUserInfo post fail" + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                        Log.e("m-Log", "updateUserInfo post success : " + response.body().string());
                    }
                });
            }
        }.start();

        // The "activityClass" extra of the intent that launched this screen decides where to go,
        // by comparing it with the slide-menu labels.
        Intent intent = getIntent();

        String currentActivity =  intent.getStringExtra("activityClass");
        // Menu 1 opens the formula grid in note and grid mode. Menu 2 or 3 opens the web view
        // titled with that label. Any other value, including null, opens nothing, and finish
        // returns to the previous screen.
        if(context.getResources().getString(R.string.slide_menu_1).equals(currentActivity)) {
            intent = new Intent();
            intent.setClass(context, FormulaGridViewActivity.class);
            intent.putExtra("click", "note");
            intent.putExtra("mode", "grid");
            startActivity(intent);
        }

        else if(context.getResources().getString(R.string.slide_menu_2).equals(currentActivity) || context.getResources().getString(R.string.slide_menu_3).equals(currentActivity)){
            intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title", currentActivity);
            startActivity(intent);
        }
        finish();
        // A zero transition makes the finish appear without animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                // The plain login button validates without showing the spinner, while llLogin
                // shows it first.
                case R.id.llLoginButton :
                    checkLoginValidate();
                    break;
                case R.id.llLogin :
                    llLoading.setVisibility(View.VISIBLE);
                    checkLoginValidate();
                    break;
                case R.id.llJoin:
                    // setClass makes this an explicit intent, so the join page opens in
                    // WebViewActivity with the URL as its data, and the login screen closes.
                    Intent joinIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.learnsite.example/App/Member/MemberJoinStep02.aspx"));
                    joinIntent.setClass(activity, WebViewActivity.class);
                    joinIntent.putExtra("title",context.getResources().getString(R.string.title_join));
                    activity.startActivity(joinIntent);
                    finish();
                    break;
                case R.id.llFind:
                    // This intent is implicit, so any app that handles the link opens the page,
                    // and the login screen stays underneath.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://www.learnsite.example/Mobile/Common/Login.aspx"));
                    startActivity(browserIntent);
                    break;
                case R.id.llMiddle:
                    llMiddle.setSelected(true);
                    llHigh.setSelected(false);
                    setSelectedGrade(0);
                    break;
                case R.id.llHigh:
                    llMiddle.setSelected(false);
                    llHigh.setSelected(true);
                    setSelectedGrade(1);
                    break;
            }
        }
    };

    /**
     * 0 selects the middle tab and stores "M". Any other value selects the high tab and stores
     * "H". The selected label is green and the other is grey.
     */
    private void setSelectedGrade(int i) {
        if (i == 0) {
            llMiddle.setSelected(true);
            llHigh.setSelected(false);
            tvMiddle.setTextColor(getApplicationContext().getResources().getColor(R.color.colorGreen));
            tvHigh.setTextColor(getApplicationContext().getResources().getColor(R.color.colorCCC));
            app.pref.put("memberGrade", "M");
        } else {
            llMiddle.setSelected(false);
            llHigh.setSelected(true);
            tvMiddle.setTextColor(getApplicationContext().getResources().getColor(R.color.colorCCC));
            tvHigh.setTextColor(getApplicationContext().getResources().getColor(R.color.colorGreen));
            app.pref.put("memberGrade", "H");
        }
    }
}
