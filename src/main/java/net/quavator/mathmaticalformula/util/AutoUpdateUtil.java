/*
 * Checks whether the store lists a newer app version than the installed one and, if so, shows a
 * non-cancelable dialog that opens the store page. checkVer downloads the store page's HTML on a
 * worker thread it waits for, looks for a version marker, and compares up to three numeric version
 * parts against the installed versionName. When the marker is absent, VersionChecker fetches the
 * page again in the background and repeats the comparison in onPostExecute. The static context and
 * activity fields carry checkVer's arguments to that task, so checkVer sets them before starting
 * it.
 */
package net.quavator.mathmaticalformula.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.StringTokenizer;

import net.quavator.mathmaticalformula.R;

import org.jsoup.Jsoup;

public class AutoUpdateUtil {

    /**
     * Set by checkVer and createAppUpdateDialog; VersionChecker reads them in onPostExecute.
     */
    private static Context mContext;
    private static Activity mActivity;

    /**
     * Returns the body of a GET request with each line followed by a newline, or an empty string
     * when the request fails or the status is not 200. The request runs on a new thread because
     * Android rejects network access on the main thread, yet join makes the caller block until it
     * ends. The connection and each read are limited by 10 s timeouts.
     */
    public static String getUrl2HtmlCode(final String addr) {
        final StringBuilder sb = new StringBuilder();
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                try {
                    URL urlAddress = null;
                    urlAddress = new URL(addr);
                    urlConnection = (HttpURLConnection) urlAddress.openConnection();
                    if (urlConnection != null) {
                        urlConnection.setConnectTimeout(10000);
                        urlConnection.setReadTimeout(10000);
                        urlConnection.setUseCaches(false);
                        if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            BufferedReader bufreader = new BufferedReader(
                                    new InputStreamReader(
                                            urlConnection.getInputStream()));
                            String line = null;
                            while ((line = bufreader.readLine()) != null) {
                                sb.append(line + "\n");
                            }
                            bufreader.close();
                        }
                    }
                } catch (Exception e) {
                    Log.e("m-Log", "getUrl2HtmlCode e : " + e.toString());
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        });

        thread.start();

        try {
            // join makes the worker's appends complete and visible before sb is read.
            thread.join();
        } catch (Exception e) {
        }

        return sb.toString();
    }

    /**
     * Runs two checks: a synchronous scrape of the store page here and, when the page has no
     * "softwareVersion" marker, an asynchronous VersionChecker that can show the same dialog.
     */
    public static void checkVer(Context context, Activity activity) {

        String url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        if (url == null) {
            return;
        }
        if (url.length() < 3) {
            return;
        }

        String strResult = getUrl2HtmlCode(url);

        if (strResult == null) {
            return;
        }

        // Fewer than 10 characters, including the empty result of a failed request, ends the
        // check.
        if (strResult.length() < 10) {
            return;
        }

        // Stays "0.0.0" when the marker is missing; the comparison then finds no newer version.
        String marketVersion = "0.0.0";
        String pattern = "softwareVersion\">";
        int beginPos = strResult.indexOf(pattern);

        if (beginPos != -1) {
            beginPos = beginPos + pattern.length();
            // Takes up to 100 characters after the marker and cuts at the first '<'. For example,
            // "softwareVersion\"> 1.2.3 </div>" gives "1.2.3". Without a '<' the version is empty.
            int endPos = Math.min(beginPos + 100, strResult.length());
            String strTmp = strResult.substring(beginPos, endPos);
            int stopPos = strTmp.indexOf("<");
            strTmp = strTmp.substring(0, Math.max(stopPos, 0)).trim();
            marketVersion = strTmp;
        }

        // Stored before the task starts so that onPostExecute can reach them.
        mContext = context;
        mActivity = activity;

        // The background check reads the other page layout, so only without the marker.
        if (beginPos == -1) {
            new VersionChecker().execute();
        }

        if (marketVersion.length() < 1) {
            return;
        }

        // Any version text other than at most three numeric parts finds no newer version.
        int[] arr_marketVersionCode = readVersionCode(marketVersion);
        if (arr_marketVersionCode == null) {
            return;
        }

        // The installed versionName is split the same way, so "1.2" fills {1, 2, 0}.
        int[] arr_deviceVersionCode = new int[3];
        String deviceVersion = "";

        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            deviceVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // If the package lookup fails, deviceVersion stays empty and the check ends here.
        if (deviceVersion.length() < 1) {
            return;
        }

        StringTokenizer stk = new StringTokenizer(deviceVersion, ".");
        int numTokens = 0;

        while (stk.hasMoreElements()) {
            String temp = stk.nextToken();
            if (temp.length() > 0) {
                arr_deviceVersionCode[numTokens] = Integer.valueOf(temp);
            }
            numTokens++;
        }

        boolean mIsNewVer = false;

        int k = 0;
        // Compares parts from most to least significant and stops at the first difference. Market
        // {1, 3, 0} against device {1, 2, 5}: part 0 ties and part 1 has 3 > 2, so a newer version
        // is found. Market {1, 9, 9} against device {2, 0, 0} stops at part 0 with none.
        for (k = 0; k < 3; k++) {
            // 구글 마켓 버전 > 휴대 기기 버전
            if (arr_marketVersionCode[k] > arr_deviceVersionCode[k]) {
                mIsNewVer = true;
                break;
            } else if (arr_marketVersionCode[k] < arr_deviceVersionCode[k]) {
                break;
            }
        }

        Log.e("m-Log", " version check : " + mIsNewVer + " device : " + deviceVersion + " market : " + marketVersion);

        if (mIsNewVer) {
            createAppUpdateDialog(context, activity, marketVersion);
        }
    }

    /**
     * The version's numeric parts, for example {1, 2, 0} for "1.2": missing parts stay 0, so "1.2"
     * compares equal to "1.2.0". Returns null for a part that is no number or for more than three
     * parts.
     */
    private static int[] readVersionCode(String version) {
        int[] versionCode = new int[3];
        StringTokenizer stk = new StringTokenizer(version, ".");
        int numTokens = 0;

        try {
            while (stk.hasMoreElements()) {
                String temp = stk.nextToken();
                if (temp.length() > 0) {
                    versionCode[numTokens] = Integer.valueOf(temp);
                }
                numTokens++;
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            return null;
        }
        return versionCode;
    }

    public static void goMarket(Context context) {
        String appPackageName = context.getPackageName();
        // The market scheme opens the store app's page for this package; the new-task flag lets a
        // non-activity context start it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the dialog from the dialog_update layout, with a message saying that the given
     * version is available and asking whether to update. Only the negative button, labelled as
     * update, is set, and it opens the store. setCancelable(false) keeps the back key and outside
     * taps from dismissing it.
     */
    public static void createAppUpdateDialog(final Context context, final Activity activity, String version) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_update, null);
        TextView dialMessageTxt = dialogView.findViewById(R.id.dialog_message_text);
        dialMessageTxt.setText("새로운 버전 " + version + " 이 있습니다.\n업데이트 받으시겠습니까?");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setNegativeButton("업데이트", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goMarket(context);
            }
        });
        builder.setCancelable(false);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Buttons exist only after show(), so their text colour is set afterwards; each is
        // null-checked before use.
        Button negativeBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negativeBtn != null) {
            negativeBtn.setTextColor(Color.parseColor("#000000"));
        }

        Button positiveBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (positiveBtn != null) {
            positiveBtn.setTextColor(Color.parseColor("#000000"));
        }
    }

    /**
     * Reads the eighth element matching ".hAyfc .htlgb" on the store page. Returns null when the
     * request fails or the page has fewer such elements.
     */
    public static class VersionChecker extends AsyncTask<String, String, String> {

        /**
         * Stays null unless the fetch and the element lookup succeed, which is the case
         * onPostExecute tests for.
         */
        private String newVersion;

        @Override
        protected String doInBackground(String... params) {
            try {
                // Requests the English page with a desktop browser user agent and a 30 s timeout.
                // It then takes the element at index 7, using only its own text and not the text
                // of its children.
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=net.quavator.mathmaticalformula&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select(".hAyfc .htlgb")
                        .get(7).ownText();

                return newVersion;
            } catch (IOException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String s) {

            Log.e("m-Log", "VersionChecker result s" + s);

            // no market version could be read, or the activity is gone and can show no dialog
            if (s == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
                return;
            }

            String marketVersion = s;
            int k;
            // as in checkVer: other than at most three numeric parts finds no newer version
            int[] arr_marketVersionCode = readVersionCode(marketVersion);
            if (arr_marketVersionCode == null) {
                return;
            }

            // Same parsing and comparison of parts as in checkVer.
            int[] arr_deviceVersionCode = new int[3];
            String deviceVersion = "";

            try {
                PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                deviceVersion = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (deviceVersion.length() < 1) {
                return;
            }

            StringTokenizer stk = new StringTokenizer(deviceVersion, ".");
            int numTokens = 0;

            while (stk.hasMoreElements()) {
                String temp = stk.nextToken();
                if (temp.length() > 0) {
                    arr_deviceVersionCode[numTokens] = Integer.valueOf(temp);
                }
                numTokens++;
            }

            boolean mIsNewVer = false;

            for (k = 0; k < 3; k++) {
                // 구글 마켓 버전 > 휴대 기기 버전
                if (arr_marketVersionCode[k] > arr_deviceVersionCode[k]) {
                    mIsNewVer = true;
                    break;
                } else if (arr_marketVersionCode[k] < arr_deviceVersionCode[k]) {
                    break;
                }
            }

            Log.e("m-Log", " version check : " + mIsNewVer + " device : " + deviceVersion + " market : " + marketVersion);

            // onPostExecute runs on the main thread, so the dialog can be shown directly.
            if (mIsNewVer) {
                AutoUpdateUtil.createAppUpdateDialog(mContext, mActivity, marketVersion);
            }

            super.onPostExecute(s);
        }
    }
}
