/*
 * Static helpers that read, insert and delete rows of the History and collection tables through a
 * caller-supplied SQLiteDatabase. Each method logs an error and does nothing, or returns null,
 * when the database is null. The save methods first load the whole table with the matching select
 * method. They then delete the row matching the new title and insert the new row, so a saved title
 * ends up with its newest values. The select methods return rows in reverse of the cursor's order.
 */
package com.evterio.firsteye.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evterio.firsteye.entity.Collection;
import com.evterio.firsteye.entity.History;

import java.util.ArrayList;
import java.util.List;

public class DBHelper {
	private static final String TAG = "DBHelper";

	/**
	 * Removes every History row in one statement; the table itself stays.
	 */
	public static void deleteHisTask(SQLiteDatabase db) {
		Log.d(TAG, "清空历史数据");

		if (db == null) {
			Log.e(TAG, "database be null!");
		} else {
			StringBuffer Str = new StringBuffer();
			Str.append("delete from History");
			db.execSQL(Str.toString());
		}
	}


	public static void saveSearchHisTask(SQLiteDatabase db, History searchInfo) {
		Log.d(TAG, "插入历史数据");

		if (db != null) {
			// Drop an existing entry with the same title so the new one replaces it
			List<History> list = selectSearchHisTask(db);
			for (int i = 0; i < list.size(); i++) {
				// equals is called on the stored title, so a stored row with a null title throws
				// NullPointerException here.
				if (list.get(i).getNewsTitle().equals(searchInfo.getNewsTitle())) {
					// The delete goes by the matched row's id, so every History row with that id
					// is removed, even ones with other titles; break stops after the first title
					// match.
					deleteHisByIdTask(db, list.get(i));
					break;
				}
			}
			// Values bind in the order of the column list: id, newstitle, newstime, url, img.
			String insertStr = "insert into History(id,newstitle,newstime,url,img) values(?,?,?,?,?)";
			Object[] mValue = new Object[] { searchInfo.getNewsid(), searchInfo.getNewsTitle(), searchInfo.getNewsTime(),
					searchInfo.getUrl(), searchInfo.getImgUrl() };
			db.execSQL(insertStr, mValue);

		} else {
			Log.e(TAG, "database be null!");
		}
	}

	/**
	 * Looks up collection rows whose name equals the given title. moveToNext is called once, so
	 * the list holds at most one Collection and is empty when none match. It returns null only
	 * when the database is null.
	 */
	public static ArrayList<Collection> CheckCollTask(SQLiteDatabase database,Collection collection){
		Log.d(TAG, "查询历史数据");

		if (database == null) {
			Log.e(TAG, "database be null!");
			return null;
		} else {
			ArrayList<Collection> itemList = new ArrayList<Collection>();
			String[] mValue = new String[1];
			mValue[0] = collection.getCollTitle();
			Cursor c = database.rawQuery("select * from collection where name=?",
					mValue);
			if (null != c && null!=c) {
				Collection item = new Collection();
				if(c.moveToNext()){
					// These column names must match those created in DBTask.initDbFile, or
					// getColumnIndex cannot find them.
					item.setCollid(c.getString(c.getColumnIndex("id")));
					item.setCollTitle(c.getString(c.getColumnIndex("name")));
					item.setCollTime(c.getString(c.getColumnIndex("time")));
					item.setUrl(c.getString(c.getColumnIndex("url")));
					item.setImgUrl(c.getString(c.getColumnIndex("img")));
					itemList.add(item);
				}
				c.close();
			}
			return itemList;

		}
	}
	
	/**
	 * Returns null when the database is null, otherwise a new list, possibly empty, of every
	 * History row copied back to front. For example, rows read as A, B, C come back as C, B, A.
	 */
	public static List<History> selectSearchHisTask(SQLiteDatabase database) {
		List<History> newList = null;
		Log.d(TAG, "查询历史数据");

		if (database == null) {
			Log.e(TAG, "database be null!");
		} else {
			ArrayList<History> itemList = new ArrayList<History>();
			Cursor c = database.rawQuery("select * from History", null);
			if (null != c) {
				while (c.moveToNext()) {
					History item = new History();
					item.setNewsid(c.getString(c.getColumnIndex("id")));
					item.setNewsTitle(c.getString(c.getColumnIndex("newstitle")));
					item.setNewsTime(c.getString(c.getColumnIndex("newstime")));
					item.setUrl(c.getString(c.getColumnIndex("url")));
					item.setImgUrl(c.getString(c.getColumnIndex("img")));
					itemList.add(item);
				}
				c.close();
			}

			// Newest entries first
			newList = new ArrayList<History>();
			for (int i = itemList.size() - 1; i >= 0; i--) {
				newList.add(itemList.get(i));

			}

		}
		return newList;
	}

	/**
	 * Deletes every History row whose id equals mInfo's id; mInfo must be non-null.
	 */
	public static void deleteHisByIdTask(SQLiteDatabase db, History mInfo) {
		Log.d(TAG, "根据id删除收藏记录");

		if (db == null) {
			Log.e(TAG, "database be null!");
		} else {
			String insertStr = "delete from History where id=?";
			Object[] mValue = new Object[] { mInfo.getNewsid() };
			db.execSQL(insertStr, mValue);
		}
	}
	/**
	 * Matches on name rather than id, so every collection row with that title is deleted.
	 */
	public static void deleteCollByIdTask(SQLiteDatabase db, Collection mInfo) {
		Log.d(TAG, "根据id删除收藏记录");

		if (db == null) {
			Log.e(TAG, "database be null!");
		} else {
			String insertStr = "delete from collection where name=?";
			Object[] mValue = new Object[] { mInfo.getCollTitle() };
			db.execSQL(insertStr, mValue);
		}
	}

	/**
	 * Empties the collection table in one statement.
	 */
	public static void deleteCollTask(SQLiteDatabase db) {
		Log.d(TAG, "清空收藏数据");

		if (db == null) {
			Log.e(TAG, "database be null!");
		} else {
			StringBuffer Str = new StringBuffer();
			Str.append("delete  from collection");
			db.execSQL(Str.toString());
		}
	}

	/**
	 * Same replace-then-insert flow as saveSearchHisTask, but the match deletes all collection
	 * rows with that name before the insert.
	 */
	public static void saveSearchCollTask(SQLiteDatabase db, Collection searchInfo) {
		Log.d(TAG, "插入收藏数据");

		if (db != null) {
			// Drop an existing entry with the same title so the new one replaces it
			List<Collection> list = selectSearchCollTask(db);
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getCollTitle().equals(searchInfo.getCollTitle())) {
					deleteCollByIdTask(db, list.get(i));
					break;
				}
			}
			String insertStr = "insert into collection(id,name,time,url,img) values(?,?,?,?,?)";
			Object[] mValue = new Object[] { searchInfo.getCollid(), searchInfo.getCollTitle(), searchInfo.getCollTime(),
					searchInfo.getUrl(), searchInfo.getImgUrl() };
			db.execSQL(insertStr, mValue);

		} else {
			Log.e(TAG, "database be null!");
		}
	}

	/**
	 * The result list is created before the query, so an exception while reading is printed and an
	 * empty list comes back rather than null. The cursor is closed in finally on every path.
	 */
	public static List<Collection> selectSearchCollTask(SQLiteDatabase database) {
		List<Collection> newList = null;
		Log.d(TAG, "查询收藏数据");

		if (database == null) {
			Log.e(TAG, "database be null!");
		} else {
			ArrayList<Collection> itemList = new ArrayList<Collection>();
			newList = new ArrayList<Collection>();
			Cursor c = null;
			try {
				c = database.rawQuery("select * from collection", null);

				if (null != c) {
					while (c.moveToNext()) {
						Collection item = new Collection();
						item.setCollid(c.getString(c.getColumnIndex("id")));
						item.setCollTitle(c.getString(c.getColumnIndex("name")));
						item.setCollTime(c.getString(c.getColumnIndex("time")));
						item.setUrl(c.getString(c.getColumnIndex("url")));
						item.setImgUrl(c.getString(c.getColumnIndex("img")));
						itemList.add(item);
					}
				}
				// Newest entries first
				for (int i = itemList.size() - 1; i >= 0; i--) {
					newList.add(itemList.get(i));

				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}

		}
		return newList;
	}
}
