/*
 * Room entity for the Book table. Room maps each public field to the column named in its
 * @ColumnInfo. The constructor fills every column but the key, and the getters and setters read
 * and write those same public fields. A change made through a setter reaches the table only when
 * the object is inserted or updated again.
 */
package net.quavator.mathmaticalformula.roomdb;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for a package (book) from book.php. needUpdate marks a changed version whose
 * products still have to be fetched.
 */
@Entity(tableName = "Book")
public class Book {

    /**
     * bid is not a parameter. It stays 0, so the insert lets SQLite assign the key.
     */
    public Book(String packageId, String packageTitle, String packageSubTitle, String productList, String version, String content, boolean needUpdate) {
        // Room can also build the rows it reads through this constructor, matching parameter names
        // to columns; bid is then set on its public field.
        this.packageId = packageId;
        this.packageTitle = packageTitle;
        this.packageSubTitle = packageSubTitle;
        this.productList = productList;
        this.version = version;
        this.content = content;
        this.needUpdate = needUpdate;
    }

    /**
     * With an int key and autoGenerate, 0 counts as unset on insert, so each new Book gets the
     * next rowid, for example 5 after rows 1 to 4.
     */
    @ColumnInfo(name = "bid")
    @PrimaryKey(autoGenerate = true)
    public int bid;

    /**
     * The id from book.php, kept apart from bid; the entity declares no unique index, so two rows
     * can share a packageId.
     */
    @ColumnInfo(name = "packageId")
    public String packageId;

    @ColumnInfo(name = "packageTitle")
    public String packageTitle;

    @ColumnInfo(name = "packageSubTitle")
    public String packageSubTitle;

    // Product ids separated by commas
    @ColumnInfo(name = "productList")
    public String productList;

    @ColumnInfo(name = "version")
    public String version;

    @ColumnInfo(name = "content")
    public String content;

    // Stored as 1 or 0
    @ColumnInfo(name = "needUpdate")
    public boolean needUpdate;


    public String getPackageId() {
        return packageId;
    }

    public void setPackageTitle(String packageTitle) {
        this.packageTitle = packageTitle;
    }

    public void setPackageSubTitle(String packageSubTitle) {
        this.packageSubTitle = packageSubTitle;
    }

    public String getProductList() {
        return productList;
    }

    public void setProductList(String productList) {
        this.productList = productList;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    /**
     * The flag is only set in memory here; the row keeps its old value until the Book is written
     * back.
     */
    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }
}
