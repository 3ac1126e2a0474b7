/*
 * Keeps the sample table's name, columns and CREATE statement together with the mapping from
 * SampleModel to ContentValues. Because that mapping uses the same column constants, rows built by
 * toContentValues always match the schema.
 */
package com.zenlero.alldownloader.data.local;

import android.content.ContentValues;

import com.zenlero.alldownloader.data.model.SampleModel;

/**
 * Table definitions of the sample database and the row values built from the models.
 */
public class Db {

  /**
   * Only holds constants and nested types, so it cannot be instantiated.
   */
  private Db() {
  }

  public static final class TheSampleTable {
    public static final String TABLE_NAME = "thesample";

    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_DESCRIPTION = "description";

    public static final String CREATE =
        "CREATE TABLE " + TABLE_NAME + " ("
            + COLUMN_NAME + " TEXT, "
            + COLUMN_DESCRIPTION + " TEXT"
            + ")";

    /**
     * Either value may be null; both columns are plain TEXT with no constraints.
     */
    public static ContentValues toContentValues(SampleModel model) {
      ContentValues values = new ContentValues();
      values.put(COLUMN_NAME, model.getName());
      values.put(COLUMN_DESCRIPTION, model.getDescription());
      return values;
    }
  }
}
