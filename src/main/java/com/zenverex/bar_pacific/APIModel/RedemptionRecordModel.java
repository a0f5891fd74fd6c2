/*
 * Converts redemption records between server JSON, the local SQLite RedemptionRecord table and
 * in-memory objects. Incoming data goes jsonToObject → objectToDb, and listOfJsonToDb wraps a
 * whole batch of those writes in one transaction. Records are read back either plainly by id
 * through cursorToObject, or through joinCursorToObject for list screens, which also fills product
 * and shop names from a LEFT JOIN built in getDataFromDbWithSorting. Both readers turn a stored
 * status 8 with no redeem date into 18. getStatusStr then renders 18 as expired and 8 as redeemed.
 */
package com.zenverex.bar_pacific.APIModel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.util.LocaleUtils;
import app.util.AppUtils;

import hk.com.barpacific.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedemptionRecordModel implements Serializable {
    private String record_id;
    private String redeem_date;
    /**
     * Week start of the selected period, persisted as the date_range_start column; the source for
     * the lazily built selected_date_range.
     */
    private String selected_date_start;
    /**
     * Display text derived from selected_date_start on first read; never written to or read from
     * the database.
     */
    private String selected_date_range;
    private int point_spent;
    private ProductModel productModel;
    private ShopModel shopModel;
    /**
     * Status code. 1 and 8 are the values the list query filters on, and 18 is produced only on
     * read, from 8 with an empty redeem date.
     */
    private int status;
    /**
     * Held only in memory; none of the JSON or database methods here read or write it.
     */
    private boolean readTerm;


    /**
     * Builds a record from the current row of a plain RedemptionRecord query. Product and shop get
     * only their ids, so their names stay unset. Returns null only when the cursor itself is null,
     * and expects every column read here to exist in the row.
     */
    private static RedemptionRecordModel cursorToObject(Cursor cursor) {
        RedemptionRecordModel redemptionRecordModel = null;
        if (cursor != null) {
            redemptionRecordModel = new RedemptionRecordModel();
            redemptionRecordModel.setRecord_id(cursor.getString(cursor.getColumnIndex("redemption_record_id")));
            redemptionRecordModel.setSelected_date_start(cursor.getString(cursor.getColumnIndex("date_range_start")));
            redemptionRecordModel.setRedeem_date(cursor.getString(cursor.getColumnIndex("redeem_date")));
            redemptionRecordModel.setPoint_spent(cursor.getInt(cursor.getColumnIndex("point_spent")));
            redemptionRecordModel.setProductModel(new ProductModel(cursor.getString(cursor.getColumnIndex("product_id"))));
            ShopModel shopModel = new ShopModel();
            shopModel.setShop_id(cursor.getString(cursor.getColumnIndex("shop_id")));
            redemptionRecordModel.setShopModel(shopModel);
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            // A redeemed record without a redeem date is shown as expired
            if (status == 8) {
                // The check reads the raw column value. A stored text "null" is not empty here and
                // keeps status 8, even though setRedeem_date has already turned it into "" on the
                // model.
                if (AppUtils.isEmptyOrNull(cursor.getString(cursor.getColumnIndex("redeem_date")))) {
                    status = 18;
                } else {
                    status = 8;
                }
            }
            redemptionRecordModel.setStatus(status);
        }
        return redemptionRecordModel;
    }

    /**
     * If several rows share the id, the loop keeps the last one. With no match it returns null,
     * and the cursor is closed on both paths.
     */
    public static RedemptionRecordModel getRedemptionRecordById(String redemption_record_id, SQLiteDatabase db) {
        RedemptionRecordModel redemptionRecordModel = null;
        Cursor cursor = db.query("RedemptionRecord",
                null, " redemption_record_id= ?",
                new String[]{redemption_record_id}, null, null, null);
        final int itemCount = cursor.getCount();
        if (itemCount > 0) {
            while (cursor.moveToNext()) {
                redemptionRecordModel = cursorToObject(cursor);
            }
        }
        cursor.close();
        return redemptionRecordModel;
    }

    /**
     * Same mapping as cursorToObject, but for rows from getDataFromDbWithSorting. It also reads
     * the Product_* and Shop_* aliases defined there, so the cursor must come from that query.
     * With the LEFT JOIN, a missing product or shop row leaves those names null.
     */
    private static RedemptionRecordModel joinCursorToObject(Cursor cursor) {
        RedemptionRecordModel redemptionRecordModel = null;
        if (cursor != null) {
            redemptionRecordModel = new RedemptionRecordModel();
            redemptionRecordModel.setRecord_id(cursor.getString(cursor.getColumnIndex("redemption_record_id")));
            redemptionRecordModel.setSelected_date_start(cursor.getString(cursor.getColumnIndex("date_range_start")));
            redemptionRecordModel.setRedeem_date(cursor.getString(cursor.getColumnIndex("redeem_date")));
            redemptionRecordModel.setPoint_spent(cursor.getInt(cursor.getColumnIndex("point_spent")));
            ProductModel productModel = new ProductModel(cursor.getString(cursor.getColumnIndex("product_id")));
            productModel.setName(cursor.getString(cursor.getColumnIndex("Product_name")));
            productModel.setName_zc(cursor.getString(cursor.getColumnIndex("Product_name_zc")));
            productModel.setThumbnail_path(cursor.getString(cursor.getColumnIndex("Product_thumbnail_image")));
            redemptionRecordModel.setProductModel(productModel);

            ShopModel shopModel = new ShopModel();
            shopModel.setShop_id(cursor.getString(cursor.getColumnIndex("shop_id")));
            shopModel.setName(cursor.getString(cursor.getColumnIndex("Shop_name")));
            shopModel.setName_zc(cursor.getString(cursor.getColumnIndex("Shop_name_zc")));
            redemptionRecordModel.setShopModel(shopModel);

            int status = cursor.getInt(cursor.getColumnIndex("status"));
            // Unlike cursorToObject, this tests the model's redeem date, after setRedeem_date has
            // normalised it. So 8 with a stored text "null" becomes 18 here.
            if (status == 8) {
                if (AppUtils.isEmptyOrNull(redemptionRecordModel.getRedeem_date())) {
                    status = 18;
                } else {
                    status = 8;
                }
            }
            redemptionRecordModel.setStatus(status);
        }
        return redemptionRecordModel;
    }

    /**
     * A record that fails to parse is not written; the failure is reported to Crashlytics as a
     * non-fatal exception instead of being thrown.
     */
    public static void jsonToDb(final JSONObject jsonObject, final SQLiteDatabase database) {
        final RedemptionRecordModel redemptionRecordModel = jsonToObject(jsonObject);
        if (redemptionRecordModel != null) {
            objectToDb(redemptionRecordModel, database);
        }else {
            FirebaseCrashlytics.getInstance().recordException(new RuntimeException("RedemptionRecord Model is null"));
        }

    }

    /**
     * JSON keys differ from column names: redemption_id becomes the record id, and
     * request_date_start becomes the selected start. A missing key or a non-numeric point_spent or
     * status throws JSONException, which makes the whole record null rather than partially filled.
     */
    public static RedemptionRecordModel jsonToObject(final JSONObject jsonObject) {
        RedemptionRecordModel record = null;
        try {
            record = new RedemptionRecordModel();
            record.setRecord_id(jsonObject.getString("redemption_id"));
            record.setProductModel(new ProductModel(jsonObject.getString("product_id")));
            ShopModel model = new ShopModel();
            model.setShop_id(jsonObject.getString("shop_id"));
            record.setShopModel(model);
            record.setRedeem_date(jsonObject.getString("redeem_date"));
            record.setSelected_date_start(jsonObject.getString("request_date_start"));
            record.setPoint_spent(jsonObject.getInt("point_spent"));
            record.setStatus(jsonObject.getInt("status"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return record;
    }

    /**
     * All writes share one transaction, which makes a large batch far cheaper than committing per
     * row. Elements that are not JSON objects are skipped by optJSONObject. Records that fail to
     * parse are skipped without undoing the ones already written.
     */
    public static void listOfJsonToDb(final JSONArray array, final SQLiteDatabase database) {

        database.beginTransaction();
        JSONObject object;
        for (int i = 0; i < array.length(); i++) {
            object = array.optJSONObject(i);
            if (object != null) {
                jsonToDb(object, database);
            }
        }
        // Marking success before endTransaction is what makes the batch commit; without it
        // endTransaction would roll every row back.
        database.setTransactionSuccessful();
        database.endTransaction();

    }

    /**
     * Needs non-null product and shop models, because their ids are read unconditionally.
     * replace() inserts the row, or overwrites an existing row whose key conflicts. Only the seven
     * listed columns are stored.
     */
    public static void objectToDb(final RedemptionRecordModel redemptionRecordModel, final SQLiteDatabase database) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("redemption_record_id", redemptionRecordModel.getRecord_id());
        contentValues.put("product_id",
                redemptionRecordModel.getProductModel().getProduct_id());
        contentValues.put("shop_id",
                redemptionRecordModel.getShopModel().getShop_id());
        contentValues.put("date_range_start",
                redemptionRecordModel.getSelected_date_start());
        contentValues.put("redeem_date",
                redemptionRecordModel.getRedeem_date());
        contentValues.put("point_spent",
                redemptionRecordModel.getPoint_spent());
        contentValues.put("status",
                redemptionRecordModel.getStatus());
        database.replace("RedemptionRecord", null, contentValues);
    }

    /**
     * The caller chooses the columns in values. An id that matches no row changes nothing.
     */
    public static void updateRedemptionRecordManual(String id, ContentValues values, SQLiteDatabase db) {
        db.update("RedemptionRecord",
                values,
                "redemption_record_id = ?",
                new String[]{id});
    }

    /**
     * Overwrites only the status column of the matching row and leaves the other columns as they
     * were.
     */
    public static void updateRedemptionRecordStatus(String id, int status, SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("status",
                status);
        db.update("RedemptionRecord",
                contentValues,
                "redemption_record_id = ?",
                new String[]{id});
    }

    /**
     * tabIndex 2 lists status-8 rows and any other tab lists status-1 rows. sortIndex 0 orders by
     * product name in the current language, 1 by date_range_start ascending, 2 by redeem_date
     * descending, and any other value adds no ORDER BY. Example: tab 2 with sort 2 runs "... where
     * RedemptionRecord.status = 8 order by redeem_date DESC , redemption_record_id ASC".
     */
    public static ArrayList<RedemptionRecordModel> getDataFromDbWithSorting(final Context context, final SQLiteDatabase db, int tabIndex, int sortIndex) {
        ArrayList<RedemptionRecordModel> list = new ArrayList<>();
        String query = " SELECT RedemptionRecord.*"
                + ",Product.`name` as Product_name "
                + ",Product.`name_zc` as Product_name_zc "
                + ",Product.`thumbnail_image` as Product_thumbnail_image "
                + ",Shop.`name` as Shop_name "
                + ",Shop.`name_zc` as Shop_name_zc "
                + " from RedemptionRecord"
                + " LEFT JOIN Product ON RedemptionRecord.product_id = Product.product_id"
                + " LEFT JOIN Shop ON RedemptionRecord.shop_id = Shop.shop_id"
                + " where ";
        if (tabIndex == 2) {
            query += "RedemptionRecord.status = 8";
        } else {
            query += "RedemptionRecord.status = 1";
        }
        String sortQuery = "";
        if (sortIndex == 0) {
            if (LocaleUtils.isEnglish(context)) {
                sortQuery = " order by " + "Product_name" + " ASC";
            } else {
                // Orders by the joined column directly, since the Chinese name is the same column
                // as the Product_name_zc alias.
                sortQuery = " order by Product.name_zc ASC";
            }
        } else if (sortIndex == 1) {
            sortQuery = " order by date_range_start ASC";
        } else if (sortIndex == 2) {
            sortQuery = " order by redeem_date DESC";
        }
        // The id tie-break is added only after a primary order, so rows with equal keys come out
        // in a fixed order between calls.
        if (sortQuery.length() > 0) {
            sortQuery += " , redemption_record_id ASC";
        }
        if (!AppUtils.isEmptyOrNull(sortQuery)) {
            query += sortQuery;
        }
        android.util.Log.d("Redemption", "SQL :" + query);
        // Every value in the SQL is a constant chosen above, so no bind arguments are needed.
        Cursor cursor = db.rawQuery(query, new String[]{});
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                RedemptionRecordModel model = joinCursorToObject(cursor);
                if (model != null) {
                    list.add(model);
                } else {
                    android.util.Log.e("Redemption", "Null in selection");
                }
            }
        }
        cursor.close();
        return list;
    }

    public int getPoint_spent() {
        return point_spent;
    }

    public void setPoint_spent(int point_spent) {
        this.point_spent = point_spent;
    }

    public ProductModel getProductModel() {
        return productModel;
    }

    public void setProductModel(ProductModel productModel) {
        this.productModel = productModel;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getRedeem_date() {
        return redeem_date;
    }

    /**
     * Only the exact text "null" is replaced with an empty string. Null, "" and real dates are
     * stored unchanged.
     */
    public void setRedeem_date(String redeem_date) {
        if (!AppUtils.isEmptyOrNull(redeem_date) && redeem_date.equals("null")) {
            redeem_date = "";
        }
        this.redeem_date = redeem_date;
    }

    /**
     * Formats the week range from selected_date_start on first use and caches it. A later
     * setSelected_date_start does not clear the cached text.
     */
    public String getSelected_date_range(Context context) {
        if (AppUtils.isEmptyOrNull(selected_date_range)) {
            selected_date_range = AppUtils.formatWeekRange(context, selected_date_start);
        }
        return selected_date_range;
    }

    public void setSelected_date_range(String selected_date_range) {
        this.selected_date_range = selected_date_range;
    }

    public String getSelected_date_start() {
        return selected_date_start;
    }

    public void setSelected_date_start(String selected_date_start) {
        this.selected_date_start = selected_date_start;
    }

    public ShopModel getShopModel() {
        return shopModel;
    }

    public void setShopModel(ShopModel shopModel) {
        this.shopModel = shopModel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Status 18 maps to the expired string and 8 to the redeemed string; any other code, such as
     * 1, gives an empty string.
     */
    public String getStatusStr(Context ctx) {
        if (status == 18) {
            return ctx.getResources().getString(R.string.expired);
        } else if (status == 8) {
            return ctx.getResources().getString(R.string.redeemed);
        } else {
            return "";
        }
    }

    public boolean isReadTerm() {
        return readTerm;
    }

    public void setReadTerm(boolean readTerm) {
        this.readTerm = readTerm;
    }
}
