/*
 * Stores string data in the cachemanager table keyed by id, using one writable connection that is
 * opened in the constructor and shared by every call. save writes a CacheEntry through replace, so
 * the primary key keeps at most one row per id, and a second save with the same id overwrites the
 * first. getData and getEntries run the same lookup and build CacheEntry objects from the cursor,
 * and delete removes a row by id. The table name is written out here and must match
 * CacheDbHelper.tableName.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class CacheManager {

    public Context context;

    private final SQLiteDatabase database;

    public CacheManager(Context context1) {
        // getWritableDatabase opens the file through CacheDbHelper on the calling thread, creating
        // the table on first use.
        this.database = new CacheDbHelper(context1).getWritableDatabase();
        context=context1;
    }

    public void delete(String str) {
        this.database.delete("cachemanager", "id=?", new String[]{String.valueOf(str)});
    }

    public String getData(String str) {
        // id is bound as a parameter; String.valueOf keeps a null id matching "null" as before
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM cachemanager WHERE id = ?", new String[]{String.valueOf(str)});
        ArrayList arrayList = new ArrayList();
        try {
            // Rows are read from last to first; with id as the primary key there is at most one,
            // so the result is that row's data.
            if (rawQuery.moveToLast()) {
                do {
                    rawQuery.getColumnCount();
                    CacheEntry cacheEntry = new CacheEntry();
                    cacheEntry.setId(rawQuery.getString(rawQuery.getColumnIndex("id")));
                    cacheEntry.setSpare(rawQuery.getString(rawQuery.getColumnIndex("beiyong")));
                    cacheEntry.setData(rawQuery.getString(rawQuery.getColumnIndex("data")));
                    cacheEntry.setCreatedAt(Long.valueOf(rawQuery.getLong(rawQuery.getColumnIndex("createat"))));
                    cacheEntry.setUpdatedAt(Long.valueOf(rawQuery.getLong(rawQuery.getColumnIndex("updatedat"))));
                    cacheEntry.setEndAt(Long.valueOf(rawQuery.getLong(rawQuery.getColumnIndex("endat"))));
                    cacheEntry.setType(rawQuery.getString(rawQuery.getColumnIndex("type")));
                    cacheEntry.setType2(rawQuery.getString(rawQuery.getColumnIndex("type2")));
                    arrayList.add(cacheEntry);
                } while (rawQuery.moveToPrevious());
                rawQuery.close();
                // Example: after save(new CacheEntry("k","v")) and then save(new
                // CacheEntry("k","w")), getData("k") returns "w"; a row whose data is NULL comes
                // back as null, not "".
                return arrayList.size() == 0 ? "" : ((CacheEntry) arrayList.get(0)).getData();
            }
        } catch (Throwable th) {
            if (rawQuery != null) {
                rawQuery.close();
            }
            throw th;
        }
        rawQuery.close();
        // No matching row gives an empty string.
        return "";
    }

    public List<CacheEntry> getEntries(String str) {
        // id is bound as a parameter; String.valueOf keeps a null id matching "null" as before
        Cursor rawQuery = this.database.rawQuery("SELECT * FROM cachemanager WHERE id = ?", new String[]{String.valueOf(str)});
        ArrayList<CacheEntry> arrayList = new ArrayList<>();
        try {
            if (rawQuery.moveToLast()) {
                do {
                    rawQuery.getColumnCount();
                    CacheEntry cacheEntry = new CacheEntry();
                    cacheEntry.setId(rawQuery.getString(rawQuery.getColumnIndex("id")));
                    cacheEntry.setSpare(rawQuery.getString(rawQuery.getColumnIndex("beiyong")));
                    cacheEntry.setData(rawQuery.getString(rawQuery.getColumnIndex("data")));
                    cacheEntry.setCreatedAt(Long.valueOf(rawQuery.getLong(rawQuery.getColumnIndex("createat"))));
                    cacheEntry.setUpdatedAt(Long.valueOf(rawQuery.getLong(rawQuery.getColumnIndex("updatedat"))));
                    cacheEntry.setEndAt(Long.valueOf(rawQuery.getLong(rawQuery.getColumnIndex("endat"))));
                    cacheEntry.setType(rawQuery.getString(rawQuery.getColumnIndex("type")));
                    cacheEntry.setType2(rawQuery.getString(rawQuery.getColumnIndex("type2")));
                    arrayList.add(cacheEntry);
                } while (rawQuery.moveToPrevious());
                rawQuery.close();
                return arrayList;
            }
        } catch (Throwable th) {
            if (rawQuery != null) {
                rawQuery.close();
            }
            throw th;
        }
        rawQuery.close();
        // No matching row gives an empty list, not null.
        return arrayList;
    }

    public void save(CacheEntry cacheEntry) {
        // Inserts the row, or replaces the whole row with the same id; fields left null in the
        // entry become NULL rather than keeping their old values.
        this.database.replace("cachemanager", null, cacheEntry.toContentValues());
    }
}
