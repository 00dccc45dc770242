/*
 * Declares the FlowLog operations: list all rows, insert, delete or update by entity, and delete
 * every row; FlowLogDao_Impl provides the SQL.
 */
package net.quavator.mathmaticalformula.roomdb;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface FlowLogDao {
    @Query("SELECT * FROM FlowLog")
    List<FlowLog> getAll();

    @Insert
    void insertAll(FlowLog... users);

    @Delete
    void delete(FlowLog user);

    @Update
    void update(FlowLog... users);

    @Query("DELETE FROM FlowLog")
    void deleteAll();
}
