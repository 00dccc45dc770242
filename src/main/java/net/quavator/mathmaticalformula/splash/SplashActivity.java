/*
 * Runs the app's launch screen. On a first launch it copies stored records of nine kinds into the
 * Room database; then, if online, it checks the server's book list and decides whether product
 * data must be fetched before continuing. Control moves through callbacks: getBookList, optionally
 * getProductList, then init, which reaches startMain when online or opens MainActivity after a
 * delay when offline. State is shared through app.pref (credentials, member fields, device and
 * version values) and the Room database from AppDatabase.getInMemoryDatabase. Each call to init
 * also records an online or offline FlowLog row.
 */
package net.quavator.mathmaticalformula.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.quavator.mathmaticalformula.R;
import net.quavator.mathmaticalformula.http.HttpConnection;
import net.quavator.mathmaticalformula.http.httpService;
import net.quavator.mathmaticalformula.main.MainActivity;
import net.quavator.mathmaticalformula.roomdb.AppDatabase;
import net.quavator.mathmaticalformula.roomdb.Book;
import net.quavator.mathmaticalformula.roomdb.FlowLog;
import net.quavator.mathmaticalformula.util.Application;
import net.quavator.mathmaticalformula.util.NetworkUtil;
import net.quavator.mathmaticalformula.util.ToastUtils;
import net.quavator.mathmaticalformula.vo.FavoriteLog;
import net.quavator.mathmaticalformula.vo.Folder;
import net.quavator.mathmaticalformula.vo.FolderGroup;
import net.quavator.mathmaticalformula.vo.Paper;
import net.quavator.mathmaticalformula.vo.Product;
import net.quavator.mathmaticalformula.vo.SearchData;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 스플레시 화면
 */
public class SplashActivity extends Activity {
    /**
     * Used both as the log tag and as the activity name stored in each FlowLog row written by
     * init.
     */
    private static String TAG = "SplashActivity";
    private HttpConnection httpConn = HttpConnection.getInstance();
    private Application app;
    private Activity activity;
    private Context mContext;
    /**
     * versionName read from the package manager in permissionGrantedNext; appVersion below is the
     * same name with its dots removed and parsed as an int.
     */
    private String version;
    private int appVersion;
    /**
     * Built in onCreate from the application context; it sends the book list, product list and
     * push registration requests.
     */
    httpService httpService;
    /**
     * Only its tag is used, read in permissionGrantedNext and saved as device_type.
     */
    private ImageView ivSplash;

    /**
     * Startup runs as one chain: a book list check, an optional product fetch, then init(), which
     * either logs in automatically or opens MainActivity. The activity closes itself on every path;
     * a rejected login opens MainActivity logged out.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_activity);
        activity = this;
        app = (Application)getApplication();
        mContext = getApplicationContext();
        httpService = new httpService( this.getApplicationContext());

        // The copy into Room runs synchronously before permissionGrantedNext, so the book, product
        // and item lookups later in startup can see the copied rows; once setDatabaseRelocation
        // stores the flag as "true", later launches skip it.
        if (!"true".equals(app.pref.getValue("isRoomDatabase_Relocation", ""))) setDatabaseRelocation();
        permissionGrantedNext();
    }

    /**
     * Picks the next step from the current network state and records it. Online, user info is
     * refreshed on a background thread and startMain runs at once without waiting, so that
     * refresh's outcome is only logged. Offline, MainActivity is opened after a delay. In both
     * branches the FlowLog insert at the end runs after the navigation has been started or
     * scheduled.
     */
    private void init() {
        String state;
        if(NetworkUtil.isAbleConnection(getApplicationContext())){
            state ="online";
            Thread th = new Thread() {
                @Override
                public void run() {
                    httpConn.updateUserInfo(app, SplashActivity.this.getApplicationContext(), activity, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("m-Log", "updateUserInfo post fail" + e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            Log.e("m-Log", "updateUserInfo post success : " + response.body().string());

                        }
                    });
                }
            };
            th.start();

            startMain();
        }else {
            state ="offline";
            ToastUtils.Toast(mContext, "오프라인 모드로 앱이 실행중입니다.");

            // The 2000 ms delay keeps the splash on screen for two seconds before MainActivity
            // replaces it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this.activity, MainActivity.class);
                    activity.startActivity(intent);

                    finish();
                    overridePendingTransition(0, 0);
                }
            }, 2000);
        }

        // The timestamp uses the pattern yyyy-MM-dd HH:mm:ss with the Korean locale, and the row
        // pairs it with TAG and the state string chosen above.
        String datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(new Date());
        FlowLog flowLog = new FlowLog(TAG, datetime, state);
        AppDatabase.getInMemoryDatabase(getApplicationContext()).flowLogDao().insertAll(flowLog);
    }

    /**
     * Auto-login is tried only when both memberId and memberPw are non-empty; otherwise
     * MainActivity opens at once. loginProc is called from a new thread and its callbacks decide
     * the outcome: a network failure shows a toast and finishes without opening MainActivity, a
     * "Success" reply stores the member fields and opens it, and any other reply blanks the stored
     * account.
     */
    public void startMain() {
        if (!TextUtils.isEmpty(app.pref.getValue("memberId", "")) && !TextUtils.isEmpty(app.pref.getValue("memberPw", ""))) {     // 자동로그인을 원할 경우

            Thread th = new Thread() {
                @Override
                public void run() {

                    String id = app.pref.getValue("memberId", "");
                    String password = app.pref.getValue("memberPw", "");

                    httpConn.loginProc(getApplicationContext(), id, password, app, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            Log.e("m-Log", "splash loginProc fail : " + e.getMessage());
                            ToastUtils.backgroundThreadShortToast(getApplicationContext() ,"서버 연결에 문제가 있습니다.\n잠시후 다시 시도해주세요.");
                            finish();
                            overridePendingTransition(0, 0);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String result = response.body().string();

                            Log.e("m-Log", "splash loginProc response : " + result);
                            // The reply is colon-separated and element 0 must be exactly
                            // "Success"; elements 2, 5 and 6 become memberName, memberNumber and
                            // memberKey. A success reply therefore needs at least seven parts, or
                            // the indexing below throws. For example, with the parts Success, a,
                            // Kim, b, c, 12, K, the stored values are "Kim", "12" and "K".
                            String[] result_msg = result.split(":");//수신받은메세지
                            boolean isSuccess = result_msg[0].equals("Success");

                            if (isSuccess) {//로그인성공한경우
                                app.pref.put("memberName", result_msg[2]);//이름
                                app.pref.put("memberNumber", result_msg[5]);//데이타순번
                                app.pref.put("memberId", app.pref.getValue("memberId", ""));
                                app.pref.put("memberPw", app.pref.getValue("memberPw", ""));
                                app.pref.put("memberKey", result_msg[6]);
                                Intent intent = new Intent();
                                intent.setClass(SplashActivity.this.activity, MainActivity.class);
                                activity.startActivity(intent);
                                finish();
                                overridePendingTransition(0, 0);
                            }else{//로그인 실패 시
                                // Every member field and unique_number are blanked here, not only
                                // the two credentials.
                                ToastUtils.backgroundThreadShortToast(getApplicationContext() ,"로그인에 실패하였습니다.\n다시 로그인 해주세요.");

                                app.pref.put("memberName", "");
                                app.pref.put("memberNumber", "");
                                app.pref.put("memberId", "");
                                app.pref.put("memberPw", "");
                                app.pref.put("memberKey", "");
                                app.pref.put("unique_number", "");
                                // With the credentials cleared, this opens MainActivity logged out.
                                startMain();
                            }
                        }
                    });
                }
            };
            th.start();

        } else {
            Intent intent = new Intent();
            intent.setClass(activity, MainActivity.class);
            activity.startActivity(intent);

            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Requests product data for the given book content, sending the device_uuid from prefs;
     * updateProduct is passed through unchanged to httpService. The callback ignores the result
     * string and always continues to init, so startup goes on whatever this request returns.
     */
    public void getProductList(String content, boolean updateProduct) {
        new Thread(new Runnable() {
            public void run() {
                // The new thread only posts to the UI thread, so the parameters are built and the
                // request is issued on the main thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        RequestParams params = new RequestParams();
                        params.put("content", content);
                        params.put("device_uuid", app.pref.getValue("memberUuid", ""));

                        httpService.getProductList(params, updateProduct, new httpService.HttpCallback() {
                            @Override
                            public void httpDone(String result) {
                                init();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Writes the device and version prefs, then starts the book list check when online or goes
     * straight to init when offline. A push registration is sent first, but only when both
     * credentials are stored and a connection is available.
     */
    private void permissionGrantedNext() {

        ivSplash = findViewById(R.id.ivSplash);

        if (!TextUtils.isEmpty(app.pref.getValue("memberId", "")) && !TextUtils.isEmpty(app.pref.getValue("memberPw", "")) && NetworkUtil.isAbleConnection(getApplicationContext()))
            httpService.sendPushRegist(app, this.getApplicationContext());

        // Concatenating with "" turns a missing tag into the string "null".
        app.pref.put("device_type", ivSplash.getTag() + "");
        version = "";
        try {
            version = activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), 0).versionName;
            // Dots are stripped before parsing, so versionName "2.1.5" gives 215. A name with any
            // other non-digit character throws; the exception is ignored and appVersion keeps its
            // previous value, which is 0 on a fresh activity.
            appVersion = Integer.parseInt(version.replaceAll("\\.", ""));
        }
        catch(Exception ignore) {
        }

        // memberUuid is blanked before it is read, so device_uuid here and in getProductList is
        // sent as the empty string.
        app.pref.put("memberUuid", "");
        if (NetworkUtil.isAbleConnection(getApplicationContext())) {
            final RequestParams params = new RequestParams();
            params.put("device_uuid", app.pref.getValue("memberUuid", ""));
            params.put("type", "normal");

            // app_uuid is added only when memberKey is non-empty, as it is after a successful
            // login in startMain.
            if (!"".equals(app.pref.getValue("memberKey", "")))
                params.put("app_uuid", app.pref.getValue("memberKey", ""));

            Log.e("m-Log", "getBookList param : " + app.pref.getValue("memberUuid", "") + " - " + "normal" + " - " + app.pref.getValue("memberKey", ""));
            httpService.getBookList(params, new httpService.HttpCallback() {
                @Override
                public void httpDone(String result) {
                    // These two result strings count as failure: the activity shows a toast,
                    // closes, and no further startup step runs.
                    if ("Exception".equals(result) || "Fail".equals(result)) {
                        Log.e("m-Log", "getBookList Exception or Fail ids : " + result);
                        ToastUtils.Toast(getApplicationContext(), "서버와의 연결이 원활하지 않습니다.\n잠시후 다시 이용해주세요.");
                        finish();
                        overridePendingTransition(0, 0);
                    }
                    else {
                        // Reads the book row from Room. Its productList is a comma-separated id
                        // string, and its content and needUpdate values drive the branch below.
                        net.quavator.mathmaticalformula.roomdb.Book dbBook = AppDatabase.getInMemoryDatabase(SplashActivity.this.getApplicationContext()).bookDao().getBook();
                        Log.e("m-Log", "getBookList : " + result + " book update : " + dbBook.isNeedUpdate() + " content : " + dbBook.getContent());

                        String productIds[] = dbBook.getProductList().split(",");
                        List<net.quavator.mathmaticalformula.roomdb.Product> productList = AppDatabase.getInMemoryDatabase(SplashActivity.this.getApplicationContext()).productDao().getProductListIds(productIds);
                        // No stored product matches the ids, so products are fetched with
                        // updateProduct false. Otherwise a book flagged for update fetches with
                        // true; an unflagged book goes straight to init if any Item rows exist and
                        // fetches with true if none do. For example, productList "3,7" with
                        // neither id in Room takes this first branch.
                        if (productList.size() == 0) {
                            SplashActivity.this.getProductList(dbBook.getContent(), false);
                        }
                        else {
                            if (dbBook.isNeedUpdate()) {
                                SplashActivity.this.getProductList(dbBook.getContent(), true);
                            }
                            else {
                                List<net.quavator.mathmaticalformula.roomdb.Item> itemes = AppDatabase.getInMemoryDatabase(SplashActivity.this.getApplicationContext()).itemDao().getAll();
                                if (itemes != null && itemes.size() > 0) {
                                    init();
                                }
                                else {
                                    SplashActivity.this.getProductList(dbBook.getContent(), true);
                                }
                            }
                        }
                    }
                }
            });

            Log.e("[m-Log " + TAG + "]", "device_uuid : " + app.pref.getValue("memberUuid","") + " app_uuid : " + app.pref.getValue("memberKey", ""));
        }
        else
            init();

        // Stored as a decimal string, which is "0" when the version could not be parsed. It is
        // written right after getBookList is called, not from its callback.
        app.pref.put("app_version", appVersion + "");
    }

    /**
     * Copies every record of nine older types (Book, FavoriteLog, FlowLog, Folder, FolderGroup,
     * Item, Paper, Product, SearchData), read with find(type, ""), into the matching Room entity,
     * one insertAll call per row. Each type has its own try block, so an exception stops only that
     * type's remaining rows and the next type still runs.
     */
    private void setDatabaseRelocation() {
        try {
            List<net.quavator.mathmaticalformula.vo.Book> books = net.quavator.mathmaticalformula.vo.Book.find(net.quavator.mathmaticalformula.vo.Book.class, "");
            if (books != null && books.size() > 0) {
                net.quavator.mathmaticalformula.vo.Book book;
                Book dbBook;
                for (int index = 0; index < books.size(); index++) {
                    book = books.get(index);
                    dbBook = new Book(book.getPackageId(), book.getPackageTitle(), book.getPackageSubTitle(), book.getProductList(), book.getVersion(), book.getContent(), book.isNeedUpdate());
                    AppDatabase.getInMemoryDatabase(getApplicationContext()).bookDao().insertAll(dbBook);
                }
            }
        } catch (Exception e) {

        }

        try {
            List<FavoriteLog> favoriteLogs = FavoriteLog.find(FavoriteLog.class, "");
            if (favoriteLogs != null && favoriteLogs.size() > 0) {
                FavoriteLog favoriteLog;
                net.quavator.mathmaticalformula.roomdb.FavoriteLog dbFavoriteLog;
                for (int index = 0; index < favoriteLogs.size(); index++) {
                    favoriteLog = favoriteLogs.get(index);
                    dbFavoriteLog = new net.quavator.mathmaticalformula.roomdb.FavoriteLog(favoriteLog.getItemId(), favoriteLog.isFavorite(), favoriteLog.getDatetime());
                    AppDatabase.getInMemoryDatabase(getApplicationContext()).favoriteLogDao().insertAll(dbFavoriteLog);
                }
            }
        } catch (Exception e) {

        }

        try {
            List<net.quavator.mathmaticalformula.vo.FlowLog> flowLogs = net.quavator.mathmaticalformula.vo.FlowLog.find(net.quavator.mathmaticalformula.vo.FlowLog.class, "");
            if (flowLogs != null && flowLogs.size() > 0) {
                net.quavator.mathmaticalformula.vo.FlowLog flowLog;
                net.quavator.mathmaticalformula.roomdb.FlowLog dbFlowLog;
                for (int index = 0; index < flowLogs.size(); index++) {
                    flowLog = flowLogs.get(index);
                    dbFlowLog = new net.quavator.mathmaticalformula.roomdb.FlowLog(flowLog.getActivity(), flowLog.getDatetime(), flowLog.getType());
                    AppDatabase.getInMemoryDatabase(getApplicationContext()).flowLogDao().insertAll(dbFlowLog);
                }
            }
        } catch (Exception e) {

        }

        try {
            List<Folder> folders = Folder.find(Folder.class, "");
            if (folders != null && folders.size() > 0) {
                Folder folder;
                net.quavator.mathmaticalformula.roomdb.Folder dbFolder;
                for (int index = 0; index < folders.size(); index++) {
                    folder = folders.get(index);
                    dbFolder = new net.quavator.mathmaticalformula.roomdb.Folder(folder.getFolderId(), folder.getFolderTitle(), folder.getPaperList(), folder.getItemCount());
                    AppDatabase.getInMemoryDatabase(getApplicationContext()).folderDao().insertAll(dbFolder);
                }
            }
        } catch (Exception e) {

        }

        try {
            List<FolderGroup> folderGroups = FolderGroup.find(FolderGroup.class, "");
            if (folderGroups != null && folderGroups.size() > 0) {
                FolderGroup folderGroup;
                net.quavator.mathmaticalformula.roomdb.FolderGroup dbFolderGroup;
                for (int index = 0; index < folderGroups.size(); index++) {
                    folderGroup = folderGroups.get(index);
                    dbFolderGroup = new net.quavator.mathmaticalformula.roomdb.FolderGroup(folderGroup.getGroupTitle(), folderGroup.getFolderList(), folderGroup.getItemCount(), folderGroup.getProductId());
                    AppDatabase.getInMemoryDatabase(getApplicationContext()).folderGroupDao().insertAll(dbFolderGroup);
                }
            }
        } catch (Exception e) {

        }

        try {
            List<net.quavator.mathmaticalformula.vo.Item> items = net.quavator.mathmaticalformula.vo.Item.find(net.quavator.mathmaticalformula.vo.Item.class, "");
            if (items != null && items.size() > 0) {
                net.quavator.mathmaticalformula.vo.Item item;
                net.quavator.mathmaticalformula.roomdb.Item dbItem;
                for (int index = 0; index < items.size(); index++) {
                    item = items.get(index);
                    dbItem = new net.quavator.mathmaticalformula.roomdb.Item(item.getItemId(), item.getSimilarItemId(), item.getDescript(), item.getQ(), item.getA(), item.getLevelId());
                    AppDatabase.getInMemoryDatabase(getApplicationContext()).itemDao().insertAll(dbItem);
                }
            }
        } catch (Exception e) {

        }

        try {
            List<Paper> papers = Paper.find(Paper.class, "");
            if (papers != null && papers.size() > 0) {
                Paper paper;
                net.quavator.mathmaticalformula.roomdb.Paper dbPaper;
                for (int index = 0; index < papers.size(); index++) {
                    paper = papers.get(index);
                    dbPaper = new net.quavator.mathmaticalformula.roomdb.Paper(paper.getPaperId(), paper.getFolderId(), paper.getPaperTitle(), paper.getItemList(), paper.getDescript(), paper.isFavorite());
                    AppDatabase.getInMemoryDatabase(getApplicationContext()).paperDao().insertAll(dbPaper);
                }
            }
        } catch (Exception e) {

        }

        try {
            List<Product> products = Product.find(Product.class, "");
            if (products != null && products.size() > 0) {
                Product product;
                net.quavator.mathmaticalformula.roomdb.Product dbProduct;
                for (int index = 0; index < products.size(); index++) {
                    product = products.get(index);
                    dbProduct = new net.quavator.mathmaticalformula.roomdb.Product(product.getProductId(), product.getProductTitle(), product.getProductSubTitle(), product.getProductSubTitleTop(), product.getProductOrder(), product.getShow(), product.getFolderList(), product.getItemCount());
                    AppDatabase.getInMemoryDatabase(getApplicationContext()).productDao().insertAll(dbProduct);
                }
            }
        } catch (Exception e) {

        }

        try {
            List<SearchData> searchDatas = SearchData.find(SearchData.class, "");
            if (searchDatas != null && searchDatas.size() > 0) {
                SearchData searchData;
                net.quavator.mathmaticalformula.roomdb.SearchData dbSearchData;
                for (int index = 0; index < searchDatas.size(); index++) {
                    searchData = searchDatas.get(index);
                    dbSearchData = new net.quavator.mathmaticalformula.roomdb.SearchData(searchData.getSearchText(), searchData.getDatetime());
                    AppDatabase.getInMemoryDatabase(getApplicationContext()).searchDataDao().insertAll(dbSearchData);
                }
            }
        } catch (Exception e) {

        }

        // The flag is written even if some blocks threw, so a partial copy is not retried on later
        // launches.
        app.pref.put("isRoomDatabase_Relocation", "true");
    }

    /**
     * The empty override means the back key does nothing while the splash screen is showing.
     */
    @Override
    public void onBackPressed() {

    }
}
