/*
 * Opens and creates the app's local SQLite database, which holds cached inbox, landing, product,
 * promotion, redemption, shop, page, transaction and user data. Callers use getInstance to share
 * one helper and getDatabase to reuse one writable connection. onCreate creates every table when
 * the database file is first made. The clear methods delete all rows from individual tables.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Helper class in managing the database connection
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Lazily created shared helper. It keeps the Context from the first getInstance call.
	 */
	private static DatabaseHelper instance = null;
	private static final String DATABASE_NAME = "bar_pacific.db";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Cached writable handle reused by getDatabase until it is closed.
	 */
	private SQLiteDatabase database = null;

	public DatabaseHelper(Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Get an instance of the database helper
	 *
	 * @param context parent context for this database helper
	 * @return DatabaseHelper
	 */
	public static DatabaseHelper getInstance(Context context){
		// The first call creates the helper, and later calls return it whatever context they pass.
		if(instance == null){
			instance = new DatabaseHelper(context);
		}

		return instance;
	}

	/**
	 * Get the current instance of the database
	 *
	 * @return SQLiteDatabase
	 */
	public SQLiteDatabase getDatabase(){
		// The helper reopens the database when there is no cached handle or the cached one was
		// closed, so callers never get a closed handle from here.
		if(this.database == null || !this.database.isOpen()){
			this.database = getWritableDatabase();
		}

		return this.database;
	}

	/**
	 * Called by SQLiteOpenHelper only when the file does not exist yet. Every table has a TEXT
	 * primary key and a status column defaulting to 1. Transaction is bracketed because it is an
	 * SQL keyword.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//Inbox
		db.execSQL("CREATE TABLE IF NOT EXISTS Inbox(" +
                "`inbox_id` TEXT NOT NULL," +
                "`title` TEXT," +
                "`title_zc` TEXT," +
                "`desc` TEXT," +
                "`desc_zc` TEXT," +
                "`msg_datetime` DATETIME ," +
                "`type` INTEGER," +
                "`msg_status` INTEGER DEFAULT 0," +
                "`record_id` TEXT," +
                "`status` INTEGER DEFAULT 1," +
                "PRIMARY KEY(`inbox_id`))");

		//Landing
		db.execSQL("CREATE TABLE IF NOT EXISTS Landing(" +
                "`landing_id` TEXT NOT NULL , " +
                "`id` TEXT," +
                "`type` INTEGER," +
                "`seq` INTEGER," +
                "`status` INTEGER DEFAULT 1," +
                "PRIMARY KEY(`landing_id`))");

		//Product
		db.execSQL("CREATE TABLE IF NOT EXISTS Product(" +
                "`product_id` TEXT NOT NULL , `name` TEXT , " +
				"`name_zc` TEXT , `desc` TEXT , `desc_zc` TEXT , `image_path` TEXT , " +
				"`thumbnail_image` TEXT , " +
				"`landing_image` TEXT , " +
				"`point` INTEGER , `allow_level` INTEGER , " +
				"`allow_shop` INTEGER , " +
				"`start_date` DATETIME, " +
				"`end_date` DATETIME, `terms` TEXT , `terms_zc` TEXT , " +
				"`status` INTEGER DEFAULT 1 , " +
				"PRIMARY KEY(`product_id`))");

		//Promotion
		db.execSQL("CREATE TABLE IF NOT EXISTS Promotion(" +
                "`promotion_id` TEXT NOT NULL," +
				"`name` TEXT," +
				"`name_zc` TEXT," +
				"`desc` TEXT," +
				"`desc_zc` TEXT," +
				"`short_desc` TEXT," +
				"`short_desc_zc` TEXT," +
				"`start_date` DATETIME," +
				"`end_date` DATETIME," +
				"`image_path` TEXT," +
                "`thumbnail_image` TEXT," +
                "`landing_image` TEXT , " +
				"`status` INTEGER DEFAULT 1," +
				"PRIMARY KEY(`promotion_id`))");

		//RedemptionRecord
		db.execSQL("CREATE TABLE IF NOT EXISTS RedemptionRecord(" +
                "`redemption_record_id` TEXT NOT NULL," +
				"`product_id` TEXT," +
				"`shop_id` TEXT," +
				"`date_range_start` DATETIME," +
				"`redeem_date` DATETIME," +
				"`point_spent` INTEGER ," +
				"`status` INTEGER DEFAULT 1," +
				"PRIMARY KEY(`redemption_record_id`))");

		//Shop
		db.execSQL("CREATE TABLE IF NOT EXISTS Shop(" +
                "`shop_id` TEXT NOT NULL," +
				"`name` TEXT," +
				"`name_zc` TEXT," +
				"`address` TEXT," +
				"`address_zc` TEXT," +
				"`open_hour` TEXT," +
				"`open_hour_zc` TEXT," +
				"`phone` TEXT," +
				"`area` INTEGER," +
				"`pos_code` TEXT," +
				"`location_long` TEXT," +
				"`location_lat` TEXT," +
				"`seq` INTEGER ," +
				"`status` INTEGER DEFAULT 1," +
				"PRIMARY KEY(`shop_id`))");

		//SupportivePage
		db.execSQL("CREATE TABLE IF NOT EXISTS SupportivePage(" +
                "`page_id` TEXT NOT NULL," +
				"`content` TEXT," +
				"`content_zc` TEXT," +
				"`key` TEXT," +
				"`status` INTEGER DEFAULT 1," +
				"PRIMARY KEY(`page_id`))");

		//Transaction
		db.execSQL("CREATE TABLE IF NOT EXISTS [Transaction](" +
                "`transaction_id` TEXT NOT NULL , " +
				"`transaction_date` DATETIME , " +
				"`total` TEXT," +
				"`point_gained` TEXT," +
				"`status` INTEGER DEFAULT 1," +
				"PRIMARY KEY(`transaction_id`))");

		// One row per member, keyed by mobile_user_id. mobile_no is the column the mobile-change
		// dialog updates.
		db.execSQL("CREATE TABLE IF NOT EXISTS User(" +
			"`mobile_user_id` TEXT NOT NULL," +
			"`name` TEXT," +
			"`member_level` INTEGER," +
			"`gender` INTEGER," +
			"`mobile_no` TEXT," +
			"`age_range` INTEGER," +
			"`month_of_birth` INTEGER," +
			"`email` TEXT," +
			"`reward_point` INTEGER DEFAULT 0," +
			"`member_point` INTEGER DEFAULT 0," +
			"`status` INTEGER DEFAULT 1," +
			"PRIMARY KEY(`mobile_user_id`))");
	}

	/**
	 * Clear inbox data
	 */
	public void clearInbox(){
		// These clear methods call getWritableDatabase directly instead of using the cached handle
		// from getDatabase.
		SQLiteDatabase db = getWritableDatabase();

		db.execSQL("DELETE FROM Inbox");
	}

	/**
	 * Clear redemption records
	 */
	public void clearRedemptionRecords(){
		SQLiteDatabase db = getWritableDatabase();

		db.execSQL("DELETE FROM RedemptionRecord");
	}

	/**
	 * Clear transaction records
	 */
	public void clearTransactions(){
		SQLiteDatabase db = getWritableDatabase();

		// The table name needs the same brackets as in CREATE TABLE, because Transaction is a
		// keyword.
		db.execSQL("DELETE FROM [Transaction]");
	}

	/**
	 * Clear the Users
	 */
	public void clearUsers(){
		SQLiteDatabase db = getWritableDatabase();

		db.execSQL("DELETE FROM User");
	}

	/**
	 * Runs only when DATABASE_VERSION rises above the stored version. Here it just logs the new
	 * version and changes no schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d("DatabaseHelper", "new Version : " + newVersion);
	} 

}
