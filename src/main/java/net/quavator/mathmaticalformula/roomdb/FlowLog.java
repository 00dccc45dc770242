package net.quavator.mathmaticalformula.roomdb;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity for one screen visit or app state: the screen name, when, and a type word.
 */
@Entity(tableName = "FlowLog")
public class FlowLog {

    /**
     * flowlogid is not a parameter. It stays 0, so the insert lets SQLite assign the key.
     */
    public FlowLog(String activity, String datetime, String type) {
        this.activity = activity;
        this.datetime = datetime;
        this.type = type;
    }

    @ColumnInfo(name = "flowlogid")
    @PrimaryKey(autoGenerate = true)
    public int flowlogid;

    @ColumnInfo(name = "activity")
    public String activity;

    @ColumnInfo(name = "datetime")
    public String datetime;

    @ColumnInfo(name = "type")
    public String type;
}
