/*
 * Opens the SQLite file "cachemanager.db" at schema version 1 and creates one table, named by
 * tableName, with a text primary key "id" and seven text columns that CacheEntry and CacheManager
 * use by name.
 */
package app.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.threelibrary.util.TrStatic;

public class CacheDbHelper extends SQLiteOpenHelper {

    public String tableName = "cachemanager";

    public CacheDbHelper(Context context1) {
        super(context1, "cachemanager.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sQLiteDatabase) {
        sQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + this.tableName + String.format("(%s VARCHAR PRIMARY KEY, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR, %s VARCHAR )", "id", "data", "beiyong", "createat", "updatedat", "endat", "type", "type2"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        TrStatic.logVerbose("更新数据库了");
    }
}
