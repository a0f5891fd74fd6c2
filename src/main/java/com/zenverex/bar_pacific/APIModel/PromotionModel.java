/*
 * Holds one promotion item. Gson SerializedName annotations map the API's JSON keys onto the
 * fields, and DatabaseUtil copies objects to and from the SQLite table "Promotion". Queries return
 * only rows whose status is 1. The text getters pick the English or _zc value from isEnglish(),
 * and the date helpers turn stored yyyy-MM-dd strings into display text in the app's locale.
 */
package com.zenverex.bar_pacific.APIModel;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.annotations.SerializedName;

import app.api.DatabaseUtil;
import app.util.LocaleUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PromotionModel extends API_Basic_Model implements Serializable {

    /**
     * The API sends this id as news_id, the thumbnail as thumbnail_image_name, the texts as detail
     * and detail_zc, and the image as image_id_name; the remaining fields use their own names as
     * keys.
     */
    @SerializedName("news_id")
    private String promotion_id;
    private String name;
    private String name_zc;
    private String start_date;
    private String end_date;
    @SerializedName("thumbnail_image_name")
    private String thumbnail_image;
    @SerializedName("detail")
    private String desc;
    @SerializedName("detail_zc")
    private String desc_zc;
    private String short_desc;
    private String short_desc_zc;
    @SerializedName("image_id_name")
    private String image_path;
    /**
     * Kept as a String, unlike the int status in the other models, so queries compare it with the
     * text "1".
     */
    private String status;
    @SerializedName("landing_image_name")
    private String landing_image;

    /**
     * Distinct rows with status 1, newest start_date first and promotion_id breaking ties; the
     * list made here is passed to DatabaseUtil.loadModelList to fill and then returned.
     */
    public static ArrayList<PromotionModel> selectPromotionData(SQLiteDatabase db) {
        ArrayList<PromotionModel> ps = new ArrayList<>();
        Cursor csr = db.query(true, "Promotion", null, " status = ? ", new String[]{"1"}, null, null, "start_date DESC , promotion_id ASC", null);
        DatabaseUtil.loadModelList(csr, PromotionModel.class, ps);
        return ps;
    }

    /**
     * isEnglish() chooses desc, otherwise desc_zc; getName and getShort_desc choose between their
     * pairs the same way.
     */
    public String getDesc() {
        return isEnglish() ? desc : desc_zc;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getName() {
        return isEnglish() ? name : name_zc;
    }

    public String getPromotion_id() {
        return promotion_id;
    }

    public String getShort_desc() {
        return isEnglish() ? short_desc : short_desc_zc;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Every field declared in this class is a String, so here only the first branch assigns; an
     * unknown name throws NoSuchFieldException.
     */
    @Override
    public void setField(String key, Object value) throws IllegalAccessException, NoSuchFieldException {

        Field f = this.getClass().getDeclaredField(key);
        if (f.getType().getSimpleName().equals("String"))
            f.set(this, value);

        if (f.getType().getSimpleName().equals("int"))
            f.setInt(this, ((Integer) value).intValue());
        else if (f.getType().getSimpleName().equals("Date"))
            f.set(this, value);

    }

    /**
     * Joins the two dates with " - "; a date that fails to parse adds an empty string, so two
     * failures give " - " alone.
     */
    public String getStringDate(Context mContext) {
        return getStringStartDate(mContext) + " - " + getStringEndDate(mContext);
    }

    /**
     * Parses end_date as yyyy-MM-dd, then writes day, short month name and year using US or Taiwan
     * locale as LocaleUtils.isEnglish decides, and uppercases the result. A parse error is
     * printed, sent to Crashlytics, and gives "".
     */
    public String getStringEndDate(Context mContext) {
        String result = "";
        Date date = null;
        SimpleDateFormat simpleDateFormat;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(end_date);
            simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", LocaleUtils.isEnglish(mContext) ? Locale.US : Locale.TAIWAN);
            result = simpleDateFormat.format(date).toUpperCase();
        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return result;
    }

    /**
     * Same steps as getStringEndDate, applied to start_date.
     */
    public String getStringStartDate(Context mContext) {
        String result = "";
        Date date = null;
        SimpleDateFormat simpleDateFormat;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(start_date);
            simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", LocaleUtils.isEnglish(mContext) ? Locale.US : Locale.TAIWAN);
            result = simpleDateFormat.format(date).toUpperCase();
        } catch (ParseException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return result;
    }

    public String getThumbnail_image() {
        return thumbnail_image;
    }

    /**
     * Stores p, not this, through DatabaseUtil.replaceObject for table Promotion and returns that
     * call's result.
     */
    public boolean insertPromotionData(SQLiteDatabase db, PromotionModel p) {
        return DatabaseUtil.replaceObject(db, "Promotion", p);
    }

    /**
     * Matches both the id and status "1", then passes the cursor and this instance to
     * DatabaseUtil.loadModel and returns this same object.
     */
    public PromotionModel selectPromotionDetail(SQLiteDatabase db, String promotion_id) {

        Cursor csr = db.query(true, "Promotion", null, " promotion_id = ?  AND status = ? ", new String[]{promotion_id, "1"}, null, null, null, null);
        DatabaseUtil.loadModel(csr, PromotionModel.class, this);

        return this;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDesc_zc(String desc_zc) {
        this.desc_zc = desc_zc;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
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

    public void setPromotion_id(String promotion_id) {
        this.promotion_id = promotion_id;
    }

    public void setShort_desc(String short_desc) {
        this.short_desc = short_desc;
    }

    public void setShort_desc_zc(String short_desc_zc) {
        this.short_desc_zc = short_desc_zc;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThumbnail_image(String thumbnail_image) {
        this.thumbnail_image = thumbnail_image;
    }

}
