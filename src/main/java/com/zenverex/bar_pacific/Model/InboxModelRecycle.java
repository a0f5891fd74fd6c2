/*
 * Stores inbox messages in the SQLite table Inbox and reads them back as InboxModelRecycle
 * objects, which are also filled from JSON through the SerializedName keys. Static queries return
 * the visible list and the unread count, both limited to status 1. The update methods send
 * ContentValues to DatabaseUtil.updateRows. insertInboxData upserts one message and keeps the
 * stored read state. setField lets row loaders assign fields by name through reflection.
 */
package com.zenverex.bar_pacific.Model;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zenverex.bar_pacific.APIModel.API_Basic_Model;

import app.api.DatabaseUtil;
import app.database.DatabaseHelper;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class InboxModelRecycle extends API_Basic_Model implements Serializable {
    private int status;
    private String record_id;
    @SerializedName("bp_push_id")
    private String inbox_id;
    @SerializedName("message")
    private String desc;
    @SerializedName("name")
    private String title;
    @SerializedName("name_zc")
    private String title_zc;
    @SerializedName("message_zc")
    private String desc_zc;
    @SerializedName("publish_date")
    private String msg_datetime;
    @SerializedName("module")
    private String type;
    private int msg_status = 0; // 0 = unread, 1 = read
    /**
     * Held only on the object: insertInboxData writes no column for it, and setField does not
     * assign boolean fields.
     */
    private boolean swiped =false;

    /**
     * Returns distinct rows with status 1 whose msg_status is anything but 9. order is passed to
     * SQLite as the ORDER BY clause, and null leaves rows unsorted.
     */
    public static   ArrayList<InboxModelRecycle>   selectInboxData(SQLiteDatabase db,String order){
        ArrayList<InboxModelRecycle> data_list = new ArrayList<InboxModelRecycle>();
        Cursor row = db.query(true, "Inbox", null, "msg_status != ? AND status = ? ",new String[]{"9","1"}, null, null, order, null);
        DatabaseUtil.loadModelList(row, InboxModelRecycle.class,data_list);
        return data_list;
    }
    /**
     * Counts rows with msg_status 0 and status 1. The cursor is closed on both paths, and 0 is
     * returned when it has no first row.
     */
    public static   int   selectInboxData_unread(SQLiteDatabase db){
        Cursor row = db.query(true, "Inbox", new String[] { "COUNT(*)" }, "msg_status = ? AND status = ? ",new String[]{"0","1"}, null, null, null, null);
        if (row.moveToFirst()) {
            int count = row.getInt(0);
            row.close();
            return count;
        }
        row.close();
        return 0;
    }
    public static  int   updateInboxdata(SQLiteDatabase db,ContentValues values,    String inboxId ){
        HashMap<String,String> condition = new HashMap<String,String>();
        condition.put("inbox_id",inboxId);
        return DatabaseUtil.updateRows(db, "Inbox", values,condition);
    }
    /**
     * Gives no inbox_id condition, unlike updateInboxdata, so the rows touched depend on how
     * DatabaseUtil.updateRows treats a null condition.
     */
    public static  int   updateInboxdata_read (SQLiteDatabase db,ContentValues values ){
        return DatabaseUtil.updateRows(db, "Inbox", values,null);
    }

    /**
     * Loads the row with this inboxId and status 1 into this instance and returns this, so the
     * caller gets back the object it called on.
     */
    public InboxModelRecycle selectInboxDetail(SQLiteDatabase db,String inboxId){
        Cursor row = db.query(true, "Inbox", null, " inbox_id = ?  AND status = ? ",new String[]{inboxId,"1"}, null, null, null, null);
        DatabaseUtil.loadModel(row, InboxModelRecycle.class,this);
        return this;
    }
    /**
     * Writes inboxData, not this, with INSERT OR REPLACE. If a stored row with the same inbox_id
     * is found, its msg_status is written in place of the incoming one, so a message fetched again
     * keeps its read state: stored 1 and incoming 0 writes 1.
     */
    public void insertInboxData(SQLiteDatabase db,InboxModelRecycle inboxData){
        InboxModelRecycle oldData = new InboxModelRecycle();
        try{
            Cursor row = db.query(true, "Inbox", null, " inbox_id = ? ",new String[]{inboxData.getInbox_id()}, null, null, null, null);
            DatabaseUtil.loadModel(row, InboxModelRecycle.class,oldData);
        }catch (Exception e){
            Log.d("insertInboxData",e.getMessage());
        }

        if(oldData.getInbox_id()!=null&&oldData.getInbox_id().length()>0){
            db.execSQL("INSERT OR REPLACE INTO Inbox(inbox_id , title , title_zc , desc , desc_zc , msg_datetime , type ,record_id , msg_status , status)VALUES (  ? ,  ? , ? ,  ? ,  ? ,  ? ,  ? ,  ? ,  ? ,  ? ) ; ", new String[]{inboxData.getInbox_id(), inboxData.getTitle(), inboxData.getTitle_zc(), inboxData.getDesc(), inboxData.getDesc_zc(), inboxData.getMsg_datetime(), inboxData.getType(),inboxData.getRecord_id(),oldData.getMsg_status()+"",inboxData.getStatus()+""});
        }else{
            db.execSQL("INSERT OR REPLACE INTO Inbox(inbox_id , title , title_zc , desc , desc_zc , msg_datetime , type ,record_id , msg_status , status)VALUES (  ? ,  ? , ? ,  ? ,  ? ,  ? ,  ? ,  ? ,  ? ,  ? ) ; ", new String[]{inboxData.getInbox_id(), inboxData.getTitle(), inboxData.getTitle_zc(), inboxData.getDesc(), inboxData.getDesc_zc(), inboxData.getMsg_datetime(), inboxData.getType(),inboxData.getRecord_id(),inboxData.getMsg_status()+"",inboxData.getStatus()+""});
        }
    }
    /**
     * Marks one message read by setting msg_status to 1 on rows with that inbox_id, using the
     * database from DatabaseHelper.getInstance.
     */
    public static int updateRead(Activity activity,String inboxid){
        SQLiteDatabase db =  DatabaseHelper.getInstance(activity).getDatabase();
        ContentValues values = new ContentValues();
        values.put("msg_status",1);
        return InboxModelRecycle.updateInboxdata(db,values,inboxid);
    }

    public String getDesc() {
        return desc;
    }
    public String getDesc_lang() {
        if(isEnglish()) return desc; else return desc_zc;
    }
    public String getDesc_zc() {
        return desc_zc;
    }
    public String getInbox_id() {
        return inbox_id;
    }
    public String getMsg_datetime() {
        return msg_datetime;
    }
    public int getMsg_status() {
        return msg_status;
    }
    public String getRecord_id() {
        return record_id;
    }
    public int getStatus() {
        return status;
    }
    public String getTitle() {
        return title;
    }
    public String getTitle_lang() { if(isEnglish()) return title; else return title_zc; }
    public String getTitle_zc() {
        return title_zc;
    }
    public String getType() {
        return type;
    }
    public boolean isSwiped() {
        return swiped;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
    public void setDesc_zc(String desc_zc) {
        this.desc_zc = desc_zc;
    }
    /**
     * Assigns a field declared on this class by name. String and Date fields take the value as it
     * is, and int fields take it cast to int, which needs an Integer. Any other type, such as the
     * boolean swiped, is left unchanged. An inherited or unknown name throws NoSuchFieldException.
     */
    @Override
    public void setField(String field, Object value) throws IllegalAccessException, NoSuchFieldException {
        Field fill = this.getClass().getDeclaredField(field);

        if(fill.getType().getSimpleName().equals("String")){
            fill.set(this, value);
        }

        if(fill.getType().getSimpleName().equals("int")){
            fill.setInt(this, (int)value);
        }else if(fill.getType().getSimpleName().equals("Date")){
            fill.set(this, value);
        }
    }
    public void setInbox_id(String inbox_id) {
        this.inbox_id = inbox_id;
    }
    public void setMsg_datetime(String msg_datetime) {
        this.msg_datetime = msg_datetime;
    }
    public void setMsg_status(int msg_status) {
        this.msg_status = msg_status;
    }
    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public void setSwiped(boolean swiped) {
        this.swiped = swiped;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setTitle_zc(String title_zc) {
        this.title_zc = title_zc;
    }
    public void setType(String type) {
        this.type = type;
    }
}
