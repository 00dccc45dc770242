/*
 * Room entity for one row of the Item table: six string columns (itemId, similarItemId, descript,
 * q, a, levelId) and an integer key iid that the database generates. ItemDao reads and writes
 * whole rows of this shape, and getSearchItem matches against descript.
 */
package net.quavator.mathmaticalformula.roomdb;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "Item")
public class Item {

    /**
     * iid is left out, so it stays 0 until setIid runs or the database assigns it on insert.
     */
    public Item(String itemId, String similarItemId, String descript, String q, String a, String levelId){
        this.itemId = itemId;
        this.similarItemId = similarItemId;
        this.descript = descript;
        this.q = q;
        this.a = a;
        this.levelId = levelId;
    }

    /**
     * Primary key; with autoGenerate a 0 value lets the database choose the key.
     */
    @ColumnInfo(name = "iid")
    @PrimaryKey(autoGenerate = true)
    public int iid;

    /**
     * An ordinary column with no uniqueness rule; ItemDao.getItemId returns a single row for it.
     */
    @ColumnInfo(name = "itemId")
    public String itemId;

    @ColumnInfo(name = "similarItemId")
    public String similarItemId;

    /**
     * The column that getSearchItem compares with LIKE.
     */
    @ColumnInfo(name = "descript")
    public String descript;

    /**
     * Plain text column, stored and returned unchanged.
     */
    @ColumnInfo(name = "q")
    public String q;

    @ColumnInfo(name = "a")
    public String a;

    @ColumnInfo(name = "levelId")
    public String levelId;


    public int getIid() {
        return iid;
    }

    public void setIid(int iid){
        this.iid = iid;
    }

    public String getItemId(){
        return itemId;
    }

    public void setItemId(String itemId){
        this.itemId = itemId;
    }

    public String getSimilarItemId(){
        return similarItemId;
    }

    public void setSimilarItemId(String similarItemId){
        this.similarItemId = similarItemId;
    }

    public String getDescript(){
        return descript;
    }

    public void setDescript(String descript){
        this.descript = descript;
    }

    public String getQ(){
        return q;
    }

    public void setQ(String q){
        this.q = q;
    }

    public String getA(){
        return a;
    }

    public void setA(String a){
        this.a = a;
    }

    public String getLevelId(){
        return levelId;
    }

    public void setLevelId(String levelId){
        this.levelId = levelId;
    }
}
