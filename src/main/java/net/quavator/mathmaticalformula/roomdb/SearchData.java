package net.quavator.mathmaticalformula.roomdb;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class SearchData {

    @PrimaryKey(autoGenerate = true)
    public int searchdataid;

    @ColumnInfo(name = "searchText")
    public String searchText;

    @ColumnInfo(name = "datetime")
    public String datetime;

    public SearchData(String searchText, String datetime) {
        // Every "#" is removed, so "#abc#" is stored as "abc". setSearchText does not strip it,
        // and a null text throws NullPointerException at contains.
        this.searchText = searchText.contains("#") ? searchText.replaceAll("#", "") : searchText;
        this.datetime = datetime;
    }

    public int getSearchdataid() {
        return searchdataid;
    }

    public void setSearchdataid(int searchdataid) {
        this.searchdataid = searchdataid;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
