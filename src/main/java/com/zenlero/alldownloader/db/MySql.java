package com.zenlero.alldownloader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlero.alldownloader.Models.Track;

/**
 * The video player's own database: the playlists (table "playlist", read by MyProvider), the
 * tracks of each playlist (table "playlist_track"; the favourites are the playlist with the empty
 * name "") and the last-view history (table "last_view"). Track rows use the columns that
 * BaseFragment.playVideosDB reads. One open helper serves the whole process.
 */
public class MySql extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "video_playlists.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_PLAYLIST = "playlist";
    public static final String TABLE_PLAYLIST_TRACK = "playlist_track";
    public static final String TABLE_LAST_VIEW = "last_view";

    public static final String COLUMN_PLAYLIST_NAME = "playlist_name";
    public static final String COLUMN_VIEW_TIME = "view_time";

    private static final String TRACK_COLUMNS = "track_id TEXT NOT NULL, track_name TEXT, stream TEXT, type TEXT, "
            + "artwork TEXT, track_duration TEXT, channel_id TEXT, channel_title TEXT, publishedAt TEXT";

    private static MySql sInstance;

    private MySql(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * synchronized stops two threads from each creating a helper. The application context keeps
     * the singleton from holding on to an Activity.
     */
    public static synchronized MySql getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MySql(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because of UNIQUE, a duplicate name makes createPlaylist's CONFLICT_IGNORE insert return
        // -1.
        db.execSQL("CREATE TABLE " + TABLE_PLAYLIST + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_PLAYLIST_NAME + " TEXT NOT NULL UNIQUE)");
        // The key is the pair, so one track can be in several playlists but only once in each.
        db.execSQL("CREATE TABLE " + TABLE_PLAYLIST_TRACK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_PLAYLIST_NAME + " TEXT NOT NULL, " + TRACK_COLUMNS
                + ", UNIQUE (" + COLUMN_PLAYLIST_NAME + ", track_id))");
        // UNIQUE(track_id) with CONFLICT_REPLACE in addToLastView keeps one row per track. The old
        // row is deleted and a new one gets a new _id.
        db.execSQL("CREATE TABLE " + TABLE_LAST_VIEW + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + TRACK_COLUMNS + ", " + COLUMN_VIEW_TIME + " INTEGER, UNIQUE (track_id))");
    }

    /**
     * This is empty, so raising DATABASE_VERSION changes no table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds a playlist of that name; false when the name is null or a playlist of that name
     * already exists. Observers of MyProvider.PLAYLIST_URI are told on success.
     */
    public static boolean createPlaylist(Context context, String name) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_PLAYLIST_NAME, name);
        long id = getInstance(context).getWritableDatabase()
                .insertWithOnConflict(TABLE_PLAYLIST, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        if (id == -1) {
            return false;
        }
        // The insert bypasses MyProvider, so the provider's URI is notified here for the loader to
        // refresh.
        context.getContentResolver().notifyChange(MyProvider.PLAYLIST_URI, null);
        return true;
    }

    /**
     * Adds the track to the playlist of that name ("" for the favourites); false when the track
     * is already in that playlist (or has no id).
     */
    public static boolean addToPlaylist(Context context, Track track, String playlist) {
        ContentValues values = trackValues(track);
        values.put(COLUMN_PLAYLIST_NAME, playlist);
        long id = getInstance(context).getWritableDatabase()
                .insertWithOnConflict(TABLE_PLAYLIST_TRACK, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        // No observer is told of track inserts; only playlist changes are notified.
        return id != -1;
    }

    /**
     * Records that the track was opened now; a track seen before keeps one row, with the new
     * time.
     */
    public static void addToLastView(Context context, Track track) {
        ContentValues values = trackValues(track);
        // The view time is in milliseconds since the epoch, which orders the history.
        values.put(COLUMN_VIEW_TIME, System.currentTimeMillis());
        getInstance(context).getWritableDatabase()
                .insertWithOnConflict(TABLE_LAST_VIEW, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static ContentValues trackValues(Track track) {
        ContentValues values = new ContentValues();
        // track_id is NOT NULL and part of every UNIQUE key on tracks, so it decides duplicates in
        // both tables.
        values.put("track_id", track.getId());
        values.put("track_name", track.getName());
        values.put("stream", track.getPath());
        values.put("type", track.getType());
        values.put("artwork", track.getThumbnailURL());
        values.put("track_duration", track.getDuration());
        values.put("channel_id", track.getChannelId());
        values.put("channel_title", track.getChannelTitle());
        values.put("publishedAt", track.getPublisgedAt());
        return values;
    }
}
