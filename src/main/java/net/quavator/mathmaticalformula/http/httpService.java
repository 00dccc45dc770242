/*
 * Downloads content from the server and writes it into the Room database that
 * AppDatabase.getInMemoryDatabase(context) returns; it also handles push registration and the
 * app-version check. getBookList feeds InsertDBBook, which marks books with a changed version as
 * needing an update. getProductList then writes products, papers, folders, folder groups and
 * items, and with isUpdate it clears that flag. getItemList upserts items on its own. Results go
 * back through HttpCallback.httpDone: comma-joined ids or "" on success, "Fail" when the request
 * fails, and "Exception" when parsing or database work fails.
 */
package net.quavator.mathmaticalformula.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import net.quavator.mathmaticalformula.R;
import net.quavator.mathmaticalformula.model.MathmaticalFormulaUrl;
import net.quavator.mathmaticalformula.roomdb.AppDatabase;
import net.quavator.mathmaticalformula.roomdb.Book;
import net.quavator.mathmaticalformula.roomdb.Folder;
import net.quavator.mathmaticalformula.roomdb.FolderGroup;
import net.quavator.mathmaticalformula.roomdb.Item;
import net.quavator.mathmaticalformula.roomdb.Paper;
import net.quavator.mathmaticalformula.roomdb.Product;
import net.quavator.mathmaticalformula.util.Application;
import net.quavator.mathmaticalformula.util.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class httpService {

    public void setActivity(Activity activity)
    {
        this.activity=activity;
    }

    /**
     * Given to AppDatabase.getInMemoryDatabase in every Insert method; the constructor sets it
     * once.
     */
    private Context context;
    private Activity activity;

    public httpService(Context context) {
        this.context = context;
    }

    /**
     * Receives real data (an id list or "") or one of the markers "Fail" and "Exception", so
     * callers must check for those markers before treating the string as ids.
     */
    public interface HttpCallback {

        void httpDone(String result);
    }

    public interface UpdateCallback {

        void updateDone();
    }
    public void sendPushRegist(final Application app, Context baseContext)
    {
        // If the package lookup fails, app_ver is sent as "-1" and version_name as empty.
        int versionNumber = -1;
        String versionName = "";
        try {
            PackageInfo pi = baseContext.getPackageManager().getPackageInfo(baseContext.getPackageName(), 0);
            versionNumber = pi.versionCode;
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Clears memberUuid before the parameters are built, so device_id below is always sent as
        // an empty string.
        app.pref.put("memberUuid", "");

        RequestParams params = new RequestParams();
        params.put("app_uuid", app.pref.getValue("memberKey", "")); // memberKey 값
        params.put("app_id", MathmaticalFormulaUrl.app_id);
        params.put("project_id", MathmaticalFormulaUrl.PROJECT_ID);
        params.put("device_id", app.pref.getValue("memberUuid", ""));
        params.put("registration_id", app.pref.getValue("regId", ""));
        params.put("app_ver", String.valueOf(versionNumber));
        params.put("version_name", versionName);
        params.put("phone_number", "");
        params.put("member_no", app.pref.getValue("memberNumber", ""));
        params.put("os_type", "android");
        // A JSON text literal whose phone field is empty, sent as a single form value.
        params.put("var", "{\"phone\":\"\"}");

        // The reply is only logged; nothing is stored and the caller is not notified.
        HttpClient.postSync("https://www.edu-portal.example/App/push/registration.aspx", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    Log.e("m-Log", "login setPushRegistDevice success : " + responseString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("m-Log", String.valueOf(statusCode));
                Log.e("m-Log", "login setPushRegistDevice fail : " + responseString);
            }
        });
    }

    /**
     * Posts the caller's params to the book endpoint and passes the body to InsertDBBook. That
     * method catches its own errors, so the callback gets either its id list or "Exception"; a
     * transport failure gives "Fail".
     */
    public void getBookList(final RequestParams params, final HttpCallback callback)
    {
        HttpClient.postSync("http://src.formula-content.example/app/formula/book.php", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try {
                    String booklist = InsertDBBook(responseString);

                    Log.e("m-Log", "getBookList onSuccess : " + booklist);
                    callback.httpDone(booklist);

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("m-Log", "getBookList exception : " + e.getMessage());
                    callback.httpDone("Exception");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                Log.e("m-Log", "getBookList onFailure : " + responseString);
                callback.httpDone("Fail");
            }
        });

    }

    /**
     * Parses a JSON array of packages and upserts each one as a Book keyed on PACKAGE_ID. It
     * returns the ids joined by commas, for example "A,B" for two packages, "" for an empty array
     * and "Exception" on any error. A missing key makes getString throw and stops the loop, but
     * rows already written stay in the database.
     */
    public String InsertDBBook(String responseString)
    {
        String result="";

        try {

            JSONArray jArr = new JSONArray(responseString);
            result="";

            for (int i = 0; i < jArr.length(); i++) {

                JSONObject obj = jArr.getJSONObject(i);
                String packageId = obj.getString("PACKAGE_ID");
                String packageTitle = obj.getString("PACKAGE_TITLE");
                String packageSubTitle = obj.getString("PACKAGE_SUBTITLE");
                String productList = obj.getString("PRODUCT_LIST");
                String version = obj.getString("VERSION");
                String contents = obj.getString("CONTENT");

                Book book=null;

                // Only the first matching book is used when the lookup returns several.
                List<Book> bookList = AppDatabase.getInMemoryDatabase(context).bookDao().loadByBookList(packageId) ;

                if(bookList!=null&&bookList.size() > 0) {
                    //update
                    book = bookList.get(0);
                    Log.e("m-Log", "findBook isNotNull : " + packageId + " cur version : " + book.getVersion() + " update version : " + version);

                    // A pending update stays until its products are fetched (getProductList).
                    if (!book.getVersion().equals(version)) {
                        // Only a changed version sets the flag. An equal version leaves the stored
                        // flag as it was, so a flag from an earlier sync is not cleared here.
                        book.setNeedUpdate(true);
                    }
                    book.setPackageTitle(packageTitle);
                    book.setPackageSubTitle(packageSubTitle);
                    book.setProductList(productList);
                    // Written after the comparison above, so the next sync compares against this
                    // version.
                    book.setVersion(version);
                    book.setContent(contents);

                    AppDatabase.getInMemoryDatabase(context).bookDao().update(book);

                }else
                {
                    //insert
                    book = new Book(packageId, packageTitle, packageSubTitle, productList, version, contents, false);

                    AppDatabase.getInMemoryDatabase(context).bookDao().insertAll(book);
                    Log.e("m-Log", "findBook isNull : " + book.getPackageId());
                }

                result += packageId + ",";
            }

            // Removes the trailing comma: "A,B," becomes "A,B".
            if(!"".equals(result))
                result=result.substring(0,result.length()-1);
        }catch(Exception e)
        {
            e.printStackTrace();
            Log.e("m-Log", "InsertDBBook insert exception : " + e.getMessage());
            result = "Exception";
        }
        return result;
    }
    /**
     * On success the sections are written in a fixed order: products, papers, folders, folder
     * groups, then items. Each Insert method catches its own exceptions, so a bad section is
     * logged and the rest still run. The product id list is what reaches the callback. An
     * exception inside this try is only logged, and no httpDone call follows.
     */
    public void getProductList(final RequestParams params, final boolean isUpdate, final HttpCallback callback)
    {
        HttpClient.postSync("http://src.formula-content.example/app/formula/content.php", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try
                {
                    Log.e("m-Log", "getProductList db result : " + responseString);
                    String resultProductId=InsertDBProduct(responseString, isUpdate);
                    InsertDBPaper(responseString, isUpdate);
                    InsertDBFolder(responseString, isUpdate);
                    InsertDBFolderGroup(responseString, isUpdate);
                    // Items are upserted by item_id here whether or not isUpdate is set.
                    InsertDBItem(responseString, 0);
                    if (isUpdate) {
                        // getBook takes no id, so the flag is cleared on whichever single book the
                        // DAO returns.
                        Book book = AppDatabase.getInMemoryDatabase(context).bookDao().getBook();
                        book.setNeedUpdate(false);
                        AppDatabase.getInMemoryDatabase(context).bookDao().update(book);
                    }

                    callback.httpDone(resultProductId);
                }catch(Exception e)
                {
                    e.printStackTrace();
                    Log.e("m-Log", "getProductList insert exception : " + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.httpDone("Fail");
            }
        });

    }
    /**
     * Without isUpdate every product row goes to insertAll. With isUpdate, a product found by
     * product_id is updated in place and only unknown ids are inserted. It returns the ids joined
     * by commas. If an exception stops the loop, the trim is skipped: two good products followed
     * by a bad one give "p1,p2,".
     */
    public String InsertDBProduct(String responseString, boolean isUpdate)
    {
        String result="";


        try {
            Product pTemp;
            int item_count=0;
            JSONObject obj = new JSONObject(responseString);
            JSONArray jArr = new JSONArray(obj.getString("product"));//product list get
            List<Product> productList = new ArrayList<Product>();
            result="";
            for (int i = 0; i < jArr.length(); i++) {

                obj = jArr.getJSONObject(i);
                String product_id=obj.getString("product_id");
                String product_title=obj.getString("product_title");
                String product_subtitle=obj.getString("product_subtitle");
                String product_subtitle_top=obj.getString("product_subtitle_top");
                // Defaults to 0 when item_count is missing or not numeric, unlike folders, which
                // use getInt.
                item_count=obj.optInt("item_count",0);

                String folder_list=obj.getString("folder_list");

                int product_order=0;
                // Falls back to 0 when product_order is missing or not an integer; getString's
                // exception is caught here too.
                try{
                    product_order= Integer.parseInt(obj.getString("product_order"));
                }catch(Exception e)
                {

                }
                // Only the exact string "Y" makes the product visible; "y" or "N" hide it.
                boolean isShow = "Y".equals(obj.getString("mobile_show_yn"));

                boolean isInsert=true;
                if(isUpdate)
                {
                    pTemp = null;

                    pTemp = AppDatabase.getInMemoryDatabase(context).productDao().getProductId(product_id);

                    if( pTemp != null )
                    {
                        pTemp.setProductTitle(product_title);
                        pTemp.setProductSubTitle(product_subtitle);
                        pTemp.setProductSubTitleTop(product_subtitle_top);
                        pTemp.setProductOrder(product_order);
                        pTemp.setShow(isShow);
                        pTemp.setFolderList(folder_list);
                        pTemp.setItemCount(item_count);
                        AppDatabase.getInMemoryDatabase(context).productDao().update(pTemp);
                        isInsert=false;
                    }
                }

                // The id is added whether the row was updated or inserted.
                result += product_id + ",";

                if(isInsert) {
                    pTemp= new Product(product_id,product_title,product_subtitle,product_subtitle_top,product_order,isShow,folder_list,item_count);
                    AppDatabase.getInMemoryDatabase(context).productDao().insertAll(pTemp);
                }
            }

            if(!"".equals(result))
                result=result.substring(0,result.length()-1);

        }catch(Exception e)
        {
            Log.e("m-Log", "Product DB insert Exception : " + e.getMessage());
        }

        return  result;
    }
    /**
     * Uses the same upsert pattern as products, keyed on folder_id. Because item_count is read
     * with getInt, a missing or non-numeric count throws and skips every folder after it.
     */
    public void InsertDBFolder(String responseString, boolean isUpdate)
    {

        try {
            Folder fTemp;

            JSONObject obj = new JSONObject(responseString);
            JSONArray jArr = new JSONArray(obj.getString("folder"));//folder list get
            List<Folder> folderList = new ArrayList<Folder>();

            for (int i = 0; i < jArr.length(); i++) {

                obj = jArr.getJSONObject(i);
                String folder_id=obj.getString("folder_id");
                String folder_title=obj.getString("folder_title");
                String paper_list=obj.getString("paper_list");
                int item_count=obj.getInt("item_count");
                boolean isInsert=true;
                if(isUpdate) {
                    fTemp = null;
                    fTemp=AppDatabase.getInMemoryDatabase(context).folderDao().getFolderId(folder_id);
                    if(fTemp!=null)
                    {
                        fTemp.setFolderTitle(folder_title);
                        fTemp.setPaperList(paper_list);
                        fTemp.setItemCount(item_count);
                        AppDatabase.getInMemoryDatabase(context).folderDao().update(fTemp);
                        isInsert=false;

                    }

                }

                if(isInsert)
                {
                    fTemp= new Folder(folder_id,folder_title,paper_list,item_count);
                    AppDatabase.getInMemoryDatabase(context).folderDao().insertAll(fTemp);
                }
            }


        }catch(Exception e)
        {
            Log.e("m-Log", "Folder DB insert Exception : " + e.getMessage());
        }
    }

    /**
     * Folder groups have no id of their own, so on update a product's groups are replaced instead
     * of matched. The first time a product_id appears, all of its stored groups are deleted and
     * the new ones are inserted. Example: a reply with groups g1 and g2 for product P deletes P's
     * old groups, inserts g1, then inserts g2 with no further delete. Without isUpdate, groups are
     * only appended.
     */
    public void InsertDBFolderGroup(String responseString, boolean isUpdate)
    {

        try {
            FolderGroup fTemp;
            JSONObject obj = new JSONObject(responseString);
            JSONArray jArr = new JSONArray(obj.getString("folder_group"));//folder group list get
            List<String> productIds = new ArrayList<String>();

            for (int i = 0; i < jArr.length(); i++) {

                obj = jArr.getJSONObject(i);
                String group_title=obj.getString("group_title");
                int item_count=obj.getInt("item_count");
                String product_id=obj.getString("product_id");
                String folder_list=obj.getString("folder_list");

                // The product's old groups go before its first new one.
                if(isUpdate && !productIds.contains(product_id)) {
                    // Recording the id makes the delete happen once per product, so later groups
                    // for the same product in this reply are not removed.
                    productIds.add(product_id);
                    fTemp = null;
                    fTemp=AppDatabase.getInMemoryDatabase(context).folderGroupDao().getFolderGroupProductId(product_id);
                    // Deletes one stored group per pass and fetches again until the DAO returns
                    // null.
                    while(fTemp!=null)
                    {
                        AppDatabase.getInMemoryDatabase(context).folderGroupDao().delete(fTemp);
                        fTemp=AppDatabase.getInMemoryDatabase(context).folderGroupDao().getFolderGroupProductId(product_id);
                    }
                }
                fTemp= new FolderGroup(group_title,folder_list,item_count,product_id);
                AppDatabase.getInMemoryDatabase(context).folderGroupDao().insertAll(fTemp);
            }


        }catch(Exception e)
        {
            e.printStackTrace();
            Log.e("m-Log", "FolderGroup DB insert Exception : " + e.getMessage());
        }
    }

    /**
     * Upserts papers keyed on paper_id when isUpdate is set. An update also rewrites folder_id, so
     * a paper can move to another folder.
     */
    public void InsertDBPaper(String responseString, boolean isUpdate)
    {

        try {

            Paper pTemp;
            JSONObject obj = new JSONObject(responseString);
            JSONArray jArr = new JSONArray(obj.getString("paper"));//paper list get
            List<Folder> folderList = new ArrayList<Folder>();

            for (int i = 0; i < jArr.length(); i++) {

                obj = jArr.getJSONObject(i);
                String paper_id=obj.getString("paper_id");
                String folder_id=obj.getString("folder_id");
                String paper_title=obj.getString("paper_title");
                String item_list=obj.getString("item_list");
                String descript=obj.getString("descript");
                boolean isInsert=true;
                if(isUpdate) {
                    pTemp = null;
                    pTemp=AppDatabase.getInMemoryDatabase(context).paperDao().getPaperId(paper_id);
                    if(pTemp!=null)
                    {
                        pTemp.setFolderId(folder_id);
                        pTemp.setPaperTitle(paper_title);
                        pTemp.setItemList(item_list);
                        pTemp.setDescript(descript);
                        AppDatabase.getInMemoryDatabase(context).paperDao().update(pTemp);
                        isInsert=false;

                    }

                }
                if(isInsert)
                {
                    pTemp= new Paper(paper_id,folder_id,paper_title,item_list,descript,false);
                    AppDatabase.getInMemoryDatabase(context).paperDao().insertAll(pTemp);

                }
            }
        }catch(Exception e)
        {
            Log.e("m-Log", "Paper DB insert Exception : " + e.getMessage());
        }
    }


    /**
     * Posts to the item endpoint, upserts the items, and reports "" on success, "Exception" on an
     * error and "Fail" on a transport failure.
     */
    public void getItemList(final RequestParams params, final int folderId, final HttpCallback callback)
    {
        HttpClient.postSync("http://src.formula-content.example/app/content/content_e.php", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {

                try
                {
                    InsertDBItem(responseString, folderId);

                    callback.httpDone("");

                }catch(Exception e)
                {
                    e.printStackTrace();
                    Log.e("m-Log", "getItemList exception : " + e.getMessage());
                    callback.httpDone("Exception");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.httpDone("Fail");
            }
        });

    }


    /**
     * Always looks each item up by item_id and updates it or inserts a new row, so repeated syncs
     * never duplicate items.
     */
    public void InsertDBItem(String responseString, int folderId)
    {

        try {
            JSONObject obj = new JSONObject(responseString);
            JSONArray jArr = new JSONArray(obj.getString("item"));//item list get

            for (int i = 0; i < jArr.length(); i++) {

                obj = jArr.getJSONObject(i);
                String item_id=obj.getString("item_id");
                String similar_item_id=obj.getString("similar_item_id");
                String descript=obj.getString("descript");
                String q=obj.getString("q");
                String a=obj.getString("a");
                String level_id=obj.getString("level_id");


                Item itemTemp=null;
                itemTemp=AppDatabase.getInMemoryDatabase(context).itemDao().getItemId(item_id);

                if(itemTemp!=null)
                {
                    itemTemp.setQ(q);
                    itemTemp.setA(a);
                    itemTemp.setSimilarItemId(similar_item_id);
                    itemTemp.setDescript(descript);
                    itemTemp.setLevelId(level_id);
                    AppDatabase.getInMemoryDatabase(context).itemDao().update(itemTemp);

                }else
                {
                    itemTemp=new Item(item_id,similar_item_id,descript,q,a,level_id);
                    AppDatabase.getInMemoryDatabase(context).itemDao().insertAll(itemTemp);
                }
            }


        }catch(Exception e)
        {
            Log.e("m-Log", "Item DB insert Exception : " + e.getMessage()+" -- "+e.getStackTrace()[0].getLineNumber());
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the current version of this package and compares up to three dotted
     * numeric parts with the installed versionName. The dialog appears only if the server's
     * version is strictly newer. Example: server "1.2.10" against device "1.2.9" compares 10 > 9
     * at the third part and shows it; "1.3.0" against "1.10.0" stops at 3 < 10 and shows nothing.
     */
    public void appUpdateServerCheck(final Context context, final Activity activity)
    {
        RequestParams params = new RequestParams();
        params.put("package", context.getPackageName());

        HttpClient.postSync("http://edu-portal.example/service/app/version.php", params, new TextHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("m-Log", "appUpdateServerCheck post success : " + responseString);
                responseString = responseString.trim();

                // Parts that are not given stay 0, so a reply of "2" is compared as 2.0.0.
                int[] marketVersion = new int[3];
                StringTokenizer st = new StringTokenizer(responseString, ".");
                boolean isDialog = false;
                int i = 0;
                // The first three parts are compared; a reply that is no version shows no dialog.
                while (st.hasMoreElements() && i < 3) {
                    String value = st.nextToken();
                    if (value.length() > 0) {
                        try {
                            marketVersion[i] = Integer.valueOf(value);
                        } catch (NumberFormatException e) {
                            return;
                        }
                    }
                    i++;
                }

                int[] deviceVersion = new int[3];
                String strDeviceVersion = "";
                try {
                    PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    strDeviceVersion = pi.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // An empty versionName, including after a failed lookup, ends the check with no
                // dialog.
                if (strDeviceVersion.length() < 1)
                    return;

                i = 0;
                StringTokenizer stDevice = new StringTokenizer(strDeviceVersion, ".");
                while (stDevice.hasMoreElements()) {
                    String value = stDevice.nextToken();
                    if (value.length() > 0) {
                        deviceVersion[i] = Integer.valueOf(value);
                    }
                    i++;
                }


                // The first part that differs decides the result; equal versions leave isDialog
                // false.
                for (i = 0; i < 3; i++) {
                    if (marketVersion[i] > deviceVersion[i]) {
                        isDialog = true;
                        break;
                    }
                    else if(marketVersion[i] < deviceVersion[i])
                    {
                        break;
                    }
                }

                Log.e("m-Log", " version check : " + isDialog + " device : " + strDeviceVersion
                        + " market : " + responseString);

                if (isDialog) {
                    createAppUpdateDialog(context, activity, responseString);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.e("m-Log", "appUpdateServerCheck post fail" + responseString);
            }
        });
    }

    public static void createAppUpdateDialog(final Context context, final Activity activity, String marketVersion) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_update, null);

        TextView tv = view.findViewById(R.id.dialog_message_text);
        tv.setText("새로운 버전 " + marketVersion + " 이 있습니다.\n업데이트 받으시겠습니까?");


        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                String applicationPackageName = context.getPackageName();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationPackageName));
                // Required because context may not be an Activity, and starting an activity from a
                // non-Activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        };


        // The builder uses the activity for its window, while inflation and the intent use
        // context.
        AlertDialog.Builder ab = new AlertDialog.Builder(activity);
        ab.setNegativeButton("업데이트", listener);
        ab.setCancelable(false);

        ab.setView(view);

        AlertDialog dialog = ab.create();
        dialog.show();

        // getButton returns buttons only after show(). BUTTON2 is the negative button, which holds
        // the update action. BUTTON1 is the positive button, which is never set, so it may be
        // null; hence the null checks.
        Button buttoncan = dialog.getButton(AlertDialog.BUTTON2);

        if (buttoncan != null) {
            buttoncan.setTextColor(Color.parseColor("#000000"));
        }

        Button buttonyes = dialog.getButton(AlertDialog.BUTTON1);

        if (buttonyes != null) {
            buttonyes.setTextColor(Color.parseColor("#000000"));
        }
    }
}
