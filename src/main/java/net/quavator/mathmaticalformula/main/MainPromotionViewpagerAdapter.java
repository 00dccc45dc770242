/*
 * Supplies ViewPager pages that show promotion images, which Picasso loads from each PromotionData
 * image URL. A tap opens WebViewActivity with that entry's URL and title. Each page's position is
 * written into the image view's tag as "image_<n>", and the shared click listener parses it back
 * to find the entry. With a null list, the pager still shows three pages, each with no image and
 * no click handler.
 */
package net.quavator.mathmaticalformula.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.quavator.mathmaticalformula.R;
import net.quavator.mathmaticalformula.model.PromotionData;
import net.quavator.mathmaticalformula.util.Application;
import net.quavator.mathmaticalformula.webview.WebViewActivity;

public class MainPromotionViewpagerAdapter extends PagerAdapter {

    LayoutInflater inflater;

    /**
     * These view fields are reassigned for every page built, so they only refer to the most
     * recently instantiated page.
     */
    private TextView tvNumber;
    private ViewPager pager;
    private LinearLayout llAll;
    private ImageView ivPromotionImage;
    private Activity activity;
    private Context context;
    private Application app;
    String url;
    private List<PromotionData> promotionData = null;

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.ivPromotionImage :
                    // A tag such as "image_4" becomes index 4 into promotionData. The tag is set
                    // in instantiateItem only when the list is non-null.
                    String tag = (String) v.getTag();
                    int tagPosition = Integer.parseInt(tag.replace("image_", ""));
                    String newUrl = "https://www.learnsite.example?SSO=true&APP_UUID=" + app.pref.getValue("memberKey", "")
                            + "&url=" + Uri.encode(promotionData.get(tagPosition).getUrl());

                    intent.setClass(activity, WebViewActivity.class);
                    intent.putExtra("webview_url", promotionData.get(tagPosition).getUrl());
                    intent.putExtra("title", promotionData.get(tagPosition).getTitle());
                    activity.startActivity(intent);
                default:
                    break;
            }
        }
    };

    @Override
    public int getCount() {
        // Without data the count falls back to three placeholder pages.
        if (promotionData != null) {
            return promotionData.size();
        }
        return 3;
    }

    public MainPromotionViewpagerAdapter(Application app, Activity activity, LayoutInflater inflater, Context context,
                                         ViewPager pager, List<PromotionData> promotionData) {
        this.inflater = inflater;
        this.app = app;
        this.activity = activity;
        this.context = context;
        this.pager = pager;
        this.promotionData = promotionData;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without a parent and added to the container by hand. It is also the
        // key object that isViewFromObject compares and destroyItem removes.
        View v = inflater.inflate(R.layout.main_promotion_item, null);
        ivPromotionImage = v.findViewById(R.id.ivPromotionImage);
        if (promotionData != null) {
            String url = promotionData.get(position).getImage();
            Picasso.with(context).load(url).into(ivPromotionImage);
            ivPromotionImage.setTag("image_" + position);
            ivPromotionImage.setOnClickListener(buttonClickListener);
        }
        tvNumber = v.findViewById(R.id.tvNumber);
        // The page number is set on the label, but the label is hidden.
        tvNumber.setText(position + "");
        tvNumber.setVisibility(View.GONE);

        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
