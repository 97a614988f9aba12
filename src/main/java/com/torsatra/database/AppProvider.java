package com.torsatra.database;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

/**
 * Content provider over the download table. Favorite and playlist URIs are registered, but every
 * operation here rejects them.
 */
public class AppProvider extends ContentProvider {

	public static final String AUTHORITY = "com.torsatra.remotedownloadmusic_provider";

	public static final String PATH_FAVORITE = "favorite";
	public static final String PATH_DOWNLOAD = "download";
	public static final String PATH_PLAYLIST = "playlist";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/");

	public static final int ALL_FAVORITE = 1;
	public static final int SINGLE_FAVORITE = 2;

	public static final int ALL_PLAYLIST = 3;
	public static final int SINGLE_PLAYLIST = 4;

	public static final int ALL_DOWNLOAD = 5;
	public static final int SINGLE_DOWNLOAD = 6;

	public static final Uri DOWNLOAD_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_DOWNLOAD);

	public static final Uri PLAYLIST_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_PLAYLIST);

	public static final Uri FAVORITE_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_FAVORITE);

	private static final String TAG = "AppProvider";

	private static final String TABLE_DOWNLOAD = "download";
	private static final String TABLE_PLAYLIST = "playlist";
	private static final String TABLE_FAVORITES = "favorites";
	private static final String TABLE_SEARCH_SUGGESTATION = "search_suggestation";

	private static final String TRACK_ID = "track_id";

	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

	private AppDB mDatabase;

	static {

		// uri for favorites
		sUriMatcher.addURI(AUTHORITY, PATH_FAVORITE, ALL_FAVORITE);
		sUriMatcher.addURI(AUTHORITY, PATH_FAVORITE + "/#", SINGLE_FAVORITE);

		sUriMatcher.addURI(AUTHORITY, PATH_PLAYLIST, ALL_PLAYLIST);
		sUriMatcher.addURI(AUTHORITY, PATH_PLAYLIST + "/#", SINGLE_PLAYLIST);

		// uri for TABLE_DOWNLOAD
		sUriMatcher.addURI(AUTHORITY, PATH_DOWNLOAD, ALL_DOWNLOAD);
		// "#" matches only a numeric segment, so the id later concatenated into SQL is always
		// digits.
		sUriMatcher.addURI(AUTHORITY, PATH_DOWNLOAD + "/#", SINGLE_DOWNLOAD);

		// KEY_DATA is a compile-time constant, so it is already set here even though it is
		// declared further down.
		mColumnMap = buildColumnMap();
	}

	// MIME types
	@Override
	public String getType(Uri uri) {
		// Only download URIs have a MIME type. Every other URI throws, including favorite and
		// playlist.
		final int matchCode = sUriMatcher.match(uri);
		switch (matchCode) {
		// vnd.android.cursor.dir - directory
		case ALL_DOWNLOAD:
			return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd.example.all_download";
		// vnd.android.cursor.item - string item
		case SINGLE_DOWNLOAD:
			return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.example.single_download";
		default:
			throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int cnt = 0;
		final int matchCode = sUriMatcher.match(uri);
		String whereStr;
		switch (matchCode) {
		case ALL_DOWNLOAD:
			// A null selection on the collection URI deletes every row in the table.
			whereStr = selection;
			break;
		case SINGLE_DOWNLOAD:
			// The path id is matched against track_id, not _id, and is ANDed with any caller
			// selection. For example, download/42 with "state = 1" gives "state = 1 AND track_id =
			// 42".
			final String id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				whereStr = TRACK_ID + " = " + id;
			} else {
				whereStr = selection + " AND " + TRACK_ID + " = " + id;
			}
			break;
		default:
			throw new IllegalArgumentException("Wrong URI: " + uri);
		}
		SQLiteDatabase db = mDatabase.getWritableDatabase();
		cnt = db.delete(TABLE_DOWNLOAD, whereStr, selectionArgs);
		// Observers of the given URI are notified even when no row was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return cnt;
	}

	@Override
	public boolean onCreate() {
		Log.d(TAG, "on create DB");
		mDatabase = new AppDB(getContext());
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri insertedUri = null;
		// Null values are rejected before the database is opened.
		if (values == null) {
			throw new NullPointerException();
		}

		SQLiteDatabase db = mDatabase.getWritableDatabase();
		long rowId = -1L;
		String tableName = null;

		final int matchCode = sUriMatcher.match(uri);
		switch (matchCode) {
		case ALL_DOWNLOAD:
		// The id in a single-item URI is ignored, because the row gets its own _id.
		case SINGLE_DOWNLOAD:
			tableName = TABLE_DOWNLOAD;
			rowId = db.insert(tableName, null, values);
			// insert returns -1 on failure, for example on a duplicate track_id. In that case null
			// is returned and no change is notified.
			if (rowId > 0) {
				// The result is download/ plus the new row's track_id, the key that single-download
				// URIs match, for example download/42, so download cursors are told of the change.
				insertedUri = Uri.withAppendedPath(DOWNLOAD_URI, values.getAsString(TRACK_ID));
				getContext().getContentResolver().notifyChange(insertedUri, null);
				Log.d(TAG, "INSERTED");
			} else
				Log.d(TAG, "NOT INSERTED");
			break;
		default:
			throw new IllegalArgumentException("Invalid Uri: " + uri);
		}
		return insertedUri;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor c = null;
		String tableName = null;
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		final int matchCode = sUriMatcher.match(uri);
		switch (matchCode) {
		case ALL_DOWNLOAD:
			tableName = TABLE_DOWNLOAD;
			break;

		case SINGLE_DOWNLOAD:
			tableName = TABLE_DOWNLOAD;
			String id = uri.getLastPathSegment();
			queryBuilder.appendWhere(TRACK_ID + " =" + id);
			break;
		default:
			throw new IllegalArgumentException("Invalid Uri: " + uri);
		}
		queryBuilder.setTables(tableName);
		SQLiteDatabase db = mDatabase.getReadableDatabase();
		c = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// The cursor watches the requested URI, so it is told to re-query when a notifyChange is
		// sent for that URI.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int cnt = 0;

		String whereStr;
		final int matchCode = sUriMatcher.match(uri);
		switch (matchCode) {
		case ALL_DOWNLOAD:
			whereStr = selection;
			break;
		case SINGLE_DOWNLOAD:
			// Same rule as delete: the id is matched on track_id and ANDed with the caller's
			// selection.
			final String id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				whereStr = TRACK_ID + " = " + id;
			} else {
				whereStr = selection + " AND " + TRACK_ID + " = " + id;
			}
			break;
		default:
			throw new IllegalArgumentException("Wrong URI: " + uri);
		}
		SQLiteDatabase db = mDatabase.getWritableDatabase();
		cnt = db.update(TABLE_DOWNLOAD, values, whereStr, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return cnt;
	}

	// SEARCH
	public static final String KEY_DATA = "suggest_text_1";
	private static final HashMap<String, String> mColumnMap;

	/**
	 * Builds a map for all columns that may be requested, which will be given
	 * to the SQLiteQueryBuilder. This is a good way to define aliases for
	 * column names, but must include all columns, even if the value is the key.
	 * This allows the ContentProvider to request columns w/o the need to know
	 * real column names and create the alias itself.
	 */
	private static HashMap<String, String> buildColumnMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(KEY_DATA, KEY_DATA);
		// Both _id and the intent data id come from SQLite's implicit rowid, aliased to the names
		// the search framework reads.
		map.put(BaseColumns._ID, "rowid AS " + BaseColumns._ID);
		map.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, "rowid AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
		return map;
	}

	/**
	 * Performs a database query.
	 * 
	 * @param selection
	 *          The selection clause
	 * @param selectionArgs
	 *          Selection arguments for "?" components in the selection
	 * @param columns
	 *          The columns to return
	 * @return A Cursor over all rows matching the query
	 */
	private Cursor querySearch(String selection, String[] selectionArgs, String[] columns) {
		// Returns null rather than an empty cursor when nothing matches. A non-null result is
		// already on its first row.
		/*
		 * The SQLiteBuilder provides a map for all possible columns requested to actual columns
		 * in the database, creating a simple column alias mechanism by which the ContentProvider
		 * does not need to know the real column names
		 */
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(TABLE_SEARCH_SUGGESTATION);
		builder.setProjectionMap(mColumnMap);

		Cursor c = builder.query(mDatabase.getReadableDatabase(), columns, selection, selectionArgs, null, null, null);

		if (c == null) {
			return null;
		} else if (!c.moveToFirst()) {
			c.close();
			return null;
		}

		return c;
	}

	/**
	 * Returns a Cursor positioned at the word specified by rowId
	 * 
	 * @param rowId
	 *          id of word to retrieve
	 * @param columns
	 *          The columns to include, if null then all are included
	 * @return Cursor positioned to matching word, or null if not found.
	 */
	public Cursor getRecord(String rowId, String[] columns) {
		// Matches on the implicit rowid, with the id passed as a bound argument rather than
		// concatenated.
		String selection = "rowid = ?";
		String[] selectionArgs = new String[] { rowId };

		return querySearch(selection, selectionArgs, columns);
	}

	/**
	 * Returns a Cursor over all words that match the given query
	 * 
	 * @param query
	 *          The string to search for
	 * @param columns
	 *          The columns to include, if null then all are included
	 * @return Cursor over all words that match, or null if none found.
	 */
	public Cursor getRecordMatches(String query, String[] columns) {
		String selection = KEY_DATA + " MATCH ?";
		// The trailing "*" makes MATCH a prefix search, so "bea" becomes "bea*".
		String[] selectionArgs = new String[] { query + "*" };

		return querySearch(selection, selectionArgs, columns);
	}

	private static class AppDB extends SQLiteOpenHelper {

		public static final String KEY_DATA = "suggest_text_1";
		/**
		 * Raising this number runs onUpgrade, which drops the download table and every row in it.
		 */
		public static final int DATABASE_VERSION = 1;
		public static final String DATABASE_NAME = "remotedownloadmusic";
	

		public AppDB(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.d(TAG, "on create table");
		
			// track_id is UNIQUE, so the same track can be stored only once. date_added is filled
			// in automatically on insert.
			final String CREATE_TABLE_DOWNLOAD = "CREATE TABLE IF NOT EXISTS "
					+ TABLE_DOWNLOAD
					+ " ( _id INTEGER PRIMARY KEY AUTOINCREMENT, track_id INTEGER UNIQUE, track_name VARCHAR, track_path VARCHAR, track_duration INTEGER, track_audio VARCHAR, track_audiodownload VARCHAR, album_id INTEGER, album_name VARCHAR, album_image VARCHAR, artist_name VARCHAR, artist_id VARCHAR, state INTEGER, date_added DATETIME DEFAULT CURRENT_TIMESTAMP);";
			db.execSQL(CREATE_TABLE_DOWNLOAD);
			// Full-text table for search suggestions, so MATCH on suggest_text_1 works.
			db.execSQL("CREATE VIRTUAL TABLE " + TABLE_SEARCH_SUGGESTATION + " USING fts3(" + KEY_DATA + ");");
			

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.d(TAG, "on upgrade table");
			// Nothing is migrated, so all stored downloads are lost on any version change.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOAD);
			onCreate(db);

		}

	}

}
