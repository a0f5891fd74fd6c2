/*
 * Holds one transaction: id, check-out time, amount and points gained. Rows are stored in and read
 * from the local table named [Transaction], bracketed because TRANSACTION is an SQL keyword.
 * getPoint_gained and getTotal return display strings with a localised unit from app resources
 * rather than the raw stored text. For total, the unit goes after the number in English and before
 * it otherwise.
 */
package com.zenverex.bar_pacific.APIModel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.annotations.SerializedName;
import com.zenverex.bar_pacific.BarPacificApplication;

import app.api.DatabaseUtil;
import app.util.ActivityUtils;

import hk.com.barpacific.R;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class TransactionRecordModel extends API_Basic_Model implements Serializable {
    private String transaction_id;
    /**
     * Gson fills transaction_date from check_out_time and total from amount.
     */
    @SerializedName("check_out_time")
    private String transaction_date;
    @SerializedName("amount")
    private String total;
    private String point_gained;

    public TransactionRecordModel() {
    }

    /**
     * Uses the placeholder id "ID_NOT_USED" for records that have no real transaction id.
     */
    public TransactionRecordModel(String transaction_date, String total, String point_gained) {

        this.transaction_id = "ID_NOT_USED";
        this.transaction_date = transaction_date;
        this.total = total;
        this.point_gained = point_gained;
    }

    public TransactionRecordModel(String transaction_id, String transaction_date, String total, String point_gained) {
        this.transaction_id = transaction_id;
        this.transaction_date = transaction_date;
        this.total = total;
        this.point_gained = point_gained;
    }

    /**
     * Parses the stored text and formats it with grouping and no decimals, then appends the
     * point_gained string. Example: "12345" gives "12,345" followed by the label. Non-numeric or
     * null input fails to parse, and the raw value is returned without a label.
     */
    public String getPoint_gained() {
        try {
            Double money = Double.parseDouble(point_gained);
            DecimalFormat dft = new DecimalFormat("#,###,###");
            return dft.format(money).replace(".00", "") + " " + ActivityUtils.getStringRes(BarPacificApplication.getAppContext(), R.string.point_gained);
        } catch (Exception e) {
        }
        return point_gained;
    }

    public void setPoint_gained(String point_gained) {
        this.point_gained = point_gained;
    }

    public String getTotal() {
        // Exact "0.00" skips formatting, because the pattern below has no required integer digit
        // and would turn zero into ".00". total must not be null here.
        if (total.equals("0.00")) {
            if (isEnglish()) {
                return total + " " + ActivityUtils.getStringRes(BarPacificApplication.getAppContext(), R.string.hkd);
            } else {
                return ActivityUtils.getStringRes(BarPacificApplication.getAppContext(), R.string.hkd) + " " + total;
            }
        } else {
            try {
                Double money = Double.parseDouble(total);
                // Example: "1234.5" formats to "1,234.50", which is shown as "1,234.50" then the
                // unit in English, or the unit then "1,234.50" otherwise.
                DecimalFormat dft = new DecimalFormat("#,###,###.00");
                if (isEnglish()) {
                    return dft.format(money) + " " + ActivityUtils.getStringRes(BarPacificApplication.getAppContext(), R.string.hkd);
                } else {
                    return ActivityUtils.getStringRes(BarPacificApplication.getAppContext(), R.string.hkd) + " " + dft.format(money);
                }
            } catch (Exception e) {
            }
            // Reached only when total does not parse as a number. The raw text is shown with the
            // unit on the same side as above.
            if (isEnglish()) {
                return total + " " + ActivityUtils.getStringRes(BarPacificApplication.getAppContext(), R.string.hkd);
            } else {
                return ActivityUtils.getStringRes(BarPacificApplication.getAppContext(), R.string.hkd) + " " + total;
            }
        }
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTransaction_date() {
        return transaction_date;
    }

    public void setTransaction_date(String transaction_date) {
        this.transaction_date = transaction_date;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    /**
     * Writes the model argument rather than this instance, into the bracketed table name.
     */
    public boolean insertTransactionData(SQLiteDatabase database, TransactionRecordModel model) {
        return DatabaseUtil.replaceObject(database, "[Transaction]", model);
    }
    public static ArrayList<TransactionRecordModel> selectTransactionData(SQLiteDatabase database) {
        ArrayList<TransactionRecordModel> list = new ArrayList<TransactionRecordModel>();
        // Filters on a status column that the model has no field for. Results are newest
        // transaction_date first, with the id as tie-break.
        Cursor cursor = database.query(true, "[Transaction]", null, " status = ? ", new String[]{"1"}, null, null, "transaction_date DESC , transaction_id ASC", null);
        DatabaseUtil.loadModelList(cursor, TransactionRecordModel.class, list);
        return list;
    }

    /**
     * This class declares only String fields, so only the first branch assigns. Names not declared
     * here throw NoSuchFieldException.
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
