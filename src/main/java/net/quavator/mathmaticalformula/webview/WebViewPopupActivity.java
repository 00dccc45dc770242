package net.quavator.mathmaticalformula.webview;

import android.content.Intent;

/**
 * A web page opened from a page's IFNavOpenPopupWebView call: the same web screen with the same
 * "APP" JavaScript interface, shown as a popup (see its theme in the manifest).
 */
public class WebViewPopupActivity extends WebViewActivity {

    // The popup's url comes in the "url" extra
    @Override
    protected String getUrl(Intent intent, String title) {
        return intent.getStringExtra("url");
    }
}
