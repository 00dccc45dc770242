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
import net.quavator.mathmaticalformula.util.Application;

/**
 * A web page opened from a page's IFNavOpenPopupWebView call, with its own close button and the
 * same "APP" JavaScript interface.
 */
public class WebViewPopupActivity extends AppCompatActivity {
    private Activity activity;
    private Application app;
    private Context context;
    private Handler handler;

    private LinearLayout llClose;
    private TextView tvTitle;
    private SwipeRefreshLayout swipeLayout;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_popup_activity);
        activity = this;
        app = (Application) getApplication();
        context = getApplicationContext();
        handler = new Handler();
        // CustomWebViewClient syncs cookies through it when a page finishes
        CookieSyncManager.createInstance(context);

        setLayout();

        Intent intent = getIntent();
        tvTitle.setText(intent.getStringExtra("title"));

        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private void setLayout() {
        llClose = (LinearLayout) findViewById(R.id.llClose);
        llClose.setOnClickListener(buttonClickListener);

        tvTitle = (TextView) findViewById(R.id.tvTitle);

        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        webView = (WebView) findViewById(R.id.webView);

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

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.llClose:
                    finish();
                    overridePendingTransition(0, 0);
                    break;
            }
        }
    };

    /**
     * Goes back a page while the web view has history, else closes the popup.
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

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
