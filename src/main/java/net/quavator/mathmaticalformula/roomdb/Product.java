package net.quavator.mathmaticalformula.roomdb;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Product {
    /**
     * autoGenerate lets the database assign pdid on insert when the object carries 0, so a new
     * Product does not need a key chosen by the caller.
     */
    @PrimaryKey(autoGenerate = true)
    public int pdid;

    @ColumnInfo(name = "productId")
    public String productId;

    @ColumnInfo(name = "productTitle")
    public String productTitle;

    @ColumnInfo(name = "productSubTitle")
    public String productSubTitle;

    @ColumnInfo(name = "productSubTitleTop")
    public String productSubTitleTop;

    @ColumnInfo(name = "productOrder")
    public int productOrder;

    /**
     * Unlike the int columns, show is a Boolean object and may be null, so getShow can return
     * null, and unboxing it without a check would throw.
     */
    @ColumnInfo(name = "show")
    public Boolean show;

    @ColumnInfo(name = "folderList")
    public String folderList;

    @ColumnInfo(name = "itemCount")
    public int itemCount;

    /**
     * Sets every column except pdid. productOrder and itemCount are primitives, so they can never
     * be null.
     */
    public Product(String productId, String productTitle, String productSubTitle, String productSubTitleTop, int productOrder, Boolean show, String folderList, int itemCount) {
        this.productId = productId;
        this.productTitle = productTitle;
        this.productSubTitle = productSubTitle;
        this.productSubTitleTop = productSubTitleTop;
        this.productOrder = productOrder;
        this.show = show;
        this.folderList = folderList;
        this.itemCount = itemCount;
    }

    public int getPdid() {
        return pdid;
    }

    public void setPdid(int pdid) {
        this.pdid = pdid;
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

    public String getProductSubTitle() {
        return productSubTitle;
    }

    public void setProductSubTitle(String productSubTitle) {
        this.productSubTitle = productSubTitle;
    }

    public String getProductSubTitleTop() {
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

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
