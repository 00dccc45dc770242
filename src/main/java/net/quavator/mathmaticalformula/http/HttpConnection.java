/*
 * Sends the app's form-encoded HTTP POSTs through one shared OkHttp client: member and device
 * details, a login, and two lookups against the banner endpoint. Every public method builds a
 * FormBody, wraps it in a POST Request and enqueues it. Each method returns at once, and the
 * response reaches only the caller's okhttp Callback, on OkHttp's dispatcher thread. Callers reach
 * the methods through getInstance(), and the methods share nothing except the client.
 */
package net.quavator.mathmaticalformula.http;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.UnsupportedEncodingException;

import net.quavator.mathmaticalformula.util.Application;
import net.quavator.mathmaticalformula.util.Base64Util;
import net.quavator.mathmaticalformula.util.ConvertUtil;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpConnection {

    /**
     * Created eagerly when the class loads; with the private constructor below, this stays the
     * only instance.
     */
    private static HttpConnection ourInstance = new HttpConnection();

    public static HttpConnection getInstance() {
        return ourInstance;
    }

    /**
     * One client for all requests, so they share OkHttp's connection pool and dispatcher.
     */
    private OkHttpClient client = new OkHttpClient();

    private HttpConnection() {
    }

    public void updateUserInfo(final Application app, final Context baseContext, final Activity activity, Callback callback) {


        // Stays empty if the package lookup throws, and the request is still sent with an empty
        // version.
        String version = "";
        try {
            PackageInfo pi = baseContext.getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The density is sent as text through "" + dip, so a dip of 480 becomes "480".
        int dip = ConvertUtil.getDisplayDip(activity,baseContext);

        // Any preference that has not been stored yet is sent as an empty string. Latitude and
        // longitude are always the literal "no".
        RequestBody formBody = new FormBody.Builder()
                .add("device_uuid", app.pref.getValue("memberUuid", ""))
                .add("member_no", app.pref.getValue("memberNumber", ""))
                .add("version", version)
                .add("device_model", Build.MODEL)
                .add("device_type", app.pref.getValue("device_type", ""))
                .add("member_id", app.pref.getValue("memberId", ""))
                .add("member_name", app.pref.getValue("memberName", ""))
                .add("member_region", app.pref.getValue("memberRegion", ""))
                .add("member_school", app.pref.getValue("memberSchool", ""))
                .add("member_level", app.pref.getValue("memberLevel", ""))
                .add("member_latitude", "no")
                .add("member_longitude", "no")
                .add("density", "" + dip)
                .build();
        Request request = new Request.Builder()
                .url("http://src.formula-content.example/app/formula/update_member_info.php")
                .post(formBody)
                .build();

        // Returns before the network call completes; success and failure arrive only through the
        // callback.
        client.newCall(request).enqueue(callback);
    }

    public void loginProc(Context context, String id, String pwd, Application app, Callback callback) {
        String user_id = "";
        String user_pwd = "";
        // If Base64Util.encode throws UnsupportedEncodingException, the stack trace is printed, no
        // request is built and the callback is never called.
        try {
            user_id = Base64Util.encode(id);
            user_pwd = Base64Util.encode(pwd);
            RequestBody formBody = new FormBody.Builder()
                    .add("userID", user_id)
                    .add("userPass", user_pwd)
                    .add("REQUEST_MODE", "APP")
                    .add("PACKAGE_NAME", context.getPackageName())
                    .add("type", app.pref.getValue("memberGrade", ""))
                    .add("ca", "cert")
                    .build();
            Request request = new Request.Builder()
                    .url("https://www.edu-portal.example/service/app/Portal/api/login.php")
                    .post(formBody)
                    .build();

            client.newCall(request).enqueue(callback);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts action "mf" to the banner endpoint; parsing the reply is left to the callback.
     */
    public void getPromotionBannerData(Callback callback) {
        RequestBody formBody = new FormBody.Builder()
                .add("action", "mf").build();
        Request request = new Request.Builder()
                .url("http://src.formula-content.example/app/formula/banner.php")
                .post(formBody)
                .build();

        client.newCall(request).enqueue(callback);
    }

    /**
     * Same endpoint as getPromotionBannerData, and only the action value "youtube" differs.
     */
    public void getYoutubeUrl(Callback callback) {
        RequestBody formBody = new FormBody.Builder()
                .add("action", "youtube").build();
        Request request = new Request.Builder()
                .url("http://src.formula-content.example/app/formula/banner.php")
                .post(formBody)
                .build();

        client.newCall(request).enqueue(callback);
    }
}
