/*
 * Declares the Room queries and writes for the Product table: lookups by productId, a full scan,
 * and insert, delete, update and clear operations.
 */
package net.quavator.mathmaticalformula.roomdb;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ProductDao {
    // Get All
    @Query("SELECT * FROM Product")
    List<Product> getAll();

    /**
     * Returns only the first matching row, or null when none match.
     */
    @Query("SELECT * FROM Product WHERE productId =?")
    Product getProductId(String id);

    @Query("SELECT * FROM Product WHERE productId =?")
    List<Product> getProductListId(String id);

    /**
     * Lists rows whose productId is in the array, highest pdid first.
     */
    @Query("SELECT * FROM Product WHERE productId in (:ids) ORDER BY pdid DESC")
    List<Product> getProductListIds(final String[] ids);
    // Insert
    @Insert
    void insertAll(Product... ProductData);

    // Delete
    @Delete
    void delete(Product product);

    // Update
    @Update
    void update(Product ...products);

    // Delete All
    @Query("DELETE FROM Product")
    void deleteAll();
}
