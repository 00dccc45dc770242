/*
 * Routes page navigation, resource loading and load-state events for an Android WebView used
 * across the app's screens. A clicked url is either loaded again in the same WebView or handed to
 * another app through an ACTION_VIEW intent. Page-finished and error events stop an optional
 * pull-to-refresh spinner. Each resource request whose host fails isTrustedHost causes the "APP"
 * JavaScript interface to be removed on the main thread. isTrustedHost is static, and WebBridge
 * also calls it before adding the member key to a popup url.
 */
package net.quavator.mathmaticalformula.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.quavator.mathmaticalformula.util.Application;
import net.quavator.mathmaticalformula.util.ToastUtils;

/**
 * 공통 WebViewClient
 */
public class CustomWebViewClient extends WebViewClient {

  private Context mContext;
  private Activity activity;
  private Application app;

  private LinearLayout llLoading;
  private SwipeRefreshLayout swipeLayout;
  public void setSwipeRefreshLayout(SwipeRefreshLayout swipeLayout) {
    this.swipeLayout = swipeLayout;
  }

  public SwipeRefreshLayout getSwipeRefreshLayout() {
    return swipeLayout;
  }

  public CustomWebViewClient(Context context) {
    mContext = context;
  }

  /**
   * Only this constructor sets activity and app, so an instance that must open non-http links in
   * other apps needs to be built through it.
   */
  public CustomWebViewClient(Activity activity, Context context) {
    this.activity = activity;
    this.mContext = context;
    app = (Application) activity.getApplication();
  }

  public CustomWebViewClient(Context context, SwipeRefreshLayout swipeLayout) {
    this.mContext = context;
    this.swipeLayout = swipeLayout;
  }

  public CustomWebViewClient(Context context, SwipeRefreshLayout swipeLayout, LinearLayout llLoading){
    this.mContext = context;
    this.swipeLayout = swipeLayout;
    this.llLoading = llLoading;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Non-http schemes are handed to an external app
    if (!url.contains("http://")) {
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets the receiving app start in its own task rather than on top of this one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
      } catch (Exception ex) {
        ex.printStackTrace();
        Log.e("m-Log", "shouldOverrideUrlLoading exception :" + ex.getMessage());
        ToastUtils.Toast(mContext, "설치된 프로그램이 없습니다. 설치후 진행해주세요.");
      }
    } else {
      view.loadUrl(url);
    }
    // Returning true in both branches means the WebView never follows a link on its own, so
    // in-place loads happen only through view.loadUrl above.
    return true;
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    super.onPageStarted(view, url, favicon);
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    // Flushes the page's cookies to persistent storage so a login session survives process
    // restarts.
    CookieSyncManager.getInstance().sync();

    Log.e("m-Log", "finish url : " + url);
    // The spinner exists only when a SwipeRefreshLayout was given, hence the null check here and
    // in onReceivedError.
    if(swipeLayout != null) swipeLayout.setRefreshing(false);
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    super.onReceivedError(view, errorCode, description, failingUrl);
    if(swipeLayout != null) swipeLayout.setRefreshing(false);
  }

  @Override
  public void onFormResubmission(WebView view, Message dontResend, Message resend) {
    // The default behaviour sends dontResend; sending resend instead reposts form data silently
    // when a POST page is reloaded.
    resend.sendToTarget();
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {

    // Requests to unknown hosts remove the JavaScript bridge
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isTrustedHost(request.getUrl())){
      try {
        new Handler(Looper.getMainLooper()).post (new Runnable() {
          @Override
          public void run() {
            Log.e("m-Log", "removeJavascript : " + request.getUrl());
            view.removeJavascriptInterface("APP");
          }
        });
      } catch (Exception e) {
        return super.shouldInterceptRequest(view, request);
      }
    }
    // The request itself always continues unchanged; only the bridge is affected.
    return super.shouldInterceptRequest(view, request);
  }

  // A host of the service's own: its name holds one of the service's words
  public static boolean isTrustedHost(Uri uri) {
    String host = uri.getHost();
    // Matches a word anywhere in the host, not only as its domain suffix; a uri with no host, such
    // as a mailto link, gives false.
    return host != null
            && (host.contains("quavator")
            || host.contains("mathbank")
            || host.contains("chamath")
            || host.contains("aimath")
            || host.contains("cdn"));
  }

}
