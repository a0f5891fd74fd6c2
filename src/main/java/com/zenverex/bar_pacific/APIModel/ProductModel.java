/*
 * Carries one redeemable product and copies it between three forms: a JSONObject from the API, a
 * row in the SQLite table "Product", and this object. jsonToObject feeds objectToDb, and
 * listOfJsonToDb runs that pair for a whole array inside one transaction. Reads go through
 * cursorToObject, either from a dynamically built filtered and sorted query or from a lookup by
 * id. JSON keys, column names and field names differ, so all three mappings must be changed
 * together whenever a property is added or renamed.
 */
package com.zenverex.bar_pacific.APIModel;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import hk.com.barpacific.R;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductModel extends API_Basic_Model implements Serializable {

    /**
     * Only the id is set; other fields keep Java defaults (null strings, 0 ints).
     */
    public ProductModel(String product_id)
    {
        this.product_id = product_id;
    }

    /**
     * Used by cursorToObject and jsonToObject, which fill every field through setters.
     */
    private ProductModel() {
    }

    /**
     * Uses the placeholder id "ID_NOT_USED"; fields not taken here, such as name_zc, allow_shop,
     * end_date and status, stay null or 0.
     */
    public ProductModel(String name, int require_point, int require_level, String desc, String post_date, String terms, String thumbnail_path, String img_path)
    {

        this.product_id = "ID_NOT_USED";
        this.name = name;
        this.require_point = require_point;
        this.require_level = require_level;
        this.desc = desc;
        this.post_date = post_date;
        this.terms = terms;
        this.thumbnail_path = thumbnail_path;
        this.img_path = img_path;
    }

    /**
     * Reads the cursor's current row, so the caller must already have moved onto a row. Columns
     * map to differently named fields (point to require_point, allow_level to require_level,
     * start_date to post_date, image_path to img_path, thumbnail_image to thumbnail_path, desc_zc
     * to description_zc), and each named column must be in the result. Returns null only for a
     * null cursor.
     */
    private static ProductModel cursorToObject(Cursor c)
    {

        ProductModel p = null;
        if(c!=null)
        {
            p = new ProductModel();
            p.setProduct_id(c.getString(c.getColumnIndex("product_id")));
            p.setName(c.getString(c.getColumnIndex("name")));
            p.setName_zc(c.getString(c.getColumnIndex("name_zc")));
            p.setDesc(c.getString(c.getColumnIndex("desc")));
            p.setDescription_zc(c.getString(c.getColumnIndex("desc_zc")));
            p.setImg_path(c.getString(c.getColumnIndex("image_path")));
            p.setThumbnail_path(c.getString(c.getColumnIndex("thumbnail_image")));
            p.setLanding_image(c.getString(c.getColumnIndex("landing_image")));
            p.setRequire_point(c.getInt(c.getColumnIndex("point")));
            p.setRequire_level(c.getInt(c.getColumnIndex("allow_level")));
            p.setAllow_shop(c.getInt(c.getColumnIndex("allow_shop")));
            p.setPost_date(c.getString(c.getColumnIndex("start_date")));
            p.setEnd_date(c.getString(c.getColumnIndex("end_date")));
            p.setTerms(c.getString(c.getColumnIndex("terms")));
            p.setTerms_zc(c.getString(c.getColumnIndex("terms_zc")));
            p.setStatus(c.getInt(c.getColumnIndex("status")));
        }
        return p;
    }

    /**
     * Returns products with status 1 whose date range covers today, narrowed by the checked levels
     * and point bands and ordered by sortBy; the list is empty when nothing matches.
     */
    public static ArrayList<ProductModel> getDataFromDbWithFilterAndSorting(SQLiteDatabase db, boolean level1_checked, boolean level2_checked, boolean level3_checked, boolean level4_checked, boolean lowPoint, boolean normalPoint, boolean highPoint, boolean ultraHighPoint, int sortBy) {

        ArrayList<ProductModel> ps = new ArrayList<ProductModel>();

        // need filter level? (only when some, but not all, levels are checked)
        boolean has_filter_level = false;
        // A filter is added only when some but not all boxes are checked; all four checked or none
        // checked both leave every level in.
        if (level1_checked == true || level2_checked == true || level3_checked == true || level4_checked == true) {
            if (level1_checked == false || level2_checked == false || level3_checked == false || level4_checked == false)
                has_filter_level = true;
        }

        // need filter point?
        boolean has_filter_point = false;
        if (lowPoint == true || normalPoint == true || highPoint == true  || ultraHighPoint == true ) {
            if (lowPoint == false || normalPoint == false || highPoint == false  || ultraHighPoint == false )
                has_filter_point = true;
        }


        // The single placeholder is bound to "1" below. start_date and end_date are compared as
        // text with date('now'), SQLite's current UTC date written as yyyy-MM-dd, so the test
        // orders correctly when stored dates begin in that same form.
        String sel = " status = ? AND start_date <= date('now') AND date('now') <= end_date";
        if (has_filter_level) {
            sel += " AND (";
            if (level1_checked == true)
                sel += " allow_level == 1 OR";
            if (level2_checked == true)
                sel += " allow_level == 2 OR";
            if (level3_checked == true)
                sel += " allow_level == 3 OR";
            if (level4_checked == true)
                sel += " allow_level == 4 OR";

            // Each fragment ends in " OR", three characters, so this cuts the last one; levels 2
            // and 4 checked give " AND ( allow_level == 2 OR allow_level == 4)".
            sel = sel.substring(0, sel.length() - 3); //remove "OR"
            sel += ")";

        }

        if (has_filter_point) {
            sel += " AND (";
            // Bands: low is up to 1000, normal 1001 to 3000, high 3001 to 5000, ultra above 5000;
            // a product costing 3000 counts as normal and one costing 5000 as high.
            if (lowPoint == true)
                sel += " point < 1001 OR";
            if (normalPoint == true)
                sel += " (point > 1000 AND point <= 3000) OR";
            if (highPoint == true)
                sel += " (point > 3000 AND point <= 5000) OR";
            if (ultraHighPoint == true)
                sel += " point > 5000  OR";

            // Same trim; after the ultra fragment one space is left before the closing
            // parenthesis, which SQL ignores.
            sel = sel.substring(0, sel.length() - 3); //remove "OR"
            sel += ")";

        }
        Log.d("ProductModel Selection","Sel:"+sel);
        String sortType = "";
        // 0 sorts by points low to high, 1 high to low, 2 newest start date first, and any other
        // value oldest start date first.
        if (sortBy == 0)
            sortType = " point ASC";
        else if (sortBy == 1)
            sortType = " point DESC";
        else if (sortBy == 2)
            sortType = " start_date DESC";
        else
            sortType = " start_date ASC";
        // sortType is non-empty after the chain above, so product_id ascending always breaks ties
        // between rows with equal sort keys.
        if (sortType.length() > 0)// tie-break by product id
            sortType += " ,product_id ASC";

        // Only status uses a placeholder; the level and point limits are written into the SQL as
        // fixed numbers, so the argument array holds just "1".
        Cursor c = db.query("Product", null, sel, new String[]{"1"}, null, null, sortType);
        if (c.getCount() <= 0) {
            c.close();
        } else {
            while (c.moveToNext()) {
                ProductModel p = cursorToObject(c);
                if (p != null)
                    ps.add(p);
                else
                    Log.e("Product", "Null in selection");
            }
            c.close();
        }
        return ps;
    }

    /**
     * Finds a product with status 1; if several rows match, the last one read is returned, and
     * null when none match.
     */
    public static ProductModel getProductById(String prod_id, SQLiteDatabase db) {
        ProductModel p = null;
        Cursor c = db.query("Product",null," product_id= ? AND status = ?",new String[]{prod_id,"1"},null,null,null);
        if(c.getCount()>0){
            while(c.moveToNext()){
                p = cursorToObject(c);
            }
        }
        c.close();
        return p;
    }

    /**
     * Same lookup with no status condition, so a product that is no longer active can still be
     * loaded.
     */
    public static ProductModel getProductByIdWithoutStatus(String prod_id, SQLiteDatabase db) {
        ProductModel p = null;
        Cursor c = db.query("Product",null," product_id= ?",new String[]{prod_id},null,null,null);
        if(c.getCount()>0){
            while(c.moveToNext()){
                p = cursorToObject(c);
            }
        }
        c.close();
        return p;
    }

    public static void jsonToDb(JSONObject json,SQLiteDatabase db)
    {
        ProductModel p = jsonToObject(json);
        objectToDb(p,db);
    }
    /**
     * optString gives "" and optInt gives 0 for missing keys, so absent values become empty text
     * or 0, not null. The API keys differ from field names: description to desc, term to terms,
     * thumbnail_image_name to thumbnail_path, image_id_name to img_path.
     */
    public static ProductModel jsonToObject(JSONObject json) {
        ProductModel p = new ProductModel();
        p.setName_zc(json.optString("name_zc"));
        p.setDescription_zc(json.optString("description_zc"));
        p.setEnd_date(json.optString("end_date"));
        p.setStatus(json.optInt("status"));
        p.setTerms_zc(json.optString("term_zc"));
        p.setRequire_level(json.optInt("allow_level"));
        p.setAllow_shop(json.optInt("allow_shop"));
        p.setProduct_id(json.optString("product_id"));
        p.setName(json.optString("name"));
        p.setDesc(json.optString("description"));
        p.setRequire_point(json.optInt("point"));
        p.setPost_date(json.optString("start_date"));
        p.setTerms(json.optString("term"));
        p.setThumbnail_path(json.optString("thumbnail_image_name"));
        p.setImg_path(json.optString("image_id_name"));
        p.setLanding_image(json.optString("landing_image_name"));
        return p;
    }

    /**
     * All rows are written in one transaction and committed together; entries that are not JSON
     * objects come back null from optJSONObject and are skipped.
     */
    public static void listOfJsonToDb(JSONArray jsonarray, SQLiteDatabase db)
    {
        db.beginTransaction();

        for(int i=0;i<jsonarray.length();i++)
        {
            JSONObject jsb = jsonarray.optJSONObject(i);
            if(jsb!=null)
            {
                jsonToDb(jsb,db);
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();

    }
    /**
     * db.replace inserts the row, or replaces an existing row that clashes on a unique key; the
     * column names here must match those read in cursorToObject.
     */
    public static void objectToDb(ProductModel p,SQLiteDatabase db)
    {
        ContentValues cv = new ContentValues();
        cv.put("product_id", p.getProduct_id());
        cv.put("name", p.getName());
        cv.put("name_zc", p.getName_zc());
        cv.put("desc", p.getDesc());
        cv.put("desc_zc", p.getDescription_zc());
        cv.put("image_path", p.getImg_path());
        cv.put("thumbnail_image", p.getThumbnail_path());
        cv.put("point", p.getRequire_point());
        cv.put("allow_level", p.getRequire_level());
        cv.put("allow_shop", p.getAllow_shop());
        cv.put("start_date", p.getPost_date());
        cv.put("end_date", p.getEnd_date());
        cv.put("terms", p.getTerms());
        cv.put("terms_zc",p.getTerms_zc());
        cv.put("landing_image",p.getLanding_image());
        cv.put("status",p.getStatus());

        db.replace("Product",null,cv);
    }
    /**
     * Sets status for one product id; the active-product queries above only return rows whose
     * status is 1.
     */
    public static void updateProductStatus(String prod_id,int status,SQLiteDatabase db)
    {
        ContentValues cv = new ContentValues();
        cv.put("status",status);
        db.update("Product",cv," product_id=?",new String[]{prod_id});
    }
    public int getAllow_shop() {
        return allow_shop;
    }

    public String getDesc() {
        return desc;
    }

    public String getDescription_zc() {
        return description_zc;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getLanding_image(){
        return landing_image;
    }

    public String getName() {
        return name;
    }

    public String getName_zc() {
        return name_zc;
    }

    public String getPost_date() {
        return post_date;
    }

    public String getProduct_id() {
        return product_id;
    }

    public int getRequire_level() {
        return require_level;
    }

    /**
     * Levels 1 to 4 map to string resources read through the given context, so the text follows
     * the app's language; any other level gives an empty string.
     */
    public String getRequire_level_name(Context c)
    {
        Resources resources;
        int resId;
        if(require_level == 1) {
            resources = c.getResources();
            resId = R.string.welcome;
        }
        else if(require_level == 2) {
            resources = c.getResources();
            resId = R.string.standard;
        }
        else if(require_level == 3) {
            resources = c.getResources();
            resId = R.string.premium;
        }
        else if(require_level == 4) {
            resources = c.getResources();
            resId = R.string.prestige;
        }
        else
            return "";//other level

        return resources.getString(resId);
    }
    public int getRequire_point() {
        return require_point;
    }

    public int getStatus() {
        return status;
    }

    public String getTerms() {
        return terms;
    }

    public String getTerms_zc() {
        return terms_zc;
    }

    public String getThumbnail_path() {
        return thumbnail_path;
    }

    public void setAllow_shop(int allow_shop) {
        this.allow_shop = allow_shop;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDescription_zc(String description_zc) {
        this.description_zc = description_zc;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    /**
     * String and Date fields take value as is, int fields need an Integer, and an unknown name
     * throws NoSuchFieldException.
     */
    @Override
    public void setField(String key, Object value) throws IllegalAccessException, NoSuchFieldException
    {

        Field f = this.getClass().getDeclaredField(key);
        if(f.getType().getSimpleName().equals("String"))
            f.set(this, value);

        if(f.getType().getSimpleName().equals("int"))
            f.setInt(this, ((Integer) value).intValue());
        else if(f.getType().getSimpleName().equals("Date"))
            f.set(this, value);

    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public void setLanding_image(String landing_image) {
        this.landing_image = landing_image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_zc(String name_zc) {
        this.name_zc = name_zc;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setRequire_level(int require_level) {
        this.require_level = require_level;
    }

    public void setRequire_point(int require_point) {
        this.require_point = require_point;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public void setTerms_zc(String terms_zc) {
        this.terms_zc = terms_zc;
    }

    public void setThumbnail_path(String thumbnail_path) {
        this.thumbnail_path = thumbnail_path;
    }

    private String product_id;
    private String name;
    private String name_zc;
    private String desc;
    private String description_zc;
    private String img_path;
    private String thumbnail_path;
    private String landing_image;
    private int require_point;
    private int require_level;
    private int allow_shop;
    private String post_date;
    private String end_date;
    private String terms;
    private String terms_zc;
    private int status;
}
