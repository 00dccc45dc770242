/*
 * Exposes native actions to JavaScript running in a WebView: saving the signed-in member, closing
 * the screen, opening external browsers or a popup WebView, launching the lecture app and sharing
 * through KakaoTalk. Each @JavascriptInterface method is called on a WebView background thread.
 * Every method except IFCloseActivity therefore posts its work to the supplied handler, and that
 * handler's thread starts the activities and writes the preferences. IFNavSaveuser stores the
 * member fields in app.pref. The SSO and event-popup methods later read "memberKey" back, falling
 * back to an empty string if it was never saved.
 */
package net.quavator.mathmaticalformula.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.util.helper.log.Logger;

import java.util.HashMap;
import java.util.Map;

import net.quavator.mathmaticalformula.util.Application;
import net.quavator.mathmaticalformula.util.DetectUtil;
import net.quavator.mathmaticalformula.util.NetworkUtil;
import net.quavator.mathmaticalformula.util.ToastUtils;

/**
 * Bridge between WebView and native code, callable from JavaScript.
 */
public class WebBridge {
  private Activity activity;
  private Handler handler;
  private Application app;
  private final int QNA_REPLY = 88;

  /**
   * app supplies the preferences and application context, activity starts every intent and is the
   * one finished, and handler runs each posted runnable.
   */
  public WebBridge(Application app, Activity activity, Handler handler) {
    this.activity = activity;
    this.handler = handler;
    this.app = app;

  }

  private PaymentListener paymentListener;
  public void setPaymentListener(PaymentListener listener) {
    this.paymentListener = listener;
  }

  @JavascriptInterface
  public void IFNavCallFreeActivity(final String pkg, final String teacher) {
    handler.post(new Runnable() {
      @Override
      public void run() {

      }
    });
  }

  /**
   * Close the current activity
   * @param status
   */
  @JavascriptInterface
  public void IFCloseActivity(final String status) {
    Log.e("m-Log", "IFClose status : " + status);
    // Unlike the other bridge methods, this call is not posted through handler; status is only
    // logged.
    activity.finish();
  }

  /**
   * Store the logged-in member's data
   */
  @JavascriptInterface
  public void IFNavSaveuser(final String strID, final String strName, final String strMemberNo, final String app_uuid) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        Log.e("m-Log", "회원가입 IFNavSaveuser : " + strID + " -- " + strName + " -- " + strMemberNo);
        // These keys are the stored member state; the other methods in this class read back only
        // "memberKey".
        app.pref.put("memberName", strName);
        app.pref.put("memberNumber", strMemberNo);
        app.pref.put("memberId", strID);
        app.pref.put("memberPw", "TEMP_PASSWORD");
        // app_uuid becomes the member key that is later appended to SSO and event-popup urls.
        app.pref.put("memberKey", app_uuid);

        ToastUtils.Toast(app.getApplicationContext(), "로그인 되었습니다.");
      }
    });
  }

  /**
   * open the webBrowser with a parameter url
   *
   * @param url
   */
  @JavascriptInterface
  public void IFNavOpenBrowser(final String url) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        // Hands the url to whatever app handles ACTION_VIEW for it, usually a browser.
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(it);
      }
    });
  }

  /**
   * Open the web browser with the url from parameter, signed in via SSO
   *
   * @param url
   */
  @JavascriptInterface
  public void IFNavOpenBrowserSSO(final String url) {
    handler.post(new Runnable() {
      @Override
      public void run() {

        // Uri.encode keeps the target url's own query from merging into the outer one; for example
        // "page?a=1&b=2" is sent as "page%3Fa%3D1%26b%3D2". It becomes a single url parameter next
        // to the stored member key.
        String gonggumallCarturl = "https://www.learning-site.example?SSO=true&APP_UUID=" + app.pref.getValue("memberKey", "") + "&url=" + Uri.encode(url);
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(gonggumallCarturl));
        activity.startActivity(it);
      }
    });
  }

  /**
   * Open a popup WebView
   *
   * @param url
   * @param title
   */
  @JavascriptInterface
  public void IFNavOpenPopupWebView(final String url, final String title) {

    handler.post(new Runnable() {
      @Override
      public void run() {
        Log.e("m-Log", "IFNavWebViewOpenPopup  : " + url + " title : " + title);

        Intent intent = new Intent();

        // The popup activity reads its title and url from these extras.
        intent.setClass(activity, WebViewPopupActivity.class);
        intent.putExtra("title", title);

        // 이벤트 팝업이면 회원 키를 붙인다 (서비스의 호스트에만).
        if ("수학올패스 이벤트".equals(title) && CustomWebViewClient.isTrustedHost(Uri.parse(url))) {
          intent.putExtra("url", url + "?app_uuid=" + app.pref.getValue("memberKey", ""));
        } else {
          intent.putExtra("url", url);
        }
        activity.startActivity(intent);
      }
    });
  }

  /**
   * Launch the lecture app, or its store page if it is not installed
   *
   * @param url
   * @param mobile_url
   * @param course_id
   */
  @JavascriptInterface
  public void IFNavPlayQuavaTor(final String url, final String mobile_url, final String course_id) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        Log.e("m-Log", "IFNavPlayQuavaTor url : " + url + " mobile_url : " + mobile_url + " course_id : " + course_id);
        PackageManager m_PackageManager = app.getApplicationContext().getPackageManager();
        // Returns null when the package is not installed or has no launcher activity, which
        // selects the store branch below.
        Intent intent = m_PackageManager.getLaunchIntentForPackage("net.quavator.quavator");
        if (intent != null) {
          // Passes the three JavaScript arguments unchanged, plus a callApp marker, as extras of
          // the launch intent.
          intent.putExtra("callApp", "mathbank");
          intent.putExtra("url", url);
          intent.putExtra("mobile_url", mobile_url);
          intent.putExtra("course_id", course_id);
          activity.startActivity(intent);
        } else {
          ToastUtils.Toast(app.getApplicationContext(), "앱을 설치 후 다시 버튼을 눌러주세요.");
          // The market scheme opens the app's store listing so the user can install it and press
          // the button again.
          Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.quavator.quavator"));
          activity.startActivity(mIntent);
        }
      }
    });
  }

  /**
   * Share via KakaoTalk
   *
   * @param arg
   */
  @JavascriptInterface
  public void IFNavSendKakaoTalk(final String arg) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        Log.e("m-Log", "IFNavSendKaKaoTalk arg : " + arg);
        // The checks run in order: KakaoTalk installed, then a network connection, and only then
        // is a message sent.
        if (!DetectUtil.isInstalledApp(app.getApplicationContext(), "com.kakao.talk")) {
          ToastUtils.Toast(app.getApplicationContext(), "카카오톡이 설치되어있지 않습니다.");
          Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk"));
          activity.startActivity(mIntent);
        } else {
          if (!NetworkUtil.isAbleConnection(app.getApplicationContext())) {
            ToastUtils.Toast(app.getApplicationContext(), "WIFI/LTE 환경에서 사용가능합니다.");
          } else {
            try {
              // Keys are placeholders of the custom template "9021" and values are fixed here; arg
              // is only logged.
              Map<String, String> templateArgs = new HashMap<>();
              templateArgs.put("${sevenUrl}", "www.learning-site.example");
              templateArgs.put("${url}", "www.naver.com");

              // Sending is asynchronous, and both outcomes are only logged, so the page gets no
              // result back.
              KakaoLinkService.getInstance().sendCustom(app.getApplicationContext(), "9021", templateArgs,
                      new ResponseCallback<KakaoLinkResponse>() {

                        @Override
                        public void onFailure(ErrorResult errorResult) {
                          Logger.e(errorResult.toString());
                          Log.e("m-Log", "kakao error : " + errorResult.toString());
                        }

                        @Override
                        public void onSuccess(KakaoLinkResponse result) {
                          Log.e("m-Log", "kakao success : " + result.toString() + " -- " + result.getTemplateMsg());
                        }
              });
            } catch (Exception ex) {
              ex.printStackTrace();
            }
          }
        }
      }
    });
  }

  /**
   * Callbacks for payment and coupon completion that a screen can register through
   * setPaymentListener.
   */
  public interface PaymentListener {
    void paymentDone();
    void paymentCouponDone();
  }

}
