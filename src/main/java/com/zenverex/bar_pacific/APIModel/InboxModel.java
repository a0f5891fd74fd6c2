/*
 * Inbox message model: Gson fills it from the push API, and the same fields map to columns of the
 * Inbox SQLite table. A reflective setField lets DatabaseUtil load rows into instances. msg_status
 * tracks the per-user state: 0 is unread, updateRead sets 1, and rows with 9 are left out of the
 * list. status 1 marks a message as active. Language getters choose the English or _zc text
 * through the base class's locale check. On insert, a message already stored keeps its msg_status,
 * so a refresh from the server does not reset its read state.
 */
package com.zenverex.bar_pacific.APIModel;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.zenverex.bar_pacific.Model.InboxModelRecycle;

import app.api.DatabaseUtil;
import app.database.DatabaseHelper;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class InboxModel extends API_Basic_Model implements Serializable{

    @SerializedName("bp_push_id")
    private String inbox_id;


    @SerializedName("name")
    private String title;

    @SerializedName("name_zc")
    private String title_zc;

    @SerializedName("message")
    private String desc;

    @SerializedName("message_zc")
    private String desc_zc;

    @SerializedName("publish_date")
    private String msg_datetime;

    @SerializedName("module")
    private String type;

    private String record_id;
    /**
     * Defaults to 0, which is the unread value counted by selectInboxData_unread.
     */
    private int msg_status = 0;
    private int status;

    public InboxModel() {
    }

    public InboxModel(String inbox_id, String title, String title_zc, String desc, String desc_zc, String msg_datetime, String type, int msg_status, int status, String record_id) {
        this.inbox_id = inbox_id;
        this.title = title;
        this.title_zc = title_zc;
        this.desc = desc;
        this.desc_zc = desc_zc;
        this.msg_datetime = msg_datetime;
        this.type = type;
        this.msg_status = msg_status;
        this.status = status;
        this.record_id = record_id;
    }

    /**
     * This constructor gives every object the same fixed inbox_id and leaves title_zc and desc_zc
     * null, so the _lang getters return null on a non-English locale.
     */
    public InboxModel(String title, String desc, String msg_datetime, int msg_status , String type) {
        this.inbox_id = "ID_NOT_USED";
        this.title = title;
        this.desc = desc;
        this.msg_datetime = msg_datetime;
        this.msg_status = msg_status;
        this.type = type;
    }

    public String getInbox_id() {
        return inbox_id;
    }

    /**
     * Returns title_zc for "zh-hant" and title for every other locale.
     */
    public String getTitle_lang() {
        return (isEnglish() ? title : title_zc);
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_zc() {
        return title_zc;
    }

    public String getDesc_lang() {
        return (isEnglish() ? desc : desc_zc);
    }

    public String getDesc() {
        return desc;
    }

    public String getDesc_zc() {
        return desc_zc;
    }

    public String getMsg_datetime() {
        return msg_datetime;
    }

    public String getType() {
        return type;
    }

    public String getRecord_id() {
        return record_id;
    }

    public int getMsg_status() {
        return msg_status;
    }

    public int getStatus() {
        return status;
    }



    public void setInbox_id(String inbox_id) {
        this.inbox_id = inbox_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle_zc(String title_zc) {
        this.title_zc = title_zc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDesc_zc(String desc_zc) {
        this.desc_zc = desc_zc;
    }

    public void setMsg_datetime(String msg_datetime) {
        this.msg_datetime = msg_datetime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public void setMsg_status(int msg_status) {
        this.msg_status = msg_status;
    }

    public void setStatus(int status) {
        this.status = status;
    }



    /* ========================================================= /
    /   DATABASE                                                 /
    /  ==========================================================*/

    public void insertInboxData(SQLiteDatabase lxDatabase, InboxModel lxBackupInboxModel) {

        // An empty model used as a probe. If a row with the same inbox_id exists, loadModel fills
        // it; otherwise its inbox_id stays null.
        InboxModel temp = new InboxModel();


        // A failed lookup is only logged; temp then keeps a null id, and the new row goes through
        // the plain insert branch.
        try {

            {
                Cursor cursor = lxDatabase.query(true, "Inbox", null, " inbox_id = ? ",
                        new String[]{lxBackupInboxModel.getInbox_id()}, null, null, null, null);

                DatabaseUtil.loadModel(cursor, InboxModel.class, temp);


            }
        }
        catch(Exception e){
            Log.d("insertInboxData", e.getMessage());
        }

        // Both branches run the same INSERT OR REPLACE. They differ only in where msg_status comes
        // from: the stored row here, the incoming model below. For example, a stored row with
        // msg_status 1 stays read after the server sends 0.
        if (temp.getInbox_id() != null && temp.getInbox_id().length() > 0) {
            //Edit: keep the stored read status

            String sql = "INSERT OR REPLACE INTO Inbox(inbox_id , title , title_zc , desc , desc_zc , msg_datetime , type ," +
                    "record_id , msg_status , status)" +
                    "VALUES (  ? ,  ? , ? ,  ? ,  ? ,  ? ,  ? ,  ? ,  ? ,  ? ) ; ";

            // The argument order must match the column list exactly, and numbers are bound as
            // strings by appending "".
            lxDatabase.execSQL(sql, new String[]{lxBackupInboxModel.getInbox_id(), lxBackupInboxModel.getTitle(), lxBackupInboxModel.getTitle_zc(),
                    lxBackupInboxModel.getDesc(), lxBackupInboxModel.getDesc_zc(), lxBackupInboxModel.getMsg_datetime(),
                    lxBackupInboxModel.getType(), lxBackupInboxModel.getRecord_id(), temp.getMsg_status() + "",
                    lxBackupInboxModel.getStatus() + ""
            });
        }else {
            //Insert

            String sql = "INSERT OR REPLACE INTO Inbox(inbox_id , title , title_zc , desc , desc_zc , msg_datetime , type ," +
                    "record_id , msg_status , status)" +
                    "VALUES (  ? ,  ? , ? ,  ? ,  ? ,  ? ,  ? ,  ? ,  ? ,  ? ) ; ";

            lxDatabase.execSQL(sql, new String[]{lxBackupInboxModel.getInbox_id(), lxBackupInboxModel.getTitle(), lxBackupInboxModel.getTitle_zc(),
                    lxBackupInboxModel.getDesc(), lxBackupInboxModel.getDesc_zc(), lxBackupInboxModel.getMsg_datetime(),
                    lxBackupInboxModel.getType(), lxBackupInboxModel.getRecord_id(), lxBackupInboxModel.getMsg_status() + "",
                    lxBackupInboxModel.getStatus() + ""
            });

        }

    }


    /**
     * Lists messages that are active (status 1) and not hidden (msg_status other than 9).
     * orderBy goes into the SQL text as is, and null gives no ordering.
     */
    public static ArrayList<InboxModelRecycle> selectInboxData(SQLiteDatabase lxDatabase, String orderBy) {

        ArrayList<InboxModelRecycle> lxResultList = new ArrayList<>();

        String lxWhereCond = "msg_status != ? AND status = ? ";

        // orderBy is used as the ORDER BY clause
        Cursor lxCursor = lxDatabase.query(true, "Inbox", null, lxWhereCond, new String[]{"9", "1"}, null, null, orderBy, null);

        DatabaseUtil.loadModelList(lxCursor, InboxModelRecycle.class, lxResultList);

        return lxResultList;
    }

    /**
     * Counts active rows (status 1) that are still unread (msg_status 0). This excludes hidden (9)
     * and read (1) rows.
     */
    public static int selectInboxData_unread(SQLiteDatabase lxDatabase) {

        String lxWhereCond = "msg_status = ? AND status = ? ";
        Cursor lxCursor = lxDatabase.query(true, "Inbox", new String[]{"COUNT(*)"}, lxWhereCond, new String[]{"0", "1"}, null, null, null, null);

        // The cursor is closed on both paths; if no row comes back, the count is 0.
        if (lxCursor.moveToFirst()) {
            int lxCount = lxCursor.getInt(0);
            lxCursor.close();
            return lxCount;
        }

        lxCursor.close();
        return 0;
    }


    /**
     * Loads the active row with the given id into this instance and returns this. With no match,
     * the fields keep their earlier values.
     */
    public InboxModel selectInboxDetail(SQLiteDatabase lxDatabase, String inbox_id) {

        String lxWhereCond = " inbox_id = ?  AND status = ? ";


        Cursor lxCursor = lxDatabase.query(true, "Inbox", null, lxWhereCond, new String[]{inbox_id, "1"}, null, null, null, null);

        DatabaseUtil.loadModel(lxCursor, InboxModel.class,this);



        return this;
    }

    /**
     * The only condition is equality on inbox_id; the result is whatever DatabaseUtil.updateRows
     * returns for that update.
     */
    public static int updateInboxdata(SQLiteDatabase lxDatabase, ContentValues lxContentValues, String inbox_id) {

        HashMap<String, String> lxHashCond = new HashMap<>();
        lxHashCond.put("inbox_id", inbox_id);

        return DatabaseUtil.updateRows(lxDatabase, "Inbox", lxContentValues, lxHashCond);
    }

    /**
     * Passes a null condition map, so no inbox_id filter is applied to this update.
     */
    public static int updateInboxdata_read(SQLiteDatabase lxDatabase, ContentValues lxContentValues) {
        return DatabaseUtil.updateRows(lxDatabase, "Inbox", lxContentValues, null);
    }

    /**
     * Sets a field declared on this class by its name. String and Date fields take the value as
     * is. int fields need an Integer, and the cast throws otherwise. Fields of any other type are
     * silently left unchanged. A name that is not declared here, including lang from the base
     * class, throws NoSuchFieldException.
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

    /**
     * Marks one message as read by setting msg_status to 1, using the shared database from
     * DatabaseHelper.
     */
    public static int updateRead(Activity activity, String inboxId) {

        SQLiteDatabase database = DatabaseHelper.getInstance(activity).getDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("msg_status", 1);
        return updateInboxdata(database, contentValues, inboxId);

    }
}
