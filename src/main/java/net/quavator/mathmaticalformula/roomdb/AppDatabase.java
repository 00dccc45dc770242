package net.quavator.mathmaticalformula.roomdb;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's Room database. AppDatabase_Impl implements it; one instance is shared by every screen.
 */
@Database(entities = {Book.class, FavoriteLog.class, FlowLog.class, Folder.class, FolderGroup.class,
        Item.class, Paper.class, Product.class, SearchData.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static final String DATABASE_NAME = "mathmaticalformula_room.db";

    private static AppDatabase INSTANCE;

    public abstract BookDao bookDao();

    public abstract FavoriteLogDao favoriteLogDao();

    public abstract FlowLogDao flowLogDao();

    public abstract FolderDao folderDao();

    public abstract FolderGroupDao folderGroupDao();

    public abstract ItemDao itemDao();

    public abstract PaperDao paperDao();

    public abstract ProductDao productDao();

    public abstract SearchDataDao searchDataDao();

    /**
     * Despite the name this is a file database, so the rows outlive the process. Callers query it
     * on the main thread.
     */
    public static synchronized AppDatabase getInMemoryDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
