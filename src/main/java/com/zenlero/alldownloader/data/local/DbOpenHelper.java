package com.zenlero.alldownloader.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Opens the app's sample database, creating table thesample(name, description) the first time.
 * One instance serves the whole graph.
 */
@Singleton
public class DbOpenHelper extends SQLiteOpenHelper {

  public static final String DATABASE_NAME = "thesample.db";
  /**
   * Raising this version calls onUpgrade, which changes nothing, so a new schema needs its
   * migration written there.
   */
  public static final int DATABASE_VERSION = 1;

  @Inject public DbOpenHelper(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  /**
   * This runs only when the database file does not exist yet.
   */
  @Override public void onCreate(SQLiteDatabase db) {
    db.execSQL(Db.TheSampleTable.CREATE);
  }

  @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Version 1 is the only schema so far: nothing to migrate.
  }
}
