/*
 * Declares the reads and writes for the FolderGroup table, which FolderGroupDao_Impl runs as SQL.
 */
package net.quavator.mathmaticalformula.roomdb;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface FolderGroupDao {
    @Query("SELECT * FROM FolderGroup")
    List<FolderGroup> getAll();

    /**
     * Returns one group, or null when no row matches; with several matches only one is returned.
     */
    @Query("SELECT * FROM FolderGroup WHERE productId =:productId")
    FolderGroup getFolderGroupProductId(String productId);

    @Insert
    void insertAll(FolderGroup... folderGroups);

    @Delete
    void delete(FolderGroup folderGroup);

    @Update
    void update(FolderGroup... folderGroups);

    @Query("DELETE FROM FolderGroup")
    void deleteAll();
}
