/*
 * Opens the app's local SQLite database, handing out one lazily created helper. On first open,
 * onCreate runs eight CREATE TABLE statements for dictionary, chat, location, friend and contact
 * data. When the version number rises, onUpgrade drops every table and rebuilds it empty. Any
 * version bump therefore discards all stored rows instead of migrating them.
 */
package com.mx.alvolor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.exploit.common.util.log.L;

/**
 * The single SQLite helper for "jalnotor.db". onCreate builds all eight tables in one go.
 */
public class TanslateGoDatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_DICTIONARY = "dictionary";//表名

    public static final String TABLE_CHATTING_RECORDS = "chattingRecords";//表名

    public static final String TABLE_COUNTRY = "table_country";//表名

    public static final String TABLE_PROVINCE = "table_province";//表名

    public static final String TABLE_CITY = "table_city";//表名

    public static final String TABLE_FRIEND_DETAIL = "friend_detail";//表名

    public static final String TABLE_PHONE_ADDRESS_BOOK = "phone_address_book";

    public static final String TABLE_NEW_FRIEND = "new_friend";//表名

    private static final String DB_NAME = "jalnotor.db";
    /**
     * Passed to SQLiteOpenHelper. Raising this number makes onUpgrade run on the next open, which
     * wipes every table.
     */
    private static final int FIRST_DATABASE_VERSION = 1;
    /**
     * Shared helper created by getIntance.
     */
    private static TanslateGoDatabaseHelper mIntance;
    /**
     * Unlike the other tables, id here is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may
     * reuse the ids of deleted rows.
     */
    private static String CREAT_DICT_SQL = "CREATE TABLE " +
            TABLE_DICTIONARY +
            "(id INTEGER PRIMARY KEY ,dictid TEXT,key TEXT,word TEXT,sort TEXT);";

    private static String CREAT_CHATTING_RECORDS_SQL = "CREATE TABLE " +
            TABLE_CHATTING_RECORDS +
            "(id INTEGER PRIMARY KEY AUTOINCREMENT,type TEXT,fromnumber TEXT,tonumber TEXT," +
            "datatime TEXT,messageid TEXT,message TEXT,fromname TEXT," +
            "mymessage TEXT,ismymessage TEXT,mydatatime TEXT,isread TEXT,headerurl TEX);";

    /**
     * 创建国家表SQL
     */
    private static String CREATE_TABLE_COUNTRY_SQL = "CREATE TABLE " +
            TABLE_COUNTRY + "(id INTEGER PRIMARY KEY AUTOINCREMENT,countryid INTEGER,country TEXT,pinyin TEXT,lang_version TEXT);";

    /**
     * 创建省表SQL
     */
    private static String CREATE_TABLE_PROVINCE_SQL = "CREATE TABLE " +
            TABLE_PROVINCE + "(id INTEGER PRIMARY KEY AUTOINCREMENT,provinceid INTEGER,province TEXT,countryid INTEGER,pinyin TEXT,lang_version TEXT);";

    /**
     * 创建市表SQL
     */
    private static String CREATE_TABLE_CITY_SQL = "CREATE TABLE " +
            TABLE_CITY + "(id INTEGER PRIMARY KEY AUTOINCREMENT,cityid INTEGER,city TEXT,provinceid INTEGER,pinyin TEXT,code TEXT,lang_version TEXT);";

    /**
     * 新朋友详细信息表
     */
    private static String CREAT_FRIEND_DETAIL_SQL = "CREATE TABLE " +
            TABLE_FRIEND_DETAIL + "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "name TEXT,header TEXT,imkey TEXT,selfdom_sign TEXT," +
            "is_agreed TEXT" +
            ");";

    /**
     * 创建手机通讯录信息表
     */
    private static String CREAT_PHONE_ADDRESS_BOOK_SQL = "CREATE TABLE " +
            TABLE_PHONE_ADDRESS_BOOK + "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "phoneId TEXT,contactName TEXT,contactid TEXT,photoid TEXT," +
            "phoneNumber TEXT" +
            ");";

    /**
     * 创建新朋友表
     */
    private static String CREAT_NEW_FRIEND_SQL = "CREATE TABLE " +
            TABLE_NEW_FRIEND + "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "imkey TEXT,name TEXT,header TEXT,sex TEXT,mobile TEXT,isAdd TEXT,phoneName TEXT,time TEXT" +
            ");";


    private TanslateGoDatabaseHelper(Context context) {
        super(context, DB_NAME, null, FIRST_DATABASE_VERSION);
    }

    /**
     * The first caller's context builds the helper. Later calls return that same helper whatever
     * context they pass.
     */
    public static TanslateGoDatabaseHelper getIntance(Context context) {
        if (mIntance == null) {
            mIntance = new TanslateGoDatabaseHelper(context);
        }
        return mIntance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Called by SQLiteOpenHelper only when the database file does not yet exist.
        L.d("TanslateGoDatabaseHelper-->onCreate");

        /**
         * 新建一个字典表
         */
        db.execSQL(CREAT_DICT_SQL);

        /**
         * 创建聊天记录
         */
        db.execSQL(CREAT_CHATTING_RECORDS_SQL);

        /**
         * 国家表
         */
        db.execSQL(CREATE_TABLE_COUNTRY_SQL);

        /**
         * 省表
         */
        db.execSQL(CREATE_TABLE_PROVINCE_SQL);

        /**
         * 市表
         */
        db.execSQL(CREATE_TABLE_CITY_SQL);

        /**
         * 新朋友详细详细表
         */
        db.execSQL(CREAT_FRIEND_DETAIL_SQL);

        /**
         * 手机通讯录信息表
         */
        db.execSQL(CREAT_PHONE_ADDRESS_BOOK_SQL);

        /**
         * 新朋友表
         */
        db.execSQL(CREAT_NEW_FRIEND_SQL);

    }

    /**
     * The drop list must name every table that onCreate builds. A table left out would survive the
     * drop, and its CREATE TABLE would then fail, because the statements have no IF NOT EXISTS.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : new String[] { TABLE_DICTIONARY, TABLE_CHATTING_RECORDS, TABLE_COUNTRY, TABLE_PROVINCE,
                TABLE_CITY, TABLE_FRIEND_DETAIL, TABLE_PHONE_ADDRESS_BOOK, TABLE_NEW_FRIEND }) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        // Rebuilds the schema, leaving all eight tables empty.
        onCreate(db);
    }

}
