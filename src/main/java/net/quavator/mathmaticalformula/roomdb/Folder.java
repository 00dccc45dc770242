/*
 * Room entity for one row of the Folder table: a folder's string id, title, paper list and item
 * count, plus an integer key that the database generates. The DAO builds it through the
 * constructor, then calls setFid, and reads every column back through the getters.
 */
package net.quavator.mathmaticalformula.roomdb;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "Folder")
public class Folder {

    /**
     * fid is not a parameter, so a new object keeps fid 0 until setFid runs; the insert relies on
     * that 0 to let the database pick the key.
     */
    public Folder(String folderId, String folderTitle, String paperList, int itemCount){
        this.folderId = folderId;
        this.folderTitle = folderTitle;
        this.paperList = paperList;
        this.itemCount = itemCount;
    }

    /**
     * Primary key and the only column that delete and update match on; folderId is an ordinary
     * column with no uniqueness rule declared.
     */
    @ColumnInfo(name = "fid")
    @PrimaryKey(autoGenerate = true)
    public int fid;

    @ColumnInfo(name = "folderId")
    public String folderId;

    @ColumnInfo(name = "folderTitle")
    public String folderTitle;

    /**
     * Held in one text column; nothing in this package splits or parses it.
     */
    @ColumnInfo(name = "paperList")
    public String paperList;

    @ColumnInfo(name = "itemCount")
    public int itemCount;


    public int getFid() {
        return fid;
    }

    public void setFid(int fid){
        this.fid = fid;
    }

    public String getFolderId(){
        return folderId;
    }

    public void setFolderId(String folderId){
        this.folderId = folderId;
    }

    public String getFolderTitle(){
        return folderTitle;
    }

    public void setFolderTitle(String folderTitle){
        this.folderTitle = folderTitle;
    }

    public String getPaperList(){
        return paperList;
    }

    public void setPaperList(String paperList){
        this.paperList = paperList;
    }

    public int getItemCount(){
        return itemCount;
    }

    public void setItemCount(int itemCount){
        this.itemCount = itemCount;
    }
}
