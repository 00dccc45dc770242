/*
 * Home screen: it lays out the product tiles, search field, recent-search tags, side drawer,
 * promotion carousel and video strip, then routes each tap to the next screen. Tile counts come
 * from the in-memory product table. When that table is empty and the device is online, the book
 * and product requests run through httpService and the app restarts at SplashActivity. Banner and
 * video-link requests run on background threads, and their callbacks post view changes back to the
 * main looper. Push extras from the launch intent or from onNewIntent reach pushReceive, which
 * opens a web view when both a push flag and a link are present.
 */
package net.quavator.mathmaticalformula.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.util.helper.log.Logger;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.quavator.mathmaticalformula.R;
import net.quavator.mathmaticalformula.formula.FormulaGridViewActivity;
import net.quavator.mathmaticalformula.http.HttpConnection;
import net.quavator.mathmaticalformula.http.httpService;
import net.quavator.mathmaticalformula.login.LoginActivity;
import net.quavator.mathmaticalformula.model.PromotionData;
import net.quavator.mathmaticalformula.roomdb.AppDatabase;
import net.quavator.mathmaticalformula.roomdb.Book;
import net.quavator.mathmaticalformula.roomdb.FlowLog;
import net.quavator.mathmaticalformula.roomdb.Product;
import net.quavator.mathmaticalformula.roomdb.SearchData;
import net.quavator.mathmaticalformula.setting.SettingActivity;
import net.quavator.mathmaticalformula.splash.SplashActivity;
import net.quavator.mathmaticalformula.util.Application;
import net.quavator.mathmaticalformula.util.BackPressCloseHandler;
import net.quavator.mathmaticalformula.util.NetworkUtil;
import net.quavator.mathmaticalformula.util.PopupDialog;
import net.quavator.mathmaticalformula.util.ToastUtils;
import net.quavator.mathmaticalformula.webview.WebViewActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    /**
     * Used as the screen name of the FlowLog row written in onCreate.
     */
    private static String TAG = "MainActivity";
    private Activity activity;
    private Context context;
    private Application app;

    private DrawerLayout drawer;
    /**
     * Shared HTTP client; used here only for the banner and video-link requests.
     */
    private HttpConnection httpConn = HttpConnection.getInstance();
    private LinearLayout llSlideMenu; // 여기 클래스 메뉴 SLIDE MENU
    private LinearLayout llProduct1N;  //Top 단원 교재
    private LinearLayout llProduct2N; //Left 단원 교재
    private LinearLayout llProduct3N;   //Right 단원 교재
    private LinearLayout llProduct4N; //Bottom 단원 교재
    private LinearLayout llProduct5N; //매쓰다운 교재
    private LinearLayout llProduct6N; //고1-2 단원 교재
    private LinearLayout llProduct7N; //Math1-a 교재
    private LinearLayout llProduct8N; //Math2-a 교재
    private EditText edtSearchBlock; //검색어 입력창
    private LinearLayout llSearchButtonBlock; // 검색 클릭 부분
    private LinearLayout llMyNoteBlock; // 나의 노트 클릭 부분
    private ListView lvSlideMenu;
    private LinearLayout llSlideClose;
    private LinearLayout llYoutube;

    // product List
    private List<Product> productList;

    private TextView tvProduct1NCount; //Top 단원 교재 수량
    private TextView tvProduct2NCount; //Left 단원 교재 수량
    private TextView tvProduct3NCount; //Right 단원 교재 수량
    private TextView tvProduct4NCount; //Bottom 단원 교재 수량
    private TextView tvProduct5NCount; //매쓰다운 교재 수량
    private TextView tvProduct7NCount; //Math1-a 교재 수량
    private TextView tvProduct8NCount; //Math2-a 교재 수량

    private TextView tvMemberSiteCode;
    private TextView tvSlideName;

    // 검색행 tag1 ~ 4 , tagempty
    private TextView tvTag1;
    private TextView tvTag2;
    private TextView tvTag3;
    private TextView tvTag4;
    private TextView tvTagEmpty;

    // 프로모션 들어갈 부분 start
    private LinearLayout llPromotionPage; //프로모션 page indicator 부분
    private ViewPager vpPromotion; // 프로모션 영역
    private ImageView ivPromotionPage1; // promotion page indicator1
    private ImageView ivPromotionPage2; // promotion page indicator2
    private ImageView ivPromotionPage3; // promotion page indicator3
    private ImageView ivPromotionPage4; // promotion page indicator4
    private ImageView ivPromotionPage5; // promotion page indicator5

    // promotion data
    private ArrayList<PromotionData> promotionDataArrayList;
    /**
     * Built once the banner JSON has been parsed; until then the ViewPager has no adapter.
     */
    private MainPromotionViewpagerAdapter mainPromotionViewpagerAdapter;
    // 프로모션 들어갈 부분 end

    // 딥링크
    private String sPush = "";
    private String sLinkUrl = "";
    private String sPushTitle = "";
    private String sEventType = "";


    // 백버튼
    private BackPressCloseHandler backPressCloseHandler;

    /**
     * Formatter for search timestamps; every use in this class is inside a click or key listener,
     * so it runs on the main thread.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
    /**
     * Holds the timestamp of the latest saved search; each search overwrites it just before
     * building its SearchData row.
     */
    String sCurrentDate = "";

    /**
     * Created in onCreate before setLayout, because setLayout's product and book requests go
     * through it.
     */
    httpService httpService;

    /**
     * The order matters. The banner list and httpService must exist before setLayout, which can
     * start requests that use them. The push fields are filled after the layout, and pushReceive
     * runs last so a push opens its web view on top of the finished home screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every findViewById in setLayout and initDrawer depends on this layout being set first.
        setContentView(R.layout.main_activity);

        // Created here because the banner callback started in setLayout appends to it; if it were
        // null, InsertPromotionData would throw and hide the carousel.
        promotionDataArrayList = new ArrayList<>();
        activity = this;
        app = (Application) getApplication();
        context = getApplicationContext();
        httpService = new httpService(context);

        // Records one flow-log row for each creation of this screen, stamped with the current
        // local time in Korea-locale format, with an empty third field.
        String sDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA).format(new Date());
        FlowLog flowLog = new FlowLog(TAG, sDate, "");
        AppDatabase.getInMemoryDatabase(context).flowLogDao().insertAll(flowLog);

        // 백버튼
        backPressCloseHandler = new BackPressCloseHandler(this);

        setLayout(); // 화면 구성
        initDrawer(); // Slide Menu
        Intent intent = getIntent();

        // Each extra is copied only when present, so a missing key keeps the field's "" default
        // rather than null, which TextUtils.isEmpty in pushReceive handles either way.
        if (intent.getStringExtra("push") != null) {
            sPush = intent.getStringExtra("push");
        }
        if (intent.getStringExtra("event_type") != null) {
            sEventType = intent.getStringExtra("event_type");
        }
        if (intent.getStringExtra("title") != null) {
            sPushTitle = intent.getStringExtra("title");
        }
        if (intent.getStringExtra("link_url") != null) {
            sLinkUrl = intent.getStringExtra("link_url");
        }

        // 최신 버전 체크
        if (NetworkUtil.isAbleConnection(context)) {
            httpService.appUpdateServerCheck(context, activity);
        }

        // push->웹뷰
        pushReceive();
    }

    /**
     * Builds every view and listener on the main screen. It also decides from the product table
     * whether to show counts or start the fetch-and-restart path, and from connectivity whether to
     * show the promotion and video areas.
     */
    private void setLayout() {
        // Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A null title leaves the toolbar without text; the custom views in the layout fill it.
        getSupportActionBar().setTitle(null);

        // SlideMenu
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle only syncs the drawer state. Its indicator is switched off below, so the
        // drawer is opened from llSlideMenu through buttonClickListener instead.
        drawer.setDrawerListener(toggle);


        // 클래스 메뉴
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);
        llSlideMenu = findViewById(R.id.llSlideMenu);
        llSlideMenu.setOnClickListener(buttonClickListener);

        llProduct1N = findViewById(R.id.llProduct1N);
        llProduct1N.setOnClickListener(formulaButtonClickListener);
        llProduct2N = findViewById(R.id.llProduct2N);
        llProduct2N.setOnClickListener(formulaButtonClickListener);
        llProduct3N = findViewById(R.id.llProduct3N);
        llProduct3N.setOnClickListener(formulaButtonClickListener);
        llProduct4N = findViewById(R.id.llProduct4N);
        llProduct4N.setOnClickListener(formulaButtonClickListener);
        llProduct5N = findViewById(R.id.llProduct5N);
        llProduct5N.setOnClickListener(formulaButtonClickListener);
        llProduct6N = findViewById(R.id.llProduct6N);
        llProduct6N.setOnClickListener(formulaButtonClickListener);
        // The sixth tile stays invisible but keeps its listener; formulaButtonClickListener
        // answers it with a "coming soon" toast.
        llProduct6N.setVisibility(View.INVISIBLE);
        llProduct7N = findViewById(R.id.llProduct7N);
        llProduct7N.setOnClickListener(formulaButtonClickListener);
        llProduct8N = findViewById(R.id.llProduct8N);
        llProduct8N.setOnClickListener(formulaButtonClickListener);


        tvProduct1NCount = findViewById(R.id.tvProduct1NCount); //Top 단원 교재 수량
        tvProduct2NCount = findViewById(R.id.tvProduct2NCount); //Left 단원 교재 수량
        tvProduct3NCount = findViewById(R.id.tvProduct3NCount); //Right 단원 교재 수량
        tvProduct4NCount = findViewById(R.id.tvProduct4NCount); //Bottom 단원 교재 수량
        tvProduct5NCount = findViewById(R.id.tvProduct5NCount); //매쓰다운 교재 수량
        tvProduct7NCount = findViewById(R.id.tvProduct7NCount); //Math1-a 교재 수량
        tvProduct8NCount = findViewById(R.id.tvProduct8NCount); //Math2-a 교재 수량

        // 검색
        edtSearchBlock = findViewById(R.id.edtSearchBlock);
        // Enter or D-pad center starts the same list search as the search button. Unlike that
        // button, it does not reject an empty query, so "" is both searched and saved.
        edtSearchBlock.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    Intent intent = new Intent();
                    intent.setClass(context, FormulaGridViewActivity.class);
                    intent.putExtra("searchText", edtSearchBlock.getText().toString());
                    intent.putExtra("click", "search");
                    intent.putExtra("mode", "list");
                    startActivity(intent);

                    // 검색어 저장
                    sCurrentDate = mSimpleDateFormat.format(new Date());

                    SearchData searchData = new SearchData(edtSearchBlock.getText().toString(), sCurrentDate);
                    AppDatabase.getInMemoryDatabase(MainActivity.this.context)
                            .searchDataDao()
                            .insertAll(searchData);

                    // Returning true consumes the key, so Enter does not also reach the EditText.
                    // All other keys fall through with false.
                    return true;
                }
                return false;
            }
        });
        llSearchButtonBlock = findViewById(R.id.llSearchButtonBlock);
        llSearchButtonBlock.setOnClickListener(formulaButtonClickListener);

        // 나의 노트
        llMyNoteBlock = findViewById(R.id.llMyNoteBlock);
        llMyNoteBlock.setOnClickListener(formulaButtonClickListener);

        // Maps table rows to tiles by index: 0→Top, 1→Left, 3→Right, 2→Bottom, 4→Mathdown,
        // 5→Math1, 6→Math2. A non-empty table must therefore have at least seven rows, or get(6)
        // throws. formulaButtonClickListener uses the same index mapping.
        productList = AppDatabase.getInMemoryDatabase(MainActivity.this.context).productDao().getAll();
        if (productList != null && productList.size() > 0) {
            tvProduct1NCount.setText("" + productList.get(0).getItemCount());
            tvProduct2NCount.setText("" + productList.get(1).getItemCount());
            tvProduct3NCount.setText("" + productList.get(3).getItemCount());
            tvProduct4NCount.setText("" + productList.get(2).getItemCount());
            tvProduct5NCount.setText("" + productList.get(4).getItemCount());
            tvProduct7NCount.setText("" + productList.get(5).getItemCount());
            tvProduct8NCount.setText("" + productList.get(6).getItemCount());
        } else {
            // The table is empty. Online, it fetches fresh data and relaunches through
            // SplashActivity. Offline, it toasts and closes the screen.
            if (NetworkUtil.isAbleConnection(getApplicationContext())) {
                Book book = AppDatabase.getInMemoryDatabase(MainActivity.this.context).bookDao().getBook();
                // A cached Book row already exists, so only the product list is requested, keyed
                // by that book's content and this device's uuid.
                if (book != null) { // db
                    RequestParams params = new RequestParams();
                    params.put("content", book.getContent());
                    params.put("device_uuid", app.pref.getValue("memberUuid", ""));

                    // Whatever result string arrives, the callback always restarts the app at
                    // SplashActivity, which is expected to rebuild the screen with the stored
                    // products. FLAG_ACTIVITY_NEW_TASK is set on that intent.
                    httpService.getProductList(params, true, new httpService.HttpCallback() {
                        @Override
                        public void httpDone(String result) {


                            Intent intent = new Intent();
                            intent.setClass(activity, SplashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);

                        }
                    });
                } else { // server
                    // No Book row yet. The book list is fetched first, and app_uuid is only sent
                    // when a member key is stored, so a signed-out device sends just device_uuid
                    // and type "normal".
                    RequestParams params = new RequestParams();
                    params.put("device_uuid", app.pref.getValue("memberUuid", ""));
                    params.put("type", "normal");
                    if (!"".equals(app.pref.getValue("memberKey", ""))) {
                        params.put("app_uuid", app.pref.getValue("memberKey", ""));
                    }

                    httpService.getBookList(params, new httpService.HttpCallback() {
                        @Override
                        public void httpDone(String param) {
                            // The callback signals failure with the literal strings "Exception" or
                            // "Fail". Either one closes this screen with no transition animation.
                            if ("Exception".equals(param) || "Fail".equals(param)) {
                                Log.e("m-Log", "getBookList Exception or Fail " + "ids : " + param);
                                ToastUtils.Toast(getApplicationContext(), "서버와의 연결이 원활하지 않습니다.\n잠시후 다시 이용해주세요.");
                                finish();
                                overridePendingTransition(0, 0);
                            } else {
                                // On success the Book row is read back from the database. Its
                                // content must be there now, or getContent throws.
                                Book book = AppDatabase.getInMemoryDatabase(MainActivity.this.context).bookDao().getBook();
                                RequestParams params = new RequestParams();
                                params.put("content", book.getContent());
                                params.put("device_uuid", app.pref.getValue("memberUuid", ""));

                                // The second request of the chain. Like the cached-book branch
                                // above, it restarts at SplashActivity whatever the result.
                                httpService.getProductList(params, true, new httpService.HttpCallback() {
                                    @Override
                                    public void httpDone(String result) {

                                        Intent intent = new Intent();
                                        intent.setClass(activity, SplashActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        activity.startActivity(intent);

                                    }
                                });
                            }
                        }
                    });
                }
            } else {
                // Offline with no stored products, the screen cannot show tiles. It toasts and
                // finishes; overridePendingTransition(0, 0) removes the closing animation.
                ToastUtils.Toast(getApplicationContext(), "서버와의 연결이 원활하지 않습니다.\n잠시후 다시 이용해주세요.");
                finish();
                overridePendingTransition(0, 0);
            }
        }


        // 검색어 저장
        tvTag1 = findViewById(R.id.tvTag1);
        tvTag1.setOnClickListener(formulaButtonClickListener);
        tvTag2 = findViewById(R.id.tvTag2);
        tvTag2.setOnClickListener(formulaButtonClickListener);
        tvTag3 = findViewById(R.id.tvTag3);
        tvTag3.setOnClickListener(formulaButtonClickListener);
        tvTag4 = findViewById(R.id.tvTag4);
        tvTag4.setOnClickListener(formulaButtonClickListener);
        tvTagEmpty = findViewById(R.id.tvTagEmpty);
        // Runs here so the tags show on first display; onResume calls it again after each return.
        setTag();


        // 프로모션 배너 시작
        llPromotionPage = findViewById(R.id.llPromotionPage);
        ivPromotionPage1 = findViewById(R.id.ivPromotionPage1);
        ivPromotionPage2 = findViewById(R.id.ivPromotionPage2);
        ivPromotionPage3 = findViewById(R.id.ivPromotionPage3);
        ivPromotionPage4 = findViewById(R.id.ivPromotionPage4);
        ivPromotionPage5 = findViewById(R.id.ivPromotionPage5);
        vpPromotion = findViewById(R.id.vpPromotion);

        // 캐로셀 하단 youtube
        llYoutube = findViewById(R.id.llYoutube);
        llYoutube.setOnClickListener(buttonClickListener);

        // The carousel and the YouTube strip are shown up front when online. A failed request
        // hides its own part again from the callback.
        if (NetworkUtil.isAbleConnection(context)) {
            setPromotionData();
            promotionLayout(true);
            // 유투브 링크 가져오기
            getYoutubeUrl();
            llYoutube.setVisibility(View.VISIBLE);
        } else {
            promotionLayout(false);
            llYoutube.setVisibility(View.INVISIBLE);
        }
    }

    // 클래스 SLIDE MENU LIST
    private MainSlideAdapter mainSlideAdapter;
    /**
     * Fills the drawer list from MainSlide's data; positions 0 to 3 are handled in
     * slideClickListener. The school and name labels get placeholder text and are then hidden with
     * GONE.
     */
    private void initDrawer() {
        lvSlideMenu = findViewById(R.id.lvSlideMenu);
        MainSlide mainSlide = new MainSlide(getApplicationContext());
        mainSlideAdapter = new MainSlideAdapter(MainActivity.this.context, R.layout.main_slide_item,
                mainSlide.setSlideData());
        lvSlideMenu.setAdapter(mainSlideAdapter);
        lvSlideMenu.setOnItemClickListener(slideClickListener);

        llSlideClose = findViewById(R.id.llSlideClose);
        llSlideClose.setOnClickListener(slideButtonClickListener);

        tvMemberSiteCode = findViewById(R.id.tvMemberSiteCode);
        tvMemberSiteCode.setText("학교");
        tvSlideName = findViewById(R.id.tvSlideName);
        tvSlideName.setText("이름");
        tvMemberSiteCode.setVisibility(View.GONE);
        tvSlideName.setVisibility(View.GONE);
    }

    // 1. 여기 클래스 메뉴 OnClick
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            int id = v.getId();
            switch (id) {
                case R.id.llSlideMenu:
                    // Gravity.LEFT opens the drawer on the left edge, the same drawer that
                    // GravityCompat.START checks elsewhere in left-to-right layouts.
                    drawer.openDrawer(Gravity.LEFT);
                    break;
                case R.id.llYoutube:
                    Log.e("m-Log", "llyoutube : " + app.pref.getValue("youtube_url", ""));
                    // Opens whatever link getYoutubeUrl last stored. Until that request has succeeded
                    // once there is none, and the tap opens nothing.
                    if (TextUtils.isEmpty(app.pref.getValue("youtube_url", ""))) {
                        break;
                    }
                    // ACTION_VIEW lets whichever installed app handles the stored URL open it.
                    Intent inten = new Intent(Intent.ACTION_VIEW, Uri.parse(app.pref.getValue("youtube_url", "")));
                    startActivity(inten);
                    break;
                default:
                    break;
            }
        }
    };

    // 2. 상단 교재 수량 과목들 OnClick
    private View.OnClickListener formulaButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String click = "";
            String mode = "";

            Intent intent = new Intent();
            intent.setClass(context, FormulaGridViewActivity.class);
            int id = v.getId();
            // Until the first fetch has stored the products (setLayout), a tile has none to open.
            if (productList.isEmpty() && Arrays.asList(llProduct1N, llProduct2N, llProduct3N, llProduct4N, llProduct5N, llProduct7N, llProduct8N).contains(v)) {
                ToastUtils.Toast(MainActivity.this.context, "준비중입니다.");
                return;
            }
            switch (id) {
                case R.id.llProduct1N: //Top 단원 교재 OnClick
                    // Each tile opens its product in grid mode only when that product has a folder
                    // list and a non-zero item count. Otherwise it toasts and returns without
                    // starting anything.
                    Product product1 = productList.get(0);
                    intent.putExtra("product_id", product1.getProductId());
                    if (product1.getFolderList() != null && product1.getItemCount() != 0) {
                        click = "top";
                        mode = "grid";
                    } else {
                        ToastUtils.Toast(MainActivity.this.context, "준비중입니다.");
                        return;
                    }
                    break;
                case R.id.llProduct2N: //Left 단원 교재 OnClick
                    Product product2 = productList.get(1);
                    intent.putExtra("product_id", product2.getProductId());
                    if (product2.getFolderList() != null && product2.getItemCount() != 0) {
                        click = "left";
                        mode = "grid";
                    } else {
                        ToastUtils.Toast(MainActivity.this.context, "준비중입니다.");
                        return;
                    }
                    break;
                case R.id.llProduct3N: //Right 단원 교재 OnClick
                    // Right reads row 3 and Bottom reads row 2, matching the counts setLayout
                    // shows on those tiles.
                    Product product3 = productList.get(3);
                    intent.putExtra("product_id", product3.getProductId());
                    if (product3.getFolderList() != null && product3.getItemCount() != 0) {
                        click = "right";
                        mode = "grid";
                    } else {
                        ToastUtils.Toast(MainActivity.this.context, "준비중입니다.");
                        return;
                    }
                    break;
                case R.id.llProduct4N: //Bottom 단원 교재 OnClick
                    Product product4 = productList.get(2);
                    intent.putExtra("product_id", product4.getProductId());
                    if (product4.getFolderList() != null && product4.getItemCount() != 0) {
                        click = "bottom";
                        mode = "grid";
                    } else {
                        ToastUtils.Toast(MainActivity.this.context, "준비중입니다.");
                        return;
                    }
                    break;
                case R.id.llProduct5N: //매쓰다운 교재 OnClick
                    Product product5 = productList.get(4);
                    intent.putExtra("product_id", product5.getProductId());
                    if (product5.getFolderList() != null && product5.getItemCount() != 0) {
                        click = "mathdown";
                        mode = "grid";
                    } else {
                        ToastUtils.Toast(MainActivity.this.context, "준비중입니다.");
                        return;
                    }
                    break;
                case R.id.llProduct6N: //고1-2 단원 교재
                    ToastUtils.Toast(MainActivity.this.context, "준비중입니다.");
                    return;
                case R.id.llProduct7N: //Math1-a 교재 OnClick
                    Product product7 = productList.get(5);
                    intent.putExtra("product_id", product7.getProductId());
                    if (product7.getFolderList() != null && product7.getItemCount() != 0) {
                        click = "mathone";
                        mode = "grid";
                    } else {
                        ToastUtils.Toast(MainActivity.this.context, "준비중입니다.");
                        return;
                    }
                    break;
                case R.id.llProduct8N: //Math2-a 교재 OnClick
                    Product product8 = productList.get(6);
                    intent.putExtra("product_id", product8.getProductId());
                    if (product8.getFolderList() != null && product8.getItemCount() != 0) {
                        click = "mathtwo";
                        mode = "grid";
                    } else {
                        ToastUtils.Toast(MainActivity.this.context, "준비중입니다.");
                        return;
                    }
                    break;
                case R.id.llSearchButtonBlock:
                    // Only an exactly empty query is rejected, so a query of spaces is searched
                    // and saved.
                    if ("".equals(edtSearchBlock.getText().toString())) {
                        ToastUtils.Toast(context, "검색어를 입력하세요.");
                        return;
                    }

                    intent.putExtra("searchText", edtSearchBlock.getText().toString());
                    click = "search";
                    mode = "list";
                    // 검색어 저장
                    sCurrentDate = mSimpleDateFormat.format(new Date());

                    SearchData searchData = new SearchData(edtSearchBlock.getText().toString(), sCurrentDate);
                    AppDatabase.getInMemoryDatabase(MainActivity.this.context)
                            .searchDataDao()
                            .insertAll(searchData);
                    break;
                // The note view needs no product id or search text, only click "note" in grid
                // mode.
                case R.id.llMyNoteBlock:
                    click = "note";
                    mode = "grid";
                    break;
                case R.id.tvTag1:
                    // The tag text includes the "#" that setTag adds. A tag showing "#abc"
                    // searches for "#abc" and also saves "#abc" as a new search row.
                    intent.putExtra("searchText", tvTag1.getText().toString());
                    click = "search";
                    mode = "list";
                    // 검색어 저장
                    sCurrentDate = mSimpleDateFormat.format(new Date());

                    SearchData searchData1 = new SearchData(tvTag1.getText().toString(), sCurrentDate);
                    AppDatabase.getInMemoryDatabase(MainActivity.this.context)
                            .searchDataDao()
                            .insertAll(searchData1);
                    break;
                case R.id.tvTag2:
                    intent.putExtra("searchText", tvTag2.getText().toString());
                    click = "search";
                    mode = "list";
                    // 검색어 저장
                    sCurrentDate = mSimpleDateFormat.format(new Date());

                    SearchData searchData2 = new SearchData(tvTag2.getText().toString(), sCurrentDate);
                    AppDatabase.getInMemoryDatabase(MainActivity.this.context)
                            .searchDataDao()
                            .insertAll(searchData2);
                    break;
                case R.id.tvTag3:
                    intent.putExtra("searchText", tvTag3.getText().toString());
                    click = "search";
                    mode = "list";
                    // 검색어 저장
                    sCurrentDate = mSimpleDateFormat.format(new Date());

                    SearchData searchData3 = new SearchData(tvTag3.getText().toString(), sCurrentDate);
                    AppDatabase.getInMemoryDatabase(MainActivity.this.context)
                            .searchDataDao()
                            .insertAll(searchData3);
                    break;
                case R.id.tvTag4:
                    intent.putExtra("searchText", tvTag4.getText().toString());
                    click = "search";
                    mode = "list";
                    // 검색어 저장
                    sCurrentDate = mSimpleDateFormat.format(new Date());

                    SearchData searchData4 = new SearchData(tvTag4.getText().toString(), sCurrentDate);
                    AppDatabase.getInMemoryDatabase(MainActivity.this.context)
                            .searchDataDao()
                            .insertAll(searchData4);
                    break;

                default:
                    break;
            }
            // Reached by every case that did not return early, including the default case, where
            // click and mode are still "".
            intent.putExtra("click", click);
            intent.putExtra("mode", mode);
            startActivity(intent);
        }
    };

    // 3. 클래스 slide menu click
    private AdapterView.OnItemClickListener slideClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            switch (position) {
                case 0:
                    intent.setClass(context, FormulaGridViewActivity.class);
                    intent.putExtra("click", "note");
                    intent.putExtra("mode", "grid");
                    startActivity(intent);
                    break;
                case 1:
                    if (!NetworkUtil.isAbleConnection(MainActivity.this.context)) {
                        ToastUtils.Toast(MainActivity.this.context, R.string.network_offline);
                    } else {
                        if (!TextUtils.isEmpty(app.pref.getValue("memberId", "")) && !TextUtils.isEmpty(app.pref.getValue("memberPw", ""))) {
                            intent.setClass(activity, WebViewActivity.class);
                            intent.putExtra("title", MainActivity.this.context.getResources().getString(R.string.slide_menu_2));
                            startActivity(intent);
                        } else {
                            // Without stored credentials the web view is not opened; the dialog is
                            // titled with the same menu string.
                            final PopupDialog popupDialog = new PopupDialog(activity, MainActivity.this.context.getResources().getString(R.string.slide_menu_2), "");
                            popupDialog.show();
                            popupDialog.setTouchEventListener(new PopupDialog.TouchEventListener() {
                                @Override
                                public void touchClose() {
                                }

                                @Override
                                public void touchYES() {
                                    Intent intent = new Intent();
                                    intent.setClass(context, LoginActivity.class);
                                    // The menu title is passed as "activityClass" so the login
                                    // screen receives the name of the menu that was requested.
                                    intent.putExtra("activityClass", MainActivity.this.context.getResources().getString(R.string.slide_menu_2));
                                    // NEW_TASK is required because the activity is started from
                                    // the application context rather than from an Activity.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    MainActivity.this.context.startActivity(intent);
                                }

                                @Override
                                public void touchNO() {
                                }
                            });
                        }
                    }
                    break;
                case 2:
                    if (!NetworkUtil.isAbleConnection(MainActivity.this.context)) {
                        ToastUtils.Toast(MainActivity.this.context, R.string.network_offline);
                    } else {
                        if (!TextUtils.isEmpty(app.pref.getValue("memberId", "")) && !TextUtils.isEmpty(app.pref.getValue("memberPw", ""))) {
                            intent.setClass(activity, WebViewActivity.class);
                            intent.putExtra("title", MainActivity.this.context.getResources().getString(R.string.slide_menu_3));
                            startActivity(intent);
                        } else {
                            final PopupDialog popupDialog = new PopupDialog(activity, MainActivity.this.context.getResources().getString(R.string.slide_menu_3), "");
                            popupDialog.show();
                            popupDialog.setTouchEventListener(new PopupDialog.TouchEventListener() {
                                @Override
                                public void touchClose() {
                                }

                                @Override
                                public void touchYES() {
                                    Intent intent = new Intent();
                                    intent.setClass(context, LoginActivity.class);
                                    intent.putExtra("activityClass", MainActivity.this.context.getResources().getString(R.string.slide_menu_3));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    MainActivity.this.context.startActivity(intent);
                                }

                                @Override
                                public void touchNO() {
                                }
                            });
                        }
                    }
                    break;
                case 3:
                    startActivity(new Intent(MainActivity.this.activity, SettingActivity.class));
                    break;
                default:
                    break;
            }
            // Runs for every position, even while the login dialog is shown or the offline toast
            // is up.
            drawer.closeDrawer(GravityCompat.START);
        }
    };

    // 4. 클래스 slide close 버튼 OnClick
    private View.OnClickListener slideButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
            int id = v.getId();
            switch (id) {
                case R.id.llSlideClose:
                default:
                    break;
            }
        }
    };

    // 5. 백버튼
    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            backPressCloseHandler.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        Log.e("m-Log", "PushId : " + FirebaseInstanceId.getInstance().getToken());
        // The token is saved only while "regId" is empty and Firebase has a non-empty token, so a
        // token already stored is never replaced here.
        if ("".equals(app.pref.getValue("regId", ""))) {
            Log.e("m-Log", "Push Token이 기기에 없다. Refresh? " + FirebaseInstanceId.getInstance().getToken());
            if (!TextUtils.isEmpty(FirebaseInstanceId.getInstance().getToken())) {
                app.pref.put("regId", FirebaseInstanceId.getInstance().getToken());
            }
        }

        // Clears the query left from the last search and redraws the tags, so searches saved
        // before leaving show on return.
        edtSearchBlock.setText(""); // 검색행 초기화
        setTag();
    }

    // 검색어 저장 값
    private void setTag() {
        List<SearchData> querySearchDataList = AppDatabase.getInMemoryDatabase(context).searchDataDao().getGroupSearchList();
        tvTag1.setVisibility(View.GONE);
        tvTag2.setVisibility(View.GONE);
        tvTag3.setVisibility(View.GONE);
        tvTag4.setVisibility(View.GONE);
        tvTagEmpty.setVisibility(View.GONE);

        if (4 <= querySearchDataList.size()) {
            tvTag1.setText("#" + querySearchDataList.get(0).getSearchText());
            tvTag2.setText("#" + querySearchDataList.get(1).getSearchText());
            tvTag3.setText("#" + querySearchDataList.get(2).getSearchText());
            tvTag4.setText("#" + querySearchDataList.get(3).getSearchText());
            tvTag1.setVisibility(View.VISIBLE);
            tvTag2.setVisibility(View.VISIBLE);
            tvTag3.setVisibility(View.VISIBLE);
            tvTag4.setVisibility(View.VISIBLE);
        } else if (3 == querySearchDataList.size()) {
            tvTag1.setText("#" + querySearchDataList.get(0).getSearchText());
            tvTag2.setText("#" + querySearchDataList.get(1).getSearchText());
            tvTag3.setText("#" + querySearchDataList.get(2).getSearchText());
            tvTag1.setVisibility(View.VISIBLE);
            tvTag2.setVisibility(View.VISIBLE);
            tvTag3.setVisibility(View.VISIBLE);
        } else if (2 == querySearchDataList.size()) {
            tvTag1.setText("#" + querySearchDataList.get(0).getSearchText());
            tvTag2.setText("#" + querySearchDataList.get(1).getSearchText());
            tvTag1.setVisibility(View.VISIBLE);
            tvTag2.setVisibility(View.VISIBLE);
        } else if (1 == querySearchDataList.size()) {
            tvTag1.setText("#" + querySearchDataList.get(0).getSearchText());
            tvTag1.setVisibility(View.VISIBLE);
        } else {
            tvTagEmpty.setVisibility(View.VISIBLE);
        }
    }

    // 캐로셀 하단 youtube url get
    private void getYoutubeUrl() {
        new Thread() {
            public void run() {
                httpConn.getYoutubeUrl(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("m-Log","getYoutubeUrl fail" + e.getMessage());
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                llYoutube.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read once into a string; the JSON parsing works on this
                        // copy.
                        String param = response.body().string();
                        Log.e("m-Log","getYoutubeUrl success : " + param);
                        try {
                            String value = "";
                            JSONArray array = new JSONArray(param);
                            // Every element's "url" is written in turn, so the last one wins. For
                            // [{"url":"A"},{"url":"B"}] the stored link ends as "B".
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jobj = new JSONObject(array.get(i).toString());
                                value = jobj.getString("url");
                                Log.e("m-Log", "getYoutubeUrl : " + value);
                                if (!value.equals(app.pref.getValue("youtube_url", ""))) {
                                    app.pref.put("youtube_url", value);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Loads the banner JSON on a background thread. A failure hides the carousel. A success hands
     * the body to InsertPromotionData on the main looper, because that method changes views and
     * the shared banner list.
     */
    private void setPromotionData() {
        new Thread() {
            public void run() {
                httpConn.getPromotionBannerData(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.e("m-Log","getPromotionBannerData fail" + e.getMessage());
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                promotionLayout(false);
                            }
                        });
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        final String param = response.body().string();
                        Log.e("m-Log","getPromotionBannerData success : " + param);
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                InsertPromotionData(param);
                            }
                        });
                    }
                });
            }
        }.start();
    }

    /**
     * Resets all five dots to the "next" icon, then marks one as "now". Position 5 maps to the
     * first dot because, with five banners, index 5 is the duplicate of the first page. Positions
     * above 5 mark no dot. Any exception is swallowed.
     */
    private void promotionIndicator(int position) {
        try {
            ivPromotionPage1.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_main_bn_next));
            ivPromotionPage2.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_main_bn_next));
            ivPromotionPage3.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_main_bn_next));
            ivPromotionPage4.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_main_bn_next));
            ivPromotionPage5.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_main_bn_next));
            if (0 == position || 5 == position) {
                ivPromotionPage1.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_main_bn_now));
            } else if (1 == position) {
                ivPromotionPage2.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_main_bn_now));
            } else if (2 == position) {
                ivPromotionPage3.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_main_bn_now));
            } else if (3 == position) {
                ivPromotionPage4.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_main_bn_now));
            } else if (4 == position) {
                ivPromotionPage5.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_main_bn_now));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Each array element must have "image", "url" and "title". A missing key makes getString
     * throw, and the catch hides the whole carousel. The same catch covers errors from the dot
     * layout and the pager setup called after the loop.
     */
    public void InsertPromotionData(String param) {
        try {
            JSONArray jarray = new JSONArray(param);
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject object = jarray.getJSONObject(i);
                PromotionData promotionData = new PromotionData();
                promotionData.setImage(object.getString("image"));
                promotionData.setUrl(object.getString("url"));
                promotionData.setTitle(object.getString("title"));
                promotionDataArrayList.add(promotionData);
            }
            // The first banner is appended again at the end for wrap-around: three banners A, B, C
            // become [A, B, C, A]. An empty array makes get(0) throw, and the catch hides the
            // carousel.
            promotionDataArrayList.add(promotionDataArrayList.get(0));
            promotionPageLayout();
            setPromotionViewPager();

        } catch (Exception e) {
            Log.e("m-Log","InsertPromotionData insert Exception : " + e.getMessage());
            e.printStackTrace();
            promotionLayout(false);
        }
    }

    // 바인드 프로모션 viewpager
    private void setPromotionViewPager() {
        //페이지 표시 초기화
        promotionIndicator(0);
        // The adapter gets the shared banner list itself, so list size and page count are the
        // same, duplicate page included.
        mainPromotionViewpagerAdapter = new MainPromotionViewpagerAdapter(app, activity, getLayoutInflater(), getApplicationContext(), vpPromotion, promotionDataArrayList);
        vpPromotion.setAdapter(mainPromotionViewpagerAdapter);
        // Keeps two pages on each side of the current page alive.
        vpPromotion.setOffscreenPageLimit(2);
        vpPromotion.setCurrentItem(0);
        vpPromotion.setClipToPadding(false);
        vpPromotion.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the pager handle the touch. The request keeps the parent
                // from taking over horizontal swipes inside the carousel.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        vpPromotion.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int pixels) {
                vpPromotion.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onPageSelected(int position) {
                promotionIndicator(position);
                // On reaching the duplicate last page, the pager jumps to page 0 without
                // animation. Since both pages show the same banner, the loop looks seamless. With
                // [A, B, C, A], landing on index 3 jumps to 0, which fires onPageSelected(0) and
                // lights the first dot.
                if (position == promotionDataArrayList.size() - 1) {
                    vpPromotion.setCurrentItem(0, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Rolling starts once there are at least two pages, which one banner plus its duplicate
        // already makes.
        if (1 < promotionDataArrayList.size()) {
            mHandler.sendEmptyMessage(0);
        }
    }
    // 자동 롤링
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            int currentItem = vpPromotion.getCurrentItem() + 1;
            vpPromotion.setCurrentItem(currentItem);
            mHandler.sendEmptyMessageDelayed(0, 5000);
        }
    };

    @Override
    protected void onDestroy() {
        // Rolling ends with the screen.
        mHandler.removeMessages(0);
        super.onDestroy();
    }

    /**
     * Shows or hides the dot container, all five dots and the pager together.
     */
    private void promotionLayout(boolean check) {
        if (check) {
            llPromotionPage.setVisibility(View.VISIBLE);
            ivPromotionPage1.setVisibility(View.VISIBLE);
            ivPromotionPage2.setVisibility(View.VISIBLE);
            ivPromotionPage3.setVisibility(View.VISIBLE);
            ivPromotionPage4.setVisibility(View.VISIBLE);
            ivPromotionPage5.setVisibility(View.VISIBLE);
            vpPromotion.setVisibility(View.VISIBLE);
        } else {
            llPromotionPage.setVisibility(View.GONE);
            ivPromotionPage1.setVisibility(View.GONE);
            ivPromotionPage2.setVisibility(View.GONE);
            ivPromotionPage3.setVisibility(View.GONE);
            ivPromotionPage4.setVisibility(View.GONE);
            ivPromotionPage5.setVisibility(View.GONE);
            vpPromotion.setVisibility(View.GONE);
        }
    }

    /**
     * The count leaves out the duplicate page, so it equals the number of banners, and the same
     * number of dots stays visible: three banners show dots 1 to 3. A count of 0 hides the whole
     * carousel. Any count above 5 matches no case and leaves all five dots visible.
     */
    private void promotionPageLayout() {
        int promotionDataCount = promotionDataArrayList.size() - 1;

        ivPromotionPage1.setVisibility(View.VISIBLE);
        ivPromotionPage2.setVisibility(View.VISIBLE);
        ivPromotionPage3.setVisibility(View.VISIBLE);
        ivPromotionPage4.setVisibility(View.VISIBLE);
        ivPromotionPage5.setVisibility(View.VISIBLE);

        switch (promotionDataCount) {
            case 0: //데이터 없음 노출 X
                promotionLayout(false);
                break;
            case 1:
                ivPromotionPage2.setVisibility(View.GONE);
                ivPromotionPage3.setVisibility(View.GONE);
                ivPromotionPage4.setVisibility(View.GONE);
                ivPromotionPage5.setVisibility(View.GONE);
                break;
            case 2:
                ivPromotionPage3.setVisibility(View.GONE);
                ivPromotionPage4.setVisibility(View.GONE);
                ivPromotionPage5.setVisibility(View.GONE);
                break;
            case 3:
                ivPromotionPage4.setVisibility(View.GONE);
                ivPromotionPage5.setVisibility(View.GONE);
                break;
            case 4:
                ivPromotionPage5.setVisibility(View.GONE);
                break;
            case 5: //최대 노출
                break;
        }

    }

    // kakao share
    private void sendKakaoTalk(String title) {
        if (!NetworkUtil.isAbleConnection(context)) {
            ToastUtils.Toast(getApplicationContext(), "WIFI/LTE 환경에서 사용가능합니다.");
            return;
        }
        try {
            String replaceUrl = "https://play.google.com/store/apps/details?id=net.quavator.mathbank";
            // The referrer is the member uuid and member number joined by a comma, Base64-encoded
            // and appended to the store address as "referrer".
            String referrer = app.pref.getValue("memberUuid", "") + "," + app.pref.getValue("memberNumber", "");
            String url = replaceUrl + "&referrer=" + getBase64encode(referrer);

            Map<String, String> templateParams = new HashMap<String, String>();
            templateParams.put("${sevenUrl}", "www.publisher.example");
            templateParams.put("${url}", "www.naver.com");
            KakaoLinkService.getInstance().sendCustom(this, "9021",
                    templateParams, new ResponseCallback<KakaoLinkResponse>() {
                        @Override
                        public void onFailure(ErrorResult errorResult) {
                            Logger.e(errorResult.toString());
                            Log.e("m-Log","kakao error : " + errorResult.toString());
                        }

                        @Override
                        public void onSuccess(KakaoLinkResponse result) {
                            Log.e("m-Log","kakao success : " + result.toString() + " -- " + result.getTemplateMsg());
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getBytes uses the platform default charset. Base64.DEFAULT wraps long output and ends it
     * with a newline, so the result always ends in "\n".
     */
    public static String getBase64encode(String param) {
        return Base64.encodeToString(param.getBytes(), Base64.DEFAULT);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent brings its own extras: a push handled before does not open again.
        sPush = sEventType = sPushTitle = sLinkUrl = "";
        if (intent.getStringExtra("push") != null) {
            sPush = intent.getStringExtra("push");
        }
        if (intent.getStringExtra("event_type") != null) {
            sEventType = intent.getStringExtra("event_type");
        }
        if (intent.getStringExtra("title") != null) {
            sPushTitle = intent.getStringExtra("title");
        }
        if (intent.getStringExtra("link_url") != null) {
            sLinkUrl = intent.getStringExtra("link_url");
        }
        Log.e("m-Log","onnewintent : " + sPush + " -- " + sEventType + " -- " + sPushTitle + " -- " + sLinkUrl);
        pushReceive();
    }

    /**
     * Opens the push page in WebViewActivity only when both the push flag and the link are
     * non-empty. The title is passed even when empty, and type "push" marks the source for the web
     * view.
     */
    private void pushReceive() {
        if (!TextUtils.isEmpty(sPush) && !TextUtils.isEmpty(sLinkUrl)) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("webview_url", sLinkUrl);
            intent.putExtra("type", "push");
            intent.putExtra("title", sPushTitle);
            activity.startActivity(intent);
        }
    }
}
