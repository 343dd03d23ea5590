/*
 * Loads area lists for search filters from two SQLite files bundled in assets. initDatabases hands
 * ForegroundExecutor.execute2 the job of copying both files into the app's files directory. Each
 * query then builds a fresh CityOpenHelper on the chosen copy and runs one select on yq_area. It
 * turns every row into a FilterBean that wraps a FilterNode, and closes the cursor and database
 * before returning. A query made while the copy is absent returns null rather than an empty list,
 * so callers must tell the two apart.
 */
package com.evtanix.yuqing.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtanix.yuqing.ForegroundExecutor;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CityDatabaseHelper {

    /**
     * Created lazily by getInstance; volatile so the double-checked locking there never publishes
     * a half-built object.
     */
    private static volatile CityDatabaseHelper instance;
    /**
     * Index values for the query methods. Only TENDER_AREA_DB_INDEX is compared, so any other
     * number, such as 0 or 1, selects yq_city.db.
     */
    public static int AREA_DB_INDEX = 1;
    public static int TENDER_AREA_DB_INDEX = 2;

    /**
     * Copies from assets into a temporary file in filesDir and then renames it over any existing
     * copy, so the asset version always replaces the local file.
     */
    private void copyDatabaseFromAssets(String dbName) {
        File parent = MainApplication.getApplication().getFilesDir();
        File dest = new File(parent, dbName);
        File tmp = new File(parent, dbName + ".tmp");
        if (tmp.exists()) tmp.delete();
        FileUtils.copyAssetToFile(MainApplication.getApplication(), dbName, tmp.getAbsolutePath());
        tmp.renameTo(dest);
    }

    /**
     * Returns null when the chosen file is not in filesDir, for example before initDatabases has
     * copied it. A new helper is made on every call and is never cached.
     */
    private CityOpenHelper openCityDatabase(int index) {
        String dbname = "yq_city.db";
        if(index == TENDER_AREA_DB_INDEX){
            dbname = "yq_tender_city.db";
        }
        File file = new File(MainApplication.getApplication().getFilesDir(), dbname);
        if (file.exists()) {
            return new CityOpenHelper(MainApplication.getApplication(), file.getAbsolutePath());
        }
        return null;
    }

    public static CityDatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (CityDatabaseHelper.class) {
                if (instance == null) {
                    instance = new CityDatabaseHelper();
                }
            }
        }
        return instance;
    }

    private void copyAllDatabases() {
        copyDatabaseFromAssets("yq_city.db");
        copyDatabaseFromAssets("yq_tender_city.db");
    }


    /**
     * Only exceptions thrown out of execute2 are caught and printed. The copy order is yq_city.db
     * first, then yq_tender_city.db.
     */
    public void initDatabases() {
        try {
            ForegroundExecutor.execute2(() -> copyAllDatabases());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<FilterBean> queryRootAreas(int index) {
        SQLiteOpenHelper helper = openCityDatabase(index);
        if (helper == null) {
            return null;
        }
        List<FilterBean> result = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // parent_id must be tested with IS NULL, because = NULL never matches in SQL. If an
            // exception stops the loop partway, the rows read so far are still returned.
            cursor = db.rawQuery("select * from yq_area where `parent_id` is null", null);
            readFilterBeans(cursor, result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return result;
    }

    public List<FilterBean> queryChildAreas(int index, String parentId) {
        SQLiteOpenHelper helper = openCityDatabase(index);
        if (helper == null) {
            return null;
        }
        List<FilterBean> result = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // parentId is bound, not concatenated. A null parentId makes binding throw; the catch
            // turns that into an empty list.
            cursor = db.rawQuery("select * from yq_area where `parent_id` = ?", new String[]{parentId});
            readFilterBeans(cursor, result);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return result;
    }

    /**
     * Columns are read by name, so their order in yq_area does not matter. A null cursor leaves
     * result untouched.
     */
    private void readFilterBeans(Cursor cursor, List<FilterBean> result) {
        if (cursor != null) {
            while (cursor.moveToNext()) {
                int seq = cursor.getInt(cursor.getColumnIndex("seq"));
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String title = cursor.getString(cursor.getColumnIndex("name"));
                String parent_name = cursor.getString(cursor.getColumnIndex("parent_name"));
                String parent_id = cursor.getString(cursor.getColumnIndex("parent_id"));
                // child_count and sort are read with getInt, so NULL cells become 0.
                int childCount = cursor.getInt(cursor.getColumnIndex("child_count"));
                int sort = cursor.getInt(cursor.getColumnIndex("sort"));
                FilterBean bean = new FilterBean();
                FilterNode node = new FilterNode(id, title);
                node.setParent_name(parent_name);
                node.setParent_id(parent_id);
                node.setChildCount(childCount);
                node.setSort(sort);
                bean.setNode(node);
                result.add(bean);
            }
        }
    }

}
