/*
 * Holds one package record, filled either from a server JSON object with upper-case keys or by
 * SugarRecord when loading rows. A fresh copy is merged into a stored record through update.
 * Strings keep the server's raw values, so dates, days and the useYN flag stay unparsed text.
 */
package net.quavator.mathmaticalformula.vo;

import android.util.Log;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Book extends Base {
    /**
     * These package-private fields are the persisted columns. regDate is set by neither the JSON
     * constructor nor update, so it holds only what a setter or the database gave it.
     */
    String packageId, packageTitle, packageSubTitle, productList, useYN, regDate, version, content, itemGridShowName, satType, saleType, startDate, endDate, days;

    /**
     * Both ints come from JSON integers. packageOrder is set only by the JSON constructor and its
     * setter.
     */
    int itemCount, packageOrder;
    /**
     * needUpdate and updateDate are filled only through their setters; neither the JSON
     * constructor nor update touches them.
     */
    boolean paperShowNumber, needUpdate;
    Date updateDate;

    public String getPackageSubTitle() {
        return packageSubTitle;
    }

    public void setPackageSubTitle(String packageSubTitle) {
        this.packageSubTitle = packageSubTitle;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public void setPackageTitle(String packageTitle) {
        this.packageTitle = packageTitle;
    }

    public String getProductList() {
        return productList;
    }

    public void setProductList(String productList) {
        this.productList = productList;
    }

    public String getUseYN() {
        return useYN;
    }

    public void setUseYN(String useYN) {
        this.useYN = useYN;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getSatType() {
        return satType;
    }

    public void setSatType(String satType) {
        this.satType = satType;
    }

    public String getItemGridShowName() {
        return itemGridShowName;
    }

    public void setItemGridShowName(String itemGridShowName) {
        this.itemGridShowName = itemGridShowName;
    }

    public boolean isPaperShowNumber() {
        return paperShowNumber;
    }

    public void setPaperShowNumber(boolean paperShowNumber) {
        this.paperShowNumber = paperShowNumber;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public int getPackageOrder() {
        return packageOrder;
    }

    public void setPackageOrder(int packageOrder) {
        this.packageOrder = packageOrder;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    /**
     * No-argument constructor, used when SugarRecord builds instances from stored rows.
     */
    public Book() {
    }

    /**
     * Keys are read in order, and the first missing or mistyped key throws. That exception is
     * logged and swallowed: fields read before it keep their values, and the rest stay null, 0 or
     * false. For example, a missing DAYS key leaves days, content, itemCount and every later field
     * unset.
     */
    public Book(JSONObject object) {
        try {
            packageId = object.getString("PACKAGE_ID");
            packageTitle = object.getString("PACKAGE_TITLE");
            packageSubTitle = object.getString("PACKAGE_SUBTITLE");
            productList = object.getString("PRODUCT_LIST");
            useYN = object.getString("USE_YN");
            startDate = object.getString("START_DATE");
            endDate = object.getString("END_DATE");
            version = object.getString("VERSION");
            days = object.getString("DAYS");
            content = object.getString("CONTENT");
            itemCount = object.getInt("ITEM_COUNT");
            itemGridShowName = object.getString("ITEM_GRID_SHOW_NAME");
            satType = object.getString("SAT_TYPE");
            packageOrder = object.getInt("PACKAGE_ORDER");
            saleType = object.getString("SALE_TYPE");
            // Only the exact string Y turns the flag on; y, N or any other value leaves it false.
            String paperShowNumberValue = object.getString("PAPER_SHOW_NUMBER");
            paperShowNumber = false;
            if ("Y".equals(paperShowNumberValue)) {
                paperShowNumber = true;
            }
        } catch (JSONException e) {
            Log.e("m-Log", "Book Exception : " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Copies the server-side fields from a fresh Book onto this stored one. It keeps this record's
     * packageId, regDate, packageOrder, paperShowNumber, needUpdate and updateDate. Nothing is
     * saved here, so the caller must call save for the change to persist.
     */
    public void update(Book book) {
        packageTitle = book.getPackageTitle();
        packageSubTitle = book.getPackageSubTitle();
        productList = book.getProductList();
        useYN = book.getUseYN();
        startDate = book.getStartDate();
        endDate = book.getEndDate();
        version = book.getVersion();
        days = book.getDays();
        content = book.getContent();
        itemCount = book.getItemCount();
        itemGridShowName = book.getItemGridShowName();
        satType = book.getSatType();
        saleType = book.getSaleType();
    }
}
