/*
 * Builds one ViewPager page per formula item, showing its question image, paper title, type badge,
 * up to eight hash tags, a favorite toggle and an optional explanation image. instantiateItem
 * inflates each page, keeps its ViewHolder in viewHolderMap under the pager position, and tags
 * every clickable view with that position as a string, so the shared buttonClickListener can find
 * the page again. itemList and paperList are read at the same index, so both must follow the same
 * order and paperList must be at least as long. Clicks swap drawables named from a "q" or "a"
 * prefix plus an item id, save favorites through paperDao, or open a tag search and record it in
 * search history. Every image goes through setFormulaImageResize, which rescales bitmaps 4096 px
 * tall or taller and hands smaller ones to Picasso.
 */
package net.quavator.mathmaticalformula.formula;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.quavator.mathmaticalformula.R;
import net.quavator.mathmaticalformula.login.LoginActivity;
import net.quavator.mathmaticalformula.roomdb.AppDatabase;
import net.quavator.mathmaticalformula.roomdb.Item;
import net.quavator.mathmaticalformula.roomdb.Paper;
import net.quavator.mathmaticalformula.roomdb.SearchData;
import net.quavator.mathmaticalformula.util.Application;
import net.quavator.mathmaticalformula.util.ConvertUtil;
import net.quavator.mathmaticalformula.util.NetworkUtil;
import net.quavator.mathmaticalformula.util.PopupDialog;
import net.quavator.mathmaticalformula.util.ToastUtils;

/**
 * 이미지 보여주는 어답터
 */
public class FormulaDetailViewpagerAdapter extends PagerAdapter {
    /**
     * Holds the pages that are currently instantiated, keyed by pager position. Entries are added
     * in instantiateItem and removed in destroyItem(ViewGroup, ...), so the click listener can
     * only resolve pages the pager still holds.
     */
    private Map<Integer, ViewHolder> viewHolderMap = new HashMap<>();

    Context context;
    LayoutInflater inflater;
    FrameLayout cacheLayout;
    private Activity activity;
    Item item;
    /**
     * Source of the pages: getCount returns its size, and each page reads the Paper at the same
     * index in paperList.
     */
    private List<Item> itemList;
    private List<Paper> paperList;
    private ViewPager pager;
    private Application app;

    /**
     * Builds the timestamp saved with each tag search in SearchData, as date then time to the
     * second.
     */
    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
    /**
     * Holds the timestamp of the most recent tag click, overwritten on every tag case before it is
     * stored.
     */
    String sCurrentDate = "";

    /**
     * The activity's application object is cast to the app's Application class, because the
     * favorite case reads login values from its pref. If the application is of another class, this
     * cast fails at construction.
     */
    public FormulaDetailViewpagerAdapter(Activity activity, LayoutInflater li, Context c, List<Item> itemList, ViewPager pager, List<Paper> paperList) {
        inflater = li;
        this.activity = activity;
        context = c;
        this.app = (Application) activity.getApplication();
        this.pager = pager;
        this.itemList = itemList;
        this.paperList = paperList;
    }

    /**
     * POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys and
     * rebuilds all pages. Pages bind their data only in instantiateItem and would otherwise keep
     * old content.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * Views of one page, plus the Item and Paper bound to it. It also holds the page's own
     * favorite flag, which the click listener flips.
     */
    class ViewHolder {
        public View view;

        public TextView tvPaperName;
        public TextView tvType;
        public ScrollView svAll;
        public LinearLayout llType;

        public LinearLayout llExam;
        public PhotoView pvExamImage;
        public ImageView ivExamImage;
        public LinearLayout llExplainButton;
        public LinearLayout llExplain;
        public LinearLayout llFavorite; // 즐겨찾기
        /**
         * Copied from paper.isFavorite() when the page is bound, then flipped together with the
         * paper on each successful favorite click.
         */
        public boolean isFavorite = false;
        public ImageView ivFavorite;
        public ImageView ivExplainImage;
        public LinearLayout llHide;
        public LinearLayout llFormulaButton;
        public LinearLayout llFormulaExplain;
        public ImageView ivFormulaExplain;
        public LinearLayout llTag;
        public TextView tvTag1;
        public TextView tvTag2;
        public TextView tvTag3;
        public TextView tvTag4;
        public TextView tvTag5;
        public TextView tvTag6;
        public TextView tvTag7;
        public TextView tvTag8;

        public Item item;
        public Paper paper;
    }

    /**
     * Inflates and binds one page, then adds it to the container. The returned view is also the
     * key object that isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewHolder vh = new ViewHolder();
        // Inflated with no parent, so the root is not attached here. It is added to the container
        // only at the end of this method.
        View v = inflater.inflate(R.layout.formula_detatil_viewpager, null);
        v.setTag("view_paper_" + position);
        vh.view = v;
        vh.svAll = v.findViewById(R.id.svAll);
        vh.llExam = v.findViewById(R.id.llExam);
        vh.pvExamImage = v.findViewById(R.id.pvExamImage);
        vh.ivExamImage = v.findViewById(R.id.ivExamImage);
        vh.llExplainButton = v.findViewById(R.id.llExplainButton); // 공식 해설 화면이동 선택 버튼들
        vh.llExplainButton.setOnClickListener(buttonClickListener);
        // The position string stored as a tag is parsed back in onClick to look up this page's
        // holder in viewHolderMap. Every clickable view on the page gets the same tag.
        vh.llExplainButton.setTag(String.valueOf(position));
        vh.llExplain = v.findViewById(R.id.llExplain);
        vh.ivExplainImage = v.findViewById(R.id.ivExplainImage);
        vh.llFavorite = v.findViewById(R.id.llFavorite);
        vh.llFavorite.setOnClickListener(buttonClickListener);
        vh.llFavorite.setTag(String.valueOf(position));
        vh.ivFavorite = v.findViewById(R.id.ivFavorite);
        vh.llHide = v.findViewById(R.id.llHide);
        vh.llHide.setOnClickListener(buttonClickListener);
        vh.llHide.setTag(String.valueOf(position));
        vh.llFormulaButton = v.findViewById(R.id.llFormulaButton);
        vh.llFormulaButton.setOnClickListener(buttonClickListener);
        vh.llFormulaButton.setTag(String.valueOf(position));
        vh.llFormulaExplain = v.findViewById(R.id.llFormulaExplain); // 공식 해설 화면이동 선택 버튼들
        vh.llFormulaExplain.setOnClickListener(buttonClickListener);
        vh.llFormulaExplain.setTag(String.valueOf(position));
        vh.ivFormulaExplain = v.findViewById(R.id.ivFormulaExplain);

        // The eight tag text views share the click listener and the position tag, so any tag click
        // can find its page's holder.
        vh.llTag = v.findViewById(R.id.llTag);
        vh.tvTag1 = v.findViewById(R.id.tvTag1);
        vh.tvTag1.setOnClickListener(buttonClickListener);
        vh.tvTag1.setTag(String.valueOf(position));
        vh.tvTag2 = v.findViewById(R.id.tvTag2);
        vh.tvTag2.setOnClickListener(buttonClickListener);
        vh.tvTag2.setTag(String.valueOf(position));
        vh.tvTag3 = v.findViewById(R.id.tvTag3);
        vh.tvTag3.setOnClickListener(buttonClickListener);
        vh.tvTag3.setTag(String.valueOf(position));
        vh.tvTag4 = v.findViewById(R.id.tvTag4);
        vh.tvTag4.setOnClickListener(buttonClickListener);
        vh.tvTag4.setTag(String.valueOf(position));
        vh.tvTag5 = v.findViewById(R.id.tvTag5);
        vh.tvTag5.setOnClickListener(buttonClickListener);
        vh.tvTag5.setTag(String.valueOf(position));
        vh.tvTag6 = v.findViewById(R.id.tvTag6);
        vh.tvTag6.setOnClickListener(buttonClickListener);
        vh.tvTag6.setTag(String.valueOf(position));
        vh.tvTag7 = v.findViewById(R.id.tvTag7);
        vh.tvTag7.setOnClickListener(buttonClickListener);
        vh.tvTag7.setTag(String.valueOf(position));
        vh.tvTag8 = v.findViewById(R.id.tvTag8);
        vh.tvTag8.setOnClickListener(buttonClickListener);
        vh.tvTag8.setTag(String.valueOf(position));
        vh.tvPaperName = v.findViewById(R.id.tvPaperName);
        vh.llType = v.findViewById(R.id.llType);
        vh.tvType = v.findViewById(R.id.tvType);

        // The holder is registered before the view is added to the container, so it is already in
        // the map once any click can reach the page.
        viewHolderMap.put(position, vh);
        updateInitView(position);

        // Binding runs only when itemList is set. Otherwise the page keeps the visibility defaults
        // from the layout.
        if (null != itemList) {
            Item item = itemList.get(position);
            vh.item = item;
            // This read sits outside any try block. A paperList shorter than itemList throws
            // IndexOutOfBoundsException here.
            vh.paper = paperList.get(position);
            try {
                vh.isFavorite = false;
                if (vh.paper.isFavorite())
                    vh.isFavorite = true;

                vh.tvPaperName.setText(paperList.get(position).getPaperTitle());
                // Favorite pages get the icon_favorite_formula_g drawable and other pages get
                // icon_favorite_formula. The click handler swaps these the same way.
                if (vh.isFavorite)
                    vh.ivFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_favorite_formula_g));
                else
                    vh.ivFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_favorite_formula));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 개념, 공식, 공식심화
            try {
                // The badge is made visible first and hidden again for any level id other than
                // "1", "3" or "5". An exception inside this block, such as a missing resource,
                // also hides it.
                vh.llType.setVisibility(View.VISIBLE);
                // 1:개념, 3:공식, 5:공식심화, 그 외는 숨김
                if ("1".equals(item.getLevelId())) {
                    vh.llType.setBackgroundColor(context.getResources().getColor(R.color.bg_type1));
                    vh.tvType.setText("개념");
                } else if ("3".equals(item.getLevelId())) {
                    vh.llType.setBackgroundColor(context.getResources().getColor(R.color.bg_type2));
                    vh.tvType.setText("공식");
                } else if ("5".equals(item.getLevelId())) {
                    vh.llType.setBackgroundColor(context.getResources().getColor(R.color.bg_type3));
                    vh.tvType.setText("공식심화");
                } else {
                    vh.llType.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                vh.llType.setVisibility(View.GONE);
            }

            // 태그 숨기기
            vh.tvTag1.setVisibility(View.GONE);
            vh.tvTag2.setVisibility(View.GONE);
            vh.tvTag3.setVisibility(View.GONE);
            vh.tvTag4.setVisibility(View.GONE);
            vh.tvTag5.setVisibility(View.GONE);
            vh.tvTag6.setVisibility(View.GONE);
            vh.tvTag7.setVisibility(View.GONE);
            vh.tvTag8.setVisibility(View.GONE);

            // 태그 설정
            // "#"으로 나눈 첫 칸은 버리고 나머지를 최대 8개까지 태그로 표시
            try {
                // Example: descript "math#triangle#area" splits into ["math", "triangle", "area"],
                // so the length is 3 and only tvTag1 "#triangle" and tvTag2 "#area" are shown. The
                // text before the first "#" is always skipped. String.split drops trailing empty
                // strings, so "math#" gives length 1 and "#" gives length 0, and neither shows a
                // tag.
                if (null != item.getDescript() && item.getDescript().contains("#")) {
                    String[] tag = item.getDescript().split("#");
                    // With nine or more parts, only tag[1] to tag[8] are shown, and any parts
                    // after index 8 are dropped.
                    if (9 <= tag.length) {
                        vh.tvTag8.setText("#" + tag[8]);
                        vh.tvTag7.setText("#" + tag[7]);
                        vh.tvTag6.setText("#" + tag[6]);
                        vh.tvTag5.setText("#" + tag[5]);
                        vh.tvTag4.setText("#" + tag[4]);
                        vh.tvTag3.setText("#" + tag[3]);
                        vh.tvTag2.setText("#" + tag[2]);
                        vh.tvTag1.setText("#" + tag[1]);
                        vh.tvTag8.setVisibility(View.VISIBLE);
                        vh.tvTag7.setVisibility(View.VISIBLE);
                        vh.tvTag6.setVisibility(View.VISIBLE);
                        vh.tvTag5.setVisibility(View.VISIBLE);
                        vh.tvTag4.setVisibility(View.VISIBLE);
                        vh.tvTag3.setVisibility(View.VISIBLE);
                        vh.tvTag2.setVisibility(View.VISIBLE);
                        vh.tvTag1.setVisibility(View.VISIBLE);
                    }
                    else if (8 == tag.length) {
                        vh.tvTag7.setText("#" + tag[7]);
                        vh.tvTag6.setText("#" + tag[6]);
                        vh.tvTag5.setText("#" + tag[5]);
                        vh.tvTag4.setText("#" + tag[4]);
                        vh.tvTag3.setText("#" + tag[3]);
                        vh.tvTag2.setText("#" + tag[2]);
                        vh.tvTag1.setText("#" + tag[1]);
                        vh.tvTag7.setVisibility(View.VISIBLE);
                        vh.tvTag6.setVisibility(View.VISIBLE);
                        vh.tvTag5.setVisibility(View.VISIBLE);
                        vh.tvTag4.setVisibility(View.VISIBLE);
                        vh.tvTag3.setVisibility(View.VISIBLE);
                        vh.tvTag2.setVisibility(View.VISIBLE);
                        vh.tvTag1.setVisibility(View.VISIBLE);
                    } else if (7 == tag.length) {
                        vh.tvTag6.setText("#" + tag[6]);
                        vh.tvTag5.setText("#" + tag[5]);
                        vh.tvTag4.setText("#" + tag[4]);
                        vh.tvTag3.setText("#" + tag[3]);
                        vh.tvTag2.setText("#" + tag[2]);
                        vh.tvTag1.setText("#" + tag[1]);
                        vh.tvTag6.setVisibility(View.VISIBLE);
                        vh.tvTag5.setVisibility(View.VISIBLE);
                        vh.tvTag4.setVisibility(View.VISIBLE);
                        vh.tvTag3.setVisibility(View.VISIBLE);
                        vh.tvTag2.setVisibility(View.VISIBLE);
                        vh.tvTag1.setVisibility(View.VISIBLE);
                    } else if (6 == tag.length) {
                        vh.tvTag5.setText("#" + tag[5]);
                        vh.tvTag4.setText("#" + tag[4]);
                        vh.tvTag3.setText("#" + tag[3]);
                        vh.tvTag2.setText("#" + tag[2]);
                        vh.tvTag1.setText("#" + tag[1]);
                        vh.tvTag5.setVisibility(View.VISIBLE);
                        vh.tvTag4.setVisibility(View.VISIBLE);
                        vh.tvTag3.setVisibility(View.VISIBLE);
                        vh.tvTag2.setVisibility(View.VISIBLE);
                        vh.tvTag1.setVisibility(View.VISIBLE);
                    } else if (5 == tag.length) {
                        vh.tvTag4.setText("#" + tag[4]);
                        vh.tvTag3.setText("#" + tag[3]);
                        vh.tvTag2.setText("#" + tag[2]);
                        vh.tvTag1.setText("#" + tag[1]);
                        vh.tvTag4.setVisibility(View.VISIBLE);
                        vh.tvTag3.setVisibility(View.VISIBLE);
                        vh.tvTag2.setVisibility(View.VISIBLE);
                        vh.tvTag1.setVisibility(View.VISIBLE);
                    } else if (4 == tag.length) {
                        vh.tvTag3.setText("#" + tag[3]);
                        vh.tvTag2.setText("#" + tag[2]);
                        vh.tvTag1.setText("#" + tag[1]);
                        vh.tvTag3.setVisibility(View.VISIBLE);
                        vh.tvTag2.setVisibility(View.VISIBLE);
                        vh.tvTag1.setVisibility(View.VISIBLE);
                    } else if (3 == tag.length) {
                        vh.tvTag2.setText("#" + tag[2]);
                        vh.tvTag1.setText("#" + tag[1]);
                        vh.tvTag2.setVisibility(View.VISIBLE);
                        vh.tvTag1.setVisibility(View.VISIBLE);
                    } else if (2 == tag.length) {
                        vh.tvTag1.setText("#" + tag[1]);
                        vh.tvTag1.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The question drawable name is "q" plus the item id, so item id 12 looks up "q12".
            // getIdentifier returns 0 when no drawable has that name.
            String mImageName = "q" + vh.item.getItemId();
            int imageRourceId = context.getResources().getIdentifier(mImageName, "drawable", context.getPackageName());
            Log.e("m-Log", "mDrawableNameQ item id : " + mImageName);

            // pvExamImage has the static type PhotoView, so the PhotoView overload of
            // setFormulaImageResize is chosen at compile time.
            setFormulaImageResize(imageRourceId, vh.pvExamImage);

            // 공식해설 그림 세팅
            if ("".equals(vh.item.getA())) {
                vh.llFormulaExplain.setVisibility(View.GONE);
            } else {
                vh.llFormulaExplain.setVisibility(View.VISIBLE);
                mImageName = "a" + vh.item.getItemId();
                imageRourceId = context.getResources().getIdentifier(mImageName, "drawable", context.getPackageName());

                // A result of 0 means no drawable named "a" plus the item id exists, for example
                // "a12", so the explanation button is hidden as well.
                if (0 != imageRourceId) {
                    try {
                        // ivExplainImage has the static type ImageView, so this call uses the
                        // ImageView overload.
                        setFormulaImageResize(imageRourceId, vh.ivExplainImage);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 없으면 숨김 처리
                    vh.llFormulaExplain.setVisibility(View.GONE);
                }
            }

            // 사진전환 결과값 보여주는 것 초기화
            vh.ivExamImage.setVisibility(View.GONE);
            // Each page starts with the explanation panel and both toggle buttons hidden, whatever
            // the layout defines.
            vh.llExplain.setVisibility(View.GONE);
            vh.llExplainButton.setVisibility(View.GONE); // 공식 해설 화면이동 선택 버튼들
            vh.llFormulaButton.setVisibility(View.GONE);
        }

        // Each call overwrites the container's tag with the page being built. When the pager
        // builds neighbouring pages, the tag names the last page built, not necessarily the page
        // on screen.
        container.setTag("view_paper_" + position);
        container.addView(vh.view);
        // The returned view is the object the pager later passes to isViewFromObject and
        // destroyItem.
        return vh.view;
    }

    /**
     * 공식, 풀이 눌렀을 때
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        // One handler serves every button on every page. It finds the page through the position
        // tag and the action through the view id.
        @Override
        public void onClick(View view) {
            // A fresh Intent is made per click. It is used by the tag cases and, through the
            // anonymous dialog listener, by the login redirect.
            Intent intent = new Intent();

            String tag = (String) view.getTag();
            // The holder exists only while its page is instantiated. After destroyItem the lookup
            // returns null.
            ViewHolder vh = viewHolderMap.get(Integer.parseInt(tag));

            String mImageName = "";
            int imageRourceId = -1;
            switch (view.getId()) {
                // The three buttons cycle. llHide shows llExplainButton, hides itself and shows
                // the similar item's "q" image. A visible llExplainButton hides itself, shows
                // llFormulaButton and shows the similar item's "a" image. llFormulaButton shows
                // llHide again and restores the item's own "q" image.
                case R.id.llHide:
                    if (vh.llExplainButton.getVisibility() == View.VISIBLE) {
                        vh.llExplainButton.setVisibility(View.GONE);
                    } else {
                        vh.llExplainButton.setVisibility(View.VISIBLE);
                        vh.llHide.setVisibility(View.GONE);
                    }

                    // Each of the three toggle buttons closes an open explanation panel and resets
                    // its pen icon to icon_pen_g, so the panel never stays open across an image
                    // swap.
                    if (vh.llExplain.getVisibility() == View.VISIBLE) {
                        vh.ivFormulaExplain.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_pen_g));
                        vh.llExplain.setVisibility(View.GONE);
                    }

                    // Example: similar item id 40 builds the name "q40". If no such drawable
                    // exists, the id is 0 and setFormulaImageResize leaves the current image in
                    // place.
                    mImageName = "q" + vh.item.getSimilarItemId();
                    Log.e("m-Log", "암기를 눌렀다 : " + mImageName);
                    imageRourceId = context.getResources().getIdentifier(mImageName, "drawable", context.getPackageName());
                    setFormulaImageResize(imageRourceId, vh.pvExamImage);
                    break;

                case R.id.llFormulaButton:
                    vh.llHide.setVisibility(View.VISIBLE);
                    vh.llFormulaButton.setVisibility(View.GONE);
                    vh.llExplainButton.setVisibility(View.GONE);

                    if (vh.llExplain.getVisibility() == View.VISIBLE) {
                        vh.ivFormulaExplain.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_pen_g));
                        vh.llExplain.setVisibility(View.GONE);
                    }

                    mImageName = "q" + vh.item.getItemId();
                    imageRourceId = context.getResources().getIdentifier(mImageName, "drawable", context.getPackageName());
                    setFormulaImageResize(imageRourceId, vh.pvExamImage);

                    break;

                case R.id.llExplainButton: // [A] 이미지 눌렀을 때
                    // Whichever branch runs, the lines after the panel check load "a" plus the
                    // similar item id into pvExamImage.
                    if (vh.llExplainButton.getVisibility() == View.VISIBLE) {
                        vh.llExplainButton.setVisibility(View.GONE);
                        vh.llFormulaButton.setVisibility(View.VISIBLE);
                    } else {
                        mImageName = "a" + vh.item.getSimilarItemId();
                        imageRourceId = context.getResources().getIdentifier(mImageName, "drawable", context.getPackageName());
                        setFormulaImageResize(imageRourceId, vh.pvExamImage);
                    }

                    if (vh.llExplain.getVisibility() == View.VISIBLE) {
                        vh.ivFormulaExplain.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_pen_g));
                        vh.llExplain.setVisibility(View.GONE);
                    }

                    mImageName = "a" + vh.item.getSimilarItemId();
                    imageRourceId = context.getResources().getIdentifier(mImageName, "drawable", context.getPackageName());
                    setFormulaImageResize(imageRourceId, vh.pvExamImage);

                    break;

                // Toggles the explanation panel and switches the pen icon between icon_pen_g
                // (closed) and icon_pen_b (open).
                case R.id.llFormulaExplain: // [C] 이미지 눌렀을 때
                    if (vh.llExplain.getVisibility() == View.VISIBLE) {
                        vh.ivFormulaExplain.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_pen_g));
                        vh.llExplain.setVisibility(View.GONE);
                    } else {
                        vh.llExplain.setVisibility(View.VISIBLE);
                        vh.ivFormulaExplain.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_pen_b));
                        // The Handler is created on the main thread, where clicks run, so the
                        // runnable it posts also runs there. The worker thread only queues it.
                        final Handler handler = new Handler();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                handler.post(new Runnable() {
                                    @Override

                                    public void run() {

                                        // The scroll runs after this click handler returns, which
                                        // gives the newly visible llExplain a chance to be laid
                                        // out before its top is read.
                                        vh.svAll.smoothScrollTo(0, vh.llExplain.getTop());
                                    }
                                });
                            }
                        }).start();
                    }
                    break;

                // A guest is someone with an empty memberId or memberPw in pref. With five or more
                // favorites stored, a guest is asked to log in instead. This check runs before the
                // page's current state is read, so it also applies when the page is already a
                // favorite.
                case R.id.llFavorite:
                    // 로그인 되어 있지 않은 상태면
                    if (TextUtils.isEmpty(app.pref.getValue("memberId", "")) || TextUtils.isEmpty(app.pref.getValue("memberPw", ""))) {
                        // DB 체크
                        List<Paper> favoriteList = AppDatabase.getInMemoryDatabase(context).paperDao().getFavoriteList();
                        // 4 < size means five or more. A guest with four favorites can still add
                        // one, and the next guest tap reaches this prompt.
                        if (null != favoriteList && 4 < favoriteList.size()) {
                            // When offline, a toast is shown and the click returns before any
                            // dialog or favorite change.
                            if (!NetworkUtil.isAbleConnection(context)) {
                                ToastUtils.Toast(context, R.string.network_offline);
                                return;
                            }

                            PopupDialog dialog = new PopupDialog(activity, context.getResources().getString(R.string.slide_menu_1)
                                    , "");
                            dialog.show();
                            dialog.setTouchEventListener(new PopupDialog.TouchEventListener() {
                                @Override
                                public void touchYES() {
                                    /**
                                     * 로그인 페이지로 이동
                                     */
                                    intent.setClass(context, LoginActivity.class);
                                    intent.putExtra("activityClass", "finish");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);

                                }

                                @Override
                                public void touchNO() {

                                }

                                @Override
                                public void touchClose() {

                                }
                            });
                            // Returns right after showing the dialog, so the favorite state stays
                            // unchanged whatever the user answers.
                            return;
                        }
                    }

                    // Flips the page flag, the icon and the Paper together, then shows a removed
                    // or added toast.
                    if (vh.isFavorite) {
                        vh.isFavorite = false;

                        vh.ivFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_favorite_formula));
                        vh.paper.setFavorite(false);
                        ToastUtils.Toast(context, R.string.note_delete);
                    } else {
                        vh.isFavorite = true;

                        vh.ivFavorite.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_favorite_formula_g));
                        vh.paper.setFavorite(true);
                        ToastUtils.Toast(context, R.string.note_insert);
                    }
                    // vh.paper is the same object taken from paperList, so the caller's list sees
                    // the new flag as well as the database row.
                    AppDatabase.getInMemoryDatabase(context).paperDao().update(vh.paper);
                    break;

                // The search text is the view's text, including the leading "#" added at bind
                // time, for example "#triangle". The search screen starts first, and the history
                // row is inserted after.
                case R.id.tvTag1:
                    intent.setClass(context, FormulaGridViewActivity.class);
                    intent.putExtra("searchText", vh.tvTag1.getText().toString());
                    intent.putExtra("click", "search");
                    intent.putExtra("mode", "list");
                    activity.startActivity(intent);

                    // The timestamp is taken at the moment of the click and kept in sCurrentDate.
                    sCurrentDate = mSimpleDateFormat.format(new Date());
                    SearchData searchData = new SearchData(vh.tvTag1.getText().toString(), sCurrentDate);
                    AppDatabase.getInMemoryDatabase(context).searchDataDao().insertAll(searchData);
                    break;

                case R.id.tvTag2:
                    intent.setClass(context, FormulaGridViewActivity.class);
                    intent.putExtra("searchText", vh.tvTag2.getText().toString());
                    intent.putExtra("click", "search");
                    intent.putExtra("mode", "list");
                    activity.startActivity(intent);

                    sCurrentDate = mSimpleDateFormat.format(new Date());
                    // Same flow as tvTag1 for the second tag. The searchData variable declared in
                    // the tvTag1 case is reused, because all switch cases share one scope.
                    searchData = new SearchData(vh.tvTag2.getText().toString(), sCurrentDate);
                    AppDatabase.getInMemoryDatabase(context).searchDataDao().insertAll(searchData);
                    break;

                case R.id.tvTag3:
                    intent.setClass(context, FormulaGridViewActivity.class);
                    intent.putExtra("searchText", vh.tvTag3.getText().toString());
                    intent.putExtra("click", "search");
                    intent.putExtra("mode", "list");
                    activity.startActivity(intent);

                    sCurrentDate = mSimpleDateFormat.format(new Date());
                    // Same flow for the third tag, recording its text with a new timestamp.
                    searchData = new SearchData(vh.tvTag3.getText().toString(), sCurrentDate);
                    AppDatabase.getInMemoryDatabase(context).searchDataDao().insertAll(searchData);
                    break;

                case R.id.tvTag4:
                    intent.setClass(context, FormulaGridViewActivity.class);
                    intent.putExtra("searchText", vh.tvTag4.getText().toString());
                    intent.putExtra("click", "search");
                    intent.putExtra("mode", "list");
                    activity.startActivity(intent);

                    sCurrentDate = mSimpleDateFormat.format(new Date());
                    // Same flow for the fourth tag.
                    searchData = new SearchData(vh.tvTag4.getText().toString(), sCurrentDate);
                    AppDatabase.getInMemoryDatabase(context).searchDataDao().insertAll(searchData);
                    break;

                case R.id.tvTag5:
                    intent.setClass(context, FormulaGridViewActivity.class);
                    intent.putExtra("searchText", vh.tvTag5.getText().toString());
                    intent.putExtra("click", "search");
                    intent.putExtra("mode", "list");
                    activity.startActivity(intent);

                    sCurrentDate = mSimpleDateFormat.format(new Date());
                    // Same flow for the fifth tag.
                    searchData = new SearchData(vh.tvTag5.getText().toString(), sCurrentDate);
                    AppDatabase.getInMemoryDatabase(context).searchDataDao().insertAll(searchData);
                    break;

                case R.id.tvTag6:
                    intent.setClass(context, FormulaGridViewActivity.class);
                    intent.putExtra("searchText", vh.tvTag6.getText().toString());
                    intent.putExtra("click", "search");
                    intent.putExtra("mode", "list");
                    activity.startActivity(intent);

                    sCurrentDate = mSimpleDateFormat.format(new Date());
                    // Same flow for the sixth tag.
                    searchData = new SearchData(vh.tvTag6.getText().toString(), sCurrentDate);
                    AppDatabase.getInMemoryDatabase(context).searchDataDao().insertAll(searchData);
                    break;

                case R.id.tvTag7:
                    intent.setClass(context, FormulaGridViewActivity.class);
                    intent.putExtra("searchText", vh.tvTag7.getText().toString());
                    intent.putExtra("click", "search");
                    intent.putExtra("mode", "list");
                    activity.startActivity(intent);

                    sCurrentDate = mSimpleDateFormat.format(new Date());
                    // Same flow for the seventh tag.
                    searchData = new SearchData(vh.tvTag7.getText().toString(), sCurrentDate);
                    AppDatabase.getInMemoryDatabase(context).searchDataDao().insertAll(searchData);
                    break;

                case R.id.tvTag8:
                    intent.setClass(context, FormulaGridViewActivity.class);
                    intent.putExtra("searchText", vh.tvTag8.getText().toString());
                    intent.putExtra("click", "search");
                    intent.putExtra("mode", "list");
                    activity.startActivity(intent);

                    sCurrentDate = mSimpleDateFormat.format(new Date());
                    // Same flow for the eighth tag, which can only be visible when descript split
                    // into nine or more parts.
                    searchData = new SearchData(vh.tvTag8.getText().toString(), sCurrentDate);
                    AppDatabase.getInMemoryDatabase(context).searchDataDao().insertAll(searchData);
                    break;
            }
        }
    };

    /**
     * Called from instantiateItem before the page is added to the container, so the page is not
     * yet attached to a window: the keyboard is hidden through the pager's window.
     */
    public void updateInitView(int position) {
        //hide keyboard
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Passing 0 as flags requests a plain hide, with no implicit-only or not-always
        // conditions.
        imm.hideSoftInputFromWindow(pager.getWindowToken(), 0);
    }

    /**
     * 위의 클릭해서 보이는 이미지
     * @param imageRourceId
     * @param imageView
     */
    void setFormulaImageResize(int imageRourceId, PhotoView imageView) {
        //설정 사이즈의 bitmap 생성
        BitmapDrawable drawable = null;
        // Casting to BitmapDrawable throws for drawables that are not bitmaps, and getDrawable(0)
        // throws Resources.NotFoundException. Both cases land in the catch block.
        try {

            drawable = (BitmapDrawable) context.getResources().getDrawable(imageRourceId);
            // This overload reads display info before the height check, while the ImageView
            // overload reads it only on the large-image branch.
            ConvertUtil.getDisplayInfo(activity, context, app);
            // Example: a bitmap 5000 px tall is decoded again and scaled to the sizes
            // getDensityToValueToPx returns for its width and height. One 4095 px tall goes to
            // Picasso unchanged.
            if (4096 <= drawable.getBitmap().getHeight()) {
                // decodeResource creates a second decoded bitmap next to the drawable's own
                // bitmap, and createScaledBitmap then filters it while scaling.
                Bitmap resizeBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), imageRourceId),
                        ConvertUtil.getDensityToValueToPx(activity, context, drawable.getBitmap().getWidth()), ConvertUtil.getDensityToValueToPx(activity, context, drawable.getBitmap().getHeight()), true);
                imageView.setImageBitmap(resizeBitmap);
            } else {
                // Picasso loads the resource into the view asynchronously.
                Picasso.with(context).load(imageRourceId).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The catch retries with Picasso only for a nonzero id. An id of 0 leaves the view
            // showing its previous image.
            if (0 != imageRourceId)
                Picasso.with(context).load(imageRourceId).into(imageView);
        }
    }

    /**
     * 아래의 작은 이미지
     * @param imageRourceId
     * @param imageView
     */
    void setFormulaImageResize(int imageRourceId, ImageView imageView) {
        //설정 사이즈의 bitmap 생성
        BitmapDrawable drawable = null;
        try {
            drawable = (BitmapDrawable) context.getResources().getDrawable(imageRourceId);
            // Same 4096 px rule as the PhotoView overload, used for the smaller explanation image
            // below the question.
            if (4096 <= drawable.getBitmap().getHeight()) {
                ConvertUtil.getDisplayInfo(activity, context, app);
                Bitmap resizeBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), imageRourceId),
                        ConvertUtil.getDensityToValueToPx(activity, context, drawable.getBitmap().getWidth()), ConvertUtil.getDensityToValueToPx(activity, context, drawable.getBitmap().getHeight()), true);
                imageView.setImageBitmap(resizeBitmap);
            } else {
                Picasso.with(context).load(imageRourceId).into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // As above, an unknown resource id of 0 leaves the view's previous image in place.
            if (0 != imageRourceId)
                Picasso.with(context).load(imageRourceId).into(imageView);
        }
    }

    @Override
    public int getCount() {
        // The page count comes from itemList alone, so paperList needs at least as many entries
        // for every page to bind.
        return itemList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity with the view that instantiateItem returned.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Dropping the holder stops the map from keeping views of pages the pager has removed.
        viewHolderMap.remove(position);

        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }

    /**
     * Legacy overload. Unlike the ViewGroup version, it only removes the view and leaves
     * viewHolderMap untouched.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        View view = (View) object;
        ((ViewPager) container).removeView(view);
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Sets the item field to the Item at the pager's current position.
            item = itemList.get(pager.getCurrentItem());
        }
    };
}
