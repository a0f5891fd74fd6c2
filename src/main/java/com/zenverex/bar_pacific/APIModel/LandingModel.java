/*
 * Landing-screen entry model that links a display slot (seq) to a promotion or product record by
 * id. Rows are stored whole through DatabaseUtil.replaceObject. The landing list is read back as
 * LandingImageModel rows, joined with the Promotion and Product tables to get image paths.
 * setField follows the same reflective rule as the other API models.
 */
package com.zenverex.bar_pacific.APIModel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.annotations.SerializedName;
import com.zenverex.bar_pacific.Model.LandingImageModel;

import app.api.DatabaseUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class LandingModel extends API_Basic_Model implements Serializable {


    private String landing_id;


    private int seq;

    /**
     * Gson fills this from the JSON key record_id. The landing query matches it against
     * Promotion.promotion_id or Product.product_id.
     */
    @SerializedName("record_id")
    private String id;


    private String type;


    private int status;

    public LandingModel() {
    }

    public LandingModel(String landing_id, int seq, String id, String type, int status) {
        this.landing_id = landing_id;
        this.seq = seq;
        this.id = id;
        this.type = type;
        this.status = status;
    }

    public String getLanding_id() {
        return landing_id;
    }

    public int getSeq() {
        return seq;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }


    public void setLanding_id(String landing_id) {
        this.landing_id = landing_id;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    /**
     * Each half of the UNION ALL keeps only rows where both the landing entry and its target are
     * active. A landing id that matches both a promotion and a product therefore yields two rows.
     * The outer ORDER BY sorts the combined rows by seq, not each half separately.
     */
    public static ArrayList<LandingImageModel> selectLandingData(SQLiteDatabase lxDatabase) {

        ArrayList<LandingImageModel> lxResultList = new ArrayList<>();

        // Active landing entries joined with their active promotion or product, in display order
        Cursor lxCursor = lxDatabase.rawQuery("SELECT * FROM ( " +
                "SELECT Landing.id,landing_id,seq,type,Landing.status,image_path,thumbnail_image, landing_image " +
                "FROM Landing,Promotion WHERE id = promotion_id AND Landing.status = 1 AND Promotion.status = 1 " +
                "UNION ALL " +
                "SELECT Landing.id,landing_id,seq,type,Landing.status,image_path,thumbnail_image, landing_image " +
                "FROM Landing,Product WHERE id = product_id AND Landing.status = 1 AND Product.status = 1  " +
                ") ORDER BY seq;", null);


        DatabaseUtil.loadModelList(lxCursor, LandingImageModel.class, lxResultList);

        return lxResultList;
    }

    /**
     * Writes the model passed in, not this instance, and returns replaceObject's result.
     */
    public boolean insertLandingData(SQLiteDatabase lxDatabase, LandingModel lxLandingModel) {
        return DatabaseUtil.replaceObject(lxDatabase, "Landing", lxLandingModel);
    }

    /**
     * String and Date fields take the value directly, and int fields need an Integer. Names not
     * declared on this class throw NoSuchFieldException.
     */
    @Override
    public void setField(String field, Object value)  throws IllegalAccessException, NoSuchFieldException  {
        Field tempField = getClass().getDeclaredField(field); //NoSuchFieldException

        if(tempField.getType().getSimpleName().equals("String")) {
            tempField.set(this, value);
        }

        if(tempField.getType().getSimpleName().equals("int")) {
            tempField.setInt(this, (Integer)value);
        }else if(tempField.getType().getSimpleName().equals("Date")) {
            tempField.set(this, value);
        }

        return;
    }
}
