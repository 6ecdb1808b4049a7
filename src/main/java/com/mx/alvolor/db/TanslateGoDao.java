/*
 * Stores the app's local data in SQLite and turns it back into bean objects: dictionary entries,
 * chat records, friends, new-friend suggestions, phone contacts, and country, province and city
 * lists. One process-wide instance gets its database handles from the shared helper. Writes build
 * ContentValues from a bean, through a put...ToContentValues helper or inline. Reads walk a cursor
 * and fill one new bean per row. Most methods are synchronized on the instance, and the chat
 * summary methods call other synchronized methods of the same object, which Java's reentrant
 * monitors allow. On empty results the methods differ: some return null, some an empty list, and
 * one returns an empty bean.
 */
package com.mx.alvolor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.exploit.common.util.log.L;
import com.mx.alvolor.bean.ChattingRecordsBean;
import com.mx.alvolor.bean.CityBean;
import com.mx.alvolor.bean.CountryBean;
import com.mx.alvolor.bean.DictResponseBean;
import com.mx.alvolor.bean.FindNewFriendResponseBean;
import com.mx.alvolor.bean.FriendDetailResponseBean;
import com.mx.alvolor.bean.FriendListResponseBean;
import com.mx.alvolor.bean.FriendMsgBean;
import com.mx.alvolor.bean.PhoneAddressBookBean;
import com.mx.alvolor.bean.ProvinceBean;
import com.mx.alvolor.tools.IoUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TanslateGoDao {

	private TanslateGoDatabaseHelper databaseHelper;
	/**
	 * Lazily created shared instance. Once set it is never replaced, so getInstance ignores the
	 * Context passed by any later caller.
	 */
	private static TanslateGoDao mTranslateGoDao;

	private TanslateGoDao(Context context) {
		// The helper is fetched once here, so every query in this object uses the helper obtained
		// with the first caller's Context.
		databaseHelper = TanslateGoDatabaseHelper.getIntance(context);
	}

	public static TanslateGoDao getInstance(Context context) {
		// Locking on the class object means two threads calling getInstance first cannot both
		// build an instance. The synchronized methods below lock the instance instead, which is a
		// different lock.
		synchronized (TanslateGoDao.class) {
			if (mTranslateGoDao == null) {
				mTranslateGoDao = new TanslateGoDao(context);
			}
		}
		return mTranslateGoDao;
	}

	/**
	 * Inserts one row per entry through saveDictionary with no transaction. If a failure happens
	 * partway, the rows already written stay stored. An empty list writes nothing.
	 */
	public synchronized void saveAllDictionary(
			List<DictResponseBean.Dictionary> dicts) {
		for (DictResponseBean.Dictionary dictionary : dicts) {
			saveDictionary(dictionary);
		}
	}

	public void deletAllDictionary() {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// A null where clause removes every row of the dictionary table.
		db.delete("dictionary", null, null);
	}

	/**
	 * The shared writable handle stays open, since other threads may be using it. insert reports
	 * failure as -1, so only a positive row id counts as success.
	 */
	public boolean saveDictionary(DictResponseBean.Dictionary dictionary) {
		boolean result = false;
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		long insert = 0;
		if (db != null) {
			// putDictToContentValues is given null, so it builds a fresh ContentValues for this
			// single row.
			insert = db.insert("dictionary", null,
					putDictToContentValues(dictionary, null));
			if (insert > 0) {
				result = true;
			}
		}
		return result;
	}

	public List<DictResponseBean.Dictionary> queryDictForKey(String key) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = null;
		List<DictResponseBean.Dictionary> dicts = null;
		try {
			// String.valueOf turns a null key into the text "null", so queryDictForKey(null)
			// matches rows whose key is literally "null" instead of throwing.
			cursor = db.query("dictionary", null, " key=?",
					new String[] { String.valueOf(key) }, null, null, null);
			// Returns null, not an empty list, when nothing matches, so callers must check for
			// null before iterating.
			if (cursor != null && cursor.getCount() != 0) {
				dicts = new ArrayList<DictResponseBean.Dictionary>();

				while (cursor.moveToNext()) {
					DictResponseBean.Dictionary dictionary = new DictResponseBean.Dictionary();
					parserCursorToDict(cursor, dictionary);
					dicts.add(dictionary);
				}
				// The early return still runs the finally block, so the cursor is closed on both
				// exit paths.
				return dicts;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return dicts;
	}

	public boolean localHasDictionaryData() {
		SQLiteDatabase readableDatabase = databaseHelper
				.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = readableDatabase.query("dictionary", null, null, null,
					null, null, null);
			// Only the row count is needed. Any exception during the query is printed and reported
			// as no data by the return below.
			return cursor.getCount() > 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeStream(cursor);
		}
		return false;
	}

	public DictResponseBean.Dictionary getDictById(String dictId) {
		DictResponseBean.Dictionary dictionary = null;
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("dictionary", null, " dictid=?",
					new String[] { String.valueOf(dictId) }, null, null, null);
			// Unlike queryDictForKey, this builds a Dictionary as soon as the cursor exists. A
			// missing id therefore yields an empty object with unset fields, not null.
			if (cursor != null) {
				dictionary = new DictResponseBean.Dictionary();
				// Each row overwrites the same object, so if several rows share the dictid, the
				// last one read wins.
				while (cursor.moveToNext()) {
					parserCursorToDict(cursor, dictionary);
				}
				return dictionary;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return dictionary;

	}

	/**
	 * Columns are looked up by name on every call, so the table's column order does not matter.
	 * All four values are read as strings.
	 */
	private void parserCursorToDict(Cursor cursor, DictResponseBean.Dictionary dictionary) {
		String dictid = cursor.getString(cursor.getColumnIndex("dictid"));
		String key = cursor.getString(cursor.getColumnIndex("key"));
		String word = cursor.getString(cursor.getColumnIndex("word"));
		String sort = cursor.getString(cursor.getColumnIndex("sort"));
		dictionary.setDictid(dictid);
		dictionary.setKey(key);
		dictionary.setWord(word);
		dictionary.setSort(sort);
	}

	private ContentValues putDictToContentValues(DictResponseBean.Dictionary dictionary,
			ContentValues contentValues) {
		// Every caller in this class passes null, so a new ContentValues is built per row.
		if (contentValues == null) {
			contentValues = new ContentValues();
		}
		contentValues.put("dictid", dictionary.getDictid());
		contentValues.put("key", dictionary.getKey());
		contentValues.put("word", dictionary.getWord());
		contentValues.put("sort", dictionary.getSort());
		return contentValues;
	}

	/**
	 * The queries below use these names, and so do putChattingRecordToContentValues and
	 * parserCursorToChattingRecordBean. Writes and reads therefore agree on the chat schema.
	 */
	public static final String TABLE_CHATTING_RECORDS = "chattingRecords";

	public static final String COLUMN_FROM_NUMBER = "fromnumber";
	public static final String COLUMN_TO_NUMBER = "tonumber";
	public static final String COLUMN_DATA_TIME = "datatime";
	public static final String COLUMN_MESSAGE_ID = "messageid";
	public static final String COLUMN_MESSAGE = "message";
	public static final String COLUMN_FROM_NAME = "fromname";
	public static final String COLUMN_MY_MESSAGE = "mymessage";
	public static final String COLUMN_IS_MY_MESSAGE = "ismymessage";
	public static final String COLUMN_MY_DATA_TIME = "mydatatime";
	public static final String COLUMN_HEADER_URL = "headerurl";
	/**
	 * "1" counts as unread for getNotReadRecordCountFromNumber. updateChattngRecord sets it to "0"
	 * to take a sender's messages out of that count.
	 */
	public static final String COLUMN_IS_READ = "isread";
	/**
	 * The type-based queries and deletes below filter on this column. Its values are stored and
	 * compared as strings.
	 */
	public static final String COLUMN_TYPE = "type";

	/**
	 * Returns true only when insert gives a positive row id, because insert reports failure as -1.
	 */
	public synchronized boolean saveChattingRecord(ChattingRecordsBean bean) {
		boolean result = false;
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		long insert = 0;
		if (db != null) {
			insert = db.insert(TABLE_CHATTING_RECORDS, null,
					putChattingRecordToContentValues(bean, null));
			if (insert > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Removes every message from this sender, whatever its recipient or type.
	 */
	public synchronized void deleteChattingRecord(String fromnumber) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String args[] = { fromnumber };
		String Where = COLUMN_FROM_NUMBER + "=?";
		db.delete(TABLE_CHATTING_RECORDS, Where, args);
	}

	public synchronized void updateChattngRecord(String fromnumber) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		// Sets the string "0", which getNotReadRecordCountFromNumber does not count. All of this
		// sender's messages drop out of the unread count, for every recipient.
		contentValues.put(COLUMN_IS_READ, "0");
		String whereClause = COLUMN_FROM_NUMBER + "=?";
		String[] whereArgs = { fromnumber };
		db.update(TABLE_CHATTING_RECORDS, contentValues, whereClause,
				whereArgs);
	}

	/**
	 * Returns every chat row in the table's natural order. An empty table gives an empty list.
	 * Null comes back only if query returned no cursor.
	 */
	public synchronized List<ChattingRecordsBean> getAllChattingRecords() {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = db.query(TABLE_CHATTING_RECORDS, null, null, null,
				null, null, null);
		List<ChattingRecordsBean> chattingRecords = null;
		if (cursor != null) {
			try {
				chattingRecords = new ArrayList<ChattingRecordsBean>();
				while (cursor.moveToNext()) {
					ChattingRecordsBean bean = new ChattingRecordsBean();
					parserCursorToChattingRecordBean(cursor, bean);
					chattingRecords.add(bean);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return chattingRecords;
	}

	/**
	 * Reads one page of the conversation from fromNumber to toNumber and returns it oldest first,
	 * so the newest message of the page ends up last.
	 */
	public synchronized LinkedList<ChattingRecordsBean> getAllChattingRecordsFromNumber(
			String fromNumber, String toNumber, int pageSize, int offestSize) {
		L.i("wll", "fromNumber=====" + fromNumber + ";;;toNumber====" + toNumber);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// pageSize and offestSize are ints written straight into the SQL as LIMIT and OFFSET. The
		// two numbers are bound as arguments instead. Example: pageSize 20 with offestSize 40
		// skips the 40 rows with the highest id and returns the next 20.
		String sql = "select * from " + TABLE_CHATTING_RECORDS + " where "
				+ TanslateGoDao.COLUMN_FROM_NUMBER + " = ?"
				+ " and " + TanslateGoDao.COLUMN_TO_NUMBER + " =  ?"
				+ " order by `id` desc limit " + String.valueOf(pageSize)
				+ " offset " + String.valueOf(offestSize);
		Cursor cursor = db.rawQuery(sql, new String[] {
				String.valueOf(fromNumber), String.valueOf(toNumber) });
		LinkedList<ChattingRecordsBean> beans = null;
		if (cursor != null) {
			try {
				// Temporary list that holds the rows in cursor order, highest id first.
				LinkedList<ChattingRecordsBean> chattingRecords = new LinkedList<ChattingRecordsBean>();
				beans = new LinkedList<ChattingRecordsBean>();
				while (cursor.moveToNext()) {
					ChattingRecordsBean bean = new ChattingRecordsBean();
					parserCursorToChattingRecordBean(cursor, bean);
					chattingRecords.add(bean);
				}
				// rows come newest first; reverse them into oldest-first order
				for (ChattingRecordsBean chattingRecordsBean : chattingRecords) {
					// addFirst moves each row to the front, so ids read as 10, 9, 8 come out as 8,
					// 9, 10.
					beans.addFirst(chattingRecordsBean);
				}

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		// Null only when no cursor was returned. A page with no rows gives an empty list.
		return beans;
	}
	
	public synchronized List<ChattingRecordsBean> getFriendApplyRecordByChattingRecord(String type,String userNumber){
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		List<ChattingRecordsBean> data = null;
		// The query runs before the try, so an exception from the query itself is not caught here.
		// Only errors while reading rows are swallowed.
		Cursor query = db.query(TABLE_CHATTING_RECORDS,null,COLUMN_TYPE +" = ? and "+COLUMN_TO_NUMBER+" = ?",new String[]{type,userNumber},null,null,null);
		try {
			
			if(query != null){
				data = new ArrayList<ChattingRecordsBean>();
				while (query.moveToNext()) {
					ChattingRecordsBean bean = new ChattingRecordsBean();
					parserCursorToChattingRecordBean(query, bean);
					data.add(bean);
				}
			}
		} catch (Exception e) {
			// return the records read so far
		}finally{
			if (query != null) {
				query.close();
			}
		}
		return data;
	}

	/**
	 * The returned list is never null because it is created before the query. If reading fails
	 * partway, the exception is printed and the rows parsed so far are returned.
	 */
	public synchronized List<FriendListResponseBean.Friend> getAllFriendDetail() {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		List<FriendListResponseBean.Friend> datas = new ArrayList<FriendListResponseBean.Friend>();
		Cursor cursor = db.query("friend_detail", null, null, null, null, null,
				null);
		try {
			if (cursor != null) {
				while (cursor.moveToNext()) {
					FriendListResponseBean.Friend friend = new FriendListResponseBean.Friend();
					parserCursorToFriend(friend, cursor);
					datas.add(friend);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeStream(cursor);
		}
		return datas;
	}

	/**
	 * 根据好友号码获取好友信息
	 * 
	 * @param friendNumber
	 * @return
	 */
	public synchronized FriendListResponseBean.Friend getFriendDetailByNumber(
			String friendNumber) {
		// friendNumber is trimmed before binding, so " 123 " finds imkey "123". A null number
		// throws NullPointerException from trim.
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		FriendListResponseBean.Friend friend = null;
		Cursor cursor = db.query("friend_detail", null, "imkey = ?", new String[] { friendNumber.trim()}, null, null,
				null);
		try {
			if (cursor != null) {
				// Only the first matching row is used. No match returns null.
				if (cursor.moveToNext()) {
					friend = new FriendListResponseBean.Friend();
					parserCursorToFriend(friend, cursor);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return friend;
	}

	/**
	 * Fills all five friend columns. queryFriendByImkey does its own reading and fills only three
	 * of them.
	 */
	private void parserCursorToFriend(
			FriendListResponseBean.Friend friend, Cursor cursor) {
		friend.setName(cursor.getString(cursor.getColumnIndex("name")));
		friend.setHeader(cursor.getString(cursor.getColumnIndex("header")));
		friend.setImkey(cursor.getString(cursor.getColumnIndex("imkey")));
		friend.setSelfdom_sign(cursor.getString(cursor
				.getColumnIndex("selfdom_sign")));
		friend.setIsAgreed(cursor.getString(cursor
				.getColumnIndex("is_agreed")));
	}

	/**
	 * isAgree is stored as given in is_agreed. deleteNotAddFriend later removes rows whose value
	 * is "0". Returns true if at least one row changed.
	 */
	public synchronized boolean updateFriendStatus(String number, String isAgree) {
		boolean flag = false;
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("is_agreed", isAgree);
		int count = db.update("friend_detail", contentValues, "imkey = ?",
				new String[] { number });
		if (count > 0) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Does the same delete as deleteFriendByImkey but reports whether any row went. This method is
	 * not synchronized.
	 */
	public boolean deleteFriendInfoByNumber(String number) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		int count = db.delete("friend_detail", "imkey = ?",
				new String[] { number });
		if (count > 0) {
			return true;
		}
		return false;
	}

	public synchronized int getNotReadRecordCountFromNumber(String fromNumber) {
		L.i("wll", "getNotReadRecordCountFromNumber===" + fromNumber);
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// Filters by sender and read flag only. Recipient and type are not checked, so unread rows
		// from fromNumber to anyone are counted.
		Cursor cursor = db.query(TABLE_CHATTING_RECORDS, null,
				COLUMN_FROM_NUMBER + "=?" + " and " + COLUMN_IS_READ + " = ?",
				new String[] { fromNumber, "1" }, null, null, null);
		try {
			// The count is the cursor's row count. The finally block closes the cursor after that
			// value has been taken for the return.
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Removes all chat rows, the same delete that deleteAllChattingReconds performs.
	 */
	public synchronized void deleteAllChatRecord() {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.delete(TABLE_CHATTING_RECORDS, null, null);
	}
	
	/**
	 * Removes every chat row of this type from all senders. Returns true if anything was deleted.
	 */
	public synchronized boolean deleteChattingRecordForType(String type){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		int count = db.delete(TABLE_CHATTING_RECORDS, COLUMN_TYPE+" = ?", new String[]{type});
		return count > 0;
	}
	/**
	 * Narrows the delete to rows that match both this sender and this type.
	 */
	public synchronized boolean deleteChattingByFromNumberAndType(String fromNumber,String type){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		int count = db.delete(TABLE_CHATTING_RECORDS, COLUMN_FROM_NUMBER+" = ? and "+COLUMN_TYPE+" = ?", new String[]{fromNumber,type});
		return count > 0;
	}
	
	/**
	 * Works like getAllChattingRecords but keeps only one type. Gives an empty list when nothing
	 * matches.
	 */
	public synchronized List<ChattingRecordsBean> getChattingRecordForType(String type){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = db.query(TABLE_CHATTING_RECORDS, null, COLUMN_TYPE+" =? ", new String[]{type}, null, null, null);
		List<ChattingRecordsBean> chattingRecords = null;
		if (cursor != null) {
			try {
				chattingRecords = new ArrayList<ChattingRecordsBean>();
				while (cursor.moveToNext()) {
					ChattingRecordsBean bean = new ChattingRecordsBean();
					parserCursorToChattingRecordBean(cursor, bean);
					chattingRecords.add(bean);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return chattingRecords;
		
	}
	public synchronized List<String> getAllFromNumber() {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		// Grouping by the sender column yields one row per distinct fromnumber. Only that column
		// is read back, so it does not matter which row SQLite picks for the other columns. There
		// is no ORDER BY, so the sender order is not fixed.
		Cursor cursor = db.query(TABLE_CHATTING_RECORDS, null, null,
				null, COLUMN_FROM_NUMBER, null, null);
		List<String> allFromNumber = null;
		if (cursor != null) {
			try {
				allFromNumber = new ArrayList<String>();
				while (cursor.moveToNext()) {
					String fromNumber = cursor.getString(cursor
							.getColumnIndex(COLUMN_FROM_NUMBER));
					allFromNumber.add(fromNumber);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		}
		return allFromNumber;
	}

	/**
	 * Builds one FriendMsgBean per sender that has messages to toNumber. Each holds the newest
	 * message of the fetched page and that sender's unread count.
	 */
	public synchronized List<FriendMsgBean> getLastChattingRecordFromNumber(
			String toNumber, int pageSize, int page) {
		List<FriendMsgBean> datas = new ArrayList<FriendMsgBean>();
		// The calls in this loop are synchronized on this same object. Java monitors are
		// reentrant, so the thread that already holds the lock enters them without blocking.
		List<String> fromNumbers = getAllFromNumber();
		for (int i = 0; i < fromNumbers.size(); i++) {
			FriendMsgBean msgBean = new FriendMsgBean();
			String fromNumber = fromNumbers.get(i);
			// page is passed on unchanged as the OFFSET, so pageSize 20 with page 0 reads each
			// sender's 20 newest rows. Two queries run per sender, so cost grows with the number
			// of distinct senders.
			LinkedList<ChattingRecordsBean> beans = getAllChattingRecordsFromNumber(
					fromNumber, toNumber, pageSize, page);
			if (beans != null && beans.size() != 0) {
				// The page was reversed to oldest first, so getLast is its newest message.
				ChattingRecordsBean bean = beans.getLast();
				L.i("wll", "ChattingRecordsBean======" + bean.toString());
				int count = getNotReadRecordCountFromNumber(fromNumber);
				msgBean.setChattingRecordsBean(bean);
				// The unread count is stored as a string, so 3 becomes "3".
				msgBean.setCount(count + "");
				datas.add(msgBean);
			}
		}
		return datas;
	}

	/**
	 * Same summary as getLastChattingRecordFromNumber, but each entry is the sender's newest
	 * message of the given type, fetched with LIMIT 1. Senders with no such message to toNumber
	 * are left out.
	 */
	public synchronized List<FriendMsgBean> getLastChattingRecordByType(String toNumber,String type){
		List<FriendMsgBean> datas = new ArrayList<FriendMsgBean>();
		List<String> fromNumbers = getAllFromNumber();
		for (int i = 0; i < fromNumbers.size(); i++) {
			FriendMsgBean msgBean = new FriendMsgBean();
			String fromNumber = fromNumbers.get(i);
			ChattingRecordsBean bean = getLastChatRecordByType(fromNumber,toNumber, type);
			if (bean != null) {
				L.i("wll", "ChattingRecordsBean======" + bean.toString());
				int count = getNotReadRecordCountFromNumber(fromNumber);
				msgBean.setChattingRecordsBean(bean);
				msgBean.setCount(count + "");
				datas.add(msgBean);
			}
		}
		return datas;
	}
	
	/**
	 * Returns the newest message of this type sent to toNumber by any sender, or null if there is
	 * none.
	 */
	public synchronized ChattingRecordsBean getLastChatRecordByTypeAndToNumber(String toNumber,String type){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String sql = "select * from " + TABLE_CHATTING_RECORDS + " where "
				+ TanslateGoDao.COLUMN_TO_NUMBER + " = ?"
				+ " and " + TanslateGoDao.COLUMN_TYPE + " = ? order by `id` desc limit 1";
		Cursor cursor = db.rawQuery(sql, new String[] {
				String.valueOf(toNumber), String.valueOf(type) });
		ChattingRecordsBean bean = null;
		if (cursor != null) {
			try {
				// LIMIT 1 means the loop body runs at most once. When there are no rows, bean
				// stays null.
				while (cursor.moveToNext()) {
					bean = new ChattingRecordsBean();
					parserCursorToChattingRecordBean(cursor, bean);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		}
		return bean;
	}
	
	/**
	 * Returns the row with the highest id that matches sender, recipient and type, or null when
	 * there is none.
	 */
	private synchronized ChattingRecordsBean getLastChatRecordByType(String fromNumber,
			String toNumber,String type) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String sql = "select * from " + TABLE_CHATTING_RECORDS + " where "
				+ TanslateGoDao.COLUMN_FROM_NUMBER + " = ?"
				+ " and " + TanslateGoDao.COLUMN_TO_NUMBER + " =  ?"
				+ " and " + TanslateGoDao.COLUMN_TYPE + " = ? order by `id` desc limit 1";
		Cursor cursor = db.rawQuery(sql, new String[] {
				String.valueOf(fromNumber), String.valueOf(toNumber),
				String.valueOf(type) });
		ChattingRecordsBean bean = null;
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					bean = new ChattingRecordsBean();
					parserCursorToChattingRecordBean(cursor, bean);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		}
		return bean;
	}

	/**
	 * Every column, flags included, is read as a string and passed to the matching setter. The
	 * same twelve columns are written by putChattingRecordToContentValues, so a saved bean reads
	 * back field for field.
	 */
	private void parserCursorToChattingRecordBean(Cursor cursor,
			ChattingRecordsBean bean) {
		String fromnumber = cursor.getString(cursor
				.getColumnIndex(COLUMN_FROM_NUMBER));
		String tonumber = cursor.getString(cursor
				.getColumnIndex(COLUMN_TO_NUMBER));
		String datatime = cursor.getString(cursor
				.getColumnIndex(COLUMN_DATA_TIME));
		String messageid = cursor.getString(cursor
				.getColumnIndex(COLUMN_MESSAGE_ID));
		String message = cursor.getString(cursor
				.getColumnIndex(COLUMN_MESSAGE));
		String fromname = cursor.getString(cursor
				.getColumnIndex(COLUMN_FROM_NAME));
		String mymessage = cursor.getString(cursor
				.getColumnIndex(COLUMN_MY_MESSAGE));
		String ismymessage = cursor.getString(cursor
				.getColumnIndex(COLUMN_IS_MY_MESSAGE));
		String mydatatime = cursor.getString(cursor
				.getColumnIndex(COLUMN_MY_DATA_TIME));
		String headerurl = cursor.getString(cursor
				.getColumnIndex(COLUMN_HEADER_URL));
		String isread = cursor.getString(cursor
				.getColumnIndex(COLUMN_IS_READ));
		String type = cursor.getString(cursor
				.getColumnIndex(COLUMN_TYPE));
		bean.setmType(type);
		bean.setmFromnumber(fromnumber);
		bean.setmDatatime(datatime);
		bean.setmFromname(fromname);
		bean.setmHeaderurl(headerurl);
		bean.setmIsMyMessage(ismymessage);
		bean.setmMessageid(messageid);
		bean.setmMyDateTime(mydatatime);
		bean.setmMyMessage(mymessage);
		bean.setmTonumber(tonumber);
		bean.setmIsRead(isread);
		bean.setmMessage(message);
	}

	public synchronized void deleteAllChattingReconds() {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.delete(TABLE_CHATTING_RECORDS, null, null);
	}

	/**
	 * The id column that the paged and newest-message queries sort by is not written here.
	 */
	private ContentValues putChattingRecordToContentValues(
			ChattingRecordsBean bean, ContentValues contentValues) {
		if (contentValues == null) {
			contentValues = new ContentValues();
		}
		contentValues.put(COLUMN_FROM_NUMBER, bean.getmFromnumber());
		contentValues.put(COLUMN_TO_NUMBER, bean.getmTonumber());
		contentValues.put(COLUMN_DATA_TIME, bean.getmDatatime());
		contentValues.put(COLUMN_MESSAGE_ID, bean.getmMessageid());
		contentValues.put(COLUMN_FROM_NAME, bean.getmFromname());
		contentValues.put(COLUMN_HEADER_URL, bean.getmHeaderurl());
		contentValues.put(COLUMN_MESSAGE, bean.getmMessage());
		contentValues.put(COLUMN_MY_MESSAGE, bean.getmMyMessage());
		contentValues.put(COLUMN_MY_DATA_TIME, bean.getmMyDateTime());
		contentValues.put(COLUMN_IS_MY_MESSAGE, bean.getmIsMyMessage());
		contentValues.put(COLUMN_IS_READ, bean.getmIsRead());
		contentValues.put(COLUMN_TYPE, bean.getmType());
		return contentValues;
	}

	/**
	 * Saves each country separately and logs its boolean result. A non-numeric id throws out of
	 * the loop, and the countries saved before it stay in place.
	 */
	public synchronized void saveAllCountry(List<CountryBean> list) {
		for (CountryBean countryBean : list) {
			boolean saveCountry = saveCountry(countryBean);
			L.d("saveCountry-->" + saveCountry);
		}
	}

	/**
	 * countryid must parse as an int. A non-numeric id throws NumberFormatException out of this
	 * method. The id is stored as an integer and read back with getInt, so "007" comes back as "7".
	 */
	public synchronized boolean saveCountry(CountryBean bean) {
		boolean result = false;
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		long insert = 0;
		if (db != null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("countryid",
					Integer.parseInt(bean.getCountryid()));
			contentValues.put("country", bean.getCountry());
			contentValues.put("pinyin", bean.getPinyin());
			contentValues.put("lang_version", bean.getLang_version());
			insert = db.insert("table_country", null, contentValues);
			if (insert > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * whereText is joined into the selection as a column name, while id is bound. For example,
	 * queryAssignCountry("86", "countryid") runs "countryid = ?" with "86". whereText must
	 * therefore name a column of table_country.
	 */
	public synchronized CountryBean queryAssignCountry(String id,
			String whereText) {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Cursor cursor = null;
		CountryBean countryBean = null;
		try {
			cursor = db.query("table_country", null, whereText + " = ?",
					new String[] { id }, null, null, null);
			if (cursor != null && cursor.getCount() != 0 && cursor.moveToNext()) {
				// Only the first matching row is used. countryid is read with getInt and joined
				// with "" to give the string id.
				countryBean = new CountryBean(cursor.getInt(cursor
						.getColumnIndex("countryid")) + "",
						cursor.getString(cursor.getColumnIndex("country")),
						cursor.getString(cursor.getColumnIndex("pinyin")),
						cursor.getString(cursor
								.getColumnIndex("lang_version")));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return countryBean;
	}

	/**
	 * Returns null, not an empty list, when no country has this lang_version. An exception while
	 * reading is printed, and whatever was built so far is returned.
	 */
	public synchronized List<CountryBean> queryAllCountryByLanguageVersion(
			String lang_version) {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Cursor cursor = null;
		List<CountryBean> data = null;
		try {
			cursor = db.query("table_country", null, "lang_version = ?",
					new String[] { lang_version }, null, null, null);
			if (null != cursor && cursor.getCount() != 0) {
				data = new ArrayList<CountryBean>();

				while (cursor.moveToNext()) {
					CountryBean bean = new CountryBean(
							cursor.getInt(cursor.getColumnIndex("countryid"))
									+ "", cursor.getString(cursor
									.getColumnIndex("country")),
							cursor.getString(cursor.getColumnIndex("pinyin")),
							cursor.getString(cursor
									.getColumnIndex("lang_version")));
					data.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeStream(cursor);
		}
		return data;
	}

	/**
	 * Returns every country across all language versions, or null when the table is empty.
	 */
	public synchronized List<CountryBean> queryAllCountry() {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Cursor cursor = null;
		List<CountryBean> data = null;
		try {
			cursor = db.query("table_country", null, null, null, null, null,
					null);
			if (cursor != null && cursor.getCount() != 0) {
				data = new ArrayList<CountryBean>();

				while (cursor.moveToNext()) {
					CountryBean bean = new CountryBean(
							cursor.getInt(cursor.getColumnIndex("countryid"))
									+ "", cursor.getString(cursor
									.getColumnIndex("country")),
							cursor.getString(cursor.getColumnIndex("pinyin")),
							cursor.getString(cursor
									.getColumnIndex("lang_version")));
					data.add(bean);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * Follows the same save-and-log loop as saveAllCountry, for provinces. A bad id stops the
	 * loop.
	 */
	public synchronized void saveOneCountryProvinceData(
			List<ProvinceBean> provinceBean) {
		for (ProvinceBean bean : provinceBean) {
			boolean saveProvinceData = saveProvinceData(bean);
			L.d("插入省份-->" + saveProvinceData);
		}
	}

	/**
	 * provinceid and countryid must parse as ints. Otherwise NumberFormatException escapes.
	 */
	public synchronized boolean saveProvinceData(ProvinceBean bean) {
		boolean result = false;
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		long insert = 0;
		if (db != null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("provinceid",
					Integer.parseInt(bean.getProvinceid()));
			contentValues.put("countryid",
					Integer.parseInt(bean.getCountryid()));
			contentValues.put("province", bean.getProvince());
			contentValues.put("pinyin", bean.getPinyin());
			contentValues.put("lang_version", bean.getLang_version());
			insert = db.insert("table_province", null, contentValues);
			if (insert > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Matches on provinceid alone, not on language. If one province is stored under several
	 * language versions, the first row returned wins.
	 */
	public synchronized ProvinceBean queryAssignProvince(String provinceId) {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Cursor cursor = null;
		ProvinceBean provinceBean = null;
		try {
			cursor = db.query("table_province", null, "provinceid = ?",
					new String[] { provinceId }, null, null, null);
			// Both ids come back through getInt, so they reach the bean as numbers in string form.
			if (cursor != null && cursor.getCount() != 0 && cursor.moveToNext()) {
				provinceBean = new ProvinceBean(
						cursor.getInt(cursor.getColumnIndex("provinceid"))
								+ "", cursor.getString(cursor
								.getColumnIndex("province")),
						cursor.getInt(cursor.getColumnIndex("countryid"))
								+ "", cursor.getString(cursor
								.getColumnIndex("pinyin")),
						cursor.getString(cursor
								.getColumnIndex("lang_version")));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return provinceBean;
	}

	/**
	 * Unlike the country queries, this returns an empty list when nothing matches. It returns null
	 * only if the helper gives no database.
	 */
	public synchronized List<ProvinceBean> queryProvinceByCountryId(
			String countryId, String lang_version) {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		if (db != null) {
			Cursor cursor = null;
			List<ProvinceBean> data = null;
			try {
				cursor = db
						.query("table_province", null,
								"countryid =? and lang_version= ?",
								new String[] { countryId, lang_version }, null,
								null, null);
				// The list is created before the cursor is checked, so a query with no matches
				// still yields an empty list.
				data = new ArrayList<ProvinceBean>();
				if (null != cursor && cursor.getCount() != 0) {
					while (cursor.moveToNext()) {
						ProvinceBean bean = new ProvinceBean(
								cursor.getInt(cursor
										.getColumnIndex("provinceid"))
										+ "", cursor.getString(cursor
										.getColumnIndex("province")),
								cursor.getInt(cursor
										.getColumnIndex("countryid"))
										+ "", cursor.getString(cursor
										.getColumnIndex("pinyin")), cursor
										.getString(cursor
												.getColumnIndex("lang_version")));
						data.add(bean);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				IoUtils.closeStream(cursor);
			}
			return data;
		}
		return null;
	}

	/**
	 * Saves cities one by one and logs each result. saveCity throws on a null field or a
	 * non-numeric id, which stops the loop.
	 */
	public synchronized void saveOneCountryCityData(List<CityBean> cityData) {
		for (CityBean bean : cityData) {
			boolean saveCity = saveCity(bean);
			L.d("插入城市--->" + saveCity);
		}
	}

	/**
	 * Gives an empty list when nothing matches. Any exception is dropped without logging, and the
	 * rows read so far are returned.
	 */
	public synchronized List<CityBean> queryCityByProvinceId(String provinceId,
			String lang_version) {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		List<CityBean> data = null;
		Cursor cursor = null;
		try {
			cursor = db.query("table_city", null, "provinceid = ? and lang_version = ?", new String[] { provinceId,lang_version }, null, null, null);
			data = new ArrayList<CityBean>();
			if (null != cursor && cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					CityBean bean = new CityBean();
					parseCityBean(cursor, bean);
					data.add(bean);
				}
			}
		} catch (Exception e) {
		}
		return data;
	}

	/**
	 * Looks up by the city code column and returns the first match, or null.
	 */
	public synchronized CityBean queryAssignCity(String cityCode) {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Cursor cursor = null;
		CityBean cityBean = null;
		try {
			cursor = db.query("table_city", null, "code = ?",
					new String[] { cityCode }, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				cityBean = new CityBean();
				parseCityBean(cursor, cityBean);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return cityBean;
	}

	/**
	 * Reads all six city columns as strings, so a stored integer id 12 comes back as "12".
	 */
	public void parseCityBean(Cursor cursor, CityBean bean) {
		String city = cursor.getString(cursor.getColumnIndex("city"));
		String cityId = cursor.getString(cursor.getColumnIndex("cityid"));
		String provinceId = cursor.getString(cursor
				.getColumnIndex("provinceid"));
		String pinyin = cursor.getString(cursor.getColumnIndex("pinyin"));
		String code = cursor.getString(cursor.getColumnIndex("code"));
		String lang_version = cursor.getString(cursor
				.getColumnIndex("lang_version"));
		bean.setCity(city);
		bean.setCityid(cityId);
		bean.setProvinceid(provinceId);
		bean.setCode(code);
		bean.setPinyin(pinyin);
		bean.setLang_version(lang_version);
	}

	/**
	 * Every field is trimmed first, so any null field throws NullPointerException. cityid and
	 * provinceid must parse as ints; for example, " 12 " is stored as 12.
	 */
	public synchronized boolean saveCity(CityBean bean) {
		boolean result = false;
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		long insert = 0;
		if (db != null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("cityid",
					Integer.parseInt(bean.getCityid().trim()));
			contentValues.put("city", bean.getCity().trim());
			contentValues.put("provinceid",
					Integer.parseInt(bean.getProvinceid().trim()));
			contentValues.put("pinyin", bean.getPinyin().trim());
			contentValues.put("lang_version", bean.getLang_version().trim());
			contentValues.put("code", bean.getCode().trim());
			insert = db.insert("table_city", null, contentValues);
			if (insert > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Inserts the friends in list order, one insert each, and ignores the individual results.
	 */
	public synchronized void saveAllFriedDetail(
			List<FriendListResponseBean.Friend> friends) {
		for (FriendListResponseBean.Friend friend : friends) {
			saveFriedDetail(friend);
		}
	}

	/**
	 * Clears the whole friend_detail table.
	 */
	public synchronized void delelteAllFriendDetail() {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.delete("friend_detail", null, null);
	}
	
	/**
	 * Changes name, header and selfdom_sign for the friend with this imkey and leaves is_agreed as
	 * it was. This method is not synchronized, and the number of rows changed is discarded.
	 */
	public void updateFriendDetail(FriendDetailResponseBean.FriendDetail friendDetail){
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("name", friendDetail.getName());
		contentValues.put("header", friendDetail.getHeader());
		contentValues.put("selfdom_sign", friendDetail.getSelfdom_sign());
		db.update("friend_detail", contentValues, "imkey=?", new String[]{friendDetail.getImkey()});
	}

	/**
	 * Each friend is a separate insert. Returns true only for a positive row id.
	 */
	public synchronized boolean saveFriedDetail(FriendListResponseBean.Friend friend) {
		// friend must be non-null, because toString is called before anything else.
		L.d("saveFriedDetail:" + friend.toString());
		boolean result = false;
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		long insert = 0;
		if (db != null) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("name", friend.getName());
			contentValues.put("header", friend.getHeader());
			contentValues.put("imkey", friend.getImkey());
			contentValues.put("is_agreed", friend.getIsAgreed());
			contentValues.put("selfdom_sign", friend.getSelfdom_sign());
			insert = db.insert("friend_detail", null, contentValues);
			if (insert > 0) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns null when no row has this imkey.
	 */
	public synchronized FriendListResponseBean.Friend queryFriendByImkey(
			String imkey) {
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Cursor cursor = null;
		FriendListResponseBean.Friend friend = null;
		try {
			cursor = db.query("friend_detail", null, "imkey = ?",
					new String[] { imkey }, null, null, null);
			if (cursor != null && cursor.getCount() != 0) {
				if (cursor.moveToNext()) {
					friend = new FriendListResponseBean.Friend();
				}
				// Only name, header and imkey are filled here. selfdom_sign and is_agreed stay
				// unset, unlike the friend returned by getFriendDetailByNumber.
				friend.setName(cursor.getString(cursor.getColumnIndex("name")));
				friend.setHeader(cursor.getString(cursor.getColumnIndex("header")));
				friend.setImkey(cursor.getString(cursor.getColumnIndex("imkey")));
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return friend;
	}

	/**
	 * Deletes by imkey like deleteFriendInfoByNumber but returns nothing.
	 */
	public void deleteFriendByImkey(String imkey) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		String[] args = { imkey };
		db.delete("friend_detail", "imkey=?", args);
	}

	/**
	 * Inserts contacts one at a time with no transaction. This loop is not synchronized, though
	 * each savePhoneAddressBook call takes the instance lock.
	 */
	public void saveAllPhoneAddressBook(List<PhoneAddressBookBean> list) {
		for (PhoneAddressBookBean bean : list) {
			savePhoneAddressBook(bean);
		}
	}

	public synchronized boolean savePhoneAddressBook(PhoneAddressBookBean bean) {
		boolean result = false;
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		long insert = 0;
		if (db != null) {
			insert = db
					.insert("phone_address_book", null,
							putAddressBookToContentValues(bean, null));
			if (insert > 0) {
				result = true;
			}
		}
		return result;
	}

	public void deleteAllPhoneAddressBook() {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.delete("phone_address_book", null, null);
	}

	/**
	 * Reads the five contact columns as strings. Gives an empty list when the table is empty.
	 */
	public synchronized List<PhoneAddressBookBean> getAllPhoneAddressBook() {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = db.query("phone_address_book", null, null, null, null,
				null, null);
		List<PhoneAddressBookBean> addressBooks = null;
		if (cursor != null) {
			try {
				addressBooks = new ArrayList<PhoneAddressBookBean>();
				while (cursor.moveToNext()) {
					PhoneAddressBookBean bean = new PhoneAddressBookBean();
					bean.setContactid(cursor.getString(cursor
							.getColumnIndex("contactid")));
					bean.setContactName(cursor.getString(cursor
							.getColumnIndex("contactName")));
					bean.setPhoneNumber(cursor.getString(cursor
							.getColumnIndex("phoneNumber")));
					bean.setPhotoid(cursor.getString(cursor
							.getColumnIndex("photoid")));
					bean.setPhoneId(cursor.getString(cursor
							.getColumnIndex("phoneId")));
					addressBooks.add(bean);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return addressBooks;
	}

	/**
	 * Writes the same five columns that getAllPhoneAddressBook reads back.
	 */
	private ContentValues putAddressBookToContentValues(
			PhoneAddressBookBean bean, ContentValues contentValues) {
		if (contentValues == null) {
			contentValues = new ContentValues();
		}
		contentValues.put("contactName", bean.getContactName());
		contentValues.put("contactid", bean.getContactid());
		contentValues.put("photoid", bean.getPhotoid());
		contentValues.put("phoneNumber", bean.getPhoneNumber());
		contentValues.put("phoneId", bean.getPhoneId());
		return contentValues;
	}

	/**
	 * Inserts each suggestion through saveNewFriend and drops the boolean results.
	 */
	public void saveAllNewFriend(List<FindNewFriendResponseBean.NewFriend> list) {
		for (FindNewFriendResponseBean.NewFriend newFriend : list) {
			saveNewFriend(newFriend);
		}

	}

	public synchronized boolean saveNewFriend(
			FindNewFriendResponseBean.NewFriend bean) {
		boolean result = false;
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		long insert = 0;
		if (db != null) {
			insert = db.insert("new_friend", null,
					putNewFriendToContentValues(bean, null));
			if (insert > 0) {
				result = true;
			}
		}
		return result;

	}

	/**
	 * Works on friend_detail, not new_friend. It deletes friends whose is_agreed is the string
	 * "0", a value that updateFriendStatus can set.
	 */
	public synchronized void deleteNotAddFriend() {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.delete("friend_detail", "is_agreed = ?", new String[] { "0" });
	}

	/**
	 * Clears the new_friend table in a single call, without taking the instance lock.
	 */
	public void deletAllNewFriend() {
		databaseHelper.getWritableDatabase().delete("new_friend", null, null);
	}

	/**
	 * Reads all eight new_friend columns as strings. Gives an empty list when there are none.
	 */
	public synchronized List<FindNewFriendResponseBean.NewFriend> getAllNewFriend() {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = db.query("new_friend", null, null, null, null, null,
				null);
		List<FindNewFriendResponseBean.NewFriend> newFriends = null;
		if (cursor != null) {
			try {
				newFriends = new ArrayList<FindNewFriendResponseBean.NewFriend>();
				while (cursor.moveToNext()) {
					FindNewFriendResponseBean.NewFriend bean = new FindNewFriendResponseBean.NewFriend();
					bean.setHeader(cursor.getString(cursor
							.getColumnIndex("header")));
					bean.setImkey(cursor.getString(cursor
							.getColumnIndex("imkey")));
					bean.setIsAdd(cursor.getString(cursor
							.getColumnIndex("isAdd")));
					bean.setMobile(cursor.getString(cursor
							.getColumnIndex("mobile")));
					bean.setName(cursor.getString(cursor
							.getColumnIndex("name")));
					bean.setSex(cursor.getString(cursor.getColumnIndex("sex")));
					bean.setPhoneName(cursor.getString(cursor
							.getColumnIndex("phoneName")));
					bean.setTime(cursor.getString(cursor.getColumnIndex("time")));
					newFriends.add(bean);
				}
			} finally {
				IoUtils.closeStream(cursor);
			}
		}
		return newFriends;
	}

	/**
	 * Counts every row in new_friend, whether or not isAdd is set. The cursor is closed after the
	 * count is taken.
	 */
	public int getNewFriendCount() {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		Cursor cursor = db.query("new_friend", null, null, null, null, null,
				null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Marks the suggestion with this imkey as added by setting isAdd to the string "1".
	 */
	public void updataNewFriendIsAdd(String imkey) {
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		contentValues.put("isAdd", "1");
		db.update("new_friend", contentValues, "imkey=?", new String[] { imkey });
	}

	/**
	 * Writes the eight columns that getAllNewFriend reads back, taking each value from the bean as
	 * given.
	 */
	private ContentValues putNewFriendToContentValues(
			FindNewFriendResponseBean.NewFriend bean,
			ContentValues contentValues) {
		if (contentValues == null) {
			contentValues = new ContentValues();
		}
		contentValues.put("imkey", bean.getImkey());
		contentValues.put("name", bean.getName());
		contentValues.put("header", bean.getHeader());
		contentValues.put("sex", bean.getSex());
		contentValues.put("mobile", bean.getMobile());
		contentValues.put("isAdd", bean.getIsAdd());
		contentValues.put("phoneName", bean.getPhoneName());
		contentValues.put("time", bean.getTime());
		return contentValues;
	}

}
