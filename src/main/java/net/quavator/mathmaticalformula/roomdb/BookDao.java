/*
 * Declares the Book table's queries, which Room turns into SQL calls on a worker thread.
 */
package net.quavator.mathmaticalformula.roomdb;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface BookDao {
    /**
     * Filters on packageId, not the bid key, so the result may contain several rows.
     */
    @Query("SELECT * FROM Book where packageId=:bookid")
    List<Book> loadByBookList(String bookid);

    @Query("SELECT * FROM Book")
    List<Book> getAll();

    /**
     * When the table is empty, this returns null.
     */
    @Query("SELECT * FROM Book limit 1")
    Book getBook();

    @Insert
    void insertAll(Book... books);

    @Update
    public void update(Book... books);

    @Delete
    void delete(Book book);

    @Query("delete from Book")
    public void deleteAll();
}
