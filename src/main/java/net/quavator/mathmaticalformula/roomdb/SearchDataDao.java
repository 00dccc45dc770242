/*
 * Declares the SearchData table operations: insert and update that abort on conflict, delete by
 * key, clear all, and two reads.
 */
package net.quavator.mathmaticalformula.roomdb;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface SearchDataDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)   //OnConflictStrategy.ABORT 중복 저장 안됨, OnConflictStrategy.REPLACE 중복 키값 덮어씀
    public void insertAll(SearchData... searchDatas);

    @Delete
    public void delete(SearchData searchData);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void update(SearchData... searchData);

    @Query("DELETE FROM SearchData")
    void deleteAll();

    @Query("SELECT * FROM SearchData")
    List<SearchData> getAll();

    /**
     * Returns one row per distinct searchText, highest key first; the other columns come from an
     * arbitrary row in each group.
     */
    @Query("SELECT * FROM SearchData group by searchText order by searchdataid desc")
    List<SearchData> getGroupSearchList();
}
