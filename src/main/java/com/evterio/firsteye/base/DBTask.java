/*
 * Base for AsyncTasks that run database work off the main thread against one SQLiteDatabase held
 * in static fields. onPreExecute calls progressbarShow, and doInBackground opens the database
 * through getEchiDB and passes it to run. onPostExecute then calls progressEnd and end; subclasses
 * override these hooks. On first use the database file is unpacked from a zipped raw resource, and
 * the collection and history tables are created.
 */
package com.evterio.firsteye.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class DBTask extends AsyncTask<String, String, String> {

	/**
	 * Static, so each new DBTask replaces the context used by every later getEchiDB call.
	 */
	protected static Context context = null;
	/**
	 * Shared by all tasks; null until initDbFile opens the file.
	 */
	protected static SQLiteDatabase echidb;
	protected static final String TAG = "DBTask";
	protected static final String SUCCESS = "success";
	protected static final String UNON = "unon";
	protected static String dbName = "";

	public DBTask(Context context) {
		DBTask.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressbarShow();
	}

	@Override
	protected String doInBackground(String... params) {
		echidb = getEchiDB(context);
		Log.i(TAG, "db=" + echidb + dbName);
		if (echidb != null) {
			run(echidb);
		}
		// Returns "200" whether or not run was called.
		return "200";
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		progressEnd();
		end();
	}

	protected void progressEnd() {
	}

	public void progressbarShow() {

	}

	public void run(SQLiteDatabase db) {

	}

	public abstract void end();

	public static SQLiteDatabase getEchiDB(Context context) {
		// The file is opened only while echidb is null; once it is set, later calls skip the file
		// check.
		if (echidb == null) {
			initDbFile(context);
		}
		return echidb;
	}

	public static void initDbFile(Context context) {
		File file = new File(Consts.ROOT_DIR);
		if (!file.exists()) {
			file.mkdir();
		}
		String dbFileName = Consts.ROOT_DIR + "firsteye.db";
		File dbFile = new File(dbFileName);
		if (!dbFile.exists()) {
			Log.w(TAG, "db file not exist, create it..");

			try {
				// Unpack the bundled database from the zipped raw resource
				InputStream dbStream = context.getResources().openRawResource(R.raw.firsteye);
				ZipInputStream zis = new ZipInputStream(dbStream);
				ZipEntry zEntry = null;
				// Every entry is written to the same file name, so with several entries the last
				// one written remains.
				while ((zEntry = zis.getNextEntry()) != null) {
					Log.d(TAG, "zip file name: " + zEntry.getName());
					FileOutputStream fos = new FileOutputStream(dbFileName);

					byte[] buff = new byte[1024];
					int count = 0;
					while ((count = zis.read(buff)) != -1) {
						fos.write(buff, 0, count);
					}
					fos.flush();
					fos.close();
				}
				zis.close();
				dbStream.close();
				echidb = SQLiteDatabase.openOrCreateDatabase(dbFileName, null);

				String createTable = "CREATE TABLE collection ( \n" + "    id   VARCHAR( 50 ),\n"
						+ "    name VARCHAR( 50 ),\n" + "    time VARCHAR( 50 ),\n" + "    url  VARCHAR( 50 ), \n"
						+ "    img  VARCHAR( 50 ) \n" + ");\n";
				// Tables are created only on this first-extraction path; an existing file is just
				// opened.
				echidb.execSQL(createTable);

				String createTable2 = "CREATE TABLE history ( \n" + "    id        VARCHAR( 50 ),\n"
						+ "    newstitle VARCHAR( 50 ),\n" + "    newstime  VARCHAR( 50 ),\n"
						+ "    url       VARCHAR( 50 ), \n" + "    img       VARCHAR( 50 ) \n" + ");\n";
				echidb.execSQL(createTable2);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				echidb = SQLiteDatabase.openOrCreateDatabase(dbFileName, null);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
