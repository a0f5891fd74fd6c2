/*
 * Holds one shop's bilingual name, address and opening hours, plus phone, area, POS code,
 * coordinates, sort sequence and status, and reads and writes the local Shop table. Writes go
 * through DatabaseUtil.replaceObject. Reads either map rows by hand in cursorToObject or hand the
 * cursor to DatabaseUtil.loadModelList. The _lang getters choose the English field or the _zc
 * field using isEnglish() from API_Basic_Model. setField assigns one declared field by name
 * through reflection.
 */
package com.zenverex.bar_pacific.APIModel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.annotations.SerializedName;

import app.api.DatabaseUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class ShopModel extends API_Basic_Model implements Serializable {
    private String shop_id;
    private String name, name_zc, address, address_zc;
    /**
     * Gson reads the JSON key business_hour into open_hour, and likewise business_hour_zc into
     * open_hour_zc.
     */
    @SerializedName("business_hour")
    private String open_hour;
    @SerializedName("business_hour_zc")
    private String open_hour_zc;
    private int status;
    private int area;
    private String pos_code;
    /**
     * Coordinates are kept as text. seq is the column selectShopData orders by.
     */
    private String location_lat, location_long, seq;
    private String phone;


    public ShopModel() {
    }

    /**
     * Makes a shop with the placeholder id "ID_NOT_USED". The _zc fields, pos_code and seq stay
     * null and status stays 0.
     */
    public ShopModel(String name, String address, String phone, String open_hour, String location_lat, String location_long, int area) {
        this.shop_id = "ID_NOT_USED";
        this.name = name;
        this.address = address;
        this.phone = phone;
        this.open_hour = open_hour;
        this.location_lat = location_lat;
        this.location_long = location_long;
        this.area = area;
    }

    public ShopModel(String shop_id, String name, String name_zc, String address, String address_zc,
                     String open_hour, String open_hour_zc, String phone, int area, String pos_code,
                     String location_lat, String location_long, String seq, int status) {
        this.shop_id = shop_id;
        this.name = name;
        this.name_zc = name_zc;
        this.address = address;
        this.address_zc = address_zc;
        this.open_hour = open_hour;
        this.open_hour_zc = open_hour_zc;
        this.phone = phone;
        this.area = area;
        this.pos_code = pos_code;
        this.location_lat = location_lat;
        this.location_long = location_long;
        this.status = status;
        this.seq = seq;

    }

    /**
     * Reads every column except seq, so shops from getShopByIdWithoutStatus and
     * selectShopForPickup have a null seq. Any column missing from the cursor makes the lookup
     * fail.
     */
    private static ShopModel cursorToObject(Cursor cursor) {
        ShopModel model = new ShopModel();
        model.setShop_id(cursor.getString(cursor.getColumnIndex("shop_id")));
        model.setName(cursor.getString(cursor.getColumnIndex("name")));
        model.setName_zc(cursor.getString(cursor.getColumnIndex("name_zc")));
        model.setAddress(cursor.getString(cursor.getColumnIndex("address")));
        model.setAddress_zc(cursor.getString(cursor.getColumnIndex("address_zc")));
        model.setOpen_hour(cursor.getString(cursor.getColumnIndex("open_hour")));
        model.setOpen_hour_zc(cursor.getString(cursor.getColumnIndex("open_hour_zc")));
        model.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        model.setArea(cursor.getInt(cursor.getColumnIndex("area")));
        model.setPos_code(cursor.getString(cursor.getColumnIndex("pos_code")));
        model.setLocation_long(cursor.getString(cursor.getColumnIndex("location_long")));
        model.setLocation_lat(cursor.getString(cursor.getColumnIndex("location_lat")));
        model.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        return model;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the English address when isEnglish() is true, otherwise address_zc, which may be
     * null if only the English value was set.
     */
    public String getAddress_lang() {

        if (isEnglish()) {
            return address;
        } else {
            return address_zc;
        }
    }

    public String getAddress_zc() {
        return address_zc;
    }

    public void setAddress_zc(String address_zc) {
        this.address_zc = address_zc;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getLocation_lat() {
        return location_lat;
    }

    public void setLocation_lat(String location_lat) {
        this.location_lat = location_lat;
    }

    public String getLocation_long() {
        return location_long;
    }

    public void setLocation_long(String location_long) {
        this.location_long = location_long;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_lang() {
        if (isEnglish()) {
            return name;
        } else {
            return name_zc;
        }
    }

    public String getName_zc() {
        return name_zc;
    }

    public void setName_zc(String name_zc) {
        this.name_zc = name_zc;
    }

    public String getOpen_hour() {
        return open_hour;
    }

    public void setOpen_hour(String open_hour) {
        this.open_hour = open_hour;
    }

    public String getOpen_hour_lang() {
        if (isEnglish()) {
            return open_hour;
        } else {
            return open_hour_zc;
        }
    }

    public String getOpen_hour_zc() {
        return open_hour_zc;
    }

    public void setOpen_hour_zc(String open_hour_zc) {
        this.open_hour_zc = open_hour_zc;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPos_code() {
        return pos_code;
    }

    public void setPos_code(String pos_code) {
        this.pos_code = pos_code;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * Writes the model argument, not this instance, and passes through DatabaseUtil's boolean
     * result.
     */
    public boolean insertShopData(SQLiteDatabase database, ShopModel model) {
        return DatabaseUtil.replaceObject(database, "Shop", model);
    }

    /**
     * Applies no status filter, so inactive shops are found too. If several rows match, the last
     * wins; with none it returns null.
     */
    public static ShopModel getShopByIdWithoutStatus(String shop_id, SQLiteDatabase db) {
        ShopModel shop = null;
        Cursor cursor = db.query("Shop",
                null, " shop_id= ?",
                new String[]{shop_id}, null, null, null);
        final int itemCount = cursor.getCount();
        if (itemCount > 0) {
            while (cursor.moveToNext()) {
                shop = cursorToObject(cursor);
            }
        }
        cursor.close();
        return shop;
    }

    public static ArrayList<ShopModel> selectShopData(SQLiteDatabase database) {
        ArrayList<ShopModel> list = new ArrayList<ShopModel>();
        // Distinct active shops other than the OFFICE code, ordered by seq. Rows with a NULL
        // pos_code are also excluded, because SQL "!=" is not true against NULL.
        Cursor cursor = database.query(true, "Shop", null, " pos_code != ?  AND status = ? ", new String[]{"OFFICE", "1"}, null, null, "seq", null);
        DatabaseUtil.loadModelList(cursor, ShopModel.class, list);
        return list;
    }

    /**
     * selection 1 returns only active OFFICE shops and 2 only active non-OFFICE shops; any other
     * value returns every active shop. Example: selection 2 runs "status = ? AND pos_code != ?"
     * with {"1","OFFICE"}.
     */
    public static ArrayList<ShopModel> selectShopForPickup(SQLiteDatabase database, int selection) {
        ArrayList<ShopModel> list = new ArrayList<ShopModel>();

        String whereString = " status = ?";
        String[] whereArgs = new String[]{"1"};
        if (selection == 1) {
            whereString += " AND pos_code = ?";
            // The argument array is replaced, not extended, so its two values line up with the two
            // placeholders.
            whereArgs = new String[]{"1", "OFFICE"};
        } else if (selection == 2) {
            whereString += " AND pos_code != ?";
            whereArgs = new String[]{"1", "OFFICE"};
        }

        Cursor cursor = database.query("Shop",
                null, whereString,
                whereArgs, null, null, null);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(cursorToObject(cursor));
            }
        }
        cursor.close();
        return list;
    }


    /**
     * Looks up the field by name on the runtime class, so an unknown name throws
     * NoSuchFieldException. String and Date fields take the object as is. int fields need an
     * Integer, and fields of any other type are left untouched.
     */
    @Override
    public void setField(String name, Object parseObj) throws IllegalAccessException, NoSuchFieldException {
        Field field = this.getClass().getDeclaredField(name);
        if(field.getType().getSimpleName().equals("String")){
            field.set(this,parseObj);
        }
        if (field.getType().getSimpleName().equals("int")) {
            field.setInt(this,(Integer)parseObj);
        }else if(field.getType().getSimpleName().equals("Date")){
            field.set(this,parseObj);
        }
    }
}
