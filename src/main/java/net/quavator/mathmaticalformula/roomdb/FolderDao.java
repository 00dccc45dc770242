/*
 * Declares the reads and writes for the Folder table; FolderDao_Impl turns each annotated method
 * into SQL run against the database.
 */
package net.quavator.mathmaticalformula.roomdb;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface FolderDao {
    @Query("SELECT * FROM Folder")
    List<Folder> getAll();

    @Query("SELECT * FROM Folder WHERE folderId =:folderId")
    Folder getFolderId(String folderId);

    /**
     * Matches any folderId in the array; rows come back in database order, not array order, and a
     * repeated id does not repeat a row.
     */
    @Query("SELECT * FROM Folder WHERE folderId in (:folderIds)")
    List<Folder> getFolderListIds(String[] folderIds);

    @Insert
    void insertAll(Folder... folders);

    @Delete
    void delete(Folder folder);

    @Update
    void update(Folder... folders);

    @Query("DELETE FROM Folder")
    void deleteAll();
}
