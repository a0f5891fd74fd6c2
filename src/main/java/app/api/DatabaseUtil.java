/*
 * Maps model objects to SQLite rows by reflection, using each field's name as the column name, and
 * reads rows back into API_Basic_Model instances. Only fields declared on the class itself whose
 * type's simple name is int, String or Date take part. saveObject inserts or replaces one row,
 * loadModel fills one object from a cursor's first row, loadModelList builds one object per
 * remaining row, and updateRows runs an update filtered by AND-joined equalities. Failures are
 * logged and turned into a return value instead of being thrown.
 */
package app.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenverex.bar_pacific.APIModel.API_Basic_Model;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DatabaseUtil {
    public static boolean saveObject(SQLiteDatabase db, String tableName, Object api_model, boolean replace){
        try {
            Field[] fields = api_model.getClass().getDeclaredFields();
            ContentValues values = new ContentValues();

            for (Field field : fields) {
                if (field.getType().getSimpleName().equals("int")
                        || field.getType().getSimpleName().equals("String")
                        || field.getType().getSimpleName().equals("Date")) {
                    // Makes private fields readable. A null value is skipped, so that column is
                    // left out of the row and takes its table default.
                    field.setAccessible(true);
                    String field_name = field.getName();
                    Object obj = field.get(api_model);
                    if (obj != null) {
                        if (obj instanceof String) {
                            try {
                                // Numeric strings are stored as integers: "42" becomes 42, while
                                // "4a" fails to parse and stays text, and so do "007" or "+852",
                                // which would not read back the same.
                                int intValue = Integer.parseInt((String)obj);
                                if (!String.valueOf(intValue).equals(obj)) {
                                    throw new NumberFormatException((String) obj);
                                }
                                values.put(field_name, intValue);
                                Log.d(field_name, intValue + "");
                            } catch (Exception e) {
                                values.put(field_name, (String) obj);
                            }
                        } else if (obj instanceof Integer) {
                            values.put(field_name, (int) obj);
                            Log.d(field_name, obj + "");
                        } else if (obj instanceof Date) {
                            // Dates are stored as epoch milliseconds in a long.
                            values.put(field_name, ((Date) obj).getTime());
                            Log.d(field_name, ((Date) obj).getTime() + "");
                        }
                    }
                }
            } // End For loop

            // replace inserts a row or replaces one that clashes on a unique key, while insert
            // only adds a new row. Either call's row id, or -1 on a failed write, is only logged,
            // so true is returned whenever no exception reached the catch.
            if (replace) {
                Log.d("db.replace "+ tableName, db.replace(tableName, null, values)+"");
            } else {
                Log.d("db.insert "+ tableName, db.insert(tableName, null, values)+"");
            }
            return true;
        } catch (Exception e) {
            Log.d("API_to_DBUtil_insert", e.getMessage());
            return false;
        }
    }

    public static boolean replaceObject(SQLiteDatabase db, String tableName, Object api_model){
        return saveObject(db, tableName, api_model, true);
    }

    /**
     * Fills the passed res in place from the cursor's first row and returns it; an empty cursor
     * returns it unchanged. Date columns are passed to setField as strings.
     */
    public static API_Basic_Model loadModel(Cursor c, Class clazz, API_Basic_Model res){
        try{
            if(c.moveToFirst()){
                Field[] fields = clazz.getDeclaredFields();
                for(Field field : fields){
                    if(field.getType().getSimpleName().equals("int")
                            || field.getType().getSimpleName().equals("String")
                            || field.getType().getSimpleName().equals("Date")){

                        if(field.getType().getSimpleName().equals("String")) {
                            // getColumnIndex gives -1 for a column the cursor lacks, and the read
                            // then throws. The catch stops filling at that field, and the finally
                            // block returns res with the fields set so far.
                            res.setField(field.getName(), c.getString(c.getColumnIndex(field.getName())));
                        } else if(field.getType().getSimpleName().equals("int")) {
                            res.setField(field.getName(), c.getInt(c.getColumnIndex(field.getName())));
                        } else if(field.getType().getSimpleName().equals("Date")) {
                            res.setField(field.getName(), c.getString(c.getColumnIndex(field.getName())));
                        }
                    }
                }
            }
        } catch (Exception e){
            Log.d("API_to_DBUtil_select", e.getMessage());
        } finally {
            return res;
        }
    }

    /**
     * moveToNext starts from the cursor's current position, so a fresh cursor yields every row,
     * while one already moved yields only the rows after it. Each row creates a new instance
     * through a public no-argument constructor and appends it to the passed list, which is
     * returned. After an exception, the rows added so far remain.
     */
    public static ArrayList loadModelList(Cursor c, Class clazz, ArrayList list){
        try{
            Log.d("c.getCount()", c.getCount() + "");
            while(c.moveToNext()){
                API_Basic_Model res = (API_Basic_Model)Class.forName(clazz.getName()).newInstance();
                Field[] fields = clazz.getDeclaredFields();
                for(Field field : fields){
                    if(field.getType().getSimpleName().equals("int")
                            || field.getType().getSimpleName().equals("String")
                            || field.getType().getSimpleName().equals("Date")){

                        if(field.getType().getSimpleName().equals("String")) {
                            res.setField(field.getName(), c.getString(c.getColumnIndex(field.getName())));
                        } else if(field.getType().getSimpleName().equals("int")) {
                            res.setField(field.getName(), c.getInt(c.getColumnIndex(field.getName())));
                        } else if(field.getType().getSimpleName().equals("Date")) {
                            res.setField(field.getName(), c.getString(c.getColumnIndex(field.getName())));
                        }

                    }
                }
                list.add(res);
            }
        } catch (Exception e){
            Log.d("API_to_DBUtil_select", e.getMessage());
        } finally {
            return list;
        }
    }

    /**
     * Update records base on ContentValues and Where condition
     * @param db
     * @param tableName
     * @param values
     * @param keyValues
     * @return
     */

    public static int updateRows(SQLiteDatabase db, String tableName, ContentValues values, HashMap<String, String> keyValues){
        try {
            try{
                // No keys means no where clause, so every row in the table is updated.
                if(keyValues == null || keyValues.size() < 1) {
                    return db.update(tableName, values, null, null);
                } else {
                    // Keys go into the SQL text, while values are bound as arguments. The clause
                    // and arguments are built in the same loop, so they line up in the map's
                    // iteration order. For example, {inbox_id=5} gives " inbox_id= ? " with
                    // arguments ["5"], and two keys are joined with AND.
                    String whereClause = " ";
                    int i = 0;
                    String whereArgs[] = new String[keyValues.size()];
                    for(Map.Entry<String, String> entry : keyValues.entrySet()) {
                        if(i > 0) whereClause += " AND ";
                        whereClause += entry.getKey() + "= ? ";
                        whereArgs[i] = entry.getValue();
                        i++;
                    }
                    return db.update(tableName, values, whereClause, whereArgs);
                }
            } catch(Exception e){
                Log.d("API_to_DBUtil_update", e.getMessage());
                return -1;
            }
        } catch (Throwable t) {
            return -1;
        }
    }
}//End of class
