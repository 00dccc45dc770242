/*
 * Defines a FavoriteLog table row holding an item id, a favorite flag and a datetime string. The
 * DAO reads and writes the public fields directly, and the getters and setters serve other
 * callers.
 */
package net.quavator.mathmaticalformula.roomdb;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class FavoriteLog {

    public FavoriteLog(String itemId, boolean isFavorite, String datetime) {

        this.itemId = itemId;
        this.isFavorite = isFavorite;
        this.datetime = datetime;
    }

    @PrimaryKey(autoGenerate = true)
    public int favoritelogid;

    @ColumnInfo(name = "itemId")
    public String itemId;

    @ColumnInfo(name = "isFavorite")
    public boolean isFavorite;


    @ColumnInfo(name = "datetime")
    public String datetime;


    public int getFavoritelogid() {
        return favoritelogid;
    }

    public void setFavoritelogid(int favoritelogid) {
        this.favoritelogid = favoritelogid;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
