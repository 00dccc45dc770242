package net.quavator.mathmaticalformula.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.quavator.mathmaticalformula.R;
import net.quavator.mathmaticalformula.model.MathmaticalFormulaUrl;
import net.quavator.mathmaticalformula.util.Application;

/**
 * Full-screen web page: a push link, a banner, the join page or one of the drawer's web boards.
 * The page can call the app through the "APP" JavaScript interface.
 */
public class WebViewActivity extends AppCompatActivity {
    private Activity activity;
    private Application app;
    private Context context;
    private Handler handler;

    private LinearLayout llBack;
    private TextView tvTitle;
    private SwipeRefreshLayout swipeLayout;
    private WebView webView;

    // The web view on screen, for an SMS auth code that arrives while it is shown
    private static WebView authWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        activity = this;
        app = (Application) getApplication();
        context = getApplicationContext();
        handler = new Handler();
        // CustomWebViewClient syncs cookies through it when a page finishes
        CookieSyncManager.createInstance(context);

        setLayout();

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        tvTitle.setText(title);

        String url = getUrl(intent, title);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * The url comes from the extra, else from the VIEW data, else from the drawer row's title.
     */
    protected String getUrl(Intent intent, String title) {
        String url = intent.getStringExtra("webview_url");
        if (TextUtils.isEmpty(url) && intent.getData() != null) {
            url = intent.getData().toString();
        }
        if (TextUtils.isEmpty(url)) {
            if (getResources().getString(R.string.slide_menu_2).equals(title)) {
                url = MathmaticalFormulaUrl.WEBVIEW_BETTERMENT_LIST;
            } else if (getResources().getString(R.string.slide_menu_3).equals(title)) {
                url = MathmaticalFormulaUrl.WEBVIEW_RECOMMEND_LIST;
            }
        }
        return url;
    }

    private void setLayout() {
        llBack = findViewById(R.id.llBack);
        llBack.setOnClickListener(buttonClickListener);

        tvTitle = findViewById(R.id.tvTitle);

        swipeLayout = findViewById(R.id.swipeLayout);
        webView = findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        CustomWebViewClient webViewClient = new CustomWebViewClient(activity, context);
        // The client stops the refresh spinner when a page finishes or fails
        webViewClient.setSwipeRefreshLayout(swipeLayout);
        webView.setWebViewClient(webViewClient);
        webView.addJavascriptInterface(new WebBridge(app, activity, handler), "APP");

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });
    }

    /**
     * Hands a 6-digit SMS code to the page shown, which fills it in. Runs on the main thread (from
     * SMSReceiver); does nothing when no web page is open.
     */
    public static void inputAuthNumber(String authNumber) {
        if (authWebView != null) {
            authWebView.loadUrl("javascript:inputAuthNumber('" + authNumber + "')");
        }
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llBack:
                    finish();
                    overridePendingTransition(0, 0);
                    break;
            }
        }
    };

    /**
     * Goes back a page while the web view has history, else closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    // The screen in front takes the SMS codes
    @Override
    protected void onResume() {
        super.onResume();
        authWebView = webView;
    }

    @Override
    protected void onDestroy() {
        if (authWebView == webView) {
            authWebView = null;
        }
        webView.destroy();
        super.onDestroy();
    }
}
