package net.quavator.mathmaticalformula.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

public class HttpClient {

    // One client for the whole app.
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * Posts params to url and returns at once. The request runs on the client's thread pool, and
     * the handler's callbacks are posted to the looper of the thread that created the handler.
     */
    public static void postSync(String url, RequestParams params, TextHttpResponseHandler responseHandler) {
        client.post(url, params, responseHandler);
    }
}
