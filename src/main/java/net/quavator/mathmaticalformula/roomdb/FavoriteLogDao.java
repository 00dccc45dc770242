/*
 * Declares the FavoriteLog operations: list all rows, insert, delete or update by entity, and
 * delete every row; FavoriteLogDao_Impl supplies the SQL for each.
 */
package net.quavator.mathmaticalformula.roomdb;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface FavoriteLogDao {
    @Query("SELECT * FROM FavoriteLog")
    List<FavoriteLog> getAll();

    @Insert
    void insertAll(FavoriteLog... users);

    @Delete
    void delete(FavoriteLog user);

    @Update
    void update(FavoriteLog... users);

    @Query("DELETE FROM FavoriteLog")
    void deleteAll();
}
