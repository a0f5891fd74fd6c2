/*
 * Holds one app member's profile and point counters, and moves it between this object and the
 * SQLite table "User". Rows are written through DatabaseUtil (whole-object replace or column
 * updates keyed by mobile_user_id) and read back into this same instance, so the select methods
 * return the object they were called on. The gender, age_range and member_level getters clamp
 * out-of-range stored values to 1 when read. setField lets code assign members by field name
 * through reflection.
 */
package com.zenverex.bar_pacific.APIModel;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.api.DatabaseUtil;

import java.lang.reflect.Field;
import java.util.HashMap;

public class MemberModel extends API_Basic_Model {

    public MemberModel()
    {

    }
    /**
     * Builds a member that has no server id yet: mobile_user_id gets the placeholder
     * "ID_NOT_USED", level and both point counters start at 0, and status is 0. A row stored with
     * status 0 is not matched by selectUserData, which filters on status 1.
     */
    public MemberModel(String name,String mobile_no,String email,int gender,int age_range,int month_of_birth)
    {
        this.mobile_user_id = "ID_NOT_USED";
        this.name = name;
        this.mobile_no = mobile_no;
        this.email = email;
        this.gender = gender;
        this.age_range = age_range;
        this.month_of_birth = month_of_birth;
        this.member_level = 0;
        this.reward_point = 0;
        this.member_point = 0;
        this.status = 0;
    }
    /**
     * Copies every value as given with no range checks; clamping happens only in the getters.
     */
    public MemberModel(String mobile_user_id,String name,String mobile_no,String email,int gender,int age_range,int month_of_birth,int member_level,int reward_point,int member_point,int status)
    {
        this.mobile_user_id = mobile_user_id;
        this.name = name;
        this.mobile_no = mobile_no;
        this.email = email;
        this.gender = gender;
        this.age_range = age_range;
        this.month_of_birth = month_of_birth;
        this.member_level = member_level;
        this.reward_point = reward_point;
        this.member_point = member_point;
        this.status = status;
    }

    /**
     * Values outside 1..4 are logged and read as 1 while the stored field stays unchanged; for
     * example the default 0 left by the no-arg constructor reads back as 1.
     */
    public int getAge_range() {
        if(age_range<1 || age_range>4) {
            Log.d("age_range","(age_range<1 || age_range>4)");
            return 1;
        }
        return age_range;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Same clamping with range 1..2, so a stored 0 or 3 reads as 1.
     */
    public int getGender() {
        if(gender<1 || gender>2) {
            Log.d("gender","(gender<1 || gender>2)");
            return 1;
        }
        return gender;
    }

    /**
     * Range 1..4; the 0 set by the short constructor reads as level 1.
     */
    public int getMember_level() {
        if(member_level<1 || member_level>4) {
            Log.d("member_level","(member_level<1 || member_level>4");
            return 1;
        }
        return member_level;
    }

    public int getMember_point() {
        return member_point;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getMobile_user_id() {
        return mobile_user_id;
    }

    public int getMonth_of_birth() {

        return month_of_birth;
    }

    public String getName() {
        return name;
    }

    public int getReward_point() {
        return reward_point;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stores the argument d, not this, by passing it to DatabaseUtil.replaceObject for table User
     * and returning that call's result.
     */
    public boolean insertUserData(SQLiteDatabase db, MemberModel d) {
        return DatabaseUtil.replaceObject(db, "User", d);
    }

    //quick select data from database
    public MemberModel selectUserData(SQLiteDatabase db)
    {

        // Distinct query on User limited to status "1"; the cursor and this instance are handed to
        // DatabaseUtil.loadModel, and the same instance is returned.
        Cursor csr = db.query(true, "User", null, " status = ? ", new String[]{"1"}, null, null, null, null);
        DatabaseUtil.loadModel(csr, MemberModel.class, this);

        return this;
    }

    public void setAge_range(int age_range) {
        this.age_range = age_range;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Looks the field up by exact name on the runtime class, so an unknown key throws
     * NoSuchFieldException. String and Date fields take value as is, int fields need an Integer or
     * the cast fails, and fields of other types are left untouched.
     */
    @Override
    public void setField(String key, Object value) throws IllegalAccessException, NoSuchFieldException {

        Field f = this.getClass().getDeclaredField(key);
        if(f.getType().getSimpleName().equals("String"))
            f.set(this, value);

        if(f.getType().getSimpleName().equals("int"))
            f.setInt(this, ((Integer) value).intValue());
        else if(f.getType().getSimpleName().equals("Date"))
            f.set(this, value);

    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setMember_level(int member_level) {
        this.member_level = member_level;
    }

    public void setMember_point(int member_point) {
        this.member_point = member_point;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public void setMobile_user_id(String mobile_user_id) {
        this.mobile_user_id = mobile_user_id;
    }

    public void setMonth_of_birth(int month_of_birth) {
        this.month_of_birth = month_of_birth;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReward_point(int reward_point) {
        this.reward_point = reward_point;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The null where clause makes this set reward_point on every row in User, not on one member's
     * row.
     */
    public static void updateMemberRewardPoint(int point,SQLiteDatabase db)
    {
        ContentValues cv = new ContentValues();
        cv.put("reward_point",point);
        db.update("User",cv,null,null);
    }

    /**
     * Changes the columns held in cv on rows whose mobile_user_id equals this object's id, and
     * returns the int from DatabaseUtil.updateRows.
     */
    public int updateUserdata(SQLiteDatabase db, ContentValues cv) {

        //Member ID
        String where_id = "" + this.getMobile_user_id();
        // The id was joined onto an empty string, so a null id becomes the text "null" in this
        // filter.
        HashMap<String, String> where = new HashMap<String, String>();
        where.put("mobile_user_id", where_id);

        //update
        return DatabaseUtil.updateRows(db, "User", cv, where);
    }

    private String mobile_user_id;
    private String name;
    private String mobile_no;
    private String email;
    private int gender;
    private int age_range;
    private int month_of_birth;
    private int member_level;
    /**
     * updateMemberRewardPoint writes this column straight to the table, so this field keeps its
     * old value until the member is loaded again.
     */
    private int reward_point;
    private int member_point;
    private int status;
}
