/*
 * Defines the Paper table row, with an auto-numbered key, several string fields and a favourite
 * flag, read and written through PaperDao. The constructor fills every field except the key, which
 * stays 0 until the database assigns it on insert.
 */
package net.quavator.mathmaticalformula.roomdb;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class Paper {
    /**
     * The Java field is pid but the column is iid, so SQL must refer to iid. With autoGenerate, a
     * pid of 0 counts as unset and the database picks the value on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "iid")
    public int pid;
    @ColumnInfo(name = "paperId")
    public String paperId;
    @ColumnInfo(name = "folderId")
    public String folderId;
    @ColumnInfo(name = "paperTitle")
    public String paperTitle;
    /**
     * A single text column; PaperDao searches it by substring and by exact match, so any ids it
     * holds are compared as text.
     */
    @ColumnInfo(name = "itemList")
    public String itemList;
    @ColumnInfo(name = "descript")
    public String descript;
    /**
     * Stored as an integer 0 or 1, which is why PaperDao filters favourites with is 1.
     */
    @ColumnInfo(name = "isFavorite")
    public boolean isFavorite;

    public Paper(String paperId, String folderId, String paperTitle, String itemList, String descript, boolean isFavorite) {
        this.paperId = paperId;
        this.folderId = folderId;
        this.paperTitle = paperTitle;
        this.itemList = itemList;
        this.descript = descript;
        this.isFavorite = isFavorite;

    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getPaperTitle() {
        return paperTitle;
    }

    public void setPaperTitle(String paperTitle) {
        this.paperTitle = paperTitle;
    }

    public String getItemList() {
        return itemList;
    }

    public void setItemList(String itemList) {
        this.itemList = itemList;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * Setter named setFavorite for the isFavorite field; it writes the same field that the
     * isFavorite getter reads.
     */
    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }
}
