/*
 * Declares the reads and writes on the Paper table that Room implements for the rest of the
 * program.
 */
package net.quavator.mathmaticalformula.roomdb;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PaperDao {
    @Query("select * from Paper")
    List<Paper> getAll();

    @Query("select * from Paper where isFavorite is 1 ")
    List<Paper> getFavoriteList();

    @Query("select * from Paper where paperId =?")
    Paper getPaperId(String ppId);

    @Query("select * from Paper where folderId =?")
    List<Paper> getPaperListId(String ppId);

    @Query("select * from Paper where folderId in (?)")
    List<Paper> getPaperListIds(String[] ppIds);

    /**
     * Matches by substring, so an itemId of 1 also matches a paper whose itemList contains 12.
     */
    @Query("select * from Paper where itemList like '%' || ? || '%'")
    List<Paper> getPaperListItemId(String itemId);

    /**
     * Rows whose itemList equals itemId exactly sort first, then the rest by itemList, and only
     * the first row is returned.
     */
    @Query("SELECT * FROM Paper WHERE itemList like '%' || :itemId || '%' ORDER BY CASE WHEN itemList = :itemId THEN 0 ELSE 1 END, itemList")
    Paper getPaperItemId(String itemId);

    /**
     * Unlike the LIKE queries, this one needs itemList to equal one of the given strings exactly.
     */
    @Query("SELECT * FROM Paper WHERE itemList in (:itemId) ORDER BY itemList")
    List<Paper> getPaperItemListIds(String[] itemId);

    @Insert
    void insertAll(Paper... Model);

    @Delete
    void delete(Paper Model);

    @Update
    void update(Paper... Model);

    @Query("delete from Paper")
    void deleteAll();
}
