/*
 * Room entity for one row of the FolderGroup table: a group title, a folder list string, an item
 * count and a product id, plus an integer key that the database generates. FolderGroupDao_Impl
 * builds it through the constructor, then calls setFoldergroupid, and binds it back through the
 * getters.
 */
package net.quavator.mathmaticalformula.roomdb;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "FolderGroup")
public class FolderGroup {

    /**
     * The key is not a parameter, so it stays 0 until set, which makes the insert ask the database
     * for a new key.
     */
    public FolderGroup(String groupTitle, String folderList, int itemCount, String productId){
        this.groupTitle = groupTitle;
        this.folderList = folderList;
        this.itemCount = itemCount;
        this.productId = productId;
    }


    /**
     * Primary key; delete and update find the row by this value alone.
     */
    @ColumnInfo(name = "foldergroupid")
    @PrimaryKey(autoGenerate = true)
    public int foldergroupid;

    @ColumnInfo(name = "groupTitle")
    public String groupTitle;

    /**
     * Held as one text column; nothing in this package parses it.
     */
    @ColumnInfo(name = "folderList")
    public String folderList;

    @ColumnInfo(name = "itemCount")
    public int itemCount;

    /**
     * Not declared unique, yet getFolderGroupProductId returns only the first row that matches.
     */
    @ColumnInfo(name = "productId")
    public String productId;

    public int getFoldergroupid() {
        return foldergroupid;
    }

    public void setFoldergroupid(int foldergroupid){
        this.foldergroupid = foldergroupid;
    }

    public String getGroupTitle(){
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle){
        this.groupTitle = groupTitle;
    }

    public String getFolderList(){
        return folderList;
    }

    public void setFolderList(String folderList){
        this.folderList = folderList;
    }

    public int getItemCount(){
        return itemCount;
    }

    public void setItemCount(int itemCount){
        this.itemCount = itemCount;
    }

    public String getProductId(){
        return productId;
    }

    public void setProductId(String productId){
        this.productId = productId;
    }

}
