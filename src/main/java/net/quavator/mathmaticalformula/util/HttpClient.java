package net.quavator.mathmaticalformula.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

public class HttpClient {

    // One client for the whole app.
    private static AsyncHttpClient client = new AsyncHttpClient();
    // For callers on a thread without a looper (LoginActivity's OkHttp callback), whose handler loopj
    // makes synchronous: AsyncHttpClient refuses such a handler.
    private static SyncHttpClient syncClient = new SyncHttpClient();

    /**
     * Posts params to url and returns at once. The request runs on the client's thread pool, and
     * the handler's callbacks are posted to the looper of the thread that created the handler. On a
     * thread without a looper the request runs on that thread, and the callbacks too.
     */
    public static void postSync(String url, RequestParams params, TextHttpResponseHandler responseHandler) {
        (responseHandler.getUseSynchronousMode() ? syncClient : client).post(url, params, responseHandler);
    }
}
