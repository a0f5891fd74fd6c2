/*
 * Holds a supportive content page, with English and _zc content, a lookup key and a text status,
 * and stores it in the local SupportivePage table. Writes go through DatabaseUtil.replaceObject.
 * selectSupportPage fills the calling instance through DatabaseUtil.loadModel from active rows
 * matching a key and returns that instance. setField assigns one declared field by name through
 * reflection.
 */
package com.zenverex.bar_pacific.APIModel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.annotations.SerializedName;

import app.api.DatabaseUtil;

import java.io.Serializable;
import java.lang.reflect.Field;

public class SupportPageModel extends API_Basic_Model implements Serializable {
    /**
     * Gson reads the JSON key supportive_page_id into page_id.
     */
    @SerializedName("supportive_page_id")
    private String page_id;
    private String content, key, status,content_zc;

    public SupportPageModel() {
    }

    public SupportPageModel(String supportive_page_id, String content, String content_zc, String key, String status) {
        this.page_id = supportive_page_id;
        this.content = content;
        this.content_zc = content_zc;
        this.key = key;
        this.status = status;

    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_zc() {
        return content_zc;
    }

    public void setContent_zc(String content_zc) {
        this.content_zc = content_zc;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String supportive_page_id) {
        this.page_id = supportive_page_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    /**
     * Writes the model argument rather than this instance and returns DatabaseUtil's result.
     */
    public boolean insertSupportPageData(SQLiteDatabase database, SupportPageModel model) {
        return DatabaseUtil.replaceObject(database, "SupportivePage", model);
    }

    /**
     * Loads into this instance and returns it, so the caller gets the same object it called on.
     * Only distinct rows with the given key and status "1" are considered.
     */
    public SupportPageModel selectSupportPage(SQLiteDatabase database, String page_key) {
        Cursor cursor = database.query(true, "SupportivePage", null, " key = ?  AND status = ? ", new String[]{page_key, "1"}, null, null, null, null);
        DatabaseUtil.loadModel(cursor, SupportPageModel.class, this);
        return this;
    }

    /**
     * Every declared field of this class is a String, so in practice only the first branch ever
     * assigns. A name not declared here throws NoSuchFieldException.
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
