/*
 * Every operation first checks that the uri is the single playlist path and rejects anything else.
 * It then runs on the table through the process-wide MySql helper. Queries register for change
 * notifications on the same uri, and writes notify it only when a row actually changed. In this
 * way loaders watching PLAYLIST_URI reload after each effective insert, update or delete.
 */
package com.zenlero.alldownloader.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

/**
 * Content provider over the playlist table of MySql's database, at PLAYLIST_URI: query, insert,
 * update and delete, each telling the observers of the uri (MoveToPlaylistActivity's loader).
 */
public class MyProvider extends ContentProvider {

    public static final String AUTHORITY = "com.zenlero.alldownloader.db";
    public static final Uri PLAYLIST_URI = Uri.parse("content://" + AUTHORITY + "/" + MySql.TABLE_PLAYLIST);

    /**
     * The only code the matcher knows; checkUri rejects any uri that maps to something else.
     */
    private static final int PLAYLISTS = 1;
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(AUTHORITY, MySql.TABLE_PLAYLIST, PLAYLISTS);
    }

    private MySql mySql;

    @Override
    public boolean onCreate() {
        // The shared helper is built from the application context; the database itself opens on
        // the first get*Database call.
        mySql = MySql.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        checkUri(uri);
        Cursor cursor = mySql.getReadableDatabase().query(MySql.TABLE_PLAYLIST, projection, selection,
                selectionArgs, null, null, sortOrder);
        // Ties the cursor to the uri, so a later notifyChange on it makes the watching loader
        // query again.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        checkUri(uri);
        // A directory type, because the uri stands for the whole table.
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + MySql.TABLE_PLAYLIST;
    }

    /** Returns null when the row is refused (e.g. a playlist of that name exists). */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkUri(uri);
        // SQLiteDatabase.insert returns -1 instead of throwing when a constraint such as the
        // unique playlist_name rejects the row.
        long id = mySql.getWritableDatabase().insert(MySql.TABLE_PLAYLIST, null, values);
        if (id == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // For example, a new row with id 5 is returned as PLAYLIST_URI followed by /5.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        checkUri(uri);
        int count = mySql.getWritableDatabase().delete(MySql.TABLE_PLAYLIST, selection, selectionArgs);
        // Observers are not told when nothing matched, so no needless reloads happen.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        checkUri(uri);
        int count = mySql.getWritableDatabase().update(MySql.TABLE_PLAYLIST, values, selection, selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    private static void checkUri(Uri uri) {
        // An unknown uri fails here, before any database access.
        if (sUriMatcher.match(uri) != PLAYLISTS) {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }
}
