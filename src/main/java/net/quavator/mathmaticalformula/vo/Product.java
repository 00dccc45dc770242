/*
 * Describes a product read from JSON, including its titles, status and sat type codes, folder list
 * and display order. The JSON constructor turns two string fields into typed ones: mobile_show_yn
 * becomes show and product_order becomes productOrder. update copies those typed values from
 * another Product, and isNeedTimer derives a timer requirement from the sat type code.
 */
package net.quavator.mathmaticalformula.vo;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Product extends Base {
    String productId;
    String productTitle;
    String productSubTitle;
    String productSubTitleTop;
    String lastDay;
    String content;
    String statusType;
    String satType;
    int itemCount;
    String folderList;
    /**
     * Boxed, so it is null on a Product built with the no-argument constructor, or when the JSON
     * read fails before mobile_show_yn is reached.
     */
    Boolean show;
    int productOrder;

    /**
     * True only for the exact code "SAT02". Calling equals on the constant keeps a null satType at
     * false.
     */
    public boolean isNeedTimer() {
        boolean isNeed = false;
        if ("SAT02".equals(satType)) {
            isNeed = true;
        }
        return isNeed;
    }

    public String getProductSubTitle() {
        return productSubTitle;
    }

    public void setProductSubTitle(String productSubTitle) {
        this.productSubTitle = productSubTitle;
    }

    public Product() {
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getLastDay() {
        return lastDay;
    }

    public void setLastDay(String lastDay) {
        this.lastDay = lastDay;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatusType() {
        return statusType;
    }

    public void setStatusType(String statusType) {
        this.statusType = statusType;
    }

    public String getSatType() {
        return satType;
    }

    public void setSatType(String satType) {
        this.satType = satType;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Returns "" for null, so update turns a null subtitle-top into an empty string on the target.
     */
    public String getProductSubTitleTop() {
        if (productSubTitleTop == null) {
            return "";
        }
        return productSubTitleTop;
    }

    public void setProductSubTitleTop(String productSubTitleTop) {
        this.productSubTitleTop = productSubTitleTop;
    }

    public int getProductOrder() {
        return productOrder;
    }

    public void setProductOrder(int productOrder) {
        this.productOrder = productOrder;
    }

    public Boolean getShow() {
        return show;
    }

    public void setShow(Boolean show) {
        this.show = show;
    }

    public String getFolderList() {
        return folderList;
    }

    public void setFolderList(String folderList) {
        this.folderList = folderList;
    }

    public Product(JSONObject productObject) {
        // getString throws on a missing key, and the catch logs and stops, so the fields after
        // that key keep their defaults. lastDay is never read here.
        try {
            productId = productObject.getString("product_id");
            productTitle = productObject.getString("product_title");
            productSubTitle = productObject.getString("product_subtitle");
            productSubTitleTop = productObject.getString("product_subtitle_top");
            content = productObject.getString("content");
            statusType = productObject.getString("status_type");
            satType = productObject.getString("sat_type");
            // optInt returns 0 for a missing or non-numeric item_count instead of throwing.
            itemCount = productObject.optInt("item_count", 0);
            folderList = productObject.getString("folder_list");
            String productOrderStr = productObject.getString("product_order");
            String mobileShowYn = productObject.getString("mobile_show_yn");
            // Only the exact value "Y" gives true; "y", "N" or "" all give false.
            show = false;
            if ("Y".equals(mobileShowYn)) {
                show = true;
            }
            try {
                // product_order arrives as a string. "3" becomes 3, while "" or "3.5" falls back
                // to 0.
                productOrder = Integer.parseInt(productOrderStr);
            } catch (Exception e) {
                productOrder = 0;
            }

        } catch (JSONException e) {
            Log.e("m-Log", "Product Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * productId and lastDay are left unchanged.
     */
    public void update(Product product) {
        productTitle = product.getProductTitle();
        productSubTitle = product.getProductSubTitle();
        productSubTitleTop = product.getProductSubTitleTop();
        content = product.getContent();
        statusType = product.getStatusType();
        satType = product.getSatType();
        itemCount = product.getItemCount();
        folderList = product.getFolderList();
        productOrder = product.getProductOrder();
        show = product.getShow();
    }
}
