/*
 * Declares the reads and writes for the Item table, keyed by iid, with lookup by itemId and a text
 * search on descript.
 */
package net.quavator.mathmaticalformula.roomdb;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ItemDao {
    @Query("SELECT * FROM Item")
    List<Item> getAll();

    @Query("SELECT * FROM Item WHERE itemId =:itemId")
    Item getItemId(String itemId);

    /**
     * keyword is used as the whole LIKE pattern, so callers add their own % wildcards; "%sum%"
     * finds descript values containing sum, while plain "sum" matches only that exact text,
     * ignoring ASCII case in SQLite.
     */
    @Query("SELECT * FROM Item WHERE descript Like :keyword")
    List<Item> getSearchItem(String keyword);

    @Insert
    void insertAll(Item... items);

    @Delete
    void delete(Item item);

    @Update
    void update(Item... items);

    @Query("DELETE FROM Item")
    void deleteAll();
}
